/* WiEngine 的替身（stand-in）：把当前缩放乘上一个倍数。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleBy extends IntervalAction {
	final float mBy;
	float mStartX, mStartY;

	ScaleBy(float duration, float by) {
		super(duration);
		mBy = by;
	}

	public static ScaleBy make(float duration, float by) {
		return new ScaleBy(duration, by);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mStartX = target.getScaleX();
		mStartY = target.getScaleY();
	}

	@Override
	void update(float t) {
		float f = 1 + (mBy - 1) * t;
		mTarget.setScaleX(mStartX * f);
		mTarget.setScaleY(mStartY * f);
	}

	@Override
	public IntervalAction reverse() {
		return new ScaleBy(mDuration, 1 / mBy);
	}
}
