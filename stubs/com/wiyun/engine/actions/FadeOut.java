/* WiEngine 的替身（stand-in）：淡出到全透明。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeOut extends IntervalAction {
	int mStart;

	FadeOut(float duration) {
		super(duration);
	}

	public static FadeOut make(float duration) {
		return new FadeOut(duration);
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		mStart = target.getAlpha();
	}

	@Override
	void update(float t) {
		mTarget.setAlpha(Math.round(mStart * (1 - t)));
	}
}
