/*
 * WiEngine 的替身（stand-in）：可滚动层。可滚动的子节点放在一个容器里，内容顶端对齐层的顶端，
 * offsetY 把内容向上推；启用时在范围内拖动即滚动。触摸只交给落在层范围内的子节点。
 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYColor4B;

public class ScrollableLayer extends Layer {
	public interface IScrollableLayerCallback {
		void onStartFling(int layer);

		void onEndFling(int layer);

		void onScrollOffsetChanged(int layer);

		void onScrollableChildNotVisible(int layer, int child);
	}

	final Node mContainer = new Node();
	IScrollableLayerCallback mCallback;
	boolean mEnabled = true;
	float mOffsetY, mLastY;

	public static ScrollableLayer make_3(WYColor4B color) {
		ScrollableLayer l = new ScrollableLayer();
		l.mTouchEnabled = true;
		l.mContainer.mRelativeAnchorPoint = false;
		l.addChild(l.mContainer);
		return l;
	}

	/**
	 * The flag is ignored in this stub, which scrolls only vertically whatever is passed, unlike
	 * WiEngine, where the scroll direction can be set.
	 */
	public void setVertical(boolean vertical) {
	}

	public void setCallback(IScrollableLayerCallback callback) {
		mCallback = callback;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void addScrollableChild(Node child) {
		addScrollableChild(child, 0);
	}

	public void addScrollableChild(Node child, int z) {
		mContainer.addChild(child, z);
		layout();
	}

	public void removeScrollableChild(Node child, boolean cleanup) {
		mContainer.removeChild(child, cleanup);
	}

	/**
	 * Ignored in this stub, so a horizontal offset never moves the content.
	 */
	public void setOffsetX(float offset) {
	}

	public void setOffsetY(float offset) {
		mOffsetY = offset;
		layout();
	}

	@Override
	public void setContentSize(float width, float height) {
		super.setContentSize(width, height);
		layout();
	}

	private void layout() {
		if (mContainer == null)
			return;
		float top = 0;
		for (Node child : mContainer.mChildren)
			top = Math.max(top, child.getBoundingBoxRelativeToParent().maxY());
		mContainer.setPosition(0, mHeight - top + mOffsetY);
	}

	@Override
	boolean clipsTouches() {
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		mLastY = event.getY();
		return mEnabled && hitTest(Director.getInstance().convertToGL(event.getX(), event.getY()));
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		mOffsetY += mLastY - event.getY();
		mLastY = event.getY();
		layout();
		if (mCallback != null)
			mCallback.onScrollOffsetChanged(getPointer());
		return true;
	}
}
