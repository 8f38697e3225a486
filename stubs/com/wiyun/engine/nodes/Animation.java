/* WiEngine 的替身（stand-in）：帧动画，只记各帧时长；播完时回调 onAnimationEnded。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Animation extends BaseWYObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animPointer, int index);

		void onAnimationEnded(int animPointer);
	}

	private float mDuration;
	private IAnimationCallback mCallback;

	public Animation(int id, float duration) {
	}

	public void addFrame(SpriteFrame frame) {
		mDuration += frame.mDuration;
	}

	public void addFrame(float duration, Texture2D texture) {
		mDuration += duration;
	}

	public void addFrame(float duration, WYRect[] frames) {
		mDuration += duration * frames.length;
	}

	public void setName(String name) {
	}

	public void setCallback(IAnimationCallback callback) {
		mCallback = callback;
	}

	/** 全部帧的时长 */
	public float getDuration() {
		return mDuration;
	}

	/** 由 Animate 在播完时调用 */
	public void ended() {
		if (mCallback != null)
			mCallback.onAnimationEnded(getPointer());
	}
}
