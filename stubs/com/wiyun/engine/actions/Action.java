/*
 * WiEngine 的替身（stand-in）：动作。Director 每帧调用 step；动作开始时回调 onStart，
 * 结束时套用终止状态并回调 onStop(tag)，tag 即动作的指针，Action.from(tag) 可以找回它。
 */
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseWYObject {
	public interface Callback {
		void onStart(int tag);

		void onStop(int tag);

		void onUpdate(int tag, float t);
	}

	Node mTarget;
	Callback mCallback;
	boolean mStarted;

	public static Action from(int pointer) {
		return (Action) find(pointer);
	}

	public Node getTarget() {
		return mTarget;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/** 开始作用于目标，记下起始状态 */
	public void startWithTarget(Node target) {
		mTarget = target;
		mStarted = false;
	}

	/** 推进 dt 秒，结束时返回 true */
	public abstract boolean step(float dt);

	void fireStart() {
		if (!mStarted) {
			mStarted = true;
			if (mCallback != null)
				mCallback.onStart(getPointer());
		}
	}

	void fireStop() {
		if (mCallback != null)
			mCallback.onStop(getPointer());
	}
}
