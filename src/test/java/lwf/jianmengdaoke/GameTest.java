/*
 * Base for the game's Robolectric cases, run on a 480×800 portrait mdpi screen. cleanStart empties
 * the static singletons of the game and engine, launch starts CandyActivity and waits on the main
 * looper until the menu scene runs, and the input helpers turn GL coordinates into touch events on
 * the GL view. running and find locate layers and nodes in the scene graph that the cases then
 * inspect.
 */
package lwf.jianmengdaoke;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 从 CandyActivity 启动游戏，经 WYGLSurfaceView 点按、按键，靠主线程 Looper 推进时间 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public abstract class GameTest {
	ActivityController<CandyActivity> controller;
	CandyActivity act;

	/** 同一 JVM 里的测试共用静态字段：每个测试前把游戏和引擎的单例清空 */
	@Before
	public void cleanStart() throws Exception {
		// Each name is a static singleton field; nulling it makes the next getter build a fresh
		// instance instead of reusing one left by an earlier case in the JVM.
		clear(MyShared.class, "myShared");
		clear(GameRuleManager.class, "gm");
		clear(PubTextureManager.class, "ptm");
		clear(Director.class, "sInstance");
		clear(Scheduler.class, "sInstance");
		clear(TextureManager.class, "sInstance");
		PubSoundPool.curr_play_id = 0;
		// Gives every data source default media info, so the shadow player accepts any sound the
		// game plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * The field is static, so null is the receiver.
	 */
	static void clear(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** 启动并走到主菜单 */
	GameMain launch() {
		// setup drives the activity through create, start and resume.
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		// 3000 ms is enough for Loading to hand over to the main menu.
		idle(3000);
		return running(GameMain.class);
	}

	static void idle(long ms) {
		// Runs main-looper tasks while moving the clock forward by ms; the game's timers only
		// advance through this.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** 正在运行的场景里的层 */
	static <T> T running(Class<T> cls) {
		// Looks only at direct children of the running scene, and fails the case when none
		// matches.
		for (Node n : Director.getInstance().getRunningScene().getChildren()) {
			if (cls.isInstance(n))
				return cls.cast(n);
		}
		throw new AssertionError("running scene has no " + cls.getSimpleName());
	}

	void touch(int action, float glX, float glY) {
		// GL y grows upward from the bottom while view y grows downward from the top, e.g. window
		// height 800 and glY 100 give y = 700.
		float y = Director.getInstance().getWindowSize().height - glY;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, glX, y, 0);
		// Events go to the GL view, as on a device, instead of straight to a layer.
		act.mGLView.dispatchTouchEvent(e);
		e.recycle();
	}

	void tapAt(float glX, float glY) {
		touch(MotionEvent.ACTION_DOWN, glX, glY);
		touch(MotionEvent.ACTION_UP, glX, glY);
	}

	/** 点按节点的中心 */
	void tap(Node n) {
		// The node's centre in its own coordinates is converted to world coordinates before
		// tapping.
		WYPoint c = n.convertToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
		tapAt(c.x, c.y);
	}

	/** 节点之下（含子孙）的某类节点，按场景图顺序 */
	static <T> List<T> find(Node root, Class<T> cls) {
		List<T> out = new ArrayList<T>();
		for (Node n : root.getChildren()) {
			if (cls.isInstance(n))
				out.add(cls.cast(n));
			out.addAll(find(n, cls));
		}
		return out;
	}

	/** 从主菜单点“开始”进入关卡地图 */
	GameStage openStage(GameMain main) {
		tapAt(main.rPlay.midX(), main.rPlay.midY());
		idle(1000);
		return running(GameStage.class);
	}

	void key(int keyCode) {
		// Only a key-down event is sent; no key-up follows.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
}
