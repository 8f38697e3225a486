/* WiEngine 的替身（stand-in）：跳跃着移动一段距离，结束在起点加位移处。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class JumpBy extends IntervalAction {
	final float mDx, mDy, mHeight;
	final int mJumps;
	float mStartX, mStartY;

	JumpBy(float duration, float dx, float dy, float height, int jumps) {
		super(duration);
		mDx = dx;
		mDy = dy;
		mHeight = height;
		mJumps = jumps;
	}

	public static JumpBy make(float duration, float dx, float dy, float height, int jumps) {
		return new JumpBy(duration, dx, dy, height, jumps);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mStartX = target.getPositionX();
		mStartY = target.getPositionY();
	}

	@Override
	void update(float t) {
		float jump = mHeight * (float) Math.abs(Math.sin(Math.PI * mJumps * t));
		mTarget.setPosition(mStartX + mDx * t, mStartY + mDy * t + jump);
	}
}
