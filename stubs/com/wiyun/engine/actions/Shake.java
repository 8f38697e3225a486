/* WiEngine 的替身（stand-in）：在原位抖动，结束时回到原位。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Shake extends IntervalAction {
	final float mRadius;
	float mStartX, mStartY;

	Shake(float duration, float radius) {
		super(duration);
		mRadius = radius;
	}

	public static Shake make(float duration, float radius) {
		return new Shake(duration, radius);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mStartX = target.getPositionX();
		mStartY = target.getPositionY();
	}

	@Override
	void update(float t) {
		float r = t < 1 ? mRadius * (float) Math.sin(t * 40) : 0;
		mTarget.setPosition(mStartX + r, mStartY);
	}
}
