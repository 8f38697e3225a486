/* WiEngine 的替身（stand-in）：按钮，在范围内按下并在范围内抬起时调用它的 TargetSelector。 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	TargetSelector mSelector;
	boolean mEnabled = true, mPressed;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button b = new Button();
		b.mSelector = selector;
		b.mTouchEnabled = true;
		if (normal != null)
			b.setContentSize(normal.getWidth(), normal.getHeight());
		return b;
	}

	/**
	 * Ignored; WiEngine scales the button while it is pressed.
	 */
	public void setClickScale(float scale) {
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		mPressed = mEnabled && hitTest(Director.getInstance().convertToGL(event.getX(), event.getY()));
		return mPressed;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (mPressed && hitTest(Director.getInstance().convertToGL(event.getX(), event.getY())))
			mSelector.invoke();
		mPressed = false;
		return true;
	}
}
