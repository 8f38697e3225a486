/* WiEngine 的替身（stand-in）：依次执行各个动作，每个动作开始时才记下起始状态。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	final FiniteTimeAction[] mActions;
	int mIndex;
	boolean mPartStarted;

	Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		mActions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions)
			d += a.mDuration;
		return d;
	}

	public static Sequence make(FiniteTimeAction... actions) {
		return new Sequence(actions);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mIndex = 0;
		mPartStarted = false;
	}

	@Override
	public boolean step(float dt) {
		fireStart();
		while (mIndex < mActions.length) {
			FiniteTimeAction a = mActions[mIndex];
			if (!mPartStarted) {
				a.startWithTarget(mTarget);
				mPartStarted = true;
			}
			if (!a.step(dt))
				return false;
			mIndex++;
			mPartStarted = false;
			dt = 0;
		}
		fireStop();
		return true;
	}
}
