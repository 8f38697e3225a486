/* WiEngine 的替身（stand-in）：分页控件，页面横向排开，左右滑动翻页并回调 onPageChanged。 */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class PageControl extends Layer {
	public interface IPageControlCallback {
		void onPageClicked(int pageControl, int page);

		void onPageChanged(int pageControl, int page);

		void onPagePositionChanged(int pageControl, int page, float progress);
	}

	final List<Node> mPages = new ArrayList<Node>();
	IPageControlCallback mCallback;
	float mSpacing, mDownX;
	int mPage;

	public static PageControl make() {
		PageControl pc = new PageControl();
		pc.mTouchEnabled = true;
		return pc;
	}

	public void setCallback(IPageControlCallback callback) {
		mCallback = callback;
	}

	public void setPageSpacing(float spacing) {
		mSpacing = spacing;
	}

	public void addPage(Node page) {
		mPages.add(page);
		addChild(page);
		layout();
	}

	public void setInitialPage(int page) {
		mPage = page;
		layout();
	}

	public void setPageIndicator(DotPageIndicator indicator) {
		addChild(indicator);
	}

	private void layout() {
		for (int i = 0; i < mPages.size(); i++)
			mPages.get(i).setPosition((i - mPage) * (mWidth + mSpacing) + mWidth / 2, mHeight / 2);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		mDownX = event.getX();
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		float dx = event.getX() - mDownX;
		int page = dx < -mWidth / 8 ? mPage + 1 : dx > mWidth / 8 ? mPage - 1 : mPage;
		if (page == mPage || page < 0 || page >= mPages.size()) {
			if (mCallback != null)
				mCallback.onPageClicked(getPointer(), mPage);
			return true;
		}
		mPage = page;
		layout();
		if (mCallback != null)
			mCallback.onPageChanged(getPointer(), mPage);
		return true;
	}
}
