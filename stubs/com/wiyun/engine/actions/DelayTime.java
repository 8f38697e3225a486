/* WiEngine 的替身（stand-in）：什么也不做，只占时间。 */
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	DelayTime(float duration) {
		super(duration);
	}

	public static DelayTime make(float duration) {
		return new DelayTime(duration);
	}
}
