/*
 * Base layer for game screens on WiEngine: the constructor records the window size and its ratio
 * to a 480x800 design, starts a tag counter and a particle manager, and logs memory use. The
 * of_create_* helpers each build a node centred and sized to a rectangle, add it either to a given
 * parent or to this layer at a z-order, mark it autoreleased and return it. Other helpers play
 * star particles, schedule timed removal of children, show toasts on the UI thread and replace the
 * running scene with a PubLoadLayer.
 */
package lwf.jianmengdaoke;

import android.app.Activity;
import android.widget.Toast;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.List;

public class PubLayer extends Layer {

	/**
	 * Passed on to PubLoadLayer when toLayer switches scenes.
	 */
	GameManager g;
	public WYSize ws;
	/**
	 * Window size divided by the 480x800 design size, e.g. a 720-wide window gives fw 1.5.
	 */
	public float fw, fh;

	/**
	 * Last tag handed out by get_tag; tags issued start at 10001.
	 */
	int tag_last;
	PubParticleManager particle_manager;
	List<WYPoint> array_wp;

	// Constructor
	public PubLayer(GameManager manager) {
		g = manager;

		this.autoRelease(true);// auto release
		ws = Director.getInstance().getWindowSize();
		fw = ws.width / 480.0f;
		fh = ws.height / 800.0f;

		// init variety
		tag_last = 10000;
		particle_manager = new PubParticleManager(this, 9);
		array_wp = new ArrayList<WYPoint>();

		showFree();
	}

	/**
	 * 适用于屏幕适配
	 */
	float DP(float dpIn) {
		return ResolutionIndependent.resolveDp(dpIn);
	}

	/**
	 * 适用于屏幕适配
	 */
	float SP(float spIn) {
		return ResolutionIndependent.resolveSp(spIn);
	}

	/**
	 * Scales up by 1.2 over 0.05 s and then runs the reverse, so the node pulses and ends at its
	 * original scale.
	 */
	public void buttonDownImitate(Node node) {
		IntervalAction action = (IntervalAction) ScaleBy.make(0.05f, 1.2f).autoRelease();
		node.runAction((IntervalAction) Sequence.make(action, (IntervalAction) action.reverse().autoRelease())
				.autoRelease());
	}

	// Get An imitation of the Animation From SpriteFrame array
	public Animation getAnimforFrame(int count, String zwop_frames,
			float singleTime) {
		// zwop_frames is a format pattern filled with 1..count; each frame found gets singleTime
		// as its duration, and names not in the Zwoptex cache are skipped, so the animation can
		// have fewer than count frames.
		Animation animation = new Animation(0, 0.08f);
		for (int i = 0; i < count; i++) {
			SpriteFrame spriteFrame = ZwoptexManager
					.getSpriteFrame(String.format(zwop_frames, i + 1).trim());
			if (spriteFrame != null) {
				spriteFrame.setDuration(singleTime);
				animation.addFrame(spriteFrame);
			}
		}
		return animation;
	}

	float getWHRatio() {
		return ws.width / ws.height;
	}

	public int get_tag() {
		// Wraps back to 10000 just before reaching Integer.MAX_VALUE, so the increment never
		// overflows.
		tag_last++;
		if (tag_last >= Integer.MAX_VALUE)
			tag_last = 10000;
		return tag_last;
	}

	// create Bitmap Atlas text
	public AtlasLabel of_create_atlasLabel(Node parent, WYRect rect,
			String str_content, Texture2D texture, CharMap charMap) {
		AtlasLabel atlas = AtlasLabel.make(str_content, texture, charMap);
		atlas.setPosition(rect.midX(), rect.midY());
		atlas.setContentSize(rect.size.width, rect.size.height);

		parent.addChild(atlas);
		atlas.autoRelease();
		return atlas;
	}

	// create Bitmap Atlas text
	public AtlasLabel of_create_atlasLabel(Node parent, WYRect rect,
			String str_content, Texture2D texture, CharMap charMap, int level) {
		AtlasLabel atlas = AtlasLabel.make(str_content, texture, charMap);
		atlas.setPosition(rect.midX(), rect.midY());
		atlas.setContentSize(rect.size.width, rect.size.height);

		parent.addChild(atlas, level);
		atlas.autoRelease();
		return atlas;
	}

	// Create a Button (parent sprite, Button rectangle, Button texture, click
	// selector)
	public Button of_create_button(Sprite sofparent, WYRect rect,
			Texture2D texture2D, TargetSelector cs) {

		Sprite sof = Sprite.make(texture2D);
		sof.autoRelease();
		sof.setContentSize(rect.size.width, rect.size.height);
		sof.setAutoFit(true);
		// One sprite serves every button state, so pressed feedback comes only from the 0.8 click
		// scale.
		Button btn = Button.make(sof, sof, sof, sof, cs);
		btn.setClickScale(0.8f);
		btn.setPosition(rect.midX(), rect.midY());
		btn.setContentSize(rect.size.width, rect.size.height);
		btn.setEnabled(true);
		sofparent.addChild(btn);
		btn.autoRelease();
		return btn;
	}

	// Create a Button (Button rectangle, Button texture, click selector)
	public Button of_create_button(WYRect rect, Texture2D texture2D,
			TargetSelector cs) {

		Sprite sof = Sprite.make(texture2D);
		sof.autoRelease();
		sof.setContentSize(rect.size.width, rect.size.height);
		sof.setAutoFit(true);
		Button btn = Button.make(sof, sof, sof, sof, cs);
		btn.setClickScale(0.8f);
		btn.setPosition(rect.midX(), rect.midY());
		btn.setContentSize(rect.size.width, rect.size.height);
		// This overload adds the button to this layer at z 20, above sprites placed at the default
		// level 1 and the dialog at 10.
		this.addChild(btn, 20);
		btn.autoRelease();
		return btn;
	}

	// create a Label (parent, rect, font size, text content)
	public Label of_create_label(Node parent, WYRect rect, float font,
			String text_content) {
		// Text is drawn at the given font size and wrapped to the rectangle width.
		Label label = Label.make(text_content, font, 0, null, rect.size.width);
		label.setPosition(rect.midX(), rect.midY());
		label.setContentSize(rect.size.width, rect.size.height);
		parent.addChild(label);
		label.autoRelease();
		return label;
	}

	public Label of_create_label(Node parent, WYRect rect, String text_content) {
		Label label = Label.make(text_content);
		label.setPosition(rect.midX(), rect.midY());
		label.setContentSize(rect.size.width, rect.size.height);
		label.setAutoFit(true);
		parent.addChild(label);
		label.autoRelease();
		return label;
	}

	// Create a sprite fitted into rect
	public Sprite of_create_label_sprite(Node parent, WYRect rect,
			Texture2D texture) {
		Sprite s = Sprite.make(texture);
		s.setPosition(rect.midX(), rect.midY());
		s.setContentSize(rect.size.width, rect.size.height);
		s.setAutoFit(true);
		parent.addChild(s);
		s.autoRelease();
		return s;
	}

	// Create a sprite fitted into rect
	public Sprite of_create_label_sprite(WYRect rect, Texture2D texture) {
		// Adds to this layer at z-order 1.
		return of_create_label_sprite(rect, texture, 1);
	}

	// Create a sprite fitted into rect
	public Sprite of_create_label_sprite(WYRect rect, Texture2D texture,
			int level) {
		Sprite s = Sprite.make(texture);
		s.setPosition(rect.midX(), rect.midY());
		s.setContentSize(rect.size.width, rect.size.height);
		s.setAutoFit(true);
		this.addChild(s, level);
		s.autoRelease();
		return s;
	}

	// return a star explosion particle system, tinted by type:
	// 1: cyan 2: green 3: yellow 4: pink 5: purple
	public ParticleSystem of_get_particle_explosion(int explosion_type,
			WYPoint wypoint) {
		// get particle system
		ParticleSystem particle_system = (ParticleSystem) ParticleLoader.load(
				Assets.getRaw("particle_star")).autoRelease();

		particle_system.setPosition(wypoint);// set position
		particle_system.setAutoRemoveOnFinish(true);
		particle_system.autoRelease();// auto release
		particle_system.setTexture(PubTexture2D.make("stars2"));// texture

		// Any other type leaves the colours loaded from the particle_star file.
		switch (explosion_type) {
		case 1:
			particle_system.setStartColorVariance(0, 0.84f, 1f, 1f, 0, 0, 0.1f,
					0.1f);// start color
			particle_system.setEndColorVariance(0, 0.84f, 1f, 1f, 0, 0, 0.1f,
					0.1f);// end color
			break;
		case 2:
			particle_system.setStartColorVariance(0, 1f, 0f, 0.7f, 0, 0, 0.1f,
					0.1f);
			particle_system.setEndColorVariance(0, 1f, 0f, 0.7f, 0, 0, 0.1f,
					0.1f);
			break;
		case 3:
			particle_system.setStartColorVariance(1f, 1f, 0f, 0.7f, 0, 0, 0.1f,
					0.1f);// 黄色
			particle_system.setEndColorVariance(1f, 1f, 0f, 0.7f, 0, 0, 0.1f,
					0.1f);// end color
			break;
		case 4:
			particle_system.setStartColorVariance(0.96860f, 0.2078f, 0.4941f,
					0.7f, 0, 0, 0.1f, 0.1f);// 粉色
			particle_system.setEndColorVariance(0.96860f, 0.2078f, 0.4941f,
					0.7f, 0, 0, 0.1f, 0.1f);// end color
			break;
		case 5:
			particle_system.setStartColorVariance(1f, 0f, 1f, 0.7f, 0, 0, 0.1f,
					0.1f);// 紫色
			particle_system.setEndColorVariance(1f, 0f, 1f, 0.7f, 0, 0, 0.1f,
					0.1f);// end color
			break;
		default:
			break;
		}

		return particle_system;

	}

	/**
	 * A single ParticleFlower at the given point, added at z 50 so it draws over buttons and
	 * dialogs.
	 */
	public void of_play_particle_starlight(float dx, float dy) {
		ParticleSystem psystem = ParticleFlower.make();
		psystem.setPosition(dx, dy);
		this.addChild(psystem, 50);
	}

	// 播放多颗星星的动画
	public void of_play_particle_starlight(int count_starlight) {
		int i = 0;
		WYSize wysize = Director.getInstance().getWindowSize();

		// Always plays at least one burst, even when count_starlight is zero or less; positions
		// keep a 20-unit margin, e.g. a 480-wide window gives x from 20 up to 460.
		for (;;) {
			float x = (float) (20 + Math.random() * (wysize.width - 40));
			float y = (float) (20 + Math.random() * (wysize.height - 40));

			of_play_particle_starlight(x, y);

			i++;

			if (i >= count_starlight)
				break;
		}
	}

	public void removeByTime(float second, int nTag) {
		// The 0 fills the float parameter t of the target method and nTag the int; the selector
		// string must match the public method name and parameter types.
		Object[] ts2 = { 0, nTag };
		TargetSelector cs2 = new TargetSelector(this,
				"ts_removeChildByTag(float,int)", ts2);
		this.scheduleOnce(cs2, second);
	}

	public void removeByTimeSprite(float second, int nTag) {
		Object[] ts2 = { 0, nTag };
		TargetSelector cs2 = new TargetSelector(this,
				"ts_removeChildBySprite(float,int)", ts2);
		this.scheduleOnce(cs2, second);
	}

	public void ts_removeChildByTag(float t, int nTag) {

		this.removeChild(nTag, true);
	}

	public void ts_removeChildBySprite(float t, int nTag) {

		// Unlike ts_removeChildByTag, removes the Sprite that Sprite.from_3 returns for nTag
		// rather than removing by tag.
		this.removeChild(Sprite.from_3(nTag), true);
	}

	// Create the centered dialog background sprite
	public Sprite showBuyDialog() {
		float the_size_w = 430f;
		float the_size_h = 400f;

		// The 430x400 dialog is sized in 480-wide design units and scaled by window width on both
		// axes to keep its shape, then centred; e.g. 720 wide gives scale 1.5, 645x600, left edge
		// (720 - 645) / 2 = 37.5.
		float scale = Director.getInstance().getWindowSize().width / 480f;
		WYRect rect = WYRect.make((ws.width - the_size_w * scale) * 0.5f, ws.height
				/ 2f - the_size_h * scale * 0.5f, the_size_w * scale,
				the_size_h * scale);

		Texture2D texture = PubTexture2D.make(PubTextureManager.dialog_bg);

		// z 10 puts the dialog above sprites at level 1 and below buttons at 20.
		Sprite s = of_create_label_sprite(rect, texture, 10);

		return s;
	}

	public void showFree() {
		Director.getInstance().printMemoryUsage();
		MyLog.d("", ">>>>>>>>>>>>>>>>childCount:" + getChildCount());
	}

	public void showToast(Activity activity, int strID) {
		// runOnUiThread makes the Toast get created and shown on the main thread, whatever thread
		// calls this.
		activity.runOnUiThread(new ToastRunnable(activity, strID));
	}

	public void showToast(Activity activity, int strID, int number) {
		activity.runOnUiThread(new ToastNumberRunnable(activity, strID, number));
	}

	/**
	 * 场景转换
	 * 
	 * @param proTime
	 * @param mode
	 */
	public void toLayer(float proTime, int mode) {
		System.out.println("toLayer()----------");
		Scene scene = Scene.make();// create a scene
		scene.autoRelease(true); // auto release
		// mode is handed to PubLoadLayer, and the new scene replaces the current one at once.
		PubLoadLayer layer = new PubLoadLayer(g, mode);
		scene.addChild(layer);
		// Replace the current scene

		Director.getInstance().replaceScene(scene);
	}

	/**
	 * Looks up the string through the Activity but builds the Toast with the Director's context.
	 */
	public class ToastRunnable implements Runnable {
		Activity act;
		int strID;

		public ToastRunnable(Activity a, int id) {
			act = a;
			strID = id;
		}

		@Override
		public void run() {
			Toast.makeText(Director.getInstance().getContext(),
					act.getString(strID), Toast.LENGTH_LONG).show();

		}
	}

	public class ToastNumberRunnable implements Runnable {
		Activity act;
		int strID;
		int number;

		public ToastNumberRunnable(Activity a, int id, int num) {
			act = a;
			strID = id;
			number = num;
		}

		@Override
		public void run() {
			// The resource is treated as a format string with number as its single argument.
			Toast.makeText(Director.getInstance().getContext(),
					act.getString(strID, number), Toast.LENGTH_LONG).show();

		}
	}

}
