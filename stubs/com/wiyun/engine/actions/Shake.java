/* WiEngine 的替身（stand-in）：在原位抖动，结束时回到原位。 */
package com.wiyun.engine.actions;

public class Shake extends MoveBy {
	final float mRadius;

	Shake(float duration, float radius) {
		super(duration, 0, 0);
		mRadius = radius;
	}

	public static Shake make(float duration, float radius) {
		return new Shake(duration, radius);
	}

	@Override
	void update(float t) {
		float r = t < 1 ? mRadius * (float) Math.sin(t * 40) : 0;
		mTarget.setPosition(mStartX + r, mStartY);
	}
}
