/* WiEngine 的替身（stand-in）：跳跃着移动一段距离，结束在起点加位移处。 */
package com.wiyun.engine.actions;

public class JumpBy extends MoveBy {
	final float mHeight;
	final int mJumps;

	JumpBy(float duration, float dx, float dy, float height, int jumps) {
		super(duration, dx, dy);
		mHeight = height;
		mJumps = jumps;
	}

	public static JumpBy make(float duration, float dx, float dy, float height, int jumps) {
		return new JumpBy(duration, dx, dy, height, jumps);
	}

	@Override
	void update(float t) {
		float jump = mHeight * (float) Math.abs(Math.sin(Math.PI * mJumps * t));
		mTarget.setPosition(mStartX + mDx * t, mStartY + mDy * t + jump);
	}
}
