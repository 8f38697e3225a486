/* WiEngine 的替身（stand-in）：缓动不改变进度，原样交给里面的动作。 */
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseElasticOut extends EaseAction {
	/**
	 * WiEngine bends progress elastically; this passes it unchanged.
	 */
	EaseElasticOut(IntervalAction inner) {
		super(inner);
	}

	public static EaseElasticOut make(IntervalAction inner) {
		return new EaseElasticOut(inner);
	}
}
