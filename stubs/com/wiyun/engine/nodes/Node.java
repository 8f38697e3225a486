/*
 * WiEngine 的替身（stand-in）：场景图节点。不绘制，只保存位置、大小、缩放、可见性、子节点等状态；
 * 动作与定时器由 Director 随帧推进，触摸与按键由 Director 分发。
 */
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node extends BaseWYObject {
	Node mParent;
	final List<Node> mChildren = new ArrayList<Node>();
	int mZOrder, mTag = -1, mKeyPriority, mAlpha = 255;
	float mX, mY, mWidth, mHeight, mAnchorX = 0.5f, mAnchorY = 0.5f, mScaleX = 1, mScaleY = 1, mRotation;
	boolean mRelativeAnchorPoint = true, mVisible = true, mRunning, mTouchEnabled, mKeyEnabled;
	WYColor3B mColor = WYColor3B.make(255, 255, 255);
	INodeVirtualMethods mVirtualMethods;

	protected Node() {
	}

	protected Node(int handle) {
	}

	public void addChild(Node child) {
		addChild(child, 0, child.mTag);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.mTag);
	}

	public void addChild(Node child, int z, int tag) {
		child.mZOrder = z;
		child.mTag = tag;
		child.mParent = this;
		int i = mChildren.size();
		while (i > 0 && mChildren.get(i - 1).mZOrder > z)
			i--;
		mChildren.add(i, child);
		if (mRunning) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || !mChildren.remove(child))
			return;
		if (mRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.mParent = null;
	}

	public void removeChild(int tag, boolean cleanup) {
		for (Node child : mChildren) {
			if (child.mTag == tag) {
				removeChild(child, cleanup);
				return;
			}
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : new ArrayList<Node>(mChildren))
			removeChild(child, cleanup);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public List<Node> getChildren() {
		return new ArrayList<Node>(mChildren);
	}

	public Node getParent() {
		return mParent;
	}

	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return mX;
	}

	public float getPositionY() {
		return mY;
	}

	public void setContentSize(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setAnchorX(float x) {
		mAnchorX = x;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		mRelativeAnchorPoint = relative;
	}

	public void setScale(float scale) {
		mScaleX = mScaleY = scale;
	}

	public void setScaleX(float scale) {
		mScaleX = scale;
	}

	public void setScaleY(float scale) {
		mScaleY = scale;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setRotation(float rotation) {
		mRotation = rotation;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setColor(WYColor3B color) {
		mColor = color;
	}

	public WYColor3B getColor() {
		return mColor;
	}

	/** 本节点坐标（原点在左下角）换到父节点坐标；旋转不计 */
	WYPoint nodeToParent(float x, float y) {
		float ax = mAnchorX * mWidth, ay = mAnchorY * mHeight;
		float bx = mRelativeAnchorPoint ? 0 : ax, by = mRelativeAnchorPoint ? 0 : ay;
		return WYPoint.make(mX + bx + mScaleX * (x - ax), mY + by + mScaleY * (y - ay));
	}

	public WYPoint convertToWorldSpace(float x, float y) {
		WYPoint p = nodeToParent(x, y);
		return mParent == null ? p : mParent.convertToWorldSpace(p.x, p.y);
	}

	private static WYRect rect(WYPoint a, WYPoint b) {
		return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	public WYRect getBoundingBoxRelativeToParent() {
		return rect(nodeToParent(0, 0), nodeToParent(mWidth, mHeight));
	}

	public WYPoint getAbsolutePosition() {
		return mParent == null ? WYPoint.make(mX, mY) : mParent.convertToWorldSpace(mX, mY);
	}

	/** 世界坐标的点是否落在本节点范围内 */
	public boolean hitTest(WYPoint p) {
		return rect(convertToWorldSpace(0, 0), convertToWorldSpace(mWidth, mHeight)).containsPoint(p);
	}

	/** 触摸只交给落在本节点范围内的子节点（可滚动层裁剪） */
	boolean clipsTouches() {
		return false;
	}

	public void runAction(Action action) {
		if (action == null)
			return;
		action.startWithTarget(this);
		Director.getInstance().addAction(action);
	}

	public void cleanup() {
		Director.getInstance().removeActions(this);
		Scheduler.getInstance().unscheduleAll(this);
		for (Node child : new ArrayList<Node>(mChildren))
			child.cleanup();
	}

	public void schedule(TargetSelector selector) {
		schedule(selector, 0);
	}

	public void schedule(TargetSelector selector, float interval) {
		Scheduler.getInstance().schedule(new Timer(selector, interval, false, this));
	}

	public void scheduleOnce(TargetSelector selector) {
		scheduleOnce(selector, 0);
	}

	public void scheduleOnce(TargetSelector selector, float delay) {
		Scheduler.getInstance().schedule(new Timer(selector, delay, true, this));
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		mVirtualMethods = methods;
	}

	public void onEnter() {
		mRunning = true;
		for (Node child : new ArrayList<Node>(mChildren))
			child.onEnter();
		if (mVirtualMethods != null)
			mVirtualMethods.jOnEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (Node child : new ArrayList<Node>(mChildren))
			child.onEnterTransitionDidFinish();
		if (mVirtualMethods != null)
			mVirtualMethods.jOnEnterTransitionDidFinish();
	}

	public void onExit() {
		for (Node child : new ArrayList<Node>(mChildren))
			child.onExit();
		mRunning = false;
		if (mVirtualMethods != null)
			mVirtualMethods.jOnExit();
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setKeyEnabled(boolean enabled) {
		mKeyEnabled = enabled;
	}

	public void setKeyPriority(int priority) {
		mKeyPriority = priority;
	}

	public int getKeyPriority() {
		return mKeyPriority;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}
}
