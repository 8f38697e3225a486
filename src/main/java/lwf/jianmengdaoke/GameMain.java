/*
 * Builds the title screen: a background, a title and play button that drop in, and setting, help
 * and share icons. initRect computes the rectangles first, and initView then creates sprites from
 * them. Touches pass from wyTouchesBegan to buttonClick, which hit-tests those rectangles, bounces
 * the matching sprite and schedules the next screen, the settings dialog, help or share. While the
 * settings dialog is open, isDialog switches buttonClick to test only the music and sound toggles,
 * whose rectangles are relative to the dialog.
 */
package lwf.jianmengdaoke;

import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

public class GameMain extends PubLayer {

	Animation animsStar;
	Sprite sTitle, splay, sShare, sSetting, sHelp, sWin, sMusic, sVol;
	WYRect rTitle, rPlay, rInfo, rSetting, rHelp, rAction, rMain, rWin, rMusic,
			rVol;
	CandyActivity act;
	boolean isDialog = false;
	MyShared mShared = null;

	/**
	 * Order matters here: initRect must run before initView and ElementEffect, because both read
	 * the rectangles and ElementEffect animates the sprites that initView creates.
	 */
	public GameMain(GameManager g) {
		super(g);
		this.act = g.act;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		initRect();
		initView();
		setTouchEnabled(true);
		setKeyEnabled(true);
		ElementEffect(0);

		// Copies the billing SDK's music setting into the "music" preference and
		// PubSoundPool._music. The home track then plays when music is enabled and stops
		// otherwise, so the menu starts in the state that GameInterface reports.
		if (!GameInterface.isMusicEnabled()) {
			PrefUtil.setBoolPref("music", false);
			PubSoundPool._music = false;
			if (PubSoundPool._music) {
				PubSoundPool.play(act, R.raw.home);
			} else {
				PubSoundPool.stop();
			}
		} else {
			PrefUtil.setBoolPref("music", true);
			PubSoundPool._music = true;
			if (PubSoundPool._music) {
				PubSoundPool.play(act, R.raw.home);
			} else {
				PubSoundPool.stop();
			}
		}
	}

	/**
	 * Starts the intro: starlight particles, an endless fade pulse on the play button between
	 * alpha 120 and 250, and elastic drops of the title and play button.
	 */
	public void ElementEffect(float f) {
		this.of_play_particle_starlight(2);
		FadeTo f1 = (FadeTo) FadeTo.make(1, 180, 250).autoRelease();
		RepeatForever r = (RepeatForever) RepeatForever.make(
				(Sequence) Sequence.make(f1,
						(FadeTo) f1.reverse().autoRelease()).autoRelease())
				.autoRelease();
		splay.runAction(r);

		// Starts the title at the negated y of its centre, so it comes in from below the origin up
		// to its laid-out position over 1 s.
		MoveTo m = (MoveTo) MoveTo.make(1, rTitle.midX(), -rTitle.midY(),
				rTitle.midX(), rTitle.midY()).autoRelease();
		EaseElasticOut e = (EaseElasticOut) EaseElasticOut.make(m)
				.autoRelease();
		sTitle.runAction(e);
		MoveTo m1 = (MoveTo) MoveTo.make(1, rPlay.midX(), -rPlay.midY(),
				rPlay.midX(), rPlay.midY()).autoRelease();
		e = (EaseElasticOut) EaseElasticOut.make(m1).autoRelease();
		splay.runAction(e);

		// once the title has dropped in, keep it bouncing
		m.setCallback(new Action.Callback() {
			@Override
			public void onStop(int arg0) {
				// Once the drop finishes, the title repeats a 1.5 s jump of height 20 * fw in
				// place, since the x and y offsets are 0.
				JumpBy jump = (JumpBy) JumpBy.make(1.5f, 0, 0, 20.0f * fw, 1)
						.autoRelease();
				RepeatForever r = (RepeatForever) RepeatForever.make(jump)
						.autoRelease();
				sTitle.runAction(r);

				playAnimforRectStar(rAction.midX(), rAction.midY());
			}

			@Override
			public void onStart(int arg0) {
			}

			@Override
			public void onUpdate(int arg0, float arg1) {
			}
		});

	}

	public void playAnimforRectStar(float x, float y) {
	}

	public void initRect() {
		// On screens whose width-to-height ratio is above 0.6, h = 60 * fw raises the title by
		// that much. Otherwise h is 0.
		float h = this.getWHRatio() > 0.6 ? 60.0f * fw : 0, starw = 100.0f * fw;

		rMain = WYRect.make(0, 0, ws.width, ws.height);
		rTitle = WYRect.make(0.5f * (ws.width - 400.0f * fw), ws.height - 319 * fw
				+ h, 400 * fw, 220 * fw);
		rPlay = WYRect.make(170 * fw,
				283 * fw, 256 * fw, 256 * fw);
		// The info and setting rectangles use fh for y but fw for size. rInfo's x of -335 * fw
		// places it left of the origin.
		rInfo = WYRect.make(-335.0f * fw, (156 - 12) * fh, 130 * fw, 60 * fw);
		rSetting = WYRect.make(335.0f * fw, (156 - 14) * fh, 50 * fw, 50 * fw);
		rHelp = WYRect.make(rSetting.maxX() + 20.0f * fw, rSetting.minY() + 8
				* fh, 50 * fw, 50 * fw);
		rAction = WYRect.make(330 * fw, ws.height - 236 * fw, starw, starw);
	}

	public void initView() {
		of_create_label_sprite(rMain, PubTexture2D.make(PubTextureManager.main_bg));
		sTitle = of_create_label_sprite(rTitle, PubTexture2D
				.make(PubTextureManager.main_title));
		splay = of_create_label_sprite(rPlay, PubTexture2D
				.make(PubTextureManager.main_start));
		sShare = of_create_label_sprite(rInfo, PubTexture2D
				.make(PubTextureManager.main_modifiers));
		sSetting = of_create_label_sprite(rSetting, PubTexture2D
				.make(PubTextureManager.main_setting));
		sHelp = of_create_label_sprite(rHelp, PubTexture2D
				.make(PubTextureManager.main_help));
	}

	/**
	 * Pushes a fresh Scene holding a new GameStage behind a 1 s cross-fade. Because it pushes
	 * rather than replaces, this screen stays on the scene stack beneath it.
	 */
	public void toMode(float f) {
		System.out.println("toMode()----------");
		Scene s = Scene.make();
		GameStage g = new GameStage(this.g);
		s.addChild(g);
		s.autoRelease(true);
		Director.getInstance().pushScene(
				CrossFadeTransition.make_2(1f, s));
	}

	public void toHelp(float f) {
		toLayer(f, PubLoadLayer.main_to_help);
	}

	public void toShare(float f) {
	}

	public void tsGameView(float f) {
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Touch coordinates are converted to GL space, because every hit rectangle here is laid
		// out in GL coordinates.
		WYPoint point = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		buttonClick(point);
		return super.wyTouchesBegan(event);
	}

	void buttonClick(WYPoint p) {
		if (this.isDialog) {
			// The toggle rectangles are in sWin's local space, so the touch is shifted by rWin's
			// origin. For example, with rWin at (25, 225), a touch at (245, 420) becomes (220,
			// 195), which falls inside rMusic (210..260, 170..220).
			WYPoint poi = WYPoint.make(p.x - rWin.minX(), p.y - rWin.minY());
			if (rVol.containsPoint(poi)) {
				this.buttonDownImitate(sVol);
				// Flips the stored "sound" preference, which defaults to true when it has never
				// been saved, and mirrors it into PubSoundPool._sound. The icon texture is then
				// updated to match.
				boolean value = !PrefUtil
						.getBoolPref("sound", true);
				PrefUtil.setBoolPref("sound", value);
				PubSoundPool._sound = value;
				if (PubSoundPool._sound)
					sVol.setTexture(PubTexture2D
							.make(PubTextureManager.button_vol));
				else
					sVol.setTexture(PubTexture2D
							.make(PubTextureManager.button_vol_close));
			} else if (rMusic.containsPoint(poi)) {
				this.buttonDownImitate(sMusic);
				boolean value = !PrefUtil.getBoolPref(
						"music", true);
				PrefUtil.setBoolPref("music", value);
				PubSoundPool._music = value;
				if (PubSoundPool._music) {
					sMusic.setTexture(PubTexture2D
							.make(PubTextureManager.button_music));
					PubSoundPool.play(act, R.raw.home);
				} else {
					sMusic.setTexture(PubTexture2D
							.make(PubTextureManager.button_music_close));
					PubSoundPool.stop();
				}
			}
		} else {
			if (rPlay.containsPoint(p)) {
				this.buttonDownImitate(splay);
				PubSoundPool
						.playAction(PubSoundPool.sound_button_click);
				// Each menu action is scheduled 0.15 s later, which is longer than the 0.1 s
				// scale-up in buttonDownImitate. The arguments array must match the selector's
				// signature: here a float plus the PubLoadLayer transition id.
				this.scheduleOnce(new TargetSelector(this, "toLayer(float, int)",
						new Object[] { 0.0f, PubLoadLayer.main_to_stage }), 0.15f);
			} else if (rSetting.containsPoint(p)) {
				this.buttonDownImitate(sSetting);
				PubSoundPool
						.playAction(PubSoundPool.sound_button_click);
				this.scheduleOnce(new TargetSelector(this,
						"createSetting(float)", new Object[] { 0.0f }), 0.15f);
			} else if (rHelp.containsPoint(p)) {
				this.buttonDownImitate(sHelp);
				PubSoundPool
						.playAction(PubSoundPool.sound_button_click);
				this.scheduleOnce(new TargetSelector(this, "toHelp(float)",
						new Object[] { 0.0f }), 0.15f);
			} else if (rInfo.containsPoint(p)) {
				this.buttonDownImitate(sShare);
				PubSoundPool
						.playAction(PubSoundPool.sound_button_click);
				this.scheduleOnce(new TargetSelector(this, "toShare(float)",
						new Object[] { 0.0f }), 0.15f);
			}
		}
	}

	/**
	 * 按钮弹动效果
	 * 
	 * @param sp
	 */
	public void buttonDownImitate(Sprite sp) {
		// Scales the sprite up by 1.2 over 0.1 s, then runs the reverse, so the sprite returns to
		// its original size after 0.2 s.
		IntervalAction s = (IntervalAction) ScaleBy.make(0.1f, 1.2f).autoRelease();
		sp.runAction((IntervalAction) Sequence.make(s,
				(IntervalAction) s.reverse().autoRelease()).autoRelease());
	}

	/**
	 * 绘制设置对话框
	 * 
	 * @param f
	 */
	public void createSetting(float f) {
		// The guard stops a repeat tap from building a second dialog over the first. isDialog also
		// redirects buttonClick until dialogClose clears it.
		if (!isDialog) {
			isDialog = true;
			// Centres a 430 by 350 window, scaled by fw. For example, with a 480 by 800 screen and
			// fw = 1, the origin is (25, 225).
			rWin = WYRect.make(0.5f * (ws.width - 430.0f * this.fw),
					0.5f * (ws.height - 350.0f * this.fw), 430 * this.fw,
					350 * this.fw);
			WYRect rTitle = WYRect.make(30 * fw,
					rWin.size.height -110 * this.fw, 348 * this.fw, 45 * this.fw);
			rMusic = WYRect.make(210 * this.fw, 170 * this.fw, 50 * this.fw,
					50 * this.fw);
			rVol = WYRect.make(210 * this.fw, 90 * this.fw, 50 * this.fw,
					50 * this.fw);
			WYRect rMTitle = WYRect.make(70 * this.fw, rMusic.midY() - 25
					* this.fw / 2, 100 * fw, 25 * this.fw);
			WYRect rVTitle = WYRect.make(70 * this.fw, rVol.midY() - 25
					* this.fw / 2, 100 * fw, 25 * this.fw);
			WYRect rClose = WYRect.make(rWin.size.width - 50 * this.fw,
					rWin.size.height - 50 * this.fw, 50 * this.fw, 50 * this.fw);
			// The window is added at z-order 6. Its labels, toggles and close button are children
			// of sWin, so one removeChild in dialogClose removes them all.
			sWin = of_create_label_sprite(rWin, PubTexture2D
					.make(PubTextureManager.dialog_bg), 6);
			of_create_label_sprite(sWin, rTitle, PubTexture2D
					.make(PubTextureManager.setting_title));
			of_create_label_sprite(sWin, rMTitle, PubTexture2D
					.make(PubTextureManager.music_word));
			of_create_label_sprite(sWin, rVTitle, PubTexture2D
					.make(PubTextureManager.sound_word));

			// Each toggle's initial icon reflects the current PubSoundPool flag, so reopening the
			// dialog shows the saved state.
			sMusic = of_create_label_sprite(
					sWin,
					rMusic,
					(PubSoundPool._music) ? PubTexture2D
							.make(PubTextureManager.button_music)
							: PubTexture2D
									.make(PubTextureManager.button_music_close));
			sVol = of_create_label_sprite(
					sWin,
					rVol,
					(PubSoundPool._sound) ? PubTexture2D
							.make(PubTextureManager.button_vol)
							: PubTexture2D
									.make(PubTextureManager.button_vol_close));

			of_create_button(sWin, rClose, PubTexture2D
					.make(PubTextureManager.dialog_close), new TargetSelector(
					this, "dialogClose(float)", new Object[] { 0.0f }));
		}
	}

	public void dialogClose(float f) {
		isDialog = false;
		removeChild(sWin, true);
	}

	@Override
	public boolean wyKeyDown(KeyEvent ev) {
		switch (ev.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// The back key on the main screen exits the game through the activity rather than
			// popping a scene.
			System.gc();
			act.exitGame();
			break;
		}

		return super.wyKeyDown(ev);
	}

	/**
	 * Angle in degrees between the vertical and the line through the two
	 * points.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	int getRotation(float x, float y, float x1, float y1) {
		// Absolute differences keep the result between 0 and 90. For (0,0) and (3,4): x_ = 3, y_ =
		// 4, z = 5, cos = 0.8, acos is about 0.6435 rad, giving 36.87, which rounds to 37.
		// Identical points make z zero and cos NaN, and Math.round of NaN returns 0.
		float x_ = Math.abs(x - x1);
		float y_ = Math.abs(y - y1);
		double z = Math.sqrt(x_ * x_ + y_ * y_);
		double cos = y_ / z;
		double radian = Math.acos(cos);
		return Math.round((float) (180 * (radian / Math.PI)));
	}
}
