/* WiEngine 的替身（stand-in）：透明度从一个值变到另一个值。 */
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	final int mFrom, mTo;

	FadeTo(float duration, int from, int to) {
		super(duration);
		mFrom = from;
		mTo = to;
	}

	public static FadeTo make(float duration, int from, int to) {
		return new FadeTo(duration, from, to);
	}

	@Override
	void update(float t) {
		mTarget.setAlpha(Math.round(mFrom + (mTo - mFrom) * t));
	}

	@Override
	public IntervalAction reverse() {
		return new FadeTo(mDuration, mTo, mFrom);
	}
}
