/* WiEngine 的替身（stand-in）：从一个缩放变到另一个缩放。 */
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	final float mFromX, mFromY, mToX, mToY;

	ScaleTo(float duration, float fromX, float fromY, float toX, float toY) {
		super(duration);
		mFromX = fromX;
		mFromY = fromY;
		mToX = toX;
		mToY = toY;
	}

	public static ScaleTo make(float duration, float from, float to) {
		return new ScaleTo(duration, from, from, to, to);
	}

	public static ScaleTo make(float duration, float fromX, float fromY, float toX, float toY) {
		return new ScaleTo(duration, fromX, fromY, toX, toY);
	}

	@Override
	void update(float t) {
		mTarget.setScaleX(mFromX + (mToX - mFromX) * t);
		mTarget.setScaleY(mFromY + (mToY - mFromY) * t);
	}

	@Override
	public IntervalAction reverse() {
		return new ScaleTo(mDuration, mToX, mToY, mFromX, mFromY);
	}
}
