/* WiEngine 的替身（stand-in）：从当前位置移动一段距离。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	final float mDx, mDy;
	float mStartX, mStartY;

	MoveBy(float duration, float dx, float dy) {
		super(duration);
		mDx = dx;
		mDy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mStartX = target.getPositionX();
		mStartY = target.getPositionY();
	}

	@Override
	void update(float t) {
		mTarget.setPosition(mStartX + mDx * t, mStartY + mDy * t);
	}

	@Override
	public IntervalAction reverse() {
		return new MoveBy(mDuration, -mDx, -mDy);
	}
}
