/* WiEngine 的替身（stand-in）：从当前角度转过一个角度。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends IntervalAction {
	final float mAngle;
	float mStart;

	RotateBy(float duration, float angle) {
		super(duration);
		mAngle = angle;
	}

	public static RotateBy make(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mStart = target.getRotation();
	}

	@Override
	void update(float t) {
		mTarget.setRotation(mStart + mAngle * t);
	}
}
