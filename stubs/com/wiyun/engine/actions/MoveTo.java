/* WiEngine 的替身（stand-in）：从起点移动到终点。 */
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	final float mStartX, mStartY, mEndX, mEndY;

	MoveTo(float duration, float startX, float startY, float endX, float endY) {
		super(duration);
		mStartX = startX;
		mStartY = startY;
		mEndX = endX;
		mEndY = endY;
	}

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		return new MoveTo(duration, startX, startY, endX, endY);
	}

	@Override
	void update(float t) {
		mTarget.setPosition(mStartX + (mEndX - mStartX) * t, mStartY + (mEndY - mStartY) * t);
	}

	@Override
	public IntervalAction reverse() {
		return new MoveTo(mDuration, mEndX, mEndY, mStartX, mStartY);
	}
}
