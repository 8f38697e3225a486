/* WiEngine 的替身（stand-in）：有时长的动作，按 0..1 的进度调用 update。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class FiniteTimeAction extends Action {
	final float mDuration;
	float mElapsed;

	protected FiniteTimeAction(float duration) {
		mDuration = duration;
	}

	public float getDuration() {
		return mDuration;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mElapsed = 0;
	}

	void update(float t) {
	}

	@Override
	public boolean step(float dt) {
		fireStart();
		mElapsed += dt;
		float t = mDuration <= 0 ? 1 : Math.min(1, mElapsed / mDuration);
		update(t);
		if (mCallback != null)
			mCallback.onUpdate(getPointer(), t);
		if (t < 1)
			return false;
		fireStop();
		return true;
	}
}
