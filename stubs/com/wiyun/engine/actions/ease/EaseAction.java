/* WiEngine 的替身（stand-in）：缓动动作的基类，把每一帧原样交给里面的动作。 */
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

public class EaseAction extends IntervalAction {
	final IntervalAction mInner;

	EaseAction(IntervalAction inner) {
		super(inner.getDuration());
		mInner = inner;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mInner.startWithTarget(target);
	}

	@Override
	public boolean step(float dt) {
		return mInner.step(dt);
	}
}
