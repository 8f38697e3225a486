/*
 * WiEngine 的替身（stand-in）：导演。保存窗口大小和场景栈，在主线程的 Looper 上每 16 毫秒推进一帧
 * （先切换场景，再走定时器和动作），把触摸交给最前面的可触摸节点，把按键交给接收按键的节点。
 */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int w, int h);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static final int PUSH = 0, REPLACE = 1, POP = 2;
	private static Director sInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<IDirectorLifecycleListener> mListeners = new ArrayList<IDirectorLifecycleListener>();
	private final LinkedList<Scene> mScenes = new LinkedList<Scene>();
	private final List<Object[]> mSceneOps = new ArrayList<Object[]>();
	private final Set<Action> mActions = new LinkedHashSet<Action>();
	private Context mContext;
	private WYSize mWindowSize = WYSize.make(0, 0);
	private boolean mPaused, mRunning;
	private long mLastFrame;
	private Node mTouchNode;

	private final Runnable mFrame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - mLastFrame) / 1000f;
			mLastFrame = now;
			if (!mPaused)
				tick(dt);
			if (mRunning)
				mHandler.postDelayed(this, 16);
		}
	};

	public static synchronized Director getInstance() {
		if (sInstance == null)
			sInstance = new Director();
		return sInstance;
	}

	/** 由 WYGLSurfaceView 调用 */
	public void attach(Context context) {
		mContext = context;
	}

	/** 由 WYGLSurfaceView 在得到尺寸时调用 */
	public void surfaceChanged(int w, int h) {
		mWindowSize = WYSize.make(w, h);
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners)) {
			l.onSurfaceCreated();
			l.onSurfaceChanged(w, h);
		}
		if (!mRunning) {
			mRunning = true;
			mLastFrame = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, 16);
		}
	}

	public Context getContext() {
		return mContext;
	}

	public WYSize getWindowSize() {
		return mWindowSize;
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		mListeners.add(listener);
	}

	/**
	 * The flag is ignored in this stub, whereas WiEngine draws a frame-rate counter on screen when
	 * it is true.
	 */
	public void setDisplayFPS(boolean show) {
	}

	public void printMemoryUsage() {
	}

	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, mWindowSize.height - y);
	}

	public void pushScene(Scene scene) {
		sceneOp(PUSH, scene);
	}

	public void replaceScene(Scene scene) {
		sceneOp(REPLACE, scene);
	}

	public void popScene() {
		sceneOp(POP, null);
	}

	private void sceneOp(int op, Scene scene) {
		synchronized (mSceneOps) {
			mSceneOps.add(new Object[] { op, scene });
		}
	}

	public Scene getRunningScene() {
		return mScenes.peek();
	}

	/** 稍后在主线程运行，从不在调用之内运行 */
	public void runThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	public void pause() {
		if (mPaused)
			return;
		mPaused = true;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners))
			l.onDirectorPaused();
	}

	public void resume() {
		if (!mPaused)
			return;
		mPaused = false;
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners))
			l.onDirectorResumed();
	}

	public void end() {
		synchronized (mSceneOps) {
			mSceneOps.clear();
		}
		while (!mScenes.isEmpty())
			leave(mScenes.pop());
		Scheduler.getInstance().unscheduleAll();
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(mListeners))
			l.onDirectorEnded();
		mListeners.clear();
	}

	private static void enter(Scene scene) {
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
	}

	private static void leave(Scene scene) {
		scene.onExit();
		scene.cleanup();
	}

	private void applySceneOps() {
		List<Object[]> ops;
		synchronized (mSceneOps) {
			ops = new ArrayList<Object[]>(mSceneOps);
			mSceneOps.clear();
		}
		for (Object[] op : ops) {
			Scene scene = (Scene) op[1];
			Scene old = mScenes.peek();
			if ((Integer) op[0] == PUSH) {
				if (old != null)
					old.onExit();
				mScenes.push(scene);
				enter(scene);
			} else if ((Integer) op[0] == REPLACE) {
				if (old != null)
					leave(mScenes.pop());
				mScenes.push(scene);
				enter(scene);
			} else if (old != null) {
				leave(mScenes.pop());
				if (!mScenes.isEmpty())
					enter(mScenes.peek());
			}
		}
	}

	private void tick(float dt) {
		applySceneOps();
		Scheduler.getInstance().tick(dt);
		List<Action> actions;
		synchronized (mActions) {
			actions = new ArrayList<Action>(mActions);
		}
		for (Action a : actions) {
			synchronized (mActions) {
				if (!mActions.contains(a))
					continue;
			}
			if (a.getTarget().isRunning() && a.step(dt)) {
				synchronized (mActions) {
					mActions.remove(a);
				}
			}
		}
	}

	public void addAction(Action action) {
		synchronized (mActions) {
			mActions.add(action);
		}
	}

	void removeActions(Node target) {
		synchronized (mActions) {
			for (Action a : new ArrayList<Action>(mActions)) {
				if (a.getTarget() == target)
					mActions.remove(a);
			}
		}
	}

	/** 由 WYGLSurfaceView 调用：按下时从最前面的可触摸节点找接手者，之后的移动、抬起都交给它 */
	public void dispatchTouch(MotionEvent event) {
		Scene scene = getRunningScene();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchNode = null;
			if (scene == null)
				return;
			List<Node> nodes = new ArrayList<Node>();
			collectTouchNodes(scene, convertToGL(event.getX(), event.getY()), nodes);
			for (Node n : nodes) {
				if (n.wyTouchesBegan(event)) {
					mTouchNode = n;
					break;
				}
			}
		} else if (mTouchNode != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mTouchNode.wyTouchesMoved(event);
		} else if (mTouchNode != null) {
			Node n = mTouchNode;
			mTouchNode = null;
			n.wyTouchesEnded(event);
		}
	}

	private static void collectTouchNodes(Node node, WYPoint p, List<Node> out) {
		if (!node.mVisible)
			return;
		if (!node.clipsTouches() || node.hitTest(p)) {
			for (int i = node.mChildren.size() - 1; i >= 0; i--)
				collectTouchNodes(node.mChildren.get(i), p, out);
		}
		if (node.mTouchEnabled)
			out.add(node);
	}

	private static void collectKeyNodes(Node node, List<Node> out) {
		if (node.mKeyEnabled)
			out.add(node);
		for (Node child : node.mChildren)
			collectKeyNodes(child, out);
	}

	/** 由 WYGLSurfaceView 调用：按优先级从高到低交给接收按键的节点，有节点收到就算处理了 */
	public boolean dispatchKey(KeyEvent event) {
		Scene scene = getRunningScene();
		List<Node> nodes = new ArrayList<Node>();
		if (scene != null)
			collectKeyNodes(scene, nodes);
		Collections.sort(nodes, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				return b.mKeyPriority - a.mKeyPriority;
			}
		});
		for (Node n : nodes) {
			if (n.wyKeyDown(event))
				break;
		}
		return !nodes.isEmpty();
	}
}
