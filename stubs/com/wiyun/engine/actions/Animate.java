/* WiEngine 的替身（stand-in）：播放帧动画，时长为全部帧之和，播完回调动画的 onAnimationEnded。 */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

public class Animate extends IntervalAction {
	final Animation mAnimation;

	Animate(Animation animation) {
		super(animation.getDuration());
		mAnimation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	void update(float t) {
		// No frame is ever shown here, unlike WiEngine.
		if (t >= 1)
			mAnimation.ended();
	}
}
