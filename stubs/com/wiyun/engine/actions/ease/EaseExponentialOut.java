/* WiEngine 的替身（stand-in）：缓动不改变进度，原样交给里面的动作。 */
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseExponentialOut extends EaseAction {
	/**
	 * WiEngine bends progress exponentially; this passes it unchanged.
	 */
	EaseExponentialOut(IntervalAction inner) {
		super(inner);
	}

	public static EaseExponentialOut make(IntervalAction inner) {
		return new EaseExponentialOut(inner);
	}
}
