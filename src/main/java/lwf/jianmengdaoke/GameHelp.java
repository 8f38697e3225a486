package lwf.jianmengdaoke;

import android.app.Activity;
import android.view.KeyEvent;

import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.DotPageIndicator;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Help screen of three swipeable pages. When it is not opened from the main menu, the last page
 * offers a play button.
 */
public class GameHelp extends PubLayer implements PageControl.IPageControlCallback {
	PageControl pc;
	Sprite sHelp[];
	Button sPlay;
	boolean isMain = false;
	Activity act;
	MyShared mShared;

	public GameHelp(GameManager g, boolean isShare) {
		super(g);
		this.setKeyEnabled(true);
		// When this is true, the play button is never shown and ts_play pops the scene instead of
		// starting a game.
		isMain = isShare;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		createElement();
	}

	public void createElement() {
		WYRect rPlay = WYRect.make(ws.width / 2 - 183 * fw / 2, 100 * fw,
				183 * fw, 59 * fw);
		WYRect rShow = WYRect.make(0 * fw, 0 * fw, 480 * fw, 800 * fw);
		/**
		 * Used to maintain a list of pages and group them together into one
		 * single Node that can be easily manipulated like any other Node .
		 */
		pc = PageControl.make();

		sHelp = new Sprite[3];
		sHelp[0] = Sprite.make(PubTexture2D.make(PubTextureManager.help[0]));
		sHelp[1] = Sprite.make(PubTexture2D.make(PubTextureManager.help[1]));
		sHelp[2] = Sprite.make(PubTexture2D.make(PubTextureManager.help[2]));

		// The play button is a child of the third page, so it scrolls with that page. It stays
		// hidden until onPageChanged reports page 2.
		sPlay = of_create_button(sHelp[2], rPlay,
				PubTexture2D.make(PubTextureManager.dialog_play),
				new TargetSelector(this, "ts_play(float)", new Object[] { 0.0f }));
		sPlay.setVisible(false);

		sHelp[0].setContentSize(rShow.size.width, rShow.size.height);
		sHelp[1].setContentSize(rShow.size.width, rShow.size.height);
		sHelp[2].setContentSize(rShow.size.width, rShow.size.height);

		sHelp[0].setPosition(rShow.minX(), rShow.minY());
		sHelp[1].setPosition(rShow.minX(), rShow.minY());
		sHelp[2].setPosition(rShow.minX(), rShow.minY());

		sHelp[0].setAutoFit(true);
		sHelp[1].setAutoFit(true);
		sHelp[2].setAutoFit(true);

		sHelp[0].autoRelease();
		sHelp[1].autoRelease();
		sHelp[2].autoRelease();

		/**
		 * Delete itself when the last element in the control is removed.
		 */
		pc.autoRelease(true);

		pc.setCallback(this);
		pc.setPageSpacing(20 * fw);
		// The pages are 800*fw tall. This centers them vertically, e.g. ws.height = 900*fw gives
		// 50*fw + 20*fw = 70*fw.
		pc.setPosition(0, (ws.height - 800 * fw) / 2 + 20 * fw);
		pc.addPage(sHelp[0]);
		pc.addPage(sHelp[1]);
		pc.addPage(sHelp[2]);
		pc.setInitialPage(0);

		/**
		 * Create a new dot-based page indicator with given track and thumb .
		 */
		DotPageIndicator dpi = DotPageIndicator.make(PubTexture2D
				.make(PubTextureManager.thumb), PubTexture2D.make("stage_bg"));
		dpi.setPosition(ws.width / 2, 30 * fw);

		/**
		 * The touch event of this indicator will not be eaten, but take effect
		 * after processed by this PageControl.
		 */
		dpi.setInterceptTouch(false);
		pc.setPageIndicator(dpi);

		/**
		 * Add this Node to the running Scene as a child.
		 */
		addChild(pc);
	}

	/**
	 * PageControlCallback
	 * 
	 * @param pageControl
	 * @param page
	 */
	@Override
	public void onPageClicked(int pageControl, int page) {
	}

	@Override
	public void onPageChanged(int pageControl, int page) {
		// Page 2 is the third and last page.
		if (page == 2) {
			if (!isMain) {
				sPlay.setVisible(true);
				// The button's opacity pulses 120 to 250 over 1 s, back again, and repeats
				// forever.
				FadeTo f = (FadeTo) FadeTo.make(1, 120, 250).autoRelease();
				RepeatForever r = (RepeatForever) RepeatForever.make(
						(Sequence) Sequence.make(f,
								(FadeTo) f.reverse().autoRelease())
								.autoRelease()).autoRelease();
				sPlay.runAction(r);
			}
		} else {
			// cleanup stops the running pulse, so returning to page 2 starts one new loop instead
			// of stacking another.
			sPlay.cleanup();
			sPlay.setVisible(false);
		}
	}

	@Override
	public void onPagePositionChanged(int pageControl, int page, float progress) {
	}

	/**
	 * Outside the main-menu case the game-load flag is stored before switching to the game view.
	 */
	public void ts_play(float f) {
		if (!isMain) {
			mShared.setGameLoad();
			toGameView(0);
		} else {
			Director.getInstance().popScene();
		}
	}

	public void toGameView(float f) {

		toLayer(0, PubLoadLayer.help_to_game);
	}

	@Override
	public boolean wyKeyDown(KeyEvent ev) {
		switch (ev.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			toLayer(0, PubLoadLayer.help_to_main);
			break;
		}
		return super.wyKeyDown(ev);
	}
}
