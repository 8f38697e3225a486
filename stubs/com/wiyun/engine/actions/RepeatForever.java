/* WiEngine 的替身（stand-in）：不停重复一个动作，永不结束。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	final IntervalAction mInner;

	RepeatForever(IntervalAction inner) {
		mInner = inner;
	}

	public static RepeatForever make(IntervalAction inner) {
		return new RepeatForever(inner);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mInner.startWithTarget(target);
	}

	@Override
	public boolean step(float dt) {
		fireStart();
		if (mInner.step(dt))
			mInner.startWithTarget(mTarget);
		return false;
	}
}
