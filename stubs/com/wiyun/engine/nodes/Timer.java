/* WiEngine 的替身（stand-in）：定时器，每隔 interval 秒调用一次它的 TargetSelector。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.utils.TargetSelector;

public class Timer extends BaseWYObject {
	final TargetSelector mSelector;
	final float mInterval;
	final boolean mOnce;
	final Node mOwner;
	float mElapsed;
	boolean mScheduled;

	public Timer(TargetSelector selector, float interval) {
		this(selector, interval, false, null);
	}

	Timer(TargetSelector selector, float interval, boolean once, Node owner) {
		mSelector = selector;
		mInterval = interval;
		mOnce = once;
		mOwner = owner;
	}
}
