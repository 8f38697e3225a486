/*
 * Runs the play screen of a tile-linking puzzle: a grid of Sprit tiles mirrors gameManager.screen,
 * touches build a chain of neighbouring tiles, and lifting the finger clears the chain with
 * scores, item effects and a refill animation. On each touch, wyTouchesBegan sends the point to
 * buttonclick for the header and pause-dialog hits, then to down, which picks the first tile;
 * wyTouchesMoved passes tiles to calculation, and wyTouchesEnded calls clear. clear works out the
 * dead cells through getClearSelect, scores them, zeroes screen and asks
 * gameManager.calculateClearDown for falls, which updateData and added animate before openTouch
 * lifts disabledTouch. The flag disabledTouch gates board input and the clock, and the pass,
 * failure, pause and steps dialogs share the fields sWin, rWin and sTranslucent. Time mode ticks
 * updateTime through mTimer, while step mode counts currentStep against targetStep.
 */
package lwf.jianmengdaoke;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lwf.jianmengdaoke.GameManager.Daoju;

public class GameView extends PubLayer implements ActivityState {
	/**
	 * Replaced in the constructor by a rowcount x colcount array; indexed [row][col], and each
	 * Sprit also stores its own row and col, which down, move and selected rely on.
	 */
	Sprit[][] arrays = new Sprit[8][8];
	/**
	 * Cell size for frameAt; the constructor passes the height through DP and copies it into the
	 * width, so frames are square.
	 */
	private float ITEM_WIDTH = 96;
	private float ITEM_HEIGHT = 96;

	/**
	 * Cell size of the frame sheet that playAnimBingdong cuts its three frames from through
	 * frameAtBoLi.
	 */
	private float ITEM_WIDTHBoli = 150;
	private float ITEM_HEIGHTBoli = 141;
	GameManager gameManager;
	PubParticleManager particleManager;
	MyShared mShared;
	float bottom = 55;
	/**
	 * Set by initRect from getWHRatio: 20 * fw above 0.72, 24 * fw from 0.62, otherwise left at 0.
	 */
	float top_Gap = 0;
	Timer mTimer;
	/**
	 * Elapsed play time in milliseconds for time mode: updateTime adds 100 per 0.1 s tick,
	 * awardTime takes off 10000, resetData sets 0.
	 */
	float currTime = 0;

	/**
	 * startSprit is the tile under the first touch; tmpSprit is the current tail of the chain that
	 * calculation extends from, and clear sets it to null so the next chain starts fresh.
	 */
	private Sprit startSprit, tmpSprit;
	/**
	 * Cell codes in the status grids built by clear, getClearSelect and magic1; a new int grid
	 * holds 0, meaning the cell is untouched.
	 */
	final int state_die = -2;
	final int state_un_ice = -1;
	Context context;
	// 矩形
	WYRect rGameRect, rBg, rPrompt, rProgress, rLife_bg, rMagic_bg, rMagic_use,
			rLevel_bg, rStep_bg, rStep, rScore_bg, rState, rMusic, rEffect,
			rEffectStar, rStar, rStar1, rStar2, rStar3;
	WYRect rMagic_add, rLife_add, rWin, rVol, rWarning;
	// 图片
	Sprite sLifeDialog, sMagicDialog, sBg, sEffect1, sEffect2, sEffect3,
			sEffect_pass, sEffect_time, sEffectStar1, sEffectStar2,
			sEffectStar3, sWarning;
	Sprite sPrompt_context, sState, sLevel_title, sMagic_add, sLife_add;
	Sprite sTranslucent, sWin, sScore, sMusic, sVol, sStep_bg, sMagic_use,
			sStore_title, sPrompt;
	Sprite sStar1, sStar2, sStar3;
	Button bOk;
	// 字
	Label acontext, sOk_context;
	AtlasLabel aLife_number, aMagic_number, pass_score, failure_score;// 数字
	AtlasLabel aStep, stageLabel, currentScoreLabel, targetScoreLabel, sLabelStage;
	ProgressTimer tProgress, tStarProgress;

	/**
	 * Holds toXy strings of selected tiles in DataCompare order; calculationSelect rebuilds it and
	 * printLine empties it.
	 */
	List<String> ptSelect = new ArrayList<String>();// 玩家选择的点
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	/**
	 * Counter behind get_tag, so tags handed out start at 10001.
	 */
	int ii_tag_last = 10000;
	/**
	 * star1..star3 make each mid-round star flight in showAddScore start at most once per round;
	 * only resetData clears them.
	 */
	boolean star1, star2, star3, isOpen;
	/**
	 * isSwitch comes from mShared.isOpenPoint and decides whether the add-magic and add-life
	 * buttons are shown and answer taps; unlock turns true when the score first reaches
	 * rule.targetScore, so showPassCurStage runs once per round.
	 */
	boolean isSwitch, unlock;
	/**
	 * sold keeps the last selection size seen by calculationSelect; action keeps the choice passed
	 * to showWarningDialog, 1 for home and anything else for replay, and warningOk reads it.
	 */
	int sold, snew, action;
	Animation animsStar, animsPass, animsFailure, animsLight, animsPause,
			animBingdong;
	/**
	 * disabledTouch blocks board touches and pauses updateTime; isPause says the pause dialog is
	 * up; gameOver is set when the steps dialog is closed.
	 */
	boolean disabledTouch, isPause, gameOver;

	/**
	 * True while a magic charge is armed by the magic button; pmagicUse is its particle, removed
	 * when down spends the charge or the button is tapped again.
	 */
	boolean isMagic_use;
	ParticleSystem pmagicUse;

	/**
	 * Setup order matters: boxlength must exist before initRect and initBody, the rectangles from
	 * initRect before initView builds sprites in them, and the labels from initView before
	 * resetNumberShow writes to them.
	 */
	public GameView(GameManager gameManager) {
		super(gameManager);
		this.gameManager = gameManager;
		this.gameManager.act.setStateMonitor(this);
		// Tiles are square and span the full width: for ws.width 480 and colcount 8 each box is
		// 60, and rGameRect is ws.width tall to match.
		this.gameManager.boxlength = ws.width / this.gameManager.colcount;

		ITEM_HEIGHT = DP(ITEM_HEIGHT);
		ITEM_WIDTH = ITEM_HEIGHT;
		ITEM_WIDTHBoli = DP(ITEM_WIDTHBoli);
		ITEM_HEIGHTBoli = DP(ITEM_HEIGHTBoli);

		bottom = DP(bottom);

		context = Director.getInstance().getContext();
		mShared = MyShared.getShared(context);
		particleManager = new PubParticleManager(this, 0);
		isSwitch = mShared.isOpenPoint((Activity) context);
		initRect();
		initView();
		// Fires updateTime every 0.1 s, but only once startTime(true) schedules it, which happens
		// in time mode only.
		mTimer = new Timer(new TargetSelector(this, "updateTime(float)",
				new Object[] { 0 }), 0.1f);

		// Resized to gameManager's dimensions before initBody fills every cell.
		arrays = new Sprit[gameManager.rowcount][gameManager.colcount];
		initBody();

		// Raises the key priority by 10000 and turns keys on, so wyKeyDown can turn the back key
		// into a pause.
		setKeyPriority(getKeyPriority() + 10000);
		this.setKeyEnabled(true);

		resetNumberShow();
		// One second after building, time mode plays the ready/go intro and starts the clock, step
		// mode slides in the step prompt; both end with setTouchEnabled(true).
		if (gameManager.isTimeMode)
			scheduleOnce(new TargetSelector(this, "readyGo(float)",
					new Object[] { 0 }), 1.0f);
		else
			scheduleOnce(new TargetSelector(this, "stepStar(float)",
					new Object[] { 0 }), 1.0f);
	}

	/**
	 * Plays the burst for an ice tile, which clear and magic1 call after giving the tile back its
	 * base picture, then shakes the tile for 1 s; the particle removes itself when done.
	 */
	private void AddSpriteBingBaoPo(Sprite sprite, float x, float y) {
		QuadParticleSystem p = ParticleLoader.load(Assets
				.getRaw("bomb5"));
		p.setAutoRemoveOnFinish(true);
		p.autoRelease(true);
		p.setPosition(x, y);
		p.setStartColorVariance(0.9686f, 0.2078f, 0.4941f, 0.7f, 0.0f, 0.0f,
				0.1f, 0.1f);
		p.setEndColorVariance(0.9686f, 0.2078f, 0.4941f, 0.7f, 0.0f, 0.0f,
				0.1f, 0.1f);
		p.setTexture(PubTexture2D.make(PubTextureManager.particle_texture));
		addChild(p, 3);

		Shake shaker = (Shake) Shake.make(1.0f, 5.0f).autoRelease();

		sprite.runAction(shaker);

	}

	/**
	 * Credits 10 s through awardTime and flies a "+10s" sprite for 1 s from the tile to the
	 * current end of the time bar, where a sparkle particle starts. Reads tProgress, which
	 * initView makes only in time mode. Target x is percentage * (width / 100) + 5 * fw: at 50% of
	 * a 327 * fw wide bar that is 163.5 * fw + 5 * fw.
	 */
	private void AddSpriteTimer(float x, float y) {
		awardTime();
		Sprite sAddTime = Sprite.make(PubTexture2D
				.make(PubTextureManager.effects_add10s));
		sAddTime.autoRelease();
		sAddTime.setPosition(x, y);
		MoveTo moveto = MoveTo.make(1f, x, y, tProgress.getPercentage()
				* (rProgress.size.width / 100) + 10 * fw / 2,
				rProgress.midY());
		moveto.autoRelease();

		moveto.setCallback(new Action.Callback() {
			public void onUpdate(int tag, float dt) {
			}

			public void onStart(int tag) {
			}

			public void onStop(int tag) {
				QuadParticleSystem p = ParticleLoader.load(Assets
						.getRaw("award3_follow"));
				p.setTexture(PubTexture2D
						.make(PubTextureManager.particle_blik));
				p.setPosition(tProgress.getPercentage()
						* (rProgress.size.width / 100) + 10 * fw / 2,
						rProgress.midY());
				p.setAutoRemoveOnFinish(true);
				p.autoRelease(true);
				addChild(p, 5);
			}
		});

		sAddTime.runAction(moveto);
		// A fresh tag lets removeByTime delete the sprite after 1.2 s, just after its 1 s flight
		// ends.
		int tag = get_tag();
		addChild(sAddTime, 30, tag);
		removeByTime(1.2f, tag);
	}

	private void AddSpriteXing(float x, float y) {

		playAnimforRectStar(x, y);

	}

	private void addStep() {

		if (gameManager.currentStep >= 0) {
			gameManager.currentStep += 5;
		} else {
			gameManager.currentStep = 0;
		}

	}

	/**
	 * Gives time back by lowering elapsed time: 25000 ms becomes 15000; any value at or below
	 * 10000 or above 60000 is reset to 0, so 8000 refills the bar to full.
	 */
	private void awardTime() {
		if (currTime <= 60000 && currTime > 10000) {
			currTime -= 10000;
		} else {
			currTime = 0;
		}
	}

	private void failureAnimforRectStar(float x, float y) {
		return;
	}

	/**
	 * Rectangle of cell (col, row) in a sheet of ITEM_WIDTH x ITEM_HEIGHT cells: col 2, row 1
	 * starts at (2 * ITEM_WIDTH, ITEM_HEIGHT).
	 */
	private WYRect frameAt(int col, int row) {
		return WYRect.make(col * ITEM_WIDTH, row * ITEM_HEIGHT, ITEM_WIDTH,
				ITEM_HEIGHT);
	}

	/**
	 * Same cell lookup for the ITEM_WIDTHBoli x ITEM_HEIGHTBoli sheet used by playAnimBingdong.
	 */
	private WYRect frameAtBoLi(int i, int j) {
		return WYRect.make(i * ITEM_WIDTHBoli, j * ITEM_HEIGHTBoli,
				ITEM_WIDTHBoli, ITEM_HEIGHTBoli);
	}

	private void passAnimforRectStar(float x, float y) {
		return;
	}

	private void pauseAnimforRectStar(float x, float y) {

		return;

	}

	/**
	 * Spawns an explosion sprite at (x, y) and plays the 13-frame "baozha_%d.png" animation at
	 * 0.04 s per frame, about 0.52 s, then removes the sprite after 1.0 s through
	 * removeByTimeSprite keyed by its pointer. The Animation is built on the first call and kept
	 * in animsStar for every later call, so its name stays that of the first sprite.
	 */
	private void playAnimforRectStar(float x, float y) {

		Sprite particle = Sprite.make(PubTexture2D
				.make(PubTextureManager.particle_baozha), WYRect.make(0.0f,
				0.0f, 0, 0));
		particle.setPosition(x, y);
		particle.autoRelease();
		addChild(particle, 20);
		if (null == animsStar) {
			animsStar = getAnimforFrame(13, "baozha_%d.png", 0.04f);
			animsStar.setName(String.valueOf(particle.getPointer()));
			animsStar.setCallback(aCallback);
		}

		removeByTimeSprite(1.0f, particle.getPointer());

		particle.runAction((Animate) Animate.make(animsStar).autoRelease());
	}

	/**
	 * Matches a tile by grid position only; down and move use it to find the Sprit at a touched
	 * cell.
	 */
	private boolean selected(Sprit box, int colindex, int rowindex) {
		return colindex == box.getCol() && rowindex == box.getRow();
	}

	// 得分
	private void showAddScore(Sprit sprit, Daoju dj, int clearCount) {
		// 冰
		if (dj == Daoju.ice) {
			return;
		}
		// Every tile of a move gets the same amount, set by the size of the whole move: under 3
		// cells -10, 3-4 cells 10, 5-9 cells 20, 10-14 cells 50, 15 or more 100. Clearing 6 tiles
		// thus adds 6 x 20 = 120; ice tiles return before this and score nothing.
		int score = 0;
		if(clearCount<3){
			score = -10 ;
		}else if (clearCount < 5) {
			score = 10;
		} else if (clearCount < 10) {
			score = 20;
		} else if (clearCount < 15) {
			score = 50;
		} else {
			score = 100;
		}

		// animCountScore sums this move for the counting label in ts_showScore, currentScore is
		// the real total, and maxScore keeps the highest total reached.
		gameManager.animCountScore += score;
		gameManager.currentScore += score;
		if (gameManager.maxScore < gameManager.currentScore) {
			gameManager.maxScore = gameManager.currentScore;
		}
		// The first time the total reaches rule.targetScore the level is passed at once; unlock
		// keeps this from repeating.
		if (!unlock && gameManager.currentScore >= gameManager.rule.targetScore) {
			showPassCurStage();
		}
		// Positive amounts get a leading '+', negatives keep their '-' from the string conversion,
		// and both signs have glyphs in getCharMap1.
		AtlasLabel add_score = AtlasLabel.make(score > 0 ? "+" + score : ""
				+ score, PubTexture2D
				.make(PubTextureManager.number2), getCharMap1());
		add_score.autoRelease();
		// A 100 award has four glyphs, so it is drawn at 0.5 instead of 0.8.
		if (score != 100)
			add_score.setScale(0.8f);
		else
			add_score.setScale(0.5f);
		// The figure starts at the tile centre, rises DP(100) over 1 s and is removed at 1 s by
		// its tag; 1 s later ts_showScoreAdded refreshes the header numbers.
		WYRect s_window = sprit.getBoundingBoxRelativeToParent();
		add_score.setPosition(s_window.midX(), s_window.midY());
		MoveBy moveBy = (MoveBy) MoveBy.make(1.0f, 0, DP(100)).autoRelease();
		add_score.runAction(moveBy);
		int tag = get_tag();
		addChild(add_score, 30, tag);
		removeByTime(1.0f, tag);
		scheduleOnce(new TargetSelector(this, "ts_showScoreAdded(float)",
				new Object[] { 0.0F }), 1.0f);
		// Once the total reaches targetScore, grade 2 starts star flight 2 at 0.6 s, grade 3
		// starts flight 3 at 1.1 s, and the first pass starts flight 1 at 0.1 s. The grade checks
		// use equality, so a move that takes the grade from below 2 straight to 3 starts only
		// flight 3.
		if (gameManager.currentScore >= gameManager.targetScore) {
			if(!star3&&gameManager.getGrade()==2){
				star3 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 2 }), 0.6f);
			}
			if(!star2&&gameManager.getGrade()==3){
				star2 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 3 }), 1.1f);
			}
			if (unlock && !star1) {
				star1 = true;

				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 1 }), 0.1f);
			}
		}
		return;
	}

	/**
	 * Chooses the combo banner by move size: 15 or more gives banner 3, 10-14 banner 2, 6-9 banner
	 * 1, and 5 or fewer none.
	 */
	private void showEffect(int clearCount) {
		if (clearCount >= 15) {
			playEffect(3, 3);
		} else if (clearCount >= 10) {
			playEffect(2, 3);
		} else if (clearCount > 5) {
			playEffect(1, 3);
		}
	}

	/**
	 * Step mode counts one move and ends the round when the used count reaches targetStep: with
	 * targetStep 20 the 20th move calls gameEnd. Time mode counts nothing here.
	 */
	private void showMinusStep() {
		if (gameManager.isTimeMode) {

		} else {
			gameManager.currentStep++;
			if (gameManager.currentStep - gameManager.targetStep >= 0) {

				gameEnd();
			}
		}

	}

	/**
	 * Records the level as passed at one star through passStage(1) and plays the pass banner,
	 * which also plays the pass sound in playEffect.
	 */
	private void showPassCurStage() {

		unlock = true;
		gameManager.passStage(1);
		playEffect(11, 4);

	}

	@Override
	public void act_pause() {
	}

	@Override
	public void act_resume() {

	}

	/**
	 * Horizontal light at height y, centred on the grid; the second version also scales by w /
	 * getWidth() and rotates by r.
	 */
	void addHeng(float y) {
		QuadParticleSystem p = ParticleLoader.load(Assets
				.getRaw("shizi6"));
		p.setAutoRemoveOnFinish(true);
		p.autoRelease(true);
		p.setPosition(rGameRect.midX(), y);
		p.setTexture(PubTexture2D.make(PubTextureManager.light_heng));
		addChild(p, 3);
	}

	void addHeng(float y, float r, float w) {
		QuadParticleSystem p = ParticleLoader.load(Assets
				.getRaw("shizi6"));
		p.setScale(w / getWidth());
		p.setAutoRemoveOnFinish(true);
		p.setRotation(r);
		p.autoRelease(true);
		p.setPosition(rGameRect.midX(), y);
		p.setTexture(PubTexture2D.make(PubTextureManager.light_heng));
		addChild(p, 3);
	}

	/**
	 * These take a float so TargetSelector can schedule them; each just opens its buy dialog.
	 */
	public void addLife(float time) {
		showLifeDialog();
	}

	public void addMagic(float time) {
		showMagicDialog();
	}

	/**
	 * Cross effect: a horizontal light through y and a vertical one through x.
	 */
	void addShi(float x, float y) {
		addHeng(y);
		addSu(x);
	}

	/**
	 * Vertical light at column x, centred on the grid's middle height.
	 */
	void addSu(float x) {
		QuadParticleSystem p = ParticleLoader.load(Assets
				.getRaw("shizi5"));
		p.setAutoRemoveOnFinish(true);
		p.autoRelease(true);
		p.setPosition(x, rGameRect.midY());
		p.setTexture(PubTexture2D.make(PubTextureManager.light_su));
		addChild(p, 3);
	}

	/**
	 * Refills each empty cell (screen value 0) with a random piece, writes that piece back into
	 * screen and drops the tile in. Rows are scanned from 0 up, and moveMap counts refills per
	 * column, so the k-th empty cell of a column starts k boxlengths above the top row: two holes
	 * in a column start one and two boxes above it and each falls for 0.25 s into its own slot.
	 */
	public void added() {
		Map<Integer, Integer> moveMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < gameManager.colcount; i++) {
			moveMap.put(i, 0);
		}
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				// 找到空位
				if (gameManager.screen[row][col] == 0) {
					arrays[row][col].randomBirthPic();
					arrays[row][col].setSelect(false);
					gameManager.screen[row][col] = arrays[row][col].getPiece();
					moveMap.put(col, moveMap.get(col) + 1);
					float cur_x = arrays[row][col].getPositionX();
					float cur_y = arrays[row][col].getPositionY();

					
					// Row rowcount - 1 is the top row, since initBody places higher rows higher;
					// its column 0 tile gives the shared top height.
					float temp_y = arrays[gameManager.rowcount - 1][0]
							.getAbsolutePosition().y
							+ moveMap.get(col) * gameManager.boxlength;
					// 下落

					arrays[row][col].setPosition(cur_x, temp_y);
					MoveTo move = (MoveTo) MoveTo.make(0.25f, cur_x, temp_y,
							cur_x, cur_y).autoRelease();
					arrays[row][col].runAction(move);

				}
			}
		}
		// 加入移动声音
		scheduleOnce(new TargetSelector(this, "playDown(float)",
				new Object[] { 0 }), 0.15f);
	}

	/**
	 * Alternative refill: the start height is rowcount minus the number of downs entries ending in
	 * this column, at least 1, in boxlengths above the slot. With 8 rows and 3 falls into the
	 * column a new tile starts 5 boxes up and falls for 0.3 s.
	 */
	public void added0() {
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				// 找到空位
				if (gameManager.screen[row][col] == 0) {
					arrays[row][col].randomBirthPic();
					arrays[row][col].setSelect(false);
					gameManager.screen[row][col] = arrays[row][col].getPiece();
					int mc = 0;
					for (int[] down : gameManager.downs) {
						if (col == down[3]) {
							mc++;
						}
					}
					int rc = gameManager.rowcount - mc;
					float cur_x = arrays[row][col].getPositionX();
					float cur_y = arrays[row][col].getPositionY();
					if (rc == 0) {
						rc = 1;
					}

					float temp_y = rc * gameManager.boxlength + cur_y;
					// 下落
					MoveTo move = (MoveTo) MoveTo.make(0.3f, cur_x, temp_y,
							cur_x, cur_y).autoRelease();

					arrays[row][col].runAction(move);
				}
			}
		}
		// 加入移动声音
		scheduleOnce(new TargetSelector(this, "playDown(float)",
				new Object[] { 0 }), 0.15f);

	}

	/**
	 * True when box is one of the eight cells around tmpSprit, sideways or diagonal; false for the
	 * same cell or anything farther away.
	 */
	boolean adjacentLink(Sprit box) {
		return (tmpSprit.getRow() == box.getRow() && (tmpSprit.getCol() == box
				.getCol() - 1 || tmpSprit.getCol() == box.getCol() + 1))
				|| (tmpSprit.getCol() == box.getCol() && (tmpSprit.getRow() == box
						.getRow() - 1 || tmpSprit.getRow() == box.getRow() + 1))
				|| (tmpSprit.getRow() == box.getRow() - 1 && (tmpSprit.getCol() == box
						.getCol() - 1 || tmpSprit.getCol() == box.getCol() + 1))
				|| (tmpSprit.getRow() == box.getRow() + 1 && (tmpSprit.getCol() == box
						.getCol() - 1 || tmpSprit.getCol() == box.getCol() + 1));
	}

	/**
	 * Press feedback: scale by 1.2 over 0.1 s, then the reverse, so the sprite ends at its old
	 * size.
	 */
	public void buttonDownImitate(Sprite sBut) {
		IntervalAction scaleUp = (IntervalAction) ScaleBy.make(0.1f, 1.2f)
				.autoRelease();
		IntervalAction scaleDown = (IntervalAction) scaleUp.reverse()
				.autoRelease();
		sBut.runAction((IntervalAction) Sequence.make(scaleUp, scaleDown).autoRelease());
	}

	/**
	 * Runs on every touch before wyTouchesBegan checks disabledTouch, so the magic button and the
	 * pause-dialog sound and music toggles answer even while board input is blocked. Pause,
	 * add-magic and add-life do check disabledTouch, and the add buttons also need isSwitch. Only
	 * the first matching branch runs per touch.
	 */
	void buttonclick(WYPoint p) {
		if (!disabledTouch && rState.containsPoint(p)) {// 暂停
			buttonDownImitate(sState);
			if (isPause) {
				resume();
			} else {
				pause();
			}
		} else if (!disabledTouch && rMagic_add.containsPoint(p)) {// 增加魔法
			if (isSwitch) {
				buttonDownImitate(sMagic_add);
				addMagic(0.0f);
			}
		} else if (!disabledTouch && rLife_add.containsPoint(p)) {// 增加生命
			if (isSwitch) {
				buttonDownImitate(sLife_add);
				addLife(0.0f);
			}
		} else if (rMagic_use.containsPoint(p)) {// 使用魔法
			buttonDownImitate(sMagic_use);
			// With no charges left the tap opens the buy dialog and shows a toast; otherwise it
			// arms or disarms magic, and the armed charge is spent by the next board tap in down.
			if (mShared.getMagicTotal() <= 0) {// 如果魔法不够
				addMagic(0.0f);
				showToast(gameManager.act, R.string.str_no_magic);
			} else {
				if (isMagic_use == false) {
					isMagic_use = true;

					showMagicUse();
				} else {
					isMagic_use = false;
					removeChild(pmagicUse, true);
				}

			}
		} else if (isPause) {
			// rVol and rMusic are laid out inside sWin, so the touch is shifted by rWin's origin:
			// touch (300, 420) with origin (25, 255) tests (275, 165).
			WYPoint winP = WYPoint.make(p.x - rWin.minX(), p.y - rWin.minY());
			if (rVol.containsPoint(winP)) {
				buttonDownImitate(sVol);
				// The sound flag is flipped in prefs and then read back into PubSoundPool._sound,
				// so the icon follows the stored value.
				PrefUtil.setBoolPref("sound",
						!PrefUtil.getBoolPref("sound", true));
				PubSoundPool._sound = PrefUtil.getBoolPref("sound", true);
				if (PubSoundPool._sound) {
					sVol.setTexture(PubTexture2D
							.make(PubTextureManager.button_vol));
				} else {
					sVol.setTexture(PubTexture2D
							.make(PubTextureManager.button_vol_close));
				}

			} else if (rMusic.containsPoint(winP)) {
				buttonDownImitate(sMusic);
				// Music is toggled the same way, and the home track is started or stopped to
				// match.
				boolean isMusicOn = PrefUtil.getBoolPref("music", true);
				isMusicOn = !isMusicOn;
				PrefUtil.setBoolPref("music", isMusicOn);
				PubSoundPool._music = isMusicOn;
				if (PubSoundPool._music) {
					sMusic.setTexture(PubTexture2D
							.make(PubTextureManager.button_music));
					PubSoundPool.play(gameManager.act, R.raw.home);
				} else {
					sMusic.setTexture(PubTexture2D
							.make(PubTextureManager.button_music_close));
					PubSoundPool.stop();
				}
			}
		}
		return;
	}

	public void buyStepOK(float dt) {
		spend("004", Math.abs(-3), "增加5个移动步数需要50积分.");
	}

	/**
	 * Extends or trims the chain with the tile under the finger. A tile joins only when it is a
	 * neighbour of the tail and has the same picBaseId, or either tile is magic. Stepping back
	 * onto the tile before the tail (per getPreSprit) deselects the tail; stepping onto any other
	 * selected tile ends the move through clear().
	 */
	void calculation(Sprit sprit) {
		if (tmpSprit == null)
			tmpSprit = sprit;
		float cha_col = sprit.getCol() - tmpSprit.getCol();
		float cha_row = sprit.getRow() - tmpSprit.getRow();
		if (cha_col == 0 && cha_row == 0) {
			if (tmpSprit.isSelect() == false) {
				tmpSprit.setSelect(true);
			}
		} else if (tmpSprit.getPicBaseId() == sprit.getPicBaseId()
				|| tmpSprit.isMagic() || sprit.isMagic()) {// 同一类型的
			if (adjacentLink(sprit)) {// 相邻的
				if (sprit.isSelect()) {// 如果被选中
					Sprit preSprit = getPreSprit();
					if (preSprit.getRow() == sprit.getRow()
							&& preSprit.getCol() == sprit.getCol()) {// 如果正好是上一次选择的块就取消
						tmpSprit.setSelect(false);
					} else {
						clear();
					}
				} else {
					sprit.setSelect(true);
				}

				// Unless both tiles are magic, leaving a magic tail or stepping onto a magic tile
				// ends the move through clear(); otherwise the new tile becomes the tail. After
				// backing up, the tail moves back to the earlier tile.
				if (tmpSprit == null) {
					tmpSprit = sprit;
				}
				// 相邻的如果上一个子是魔法块则不更新tmpSprit
				if ((sprit.isMagic() && tmpSprit.isMagic()) == false) {

					if (tmpSprit.isMagic()) {// 如果上一个子是魔法块
						clear();
					} else if (sprit.isMagic() && getSelectCount() >= 1) {
						clear();
					} else {
						tmpSprit = sprit;
					}
				}
			}
		}

		return;
	}

	/**
	 * Rebuilds ptSelect from the selected tiles in DataCompare order and stores the new count in
	 * sold.
	 */
	void calculationSelect() {// 整理选择的点
		ptSelect.clear();
		List<Sprit> tmpArr = new ArrayList<Sprit>();
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				if (arrays[row][col].isSelect()) {
					tmpArr.add(arrays[row][col]);
				}

			}
		}
		Collections.sort(tmpArr, new DataCompare());// 进行排序
		for (int row = 0; row < tmpArr.size(); row++) {
			String xy = tmpArr.get(row).toXy();
			ptSelect.add(xy);
		}
		int snew = ptSelect.size();
		if (snew != sold) {
			sold = snew;

		}
	}

	/**
	 * Unschedules the clock only in time mode with isCancel true. gameEnd passes false, and after
	 * it the timer keeps firing while updateTime returns early because gameEnd sets disabledTouch.
	 */
	public void cancelTime(boolean isCancel) {
		if (!gameManager.isTimeMode)
			return;

		if (isCancel) {
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  canceltime");
			Scheduler.getInstance().unschedule(mTimer);
		}
	}

	/**
	 * Marks one cell: the enum at ordinal 4 leaves it as ice-broken, any other marks it dead.
	 */
	void checkClear(Set<Sprit> sprits, int[][] status, Daoju djType, int row,
			int col) {
		switch (djType.ordinal()) {
		case 4:
			status[row][col] = state_un_ice;
			break;
		default:
			status[row][col] = state_die;
			break;
		}
	}

	// 消除
	public void clear() {
		showFree();
		printLine();
		// First pass counts selected live tiles and magic ones. Fewer than 2 tiles (a single tap)
		// or more than one magic tile cancels the move: the tiles are deselected and re-indexed,
		// selectCount is zeroed, and no step is used.
		int scount = 0;
		int magic = 0;
		int rows = gameManager.rowcount, cols = gameManager.colcount;
		int[][] status = new int[rows][cols];
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				Sprit box = arrays[row][col];
				if (box.isSelect() && !box.isDie()) {
					scount++;
					if (box.isMagic()) {
						magic++;
					}
					status[row][col] = state_die;
				}
			}
		}
		if (scount < 2 || magic > 1) {

			for (int row = 0; row < gameManager.rowcount; row++) {
				for (int col = 0; col < gameManager.colcount; col++) {
					if (status[row][col] == state_die)
						arrays[row][col].setSelect(false);
					arrays[row][col].resetIndex();
				}
			}
			GameManager.selectCount = 0;

			return;
		}
		// Input stays blocked until updateData, run 0.5 s from now, schedules openTouch 0.3 s
		// later, about 0.8 s in all.
		tmpSprit = null;
		closeTouch(0.0f);
		Set<Sprit> sprits = new HashSet<Sprit>();
		// getClearSelect adds item effects: statusClear marks dead and ice-broken cells, and
		// sprits collects every affected tile. clearCount counts dead cells only, so ice-broken
		// cells do not raise the per-tile score.
		int[][] statusClear = getClearSelect(sprits, new HashSet<Sprit>());
		int clearCount = 0;
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				if (statusClear[row][col] == state_die) {
					clearCount++;
				}
			}
		}
		showEffect(clearCount);
		showFree();
		// 动画
		Iterator<Sprit> iterator = sprits.iterator();
		// The counting label starts from the score before this move and climbs by animCountScore,
		// which showAddScore fills.
		gameManager.animCountScore = 0;
		gameManager.animScore = gameManager.currentScore;
		while (iterator.hasNext()) {
			Sprit sprit = iterator.next();
			// 每个要删除的块都加分
			showAddScore(sprit, sprit.getDj(), clearCount);
			WYRect rectSelf = sprit.getBoundingBoxRelativeToParent();
			// Plain and line, cross and colour item tiles are emptied (piece 0) with an explosion;
			// ice tiles get their base picture back and shake; the add-time item also credits 10
			// s.
			switch (sprit.getDj().getIndex()) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
				sprit.setPiece(0);
				sprit.setSelect(false);
				AddSpriteXing(rectSelf.midX(), rectSelf.midY());
				break;
			case 4:
				sprit.setPiece(sprit.getPicBaseId());
				sprit.setSelect(false);
				AddSpriteBingBaoPo(sprit, rectSelf.midX(), rectSelf.midY());
				break;
			case 7:
				AddSpriteTimer(rectSelf.midX(), rectSelf.midY());
				sprit.setPiece(0);
				sprit.setSelect(false);
				AddSpriteXing(rectSelf.midX(), rectSelf.midY());
				break;
			default:
				break;
			}
		}

		showFree();
		ts_showScore(0.0f);

		// Commits the move to the model: dead cells become 0 for the refill, and ice-broken cells
		// keep the tile's base picture.
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				if (statusClear[row][col] == state_die) {
					gameManager.screen[row][col] = 0;
				} else if (statusClear[row][col] == state_un_ice) {

					
					gameManager.screen[row][col] = arrays[row][col]
							.getPicBaseId();
				}
			}
		}

		// May end the round when the last step is used.
		showMinusStep();
		showFree();
		// Fills gameManager.downs with the falls that updateData animates 0.5 s later.
		gameManager.calculateClearDown();
		scheduleOnce(new TargetSelector(this, "updateData(float)",
				new Object[] { 0 }), 0.5f);

		// With exactly 5 steps left (for example move 20 of 25) and no next level, the step prompt
		// slides in 0.5 s later.
		if (!gameManager.isTimeMode) {
			if (gameManager.targetStep - gameManager.currentStep == 5) {
				if (!gameManager.isLevelNext()) {
					scheduleOnce(
							new TargetSelector(this, "showStepsPanel(float)",
									new Object[] { 0.0F }), 0.5f);

				}
			}
		}
	}

	/**
	 * Takes a float so it can be scheduled; openTouch undoes it.
	 */
	public void closeTouch(float dt) {
		disabledTouch = true;
	}

	public void createBg() {

		sBg = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.gameview_bg), -3);
	}

	/**
	 * Builds the failure dialog into the shared sWin and rWin, centred on ws with a translucent
	 * overlay behind. Home, replay and close pass DIALOG_FAILURE, so each of them costs a life
	 * through lifeReduction; gameEnd then slides the dialog in.
	 */
	void createFailure() {

		WYRect rect1 = null, rect2 = null, rect3 = null, rect4 = null, rect5 = null, rect6 = null, pass_r = null;
		rWin = WYRect.make(0.5F * (ws.width - 430 * fw), ws.height / 2 - 350
				* fw / 2, 430 * fw, 350 * fw);

		pass_r = WYRect.make(0.5F * (rWin.size.width - 210 * fw), rWin.size.height
				- 120 * fw, 210 * fw, 50 * fw);
		rect1 = WYRect.make(100 * fw, 60 * fw, 77 * fw, 46 * fw);
		rect2 = WYRect.make(250 * fw, rect1.minY(), 77 * fw, 46 * fw);
		rect3 = WYRect.make(0.5F * (rWin.size.width - 127 * fw),
				75 * fw, 127 * fw, 46 * fw);
		rect4 = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height - 50
				* fw, 50 * fw, 50 * fw);
		rect5 = WYRect.make(0.5F * (rWin.size.width - 100 * fw)
				- 75 * fw, rect3.maxY() + 60 * fw, 100 * fw, 30 * fw);
		rect6 = WYRect.make(rect5.maxX() + 5 * fw, rect5.minY(), 120 * fw,
				30 * fw);
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		of_create_label_sprite(sWin, pass_r, PubTexture2D
				.make(PubTextureManager.failure_title));

		of_create_label_sprite(sWin, rect5, PubTexture2D
				.make(PubTextureManager.pass_score_bg));

		// Shows the round's final score on the dialog.
		failure_score = of_create_atlasLabel(this.sWin, rect6, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap());
		failure_score.setScale(0.6F);
		failure_score.setText(String.format("%d", gameManager.currentScore));
		of_create_button(sWin, rect1, PubTexture2D
				.make(PubTextureManager.dialog_home),
				new TargetSelector(this, "toHome(float,int)",
						new Object[] { 0, Constant.DIALOG_FAILURE }));
		of_create_button(sWin, rect2, PubTexture2D
				.make(PubTextureManager.dialog_restart),
				new TargetSelector(this, "toReplay(float,int)", new Object[] {
						0, Constant.DIALOG_FAILURE }));

		of_create_button(sWin, rect4, PubTexture2D
				.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0.0F, Constant.DIALOG_FAILURE }));
	}

	/**
	 * Built once from createMandatory and left hidden; showLifeDialog slides it in, OK calls
	 * lifeOk, and close sends DIALOG_LIFE to dialogClose. Parts stack upward from the price title
	 * at 60 * fw: OK button above it, then icon and text, heading near the top.
	 */
	public void createLifeDialog() {
		sLifeDialog = showBuyDialog();
		WYRect title = null, pass_r = null, context_r = null, ok_r = null, close_r = null, icon_r = null;
		pass_r = WYRect.make(
				0.5F * (sLifeDialog.getWidth() - 190 * fw),
				sLifeDialog.getHeight() - 130 * fw, 190 * fw, 50 * fw);
		title = WYRect.make(0.5F * (sLifeDialog.getWidth() - 308 * fw), 60 * fw, 308 * fw,
				36 * fw);
		ok_r = WYRect.make(0.8F * (sLifeDialog.getWidth() - 123 * fw),
				title.maxY() + 10 * fw, 123 * fw, 46 * fw);
		icon_r = WYRect.make(60 * fw, ok_r.maxY() + 20 * fw, 86 * fw, 86 * fw);
		context_r = WYRect.make(icon_r.maxX() + 10 * fw, icon_r.minY()
				+ 15 * fw, 260 * fw, 80 * fw);
		close_r = WYRect.make(sLifeDialog.getWidth() - 50 * fw,
				sLifeDialog.getHeight() - 50 * fw, 50 * fw, 50 * fw);

		of_create_label_sprite(sLifeDialog, pass_r, PubTexture2D
				.make(PubTextureManager.life_title));
		of_create_label_sprite(sLifeDialog, icon_r, PubTexture2D
				.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLifeDialog, title, PubTexture2D
				.make("dialog_price2"));

		// The text is filled with Constant.Free_LIFE_NUMBER and the absolute value of
		// Constant.Free_LIFE_PRICE.
		of_create_label(sLifeDialog, context_r, 11 * fw, gameManager.act.getString(R.string.str_buy_life, Constant.Free_LIFE_NUMBER, Math.abs(Constant.Free_LIFE_PRICE))).setColor(
				WYColor3B.make(252, 224, 1));

		of_create_button(sLifeDialog, ok_r, PubTexture2D
				.make(PubTextureManager.ok_but),
				new TargetSelector(this, "lifeOk(float)",
						new Object[] { 0.0F }));

		of_create_button(sLifeDialog, close_r, PubTexture2D
				.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0.0F, Constant.DIALOG_LIFE }));
		sLifeDialog.setVisible(false);
	}

	/**
	 * Same layout as the life dialog, with the magic heading, icon and text; OK calls magicOk and
	 * close sends DIALOG_MAGIC.
	 */
	public void createMagicDialog() {
		sMagicDialog = showBuyDialog();
		WYRect title = null, pass_r = null, context_r = null, ok_r = null, close_r = null, icon_r = null;
		pass_r = WYRect.make(
				0.5F * (sMagicDialog.getWidth() - 190 * fw),
				sMagicDialog.getHeight() - 130 * fw, 190 * fw, 50 * fw);
		title = WYRect.make(0.5F * (sMagicDialog.getWidth() - 308 * fw), 60 * fw, 308 * fw,
				36 * fw);
		ok_r = WYRect.make(0.8F * (sMagicDialog.getWidth() - 123 * fw),
				title.maxY() + 10 * fw, 123 * fw, 46 * fw);
		icon_r = WYRect.make(60 * fw, ok_r.maxY() + 20 * fw, 86 * fw, 86 * fw);
		context_r = WYRect.make(icon_r.maxX() + 10 * fw, icon_r.minY()
				+ 15 * fw, 260 * fw, 80 * fw);
		close_r = WYRect.make(sMagicDialog.getWidth() - 50 * fw,
				sMagicDialog.getHeight() - 50 * fw, 50 * fw, 50 * fw);

		of_create_label_sprite(sMagicDialog, pass_r, PubTexture2D
				.make(PubTextureManager.magic_title));
		of_create_label_sprite(sMagicDialog, icon_r, PubTexture2D
				.make(PubTextureManager.dialog_magic));
		of_create_label_sprite(sMagicDialog, title, PubTexture2D
				.make("dialog_price2"));

		of_create_label(sMagicDialog, context_r, 12 * fw, gameManager.act.getString(R.string.str_buy_magic, Constant.Free_MAGIC_NUMBER, Math.abs(Constant.Free_MAGIC_PRICE))).setColor(
				WYColor3B.make(252, 224, 1));

		of_create_button(sMagicDialog, ok_r, PubTexture2D
				.make(PubTextureManager.ok_but),
				new TargetSelector(this, "magicOk(float)",
						new Object[] { 0.0F }));

		of_create_button(sMagicDialog, close_r, PubTexture2D
				.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0.0F, Constant.DIALOG_MAGIC }));
		sMagicDialog.setVisible(false);
	}

	/**
	 * Builds the header and must run after initRect, since it places the magic, star and life
	 * panels above rScore_bg and rState. Also builds the life, magic and warning dialogs, which
	 * stay hidden until shown.
	 */
	public void createMandatory() {

		rMagic_bg = WYRect.make(rState.maxX() + 20 * fw, rScore_bg.maxY() + 10 * fw,
				112 * fw, 48 * fw);
		rStar = WYRect.make(0.5f * (ws.width - 50 * fw) + 30 * fw, rScore_bg
				.maxY() + 10 * fw, 50 * fw, 50 * fw);
		rLife_bg = WYRect.make(ws.width - 142 * fw, rScore_bg.maxY() + 10 * fw, 112
				* fw, 48 * fw);

		rMagic_add = WYRect.make(rMagic_bg.maxX() - 30 * fw, rMagic_bg.midY() - 30
				* fw / 2, 30 * fw, 30 * fw);
		rLife_add = WYRect.make(rLife_bg.maxX() - 30 * fw, rLife_bg.midY() - 30
				* fw / 2, 30 * fw, 30 * fw);

		WYRect rect5 = WYRect.make(rLife_bg.minX() + 35 * fw,
				rLife_bg.midY() - 10 * fw, 64 * fw, 20 * fw);
		WYRect rect6 = WYRect.make(rMagic_bg.minX() + 35 * fw,
				rMagic_bg.midY() - 10 * fw, 64 * fw, 20 * fw);

		// The magic-use hit area is the left 48 * fw square of the magic panel and the add button
		// the right 30 * fw, so they do not overlap in buttonclick; the use sprite stays hidden
		// while its area still answers taps.
		rMagic_use = WYRect.make(rMagic_bg.minX(), rMagic_bg.minY() , 48 * fw,
				48 * fw);
		WYRect rect1 = WYRect.make(120 * fw, rScore_bg.minY() + 4 * fw, 100 * fw,
				20 * fw);
		WYRect rect2 = WYRect.make(375 * fw, rLevel_bg.minY() + 3 * fw, 60 * fw,
				20 * fw);
		WYRect rect4 = WYRect.make(120 * fw, rScore_bg.minY() + 44 * fw,
				100 * fw, 20 * fw);
		of_create_label_sprite(rMagic_bg, PubTexture2D
				.make(PubTextureManager.points_magic_bg));
		of_create_label_sprite(rStar,
				PubTexture2D.make("label_star"));
		of_create_label_sprite(rLife_bg, PubTexture2D
				.make(PubTextureManager.points_life_bg));

		sMagic_use = of_create_label_sprite(rMagic_use, PubTexture2D
				.make(PubTextureManager.magic_use));
		sMagic_use.setVisible(false);
		sMagic_add = of_create_label_sprite(rMagic_add, PubTexture2D
				.make(PubTextureManager.points_add));

		sLife_add = of_create_label_sprite(rLife_add, PubTexture2D
				.make(PubTextureManager.points_add));

		// With isSwitch false the add buttons are hidden, and buttonclick ignores taps on them
		// too.
		if (!isSwitch) {
			sMagic_add.setVisible(false);
			sLife_add.setVisible(false);
		}
		aLife_number = of_create_atlasLabel(this, rect5, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap(), 10);
		aMagic_number = of_create_atlasLabel(this, rect6, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap(), 10);

		aMagic_number.setScale(0.6F);
		aLife_number.setScale(0.6F);

		aLife_number.setText(String.format("%d", mShared
				.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared
				.getMagicTotal()));

		// Score, target and stage labels share the small number2 glyph map from getCharMap1.
		currentScoreLabel = of_create_atlasLabel(this, rect1, "0", PubTexture2D
				.make(PubTextureManager.number2), getCharMap1());

		targetScoreLabel = of_create_atlasLabel(this, rect4, String.format(
				"%d", gameManager.targetScore), PubTexture2D.make(PubTextureManager.number2),
				getCharMap1());

		stageLabel = of_create_atlasLabel(this, rect2, String.format("%d",
				gameManager.stage), PubTexture2D.make(PubTextureManager.number2),
				getCharMap1());

		currentScoreLabel.setScale(0.8F);
		targetScoreLabel.setScale(0.8F);

		currentScoreLabel.setText(String.format("%d", gameManager.currentScore));
		sScore = of_create_label_sprite(rScore_bg, PubTexture2D
				.make(PubTextureManager.score_bg), -2);

		sLevel_title = of_create_label_sprite(rLevel_bg, PubTexture2D
				.make(PubTextureManager.level_title), -2);

		sState = of_create_label_sprite(rState, PubTexture2D
				.make(PubTextureManager.btn_pause));
		createLifeDialog();
		createMagicDialog();
		createWarningDialog();
	}

	/**
	 * Builds the pass dialog: heading, three stars, score and home, replay, next and close
	 * buttons. They pass DIALOG_PASS, which lifeReduction lets through without cost.
	 */
	void createPass() {

		WYRect rect1 = null, rect2 = null, rect3 = null, rect4 = null, rect5 = null, rect6 = null, rect7 = null, pass_r = null;
		rWin = WYRect.make(0.5F * (ws.width - 430 * fw), ws.height / 2 - 350
				* fw / 2, 430 * fw, 350 * fw);

		pass_r = WYRect.make(0.5F * (rWin.size.width - 180 * fw), rWin.size.height
				- 120 * fw, 180 * fw, 50 * fw);
		rect1 = WYRect.make(46 * fw, 60 * fw, 77 * fw, 46 * fw);
		rect2 = WYRect.make(170 * fw, rect1.minY(), 77 * fw, 46 * fw);
		rect3 = WYRect.make(297 * fw, rect1.minY(), 77 * fw, 46 * fw);
		rect4 = WYRect.make(0.5F * (rWin.size.width - 127 * fw),
				75 * fw, 127 * fw, 46 * fw);
		rect5 = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height - 50
				* fw, 50 * fw, 50 * fw);
		rect6 = WYRect.make(0.5F * (rWin.size.width - 100 * fw)
				- 75 * fw, rect4.maxY() + 10 * fw, 100 * fw, 30 * fw);
		rect7 = WYRect
				.make(rect6.maxX() + 5 * fw, rect6.minY(), 120 * fw, 30 * fw);
		// Star rectangles are inside sWin; showOptResult sends their centres to showParticle,
		// which adds the burst to sWin so it lands on the star.
		rStar1 = WYRect.make(97 * fw, rect6.maxY() + 12 * fw, 55 * fw, 55 * fw);
		rStar2 = WYRect.make(178 * fw, rStar1.minY(), 55 * fw, 55 * fw);
		rStar3 = WYRect.make(258 * fw, rStar1.minY(), 55 * fw, 55 * fw);

		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		of_create_label_sprite(sWin, pass_r, PubTexture2D
				.make(PubTextureManager.pass_title));
		sStar1 = of_create_label_sprite(sWin, rStar1, PubTexture2D
				.make(PubTextureManager.star_max));
		sStar2 = of_create_label_sprite(sWin, rStar2, PubTexture2D
				.make(PubTextureManager.star_max));
		sStar3 = of_create_label_sprite(sWin, rStar3, PubTexture2D
				.make(PubTextureManager.star_max));

		of_create_label_sprite(sWin, rect6, PubTexture2D
				.make(PubTextureManager.pass_score_bg));

		pass_score = of_create_atlasLabel(this.sWin, rect7, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap());
		pass_score.setScale(0.6F);
		pass_score.setText(String.format("%d", gameManager.currentScore));
		of_create_button(sWin, rect1, PubTexture2D
				.make(PubTextureManager.dialog_home),
				new TargetSelector(this, "toHome(float,int)",
						new Object[] { 0, Constant.DIALOG_PASS }));

		of_create_button(sWin, rect2, PubTexture2D
				.make(PubTextureManager.dialog_restart),
				new TargetSelector(this, "toReplay(float,int)", new Object[] {
						0, Constant.DIALOG_PASS }));

		of_create_button(sWin, rect3, PubTexture2D
				.make(PubTextureManager.dialog_next), new TargetSelector(
				this, "toNext(float)", new Object[] { 0 }));

		of_create_button(sWin, rect5, PubTexture2D
				.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0.0F, Constant.DIALOG_PASS }));
	}

	/**
	 * Builds the pause dialog. Home and replay go through the warning dialog (action 1 or 2)
	 * instead of acting at once, continue calls toResume, and close sends DIALOG_PAUSE. rMusic and
	 * rVol are kept as fields for the local hit tests in buttonclick.
	 */
	void createPause() {

		WYRect rect1 = null, rect2 = null, rect3 = null, rect4 = null, rect5 = null, pass_r = null;
		rWin = WYRect.make(0.5F * (ws.width - 430 * fw), ws.height / 2 - 350
				* fw / 2, 430 * fw, 350 * fw);

		rect1 = WYRect.make(46 * fw, 60 * fw, 77 * fw, 46 * fw);
		rect2 = WYRect.make(170 * fw, rect1.minY(), 77 * fw, 46 * fw);
		rect3 = WYRect.make(297 * fw, rect1.minY(), 77 * fw, 46 * fw);
		rect4 = WYRect.make(0.5F * (rWin.size.width - 127 * fw),
				rect1.maxY() + 20 * fw, 127 * fw, 46 * fw);
		rect5 = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height - 50
				* fw, 50 * fw, 50 * fw);
		rMusic = WYRect.make(150 * fw, rect1.maxY() + 35 * fw, 50 * fw, 50 * fw);
		rVol = WYRect.make(250 * fw, rMusic.minY(), 50 * fw, 50 * fw);
		pass_r = WYRect.make(0.5F * (rWin.size.width - 210 * fw), rWin.size.height
				- 115 * fw, 210 * fw, 50 * fw);

		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		of_create_label_sprite(sWin, pass_r, PubTexture2D
				.make(PubTextureManager.pause_title));
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);

		// The music and sound icons start from the current PubSoundPool flags.
		sMusic = of_create_label_sprite(sWin, rMusic, PubSoundPool._music ? PubTexture2D
				.make(PubTextureManager.button_music)
				: PubTexture2D.make(PubTextureManager.button_music_close));

		sVol = of_create_label_sprite(sWin, rVol, PubSoundPool._sound ? PubTexture2D
				.make(PubTextureManager.button_vol) : PubTexture2D
				.make(PubTextureManager.button_vol_close));

		of_create_button(sWin, rect1, PubTexture2D
				.make(PubTextureManager.dialog_home),
				new TargetSelector(this, "showWarningDialog(float,int)",
						new Object[] { 0.0F, 1 }));

		of_create_button(sWin, rect2, PubTexture2D
				.make(PubTextureManager.dialog_restart),
				new TargetSelector(this, "showWarningDialog(float,int)",
						new Object[] { 0.0F, 2 }));

		of_create_button(sWin, rect3, PubTexture2D
				.make(PubTextureManager.dialog_continue),
				new TargetSelector(this, "toResume(float)",
						new Object[] { 0.0F }));

		of_create_button(sWin, rect5, PubTexture2D
				.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0.0F, Constant.DIALOG_PAUSE }));

	}

	/**
	 * Builds the banner sprites that playEffect chooses from, all in rEffect and hidden at first.
	 */
	public void createPrompt() {
		sEffect1 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_1), 5);
		sEffect2 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_2), 5);
		sEffect3 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_3), 5);
		sEffect_pass = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_pass), 5);
		sEffect_time = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_time), 5);

		sEffect1.setVisible(false);
		sEffect2.setVisible(false);
		sEffect3.setVisible(false);
		sEffect_pass.setVisible(false);
		sEffect_time.setVisible(false);
	}

	/**
	 * Builds a steps purchase dialog in the shared sWin: OK calls buyStepOK, and close sends
	 * DIALOG_STEPS, which ends the round.
	 */
	void createStepsDialog(float dt) {

		WYRect title = null, pass_r = null, context_r = null, ok_r = null, close_r = null, icon_r = null;
		rWin = WYRect.make(0.5F * (ws.width - 430 * fw), ws.height / 2 - 350 * fw
				/ 2, 430 * fw, 400 * fw);
		pass_r = WYRect.make(
				0.5F * (rWin.size.width - 190 * fw), rWin.size.height - 130
						* fw, 190 * fw, 50 * fw);
		title = WYRect.make(0.5F * (rWin.size.width - 308 * fw), 60 * fw,
				308 * fw, 36 * fw);
		ok_r = WYRect.make(0.8F * (rWin.size.width - 123 * fw), title
				.maxY()
				+ 10 * fw, 123 * fw, 46 * fw);
		icon_r = WYRect.make(60 * fw, ok_r.maxY() + 20 * fw, 86 * fw,
				86 * fw);
		context_r = WYRect.make(icon_r.maxX() + 15 * fw, icon_r.minY()
				+ 15 * fw, 260 * fw, 80 * fw);
		close_r = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height
				- 50 * fw, 50 * fw, 50 * fw);

		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		of_create_label_sprite(sWin, pass_r, PubTexture2D
				.make(PubTextureManager.steps_title));
		of_create_label_sprite(sWin, icon_r, PubTexture2D
				.make(PubTextureManager.dialog_steps));
		of_create_label_sprite(sWin, title, PubTexture2D
				.make("dialog_price3"));

		of_create_label(sWin, context_r, 13 * fw, gameManager.act.getString(R.string.str_buy_step, Constant.Free_STEP_NUMBER, Math.abs(Constant.FREE_STEP_PRICE))).setColor(
				WYColor3B.make(252, 224, 1));
		of_create_button(sWin, close_r, PubTexture2D
				.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0.0F, Constant.DIALOG_STEPS }));
		of_create_button(sWin, ok_r, PubTexture2D
				.make(PubTextureManager.ok_but),
				new TargetSelector(this, "buyStepOK(float)",
						new Object[] { 0.0F }));

	}

	/**
	 * Builds the confirm dialog once, hidden; showWarningDialog sets its text and slides it in, OK
	 * calls warningOk and cancel calls warningCancel.
	 */
	public void createWarningDialog() {

		WYRect rect1 = null, rect2 = null, rect3 = null;
		rWarning = WYRect.make(0.5F * (ws.width - 430 * fw),
				0.5F * (ws.height - 244 * fw), 430 * fw, 244 * fw);
		rect1 = WYRect.make(40 * fw, 110 * fw, 360 * fw, 60 * fw);
		rect2 = WYRect.make(55 * fw, 28 * fw, 123 * fw, 46 * fw);
		rect3 = WYRect.make(230 * fw, 28 * fw, 123 * fw, 46 * fw);

		sWarning = of_create_label_sprite(rWarning, PubTexture2D
				.make(PubTextureManager.dialog_warning_bg), 6);
		acontext = of_create_label(sWarning, rect1, 13 * fw, gameManager.act.getString(R.string.str_game_ongoing));

		acontext.setColor(WYColor3B.make(252, 224, 1));
		of_create_button(sWarning, rect2, PubTexture2D
				.make(PubTextureManager.ok_but),
				new TargetSelector(this, "warningOk(float)",
						new Object[] { 0.0F }));
		of_create_button(sWarning, rect3, PubTexture2D
				.make(PubTextureManager.cancel_but),
				new TargetSelector(this, "warningCancel(float)",
						new Object[] { 0.0F }));
		sWarning.setVisible(false);

	}

	/**
	 * Every close turns touch back on, then acts by source: pause resumes; pass leaves to the
	 * stage screen; failure costs a life and leaves; the life and magic buy panels are hidden and
	 * their overlay removed; steps ends the round with gameOver set.
	 */
	public void dialogClose(float dt, int fromLayer) {
		disabledTouch = false;
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		switch (fromLayer) {
		case Constant.DIALOG_PAUSE:
			resume();
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			break;
		case Constant.DIALOG_PASS:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case Constant.DIALOG_FAILURE:
			lifeReduction(Constant.DIALOG_FAILURE);
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case Constant.DIALOG_LIFE:
			startTime(false);
			sLifeDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		case Constant.DIALOG_STEPS:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			gameOver = true;
			gameEnd();
			break;
		case Constant.DIALOG_MAGIC:
			startTime(false);
			sMagicDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		}
	}

	// 按下
	public void down(WYPoint p) {
		// Maps the touch to a cell: col = x / boxlength and row = (y - rGameRect.minY()) /
		// boxlength. With box 60 and minY 76, point (130, 200) gives col 2, row 2.
		if (rGameRect.containsPoint(p)) {
			int mtcol2 = (int) (p.x / gameManager.boxlength);
			int mtrow2 = (int) ((p.y - rGameRect.minY()) / gameManager.boxlength);
			if (mtcol2 >= 0 && mtcol2 < gameManager.rowcount && mtrow2 >= 0
					&& mtrow2 < gameManager.colcount) {
				// The touched tile is selected at once, and the scan makes it the chain tail too,
				// so calculation extends from it.
				startSprit = arrays[mtrow2][mtcol2];
				startSprit.setSelect(true);
				for (int row = 0; row < gameManager.rowcount; row++) {
					for (int col = 0; col < gameManager.colcount; col++) {
						Sprit sprit = arrays[row][col];
						if (selected(sprit, mtcol2, mtrow2)) {
							tmpSprit = sprit;
						}
					}
				}
				// An armed magic charge uses up this tap: touch is blocked, magic1 clears every
				// tile with this picture, and the charge and its particle are dropped.
				if (isMagic_use) {
					disabledTouch = true;
					magic1(mtrow2, mtcol2);
					isMagic_use = false;
					removeChild(pmagicUse, true);
				}

			}
		}
	}

	/**
	 * Stops the clock and hands over to the stage screen.
	 */
	public void exit() {
		cancelTime(true);
		toLayer(0.0f, PubLoadLayer.game_to_stage);

	}

	/**
	 * The round is won when currentScore reaches getTargetScore(); any open dialog and its overlay
	 * are removed before the result dialog is built. Touch stays blocked, so only the dialog's
	 * buttons act afterwards.
	 */
	public void gameEnd() {
		cancelTime(false);
		if (isMagic_use)
			removeChild(pmagicUse, true);
		disabledTouch = true;
		if (gameManager.currentScore >= gameManager.getTargetScore()) {
			PubSoundPool.playAction(PubSoundPool.sound_gamewin);
			if (null != sWin) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}

			// Stores the earned stars before the pass dialog is built.
			saveData();

			createPass();
			// The dialog starts ws.height above its spot and falls back over 1 s with an elastic
			// ease; the stars turn grey as it starts and light up in showOptResult once it lands.
			sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
			passAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
			MoveTo moveto = (MoveTo) MoveTo.make(1.0f, rWin.midX(), rWin.maxY()
					+ ws.height, rWin.midX(),
					rWin.midY()).autoRelease();

			moveto.setCallback(new Action.Callback() {
				public void onUpdate(int tag, float dt) {
				}

				public void onStart(int tag) {
					sStar1.setColor(WYColor3B.make(99, 89, 89));
					sStar2.setColor(WYColor3B.make(99, 89, 89));
					sStar3.setColor(WYColor3B.make(99, 89, 89));
				}

				public void onStop(int tag) {

					disabledTouch = true;
					showOptResult();
				}
			});

			sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveto).autoRelease());

			unlock = false;

			// 涨生命一颗
			mShared.setLifeTotal(1);
			showToast(gameManager.act, R.string.str_success_life_yes, 1);
			refreshNumber();
		} else {
			PubSoundPool.playAction(PubSoundPool.sound_gamefail);
			if (null != sWin) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			if (!gameManager.isTimeMode && !gameOver) {
				createFailure();
			} else {
				createFailure();
			}
			// The failure dialog drops in the same way.
			sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
			failureAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
			MoveTo moveto = (MoveTo) MoveTo.make(1.0f, rWin.midX(), rWin.maxY()
					+ ws.height, rWin.midX(),
					rWin.midY()).autoRelease();

			moveto.setCallback(new Action.Callback() {
				public void onUpdate(int tag, float dt) {
				}

				public void onStart(int tag) {

				}

				public void onStop(int tag) {
					disabledTouch = true;
				}
			});
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveto).autoRelease());
			unlock = false;

		}
	}

	/**
	 * Glyph map for the points_number texture: digits are DP(30) wide and DP(42) tall at n *
	 * DP(30), so '4' starts at 4 * DP(30); '1' is the narrow exception, DP(16) wide at DP(37).
	 */
	public CharMap getCharMap() {
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		charMap.mapChar(WYRect.make(0.0f, 0.0f, DP(30), DP(42)),
				'0');
		charMap.mapChar(WYRect.make(1 * DP(37), 0.0f, DP(16),
				DP(42)), '1');
		charMap.mapChar(WYRect.make(2 * DP(30), 0.0f, DP(30),
				DP(42)), '2');
		charMap.mapChar(WYRect.make(3 * DP(30), 0.0f, DP(30),
				DP(42)), '3');
		charMap.mapChar(WYRect.make(4 * DP(30), 0.0f, DP(30),
				DP(42)), '4');
		charMap.mapChar(WYRect.make(5 * DP(30), 0.0f, DP(30),
				DP(42)), '5');
		charMap.mapChar(WYRect.make(6 * DP(30), 0.0f, DP(30),
				DP(42)), '6');
		charMap.mapChar(WYRect.make(7 * DP(30), 0.0f, DP(30),
				DP(42)), '7');
		charMap.mapChar(WYRect.make(8 * DP(30), 0.0f, DP(30),
				DP(42)), '8');
		charMap.mapChar(WYRect.make(9 * DP(30), 0.0f, DP(30),
				DP(42)), '9');
		return charMap;
	}

	/**
	 * Glyph map for the number2 texture: '0' at 0, '1' at DP(20) DP(12) wide, then digits DP(18)
	 * wide from DP(36), so '5' starts at DP(90). After the digits come ':', '+' and '-', which
	 * showAddScore uses for signs.
	 */
	CharMap getCharMap1() {
		CharMap charMap = CharMap.make();
		charMap.mapChar(WYRect.make(0.0f, 0.0f, DP(18), DP(22)),
				'0');
		charMap.mapChar(WYRect.make(DP(20), 0.0f, DP(12),
				DP(22)), '1');
		charMap.mapChar(WYRect.make(DP(36), 0.0f, DP(18),
				DP(22)), '2');
		charMap.mapChar(WYRect.make(DP(54), 0.0f, DP(18),
				DP(22)), '3');
		charMap.mapChar(WYRect.make(DP(72), 0.0f, DP(18),
				DP(22)), '4');
		charMap.mapChar(WYRect.make(DP(90), 0.0f, DP(18),
				DP(22)), '5');
		charMap.mapChar(WYRect.make(DP(108), 0.0f, DP(18),
				DP(22)), '6');
		charMap.mapChar(WYRect.make(DP(126), 0.0f, DP(18),
				DP(22)), '7');
		charMap.mapChar(WYRect.make(DP(144), 0.0f, DP(18),
				DP(22)), '8');
		charMap.mapChar(WYRect.make(DP(162), 0.0f, DP(18),
				DP(22)), '9');
		charMap.mapChar(
				WYRect.make(DP(180), 0.0f, DP(13), DP(22)),
				':');
		charMap.mapChar(
				WYRect.make(DP(193), 0.0f, DP(18), DP(22)),
				'+');
		charMap.mapChar(
				WYRect.make(DP(211), 0.0f, DP(18), DP(22)),
				'-');
		return charMap;
	}

	/**
	 * Collects the selected live tiles into sprits. picId ends as the base picture of the last
	 * non-magic selected tile in row-major order, and the colour item uses it.
	 */
	int[][] getClearSelect(Set<Sprit> sprits, Set<Sprit> sprits_time) {
		int rows = gameManager.rowcount, cols = gameManager.colcount;
		int[][] status = new int[rows][cols];
		int picId = 0;
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {

				Sprit sprit = arrays[row][col];
				if (sprit.isSelect() && !sprit.isDie()) {
					if (!sprits.contains(sprit)) {
						sprits.add(sprit);
						if (!sprit.isMagic())
							picId = sprit.getPicBaseId();
					}
				}
			}
		}
		// 获得需要消除的块了,进行触发激发包括有道具的在内
		Set<Sprit> sprits_temp = new HashSet<Sprit>(sprits);
		int dt = 0, row = 0, col = 0;
		for (Sprit sprit : sprits_temp) {
			row = sprit.getRow();
			col = sprit.getCol();
			switch (sprit.getDj().getIndex()) {
			case 1:
				status[row][col] = state_die;
				break;
			case 2:// 横
				PubSoundPool.playAction(PubSoundPool.sound_land2);
				for (int j = 0; j < gameManager.colcount; j++) {
					status[row][j] = arrays[row][j].getDj().getIndex() == 4 ? state_un_ice
							: state_die;
					sprits.add(arrays[row][j]);
				}
				addHeng(sprit.getPositionY());
				break;
			case 3:// 直
				PubSoundPool.playAction(PubSoundPool.sound_land3);
				for (int j = 0; j < gameManager.rowcount; j++) {
					status[j][col] = arrays[j][col].getDj().getIndex() == 4 ? state_un_ice
							: state_die;
					sprits.add(arrays[j][col]);
				}

				addSu(sprit.getPositionX());
				break;
			case 4:// 冰冻
				dt = 1;
				PubSoundPool.playAction(PubSoundPool.sound_clear);
				status[row][col] = state_un_ice;
				break;
			case 5:// 十字
				PubSoundPool.playAction(PubSoundPool.sound_land4);
				for (int j = 0; j < gameManager.colcount; j++) {
					// 横行消失
					status[row][j] = arrays[row][j].getDj().getIndex() == 4 ? state_un_ice
							: state_die;
					sprits.add(arrays[row][j]);
				}
				for (int j = 0; j < gameManager.rowcount; j++) {
					status[j][col] = arrays[j][col].getDj().getIndex() == 4 ? state_un_ice
							: state_die;
					sprits.add(arrays[j][col]);
				}
				addShi(sprit.getPositionX(), sprit.getPositionY());
				break;
			case 6:// 同色全部消除
				PubSoundPool.playAction(PubSoundPool.sound_clear_same);
				// The colour item marks every non-magic tile with picId anywhere on the grid, then
				// marks its own cell dead.
				for (int x = 0; x < gameManager.rowcount; x++) {
					for (int y = 0; y < gameManager.colcount; y++) {
						if (picId == arrays[x][y].getPicBaseId()
								&& !arrays[x][y].isMagic()) {
							status[x][y] = arrays[x][y].getDj().getIndex() == 4 ? state_un_ice
									: state_die;
							sprits.add(arrays[x][y]);
						}
					}
				}
				status[row][col] = state_die;
				break;
			case 7:// 加时
				PubSoundPool.playAction(PubSoundPool.sound_addtime);
				sprits_time.add(arrays[row][col]);
				status[row][col] = state_die;
				break;
			default:
				break;
			}
		}

		// 播放声音
		if (sprits.size() == sprits_temp.size() || dt == 1) {
			PubSoundPool.playAction(PubSoundPool.sound_land1);
		}
		return status;
	}

	/**
	 * Straight-line distance: (0, 0) to (3, 4) gives 5.
	 */
	float getLength(float x1, float y1, float x2, float y2) {
		float abs_x = Math.abs(x2 - x1), abs_y = Math.abs(y2 - y1);
		return (float) Math.sqrt((float) Math.pow(abs_x, 2) + (float) Math.pow(abs_y, 2));

	}

	/**
	 * Counts listed tiles in the same column and lower rows, which is how many rows a tile at
	 * (row, col) has to fall.
	 */
	int getMoveRowCount(List<Sprit> sprits, int col, int row) {
		int moveRowCount = 0;
		for (Sprit sprit : sprits) {
			if (col == sprit.getCol() && row > sprit.getRow()) {
				moveRowCount++;
			}
		}
		return moveRowCount;
	}

	/**
	 * Arrays compare by identity as map keys, so the map is scanned for matching first two
	 * elements; the last match wins and 1 is returned if none matches.
	 */
	int getMoveSize(Map<int[], Integer> moveMap, int[] key) {
		int size = 1;
		for (Map.Entry<int[], Integer> e : moveMap.entrySet()) {
			int[] st = e.getKey();
			if (key[0] == st[0] && key[1] == st[1]) {
				size = e.getValue();
			}
		}
		return size;
	}

	/**
	 * Returns the tile before the tail: second-to-last selected tile in DataCompare order, or
	 * tmpSprit when at most one is selected.
	 */
	Sprit getPreSprit() {
		List<Sprit> tmpArr = new ArrayList<Sprit>();
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				if (arrays[row][col].isSelect()) {
					tmpArr.add(arrays[row][col]);
				}

			}
		}
		Collections.sort(tmpArr, new DataCompare());
		if (tmpArr.size() > 1) {
			return tmpArr.get(tmpArr.size() - 2);
		} else {
			return tmpSprit;
		}

	}

	/**
	 * Angle in degrees between the vertical and the line through the two points, from 0 to 90 as
	 * both legs are absolute: dx 1, dy 1 gives 45. Equal points give NaN, which Math.round turns
	 * into 0.
	 */
	int getRotation(float p0_x, float p0_y, float p1_x, float p1_y) { // 获取夹角
																		// /前一点为焦点
		float abs_x = Math.abs(p0_x - p1_x), abs_y = Math.abs(p0_y - p1_y);
		double a = Math.acos(abs_y / Math.sqrt(abs_x * abs_x + abs_y * abs_y));
		return Math.round((float) (180.0 * (a / Math.PI)));
	}

	/**
	 * Counts selected tiles that are not dead; calculation uses it.
	 */
	int getSelectCount() {
		int cout = 0;
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {

				Sprit sprit = arrays[row][col];
				if (sprit.isSelect() && !sprit.isDie()) {
					cout++;
				}
			}
		}
		return cout;
	}

	Animation.IAnimationCallback aCallback = new Animation.IAnimationCallback() {
		public void onAnimationEnded(int id) {

		}

		public void onAnimationFrameChanged(int id, int idx) {

		}

	};

	/**
	 * Hands out increasing tags from 10001 for timed removal; reaching Integer.MAX_VALUE resets
	 * the counter, and that call returns 10000.
	 */
	@Override
	public int get_tag() {
		ii_tag_last++;
		if (ii_tag_last >= Integer.MAX_VALUE) {
			ii_tag_last = 10000;
		}
		return ii_tag_last;
	}

	/**
	 * Places each tile at column centre x = col * box + box / 2 and y = rGameRect.minY() + row *
	 * box + box / 2, so row 0 is the bottom row. With box 60 and minY 76, cell (0, 0) sits at (30,
	 * 106). A background block at z 2 sits under each tile at z 3.
	 */
	public void initBody() {
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				float x = col * gameManager.boxlength
						+ gameManager.boxlength / 2;
				float y = rGameRect.minY() + row * gameManager.boxlength
						+ gameManager.boxlength / 2;
				Sprite bg = Sprite.make(PubTexture2D.make(PubTextureManager.bg_block));
				bg.autoRelease();
				bg.setPosition(x, y);
				bg.setContentSize(gameManager.boxlength, gameManager.boxlength);
				bg.setAutoFit(true);

				// The tile takes its piece from gameManager.screen, so model and view start out
				// the same.
				Sprit sprit = new Sprit(gameManager.screen[row][col], null,
						gameManager);

				sprit.autoRelease(true);// 标记为自动释放
				sprit.setId(row + col);
				sprit.setBackground(0);
				sprit.setRow(row);
				sprit.setCol(col);
				sprit.setPiece(gameManager.screen[row][col]);

				sprit.setBox(gameManager.boxlength);
				sprit.setContentSize(gameManager.boxlength,
						gameManager.boxlength);
				sprit.setPosition(x, y);
				sprit.setAutoFit(true);
				sprit.setSelect(false);
				addChild(bg, 2);
				addChild(sprit, 3);
				arrays[row][col] = sprit;
			}
		}

	}

	// 记录矩形尺寸
	public void initRect() {
		// The default puts the square grid at 76 * fw; at getWHRatio() of 0.72 or more it drops to
		// 10 * fw and the bar moves, and from 0.62 it sits at 76 * fw - 24 * fw. A ratio of 0.75
		// takes the first branch.
		rGameRect = WYRect.make(0, 76 * fw, ws.width,
				ws.width);
		rBg = WYRect.make(0, 0, ws.width, ws.height);
		rProgress = WYRect.make((ws.width - (327 * fw)) * 0.5F, ws.height
				- 160 * fh, 327 * fw, 16 * fw);
		rPrompt = WYRect.make(8 * fw, ws.height / 2 - 97 * fw / 2, 464 * fw,
				97 * fw);
		if (getWHRatio() >= 0.72f) {
			top_Gap = 20 * fw;
			rGameRect = WYRect.make(0, 10 * fw, ws.width, ws.width);
			rProgress = WYRect.make((ws.width - (327 * fw)) * 0.5F, ws.height
					- 170 * fw, 327 * fw, 21 * fw);

		} else if (getWHRatio() >= 0.62f) {
			top_Gap = 24 * fw;
			rGameRect = WYRect.make(0, 76 * fw - top_Gap, ws.width, ws.width);
			rProgress = WYRect.make((ws.width - (327 * fw)) * 0.5F, ws.height
					- 170 * fw, 327 * fw, 21 * fw);

		}
		// The header stacks up from the top of rProgress: score and step panels on one row, level
		// panel above the steps, and pause button above the score.
		rScore_bg = WYRect.make(32 * fw,
				rProgress.maxY() + 10 * fw, 194 * fw, 76 * fw);
		rStep_bg = WYRect.make(239 * fw,
				rProgress.maxY() + 10 * fw, 150 * fw, 36 * fw);
		rStep = WYRect.make(rStep_bg.minX() + 90 * fw,
				rStep_bg.minY() + 6 * fw, 40 * fw, 20 * fw);

		rLevel_bg = WYRect.make(252 * fw, rStep_bg.maxY()
				+ 10 * fw, 130 * fw, 35 * fw);
		rState = WYRect.make(20 * fw, rScore_bg.maxY() + 10 * fw,
				50 * fw, 50 * fw);

		// 效果图片
		rEffect = WYRect.make(0, ws.height * 0.7F, ws.width, 126 * fw);

		rEffectStar = WYRect.make(0.4f * ws.width, 0.3f * ws.height,
				120 * fw, 120 * fw);
	}

	/**
	 * Builds background, banners, header and the three flying stars, then either the time bar or
	 * the step counter and prompt, depending on the mode.
	 */
	public void initView() {

		createBg();
		createPrompt();
		createMandatory();
		sEffectStar1 = of_create_label_sprite(rEffectStar, PubTexture2D
				.make(PubTextureManager.super_star), 5);
		sEffectStar2 = of_create_label_sprite(rEffectStar, PubTexture2D
				.make(PubTextureManager.super_star), 5);
		sEffectStar3 = of_create_label_sprite(rEffectStar, PubTexture2D
				.make(PubTextureManager.super_star), 5);

		sEffectStar1.setVisible(false);
		sEffectStar2.setVisible(false);
		sEffectStar3.setVisible(false);

		// The star mask starts at 100; showParticle2 lowers it to 60, 30 and 0 as the three stars
		// land.
		tStarProgress = ProgressTimer.make(PubTexture2D.make("label_star2"));
		tStarProgress.autoRelease();
		tStarProgress.setPosition(rStar.midX(),
				rStar.midY());
		tStarProgress.setContentSize(rStar.size.width,
				rStar.size.height);
		tStarProgress.setStyle(6);
		tStarProgress.setPercentage(100);
		tStarProgress.setAnchorX(0.5F);
		addChild(tStarProgress, 1);
		if (gameManager.isTimeMode) {
			Sprite jindu_bg = of_create_label_sprite(rProgress, PubTexture2D
					.make(PubTextureManager.jindu_bg));
			jindu_bg.setPosition(rProgress.midX(),
					rProgress.midY());
			jindu_bg.setAnchorX(0.5F);

			tProgress = ProgressTimer.make(PubTexture2D
					.make(PubTextureManager.jindu));
			tProgress.autoRelease();
			tProgress.setPosition(rProgress.midX(),
					rProgress.midY());
			tProgress.setContentSize(rProgress.size.width,
					rProgress.size.height);
			tProgress.setStyle(3);
			tProgress.setPercentage(100);
			tProgress.setAnchorX(0.5F);
			addChild(tProgress, 1);

		} else {
			sStep_bg = of_create_label_sprite(rStep_bg, PubTexture2D
					.make(PubTextureManager.steps_bg), -2);
			aStep = of_create_atlasLabel(this, rStep, String.format("%d",
					gameManager.targetStep), PubTexture2D.make(PubTextureManager.number2),
					getCharMap1());
			aStep.setScale(0.8F);

			sPrompt = of_create_label_sprite(rPrompt, PubTexture2D
					.make(PubTextureManager.prompt_bg), 5);
			WYRect rect2 = WYRect.make(53 * fw, 97 * fw / 2 - 39 * fw / 2,
					357 * fw, 39 * fw);
			sPrompt_context = of_create_label_sprite(sPrompt, rect2, PubTexture2D
					.make(PubTextureManager.prompt_context));

			sPrompt.setVisible(false);
		}
	}

	/**
	 * Ends the round early when steps remain and the grade has reached 3.
	 */
	public void isMaxGrade() {
		if (gameManager.targetStep - gameManager.currentStep >= 0) {
			if (gameManager.getGrade() >= 3) {
				gameEnd();
			}
		}
	}

	public void lifeOk(float dt) {
		spend("003", Math.abs(-2),
				gameManager.act.getString(R.string.str_buy_life, 5, Math.abs(-2)));
	}

	/**
	 * Every source except the pass dialog costs one life, including the value warningOk passes;
	 * the header counts are refreshed after.
	 */
	public void lifeReduction(int fromLayer) {
		switch (fromLayer) {
		case Constant.DIALOG_PASS:

			break;
		default:
			mShared.setLifeTotal(-1);
			refreshNumber();
			break;
		}
	}

	/**
	 * Spends one charge and clears every tile whose picBaseId matches the tapped tile. It reuses
	 * the scoring, commit and refill steps of clear but skips getClearSelect, so items on those
	 * tiles do not go off.
	 */
	void magic1(int row, int col) {
		gameManager.animCountScore = 0;
		gameManager.animScore = gameManager.currentScore;

		if (mShared.getMagicTotal() > 0) {
			mShared.setMagicTotal(-1);
			refreshNumber();
			removeChild(pmagicUse, true);
			// 魔法棒
			int picId = arrays[row][col].getPicBaseId();
			int[][] status = new int[gameManager.rowcount][gameManager.colcount];

			for (int trow = 0; trow < gameManager.rowcount; trow++) {
				for (int tcol = 0; tcol < gameManager.colcount; tcol++) {
					if (arrays[trow][tcol].getPicBaseId() == picId) {
						status[trow][tcol] = state_die;
					}
				}
			}
			closeTouch(0.0f);
			Set<Sprit> sprits = new HashSet<Sprit>();
			for (int trow = 0; trow < gameManager.rowcount; trow++) {
				for (int tcol = 0; tcol < gameManager.colcount; tcol++) {
					Sprit sprit = arrays[trow][tcol];
					if (status[trow][tcol] == state_die && !sprits.contains(sprit)) {
						sprits.add(sprit);
					}
				}
			}
			int clearCount = 0;
			for (int trow = 0; trow < gameManager.rowcount; trow++) {
				for (int tcol = 0; tcol < gameManager.colcount; tcol++) {
					if (status[trow][tcol] == state_die) {
						clearCount++;
					}
				}
			}
			showEffect(clearCount);

			Iterator<Sprit> its = sprits.iterator();

			float magic_x = rMagic_add.midX(), magic_y = rMagic_add.midY();
			while (its.hasNext()) {
				Sprit sprit = its.next();
				showAddScore(sprit, sprit.getDj(), clearCount);
				WYRect rectSelf = sprit.getBoundingBoxRelativeToParent();
				switch (sprit.getDj().getIndex()) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					sprit.setPiece(0);
					sprit.setSelect(false);
					AddSpriteXing(rectSelf.midX(), rectSelf.midY());
					break;
				case 4:
					sprit.setPiece(sprit.getPicBaseId());
					sprit.setSelect(false);
					AddSpriteBingBaoPo(sprit, rectSelf.midX(),
							rectSelf.midY());
					break;
				case 7:
					AddSpriteTimer(rectSelf.midX(), rectSelf.midY());
					sprit.setPiece(0);
					sprit.setSelect(false);
					AddSpriteXing(rectSelf.midX(), rectSelf.midY());
					break;
				default:
					break;
				}
			}

			ts_showScore(0.0f);
			showMinusStep();
			for (int trow = 0; trow < gameManager.rowcount; trow++) {
				for (int tcol = 0; tcol < gameManager.colcount; tcol++) {
					if (status[trow][tcol] == state_die) {
						gameManager.screen[trow][tcol] = 0;
					} else if (status[trow][tcol] == state_un_ice) {
						gameManager.screen[trow][tcol] = arrays[trow][tcol]
								.getPicBaseId();
					}
				}
			}
			isMagic_use = false;
			gameManager.calculateClearDown();
			scheduleOnce(new TargetSelector(this, "updateData(float)",
					new Object[] { 0 }), 0.5f);
			if (!gameManager.isTimeMode) {
				if (gameManager.targetStep - gameManager.currentStep == 5) {
					if (!gameManager.isLevelNext()) {
						scheduleOnce(
								new TargetSelector(this,
										"showStepsPanel(float)",
										new Object[] { 0.0F }), 0.5f);

					}
				}
			}
			return;

		}
		// With no charges left the tap only disarms and deselects, then opens the buy dialog, or
		// shows a toast and re-enables touch; the toast is posted with runOnUiThread because
		// Android toasts are shown from the UI thread.
		isMagic_use = false;
		arrays[row][col].setSelect(false);
		if (mShared.isOpenPoint((Activity) context)) {
			showMagicDialog();
		} else {
			gameManager.act.runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(context, "魔法使用完成", Toast.LENGTH_LONG).show();
					disabledTouch = false;
				}
			});
		}
	}

	public void magicOk(float dt) {
		spend("002", Math.abs(-3),
				gameManager.act.getString(R.string.str_buy_magic, 5, Math.abs(-3)));
	}

	// 移动
	public void move(WYPoint point) {
		if (rGameRect.containsPoint(point)) {
			int mtcol2 = (int) (point.x / gameManager.boxlength);
			int mtrow2 = (int) ((point.y - rGameRect.minY()) / gameManager.boxlength);

			if (mtcol2 >= 0 && mtcol2 < gameManager.rowcount && mtrow2 >= 0
					&& mtrow2 < gameManager.colcount) {
				for (int row = 0; row < gameManager.rowcount; row++) {
					for (int col = 0; col < gameManager.colcount; col++) {
						Sprit sprit = arrays[row][col];
						if (selected(sprit, mtcol2, mtrow2)) {
							calculation(sprit);
						}
					}
				}
			}
		}
		return;
	}

	// 打开点击
	public void openTouch(float dt) {
		disabledTouch = false;
	}

	/**
	 * Blocks board input, which also freezes the clock in updateTime, and opens the pause dialog.
	 */
	void pause() {
		sState.setTexture(PubTexture2D.make(PubTextureManager.btn_play2));
		isPause = true;
		disabledTouch = true;

		showPausePanel();
	}

	/**
	 * Plays three frames from the ice texture at 0.07 s each; the Animation is built once and kept
	 * in animBingdong.
	 */
	public void playAnimBingdong(float x, float y) {
		Sprite particle = Sprite.make(PubTexture2D
				.make(PubTextureManager.textureBingdong), WYRect.make(0.0f,
				0.0f, 0, 0));
		particle.setPosition(x, y);
		particle.autoRelease();
		addChild(particle, 20);
		if (null == animBingdong) {
			animBingdong = new Animation(0, 0.07f);
			WYRect[] frames = { frameAtBoLi(0, 0), frameAtBoLi(1, 0),
					frameAtBoLi(2, 0) };
			animBingdong.addFrame(0.07f, frames);
			animBingdong.setName(String.valueOf(particle.getPointer()));
			animBingdong.setCallback(aCallback);
			animBingdong.autoRelease();
		}

		particle.runAction((Animate) Animate.make(animBingdong).autoRelease());
	}

	public void playDown(float dt) {
		PubSoundPool.playAction(PubSoundPool.sound_movedown);
	}

	/**
	 * The type chooses the banner sprite; type 11 is the pass banner and also plays the pass
	 * sound.
	 */
	public void playEffect(int type, int mode) {
		Sprite sprite = null;
		FiniteTimeAction show = (FiniteTimeAction) Show.make().autoRelease();
		FiniteTimeAction hide = (FiniteTimeAction) Hide.make().autoRelease();
		switch (type) {
		case 1:
			sprite = sEffect1;
			break;
		case 2:
			sprite = sEffect2;
			break;
		case 3:
			sprite = sEffect3;
			break;
		case 4:
			sprite = sEffect_time;
			break;
		case 11:
			sprite = sEffect_pass;
			PubSoundPool.playAction(PubSoundPool.sound_gamepass);
			break;
		default:
			break;
		}
		// 模式3、4的动作序列只创建，不执行
		switch (mode) {
		case 1:
		case 2:
			if (sprite != null) {
				sprite.setAutoFit(true);
				sprite.setAlpha(255);
				sprite.runAction((Action) null);
			}
			break;
		case 3: {
			ScaleTo scale1 = ScaleTo.make(0.2f, 1.8f, 0.8f);
			ScaleTo scale2 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			Sequence ac = (Sequence) Sequence.make(show, scale1, scale2,
					scale2.reverse(), ScaleTo.make(0.2f, 0.8f, 1.2f),
					ScaleTo.make(0.5f, 1.2f, 0.8f), FadeOut.make(0.7f), hide)
					.autoRelease();
			break;
		}
		case 4: {
			ScaleTo scale1 = ScaleTo.make(0.2f, 1.8f, 0.8f);
			ScaleTo scale2 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction scale2Back = scale2.reverse();
			ScaleTo scale3 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			ScaleTo scale4 = ScaleTo.make(0.5f, 1.2f, 0.8f);
			sEffect_pass.setPosition(rEffect.midX(), 0.5f * ws.height);
			Sequence ac = (Sequence) Sequence.make(show, scale1, scale2,
					scale2Back, scale3, scale4,
					(MoveTo) MoveTo.make(1.0f, rEffect.midX(), rEffect.midY(),
							1.5f * rEffect.midX(), 2.5f * rEffect.midY())
							.autoRelease(), hide).autoRelease();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Removes the chain line sprites and empties ptSelect.
	 */
	void printLine() {
		ptSelect.clear();
		for (Sprite sprite : spXianArray) {
			removeChild(sprite, true);
		}
		spXianArray.clear();
	}

	/**
	 * Alternative intro: the ready sprite scales in, holds 3 s and slides off, then touch is
	 * enabled. The text takes str1 when times is 0 or less, else the step version.
	 */
	public void ready(float time) {
		Sprite ready = Sprite.make(PubTexture2D
				.make(PubTextureManager.ready));
		ready.autoRelease();

		ready.setPosition(0.5F * ws.width, 0.5F * ws.height);

		WYRect r = WYRect.make(0.2f * ready.getWidth(),
				0.3f * ready.getHeight(), 100 * fw, 30 * fw);
		String str1 = gameManager.act.getString(R.string.str_msg_ready_1, gameManager.times, gameManager
				.getTargetScore());
		String str2 = gameManager.act.getString(R.string.str_msg_ready_2, gameManager.targetStep,
				gameManager.getTargetScore());
		of_create_label(ready, r, gameManager.times <= 0 ? str1 : str2);
		addChild(ready, 5);

		ScaleTo scale = (ScaleTo) ScaleTo.make(0.2f, 0.3f, 1, 3, 1)
				.autoRelease();
		scale.setCallback(new Action.Callback() {
			public void onUpdate(int tag, float dt) {
			}

			public void onStart(int tag) {

			}

			public void onStop(int tag) {

			}
		});

		DelayTime delayTime = (DelayTime) DelayTime.make(3.0f).autoRelease();
		MoveTo moveto = (MoveTo) MoveTo.make(0.5f,
				0.5F * ws.width, 0.5F * ws.height, -0.5F
						* ws.height, 0.5F * ws.height).autoRelease();
		Sequence ac = (Sequence) Sequence.make(scale, delayTime, moveto)
				.autoRelease();
		ac.setCallback(new Action.Callback() {
			public void onUpdate(int tag, float dt) {
			}

			public void onStart(int tag) {

			}

			public void onStop(int tag) {
				setTouchEnabled(true);
			}
		});
		ready.runAction(ac);
	}

	/**
	 * Ready sprite grows from 0 over 0.7 s and is removed, then the go sprite grows over 0.5 s and
	 * is removed. Only then do the clock (time mode), loop music and touch start, so nothing
	 * counts during the intro.
	 */
	public void readyGo(float time) {
		Sprite ready = Sprite.make(PubTexture2D
				.make(PubTextureManager.ready));
		ready.autoRelease();

		ready.setPosition(ws.width * 0.5f, ws.height * 0.5f);
		addChild(ready, 5);
		ready.setScale(0f);
		ScaleTo scaleto = (ScaleTo) ScaleTo.make(0.7f, 0f, 1f).autoRelease();

		scaleto.setCallback(new Action.Callback() {
			public void onUpdate(int tag, float dt) {
			}

			public void onStart(int tag) {

			}

			public void onStop(int tag) {
				// Action.from(tag).getTarget() gives the node that ran this action, so each sprite
				// removes itself.
				removeChild(Action.from(tag).getTarget(), true);
				Sprite go = Sprite.make(PubTexture2D
						.make(PubTextureManager.go));

				go.autoRelease();
				go.setPosition(ws.width * 0.5f, ws.height * 0.5f);
				addChild(go, 5);
				go.setScale(0f);

				ScaleTo scaleto2 = (ScaleTo) ScaleTo.make(0.5f, 0f, 1f)
						.autoRelease();

				scaleto2.setCallback(new Action.Callback() {
					public void onUpdate(int tag, float dt) {
					}

					public void onStart(int tag) {

					}

					public void onStop(int tag1) {
						removeChild(Action.from(tag1).getTarget(), true);
						if (gameManager.isTimeMode)
							startTime(true);
						PubSoundPool.play(gameManager.act, R.raw.candy_crush_loop5);
						setTouchEnabled(true);
					}
				});
				go.runAction(scaleto2);

			}
		});

		ready.runAction(scaleto);
		PubSoundPool.playAction(PubSoundPool.sound_ready);
	}

	/**
	 * Writes the stored magic and life totals into the header.
	 */
	public void refreshNumber() {

		aMagic_number.setText(String.format("%d", mShared
				.getMagicTotal()));
		aLife_number.setText(String.format("%d", mShared
				.getLifeTotal()));
	}

	/**
	 * Removes the child with this tag after dt seconds through ts_removeChildByTag.
	 */
	@Override
	public void removeByTime(float dt, int tag) {
		Object[] args = { 0, tag };
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)",
				args), dt);
	}

	/**
	 * Restarts the round in place: score, steps, time, stars and unlock are cleared, then
	 * gameManager.initData() runs before the tiles read screen, so they show the reset board.
	 */
	void resetData() {
		gameOver = false;
		currTime = 0;
		gameManager.currentScore = 0;
		gameManager.currentStep = 0;
		unlock = false;
		currentScoreLabel.setText(String.format("%d", gameManager.currentScore));

		tStarProgress.setPercentage(100);
		star1 = false;
		star2 = false;
		star3 = false;
		gameManager.initData();
		if (gameManager.isTimeMode) {
			tProgress.setPercentage(100);
		}
		resetNumberShow();
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				arrays[row][col].setRow(row);
				arrays[row][col].setCol(col);
				arrays[row][col].setPiece(gameManager.screen[row][col]);
				arrays[row][col].setSelect(false);
			}
		}
	}

	/**
	 * Shows target and stage; in step mode the counter hops 10 * fw over 0.2 s and on landing
	 * shows steps left, e.g. 20 - 7 = 13.
	 */
	public void resetNumberShow() {
		targetScoreLabel.setText(String.format("%d",
				gameManager.targetScore));
		stageLabel.setText(String.format("%d", gameManager.stage));

		if (gameManager.isTimeMode) {

		} else {
			JumpBy jump = (JumpBy) JumpBy.make(0.2f, 0, 0, 10 * fw, 1)
					.autoRelease();
			aStep.runAction(jump);

			jump.setCallback(new Action.Callback() {
				public void onUpdate(int tag, float dt) {

				}

				public void onStart(int tag) {

				}

				public void onStop(int tag) {
					aStep.setText(String.format("%d", gameManager.targetStep
							- gameManager.currentStep));
				}
			});

		}

	}

	/**
	 * One step of the counting score: adds a slice to animScore and shows it.
	 */
	public void resetScore(float dt, int addScore) {

		gameManager.animScore += addScore;
		currentScoreLabel.setText(String.format("%d",
				gameManager.animScore));
	}

	/**
	 * Shows the pause icon again and lets board input and the clock run.
	 */
	void resume() {
		sState.setTexture(PubTexture2D.make(PubTextureManager.btn_pause));
		isPause = false;
		disabledTouch = false;
	}

	/**
	 * Only a better grade is saved. The difference is added to the star total and to a band by
	 * stage: 30 or less, 31 to 100, above 100. Going from 1 to 3 stars adds 2. Finishing stage 30
	 * unlocks mode two, and stage 30 + 40 = 70 unlocks mode three.
	 */
	public void saveData() {
		int grade = gameManager.getGrade();
		int oldGrade = mShared.getLevelStar(gameManager.stage);
		int mode = 30 + 40;
		if (grade > oldGrade) {
			mShared.setLevelStar(gameManager.stage, grade);
			mShared.setStarTotal(grade - oldGrade);
			if (gameManager.stage <= 30) {
				mShared.setMode_One_Star(grade - oldGrade);
			} else if (gameManager.stage > 30
					&& gameManager.stage <= 100) {
				mShared.setMode_Two_Star(grade - oldGrade);
			} else {
				mShared.setMode_Three_Star(grade - oldGrade);
			}

		}
		if (gameManager.stage == 30 && !mShared.getMode_Two())
			mShared.setMode_Two();
		else if (gameManager.stage == mode && !mShared.getMode_Three())
			mShared.setMode_Three();

	}

	/**
	 * Plays the explosion on every tile of the middle row, row 4 of an 8-row grid.
	 */
	public void show(float dt) {
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				Sprite sprit = arrays[row][col];
				WYRect rectSelf = sprit.getBoundingBoxRelativeToParent();
				if (row == (gameManager.rowcount / 2)) {
					AddSpriteXing(rectSelf.midX(),
							rectSelf.midY());
				}

			}

		}
	}

	/**
	 * A new overlay is made on each call and removed by dialogClose. The dialog starts ws.height
	 * above its rest point and falls back with an elastic ease.
	 */
	public void showLifeDialog() {

		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		float cur_x = sLifeDialog.getPositionX();
		float cur_y = sLifeDialog.getPositionY();
		sLifeDialog.setPosition(cur_x, ws.height + cur_y);
		sLifeDialog.setVisible(true);
		MoveTo moveto = (MoveTo) MoveTo.make(1f, cur_x, ws.height
				+ cur_y, cur_x, cur_y)
				.autoRelease();
		sLifeDialog.runAction((EaseElasticOut) EaseElasticOut.make(moveto).autoRelease());
	}

	public void showMagicDialog() {

		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		float cur_x = sMagicDialog.getPositionX();
		float cur_y = sMagicDialog.getPositionY();
		sMagicDialog.setPosition(cur_x, ws.height + cur_y);
		sMagicDialog.setVisible(true);
		MoveTo moveto = (MoveTo) MoveTo.make(1f, cur_x, ws.height
				+ cur_y, cur_x, cur_y)
				.autoRelease();
		sMagicDialog.runAction((EaseElasticOut) EaseElasticOut.make(moveto).autoRelease());
	}

	/**
	 * Shows the armed-magic particle over the magic button; buttonclick, down and magic1 remove
	 * it.
	 */
	public void showMagicUse() {
		pmagicUse = particleManager.particleLoad(rMagic_use.midX(),
				rMagic_use.midY(), Assets.getRaw("magic"));
	}

	/**
	 * Lights one star per grade earned at 0.5, 1.5 and 2 s, then records the final grade with
	 * passStage.
	 */
	public void showOptResult() {
		if (gameManager.getGrade() >= 1)
			scheduleOnce(new TargetSelector(this,
					"showParticle(float,float,float,int)", new Object[] {
							0, rStar1.midX(), rStar1.midY(), 1 }), 0.5f);
		if (gameManager.getGrade() >= 2)
			scheduleOnce(new TargetSelector(this,
					"showParticle(float,float,float,int)", new Object[] {
							0, rStar2.midX(), rStar2.midY(), 2 }), 1.5f);
		if (gameManager.getGrade() >= 3)
			scheduleOnce(new TargetSelector(this,
					"showParticle(float,float,float,int)", new Object[] {
							0, rStar3.midX(), rStar3.midY(), 3 }), 2f);

		gameManager.passStage(gameManager.getGrade());
	}

	/**
	 * Flies a big star from rEffectStar to the header star icon; on arrival showParticle2 bursts
	 * there and lowers the star mask. Flight 3 is faster and also turns 180 degrees.
	 */
	public void showOptResult2(float dt, int flag) {

		Show show = (Show) Show.make().autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		if (flag == 1) {
			MoveTo moveto = (MoveTo) MoveTo.make(1f, rEffectStar.midX(),
					rEffectStar.midY(), rStar.midX(),
					rStar.midY()).autoRelease();

			moveto.setCallback(new Action.Callback() {

				public void onUpdate(int tag, float dt) {

				}

				public void onStart(int tag) {

				}

				public void onStop(int tag) {
					scheduleOnce(new TargetSelector(GameView.this,
							"showParticle2(float,float,float,int)",
							new Object[] { 0, rStar.midX(),
									rStar.midY(), 1 }), 0.1f);
				}
			});

			ScaleTo scale = (ScaleTo) ScaleTo.make(3f, 1f, 3f).autoRelease();
			Sequence ac2 = (Sequence) Sequence.make(show, scale, moveto, hide,
					(MoveTo) moveto.reverse().autoRelease(),
					(ScaleTo) scale.reverse().autoRelease(), hide).autoRelease();

			sEffectStar1.runAction((EaseExponentialOut) EaseExponentialOut.make(ac2).autoRelease());

		}
		if (flag == 2) {
			MoveTo moveto = (MoveTo) MoveTo.make(1f, rEffectStar.midX(),
					rEffectStar.midY(), rStar.midX(),
					rStar.midY()).autoRelease();

			moveto.setCallback(new Action.Callback() {

				public void onUpdate(int tag, float dt) {

				}

				public void onStart(int tag) {

				}

				public void onStop(int tag) {
					scheduleOnce(new TargetSelector(GameView.this,
							"showParticle2(float,float,float,int)",
							new Object[] { 0, rStar.midX(),
									rStar.midY(), 2 }), 0.3f);
				}
			});

			ScaleTo scale = (ScaleTo) ScaleTo.make(2.5f, 1f, 3f).autoRelease();
			Sequence ac2 = (Sequence) Sequence.make(show, scale, moveto, hide,
					(MoveTo) moveto.reverse().autoRelease(),
					(ScaleTo) scale.reverse().autoRelease(), hide).autoRelease();

			sEffectStar2.runAction((EaseExponentialOut) EaseExponentialOut.make(ac2).autoRelease());

		}
		if (flag == 3) {
			MoveTo moveto = (MoveTo) MoveTo.make(0.5f, rEffectStar.midX(),
					rEffectStar.midY(), rStar.midX(),
					rStar.midY()).autoRelease();

			moveto.setCallback(new Action.Callback() {

				public void onUpdate(int tag, float dt) {

				}

				public void onStart(int tag) {

				}

				public void onStop(int tag) {
					scheduleOnce(new TargetSelector(GameView.this,
							"showParticle2(float,float,float,int)",
							new Object[] { 0, rStar.midX(),
									rStar.midY(), 3 }), 0.5f);
				}
			});

			ScaleTo scale = (ScaleTo) ScaleTo.make(1.8f, 1f, 3f).autoRelease();
			RotateBy rotate = (RotateBy) RotateBy.make(3f, 180).autoRelease();
			Sequence ac2 = (Sequence) Sequence.make(show, scale, rotate, moveto,
					hide, (MoveTo) moveto.reverse().autoRelease(),
					(ScaleTo) scale.reverse().autoRelease(), hide).autoRelease();

			sEffectStar3.runAction((EaseExponentialOut) EaseExponentialOut.make(ac2).autoRelease());

		}

	}

	/**
	 * Bursts inside sWin at the star's centre and turns that star white, from the grey set in
	 * gameEnd.
	 */
	public void showParticle(float dt, float x, float y, int flag) {

		sWin.addChild(of_get_particle_explosion(1, WYPoint.make(x, y)));
		if (flag == 1)
			sStar1.setColor(WYColor3B.make(255, 255, 255));
		else if (flag == 2)
			sStar2.setColor(WYColor3B.make(255, 255, 255));

		else if (flag == 3)
			sStar3.setColor(WYColor3B.make(255, 255, 255));
	}

	/**
	 * Bursts at the header star and lowers its mask to 60, 30 or 0 for star 1, 2 or 3.
	 */
	public void showParticle2(float dt, float x, float y, int flag) {

		addChild(of_get_particle_explosion(1, WYPoint.make(x, y)), 5);

		if (flag == 1)
			tStarProgress.setPercentage(60f);
		else if (flag == 2)
			tStarProgress.setPercentage(30);
		else if (flag == 3)
			tStarProgress.setPercentage(0);
	}

	/**
	 * Only one dialog lives in sWin, so the old one and its overlay are removed before the pause
	 * dialog is built and dropped in.
	 */
	void showPausePanel() {
		if (null != sWin) {
			removeChild(sTranslucent, true);
			removeChild(sWin, true);
			sWin = null;
		}

		createPause();
		sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
		pauseAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
		MoveTo moveto = (MoveTo) MoveTo.make(1f, rWin.midX(), rWin.maxY() + ws.height,
				rWin.midX(), rWin.midY()).autoRelease();
		sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveto).autoRelease());
	}

	/**
	 * Swaps the step prompt to the few-steps-left image and slides it in again.
	 */
	public void showStepsPanel(float dt) {
		sPrompt_context.setTexture(PubTexture2D
				.make(PubTextureManager.steps_fiv));
		stepStar(0.0f);
	}

	/**
	 * Keeps the choice for warningOk, sets the matching text, hides the pause dialog and drops the
	 * warning in; warningCancel and warningOk show the pause dialog again.
	 */
	public void showWarningDialog(float dt, int action) {

		this.action = action;
		if (action == 1) {
			acontext.setText(gameManager.act.getString(R.string.str_game_ongoing));
		} else {
			acontext.setText(gameManager.act.getString(R.string.str_game_refresh));
		}

		sWin.setVisible(false);
		float cur_x = sWarning.getPositionX();
		float cur_y = sWarning.getPositionY();
		sWarning.setPosition(cur_x, ws.height + cur_y);
		sWarning.setVisible(true);
		MoveTo moveto = (MoveTo) MoveTo.make(1f, cur_x, ws.height + cur_y, cur_x, cur_y)
				.autoRelease();
		sWarning.runAction((EaseElasticOut) EaseElasticOut.make(moveto).autoRelease());

	}

	void spend(String shopid, int spend, String prompt) {
		MyLog.d("", ">>>>>>>>>actionCode:" + shopid + "   msg:" + prompt);
	}

	/**
	 * Schedules the 0.1 s clock only in time mode and only for true; false does nothing.
	 */
	public void startTime(boolean isStart) {
		if (!gameManager.isTimeMode)
			return;
		if (isStart) {
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  starttime");
			Scheduler.getInstance().schedule(mTimer);
		}
	}

	/**
	 * The prompt slides in from off the left over 0.5 s, holds 1.5 s and hides; board touch is
	 * enabled when the sequence ends.
	 */
	public void stepStar(float dt) {

		Show show = (Show) Show.make().autoRelease();
		sPrompt.setPosition(-rPrompt.size.width, rPrompt.midY());
		MoveTo moveto = (MoveTo) MoveTo.make(0.5f, -rPrompt.size.width, rPrompt.midY(),
				rPrompt.midX(), rPrompt.midY()).autoRelease();
		DelayTime delay = (DelayTime) DelayTime.make(1.5f).autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		Sequence ac = (Sequence) Sequence.make(moveto, delay, hide)
				.autoRelease();

		sPrompt.runAction(show);
		sPrompt.runAction(ac);
		ac.setCallback(new Action.Callback() {

			public void onUpdate(int tag, float dt) {

			}

			public void onStart(int tag) {

			}

			public void onStop(int tag) {
				setTouchEnabled(true);
			}
		});
	}

	/**
	 * Reads the last action code from mShared; the three codes match the ones buyStepOK, magicOk
	 * and lifeOk hand to spend. Steps takes 5 off the used count, and magic and life each add 5;
	 * then the overlay is hidden, touch is on and the counts are refreshed.
	 */
	public void successAdd(float dt) {
		String actionCode = mShared.getStr("action_code");
		if (actionCode.equals("004")) {
			removeChild(sWin, true);
			aStep.setText(String.format("%d", 5));
			gameManager.currentStep -= 5;
			showToast(gameManager.act, R.string.str_buy_step_yes, 5);
		} else if (actionCode.equals("002")) {

			sMagicDialog.setVisible(false);
			mShared.setMagicTotal(5);
			showToast(gameManager.act, R.string.str_buy_magic_yes, 5);
		}

		else if (actionCode.equals("003")) {
			sLifeDialog.setVisible(false);
			mShared.setLifeTotal(5);
			showToast(gameManager.act, R.string.str_buy_life_yes, 5);
		}
		disabledTouch = false;
		sTranslucent.setVisible(false);
		refreshNumber();
	}

	/**
	 * Costs a life unless leaving from the pass dialog, then leaves to the stage screen.
	 */
	public void toHome(float dt, int fromLayer) {
		lifeReduction(fromLayer);
		exit();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	/**
	 * Sets gameManager.isNext and leaves to the stage screen.
	 */
	public void toNext(float dt) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		gameManager.isNext = true;
		exit();
	}

	/**
	 * A replay needs at least one life. It charges per lifeReduction, resumes if called from
	 * pause, resets the round, and cancels then restarts the clock so it is never scheduled twice.
	 * With no lives left it shows a toast on the UI thread and leaves.
	 */
	public void toReplay(float dt, int flag) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		if (mShared.getLifeTotal() > 0) {

			lifeReduction(flag);
			disabledTouch = false;
			if (flag == Constant.DIALOG_PAUSE)
				resume();
			resetData();
			cancelTime(true);
			startTime(true);
			sTranslucent.setVisible(false);
			removeChild(sWin, true);
		} else {
			gameManager.act.runOnUiThread(new Runnable() {

				public void run() {
					showToast(gameManager.act, R.string.str_tip_nolifeenough);
				}
			});
			exit();
		}
	}

	/**
	 * Only hides the pause dialog; showPausePanel or gameEnd removes it later through sWin.
	 */
	public void toResume(float dt) {
		sTranslucent.setVisible(false);
		sWin.setVisible(false);
		disabledTouch = false;
		resume();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	public void toShare(float dt) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	@Override
	public void ts_removeChildByTag(float v, int args) {
		removeChild(args, true);
	}

	/**
	 * Schedules ten label steps at 0 to 0.9 s, each adding animCountScore / 10 as an int: 120
	 * climbs by 12 ten times, while 125 also climbs by 12 and the label ends 5 short.
	 */
	public void ts_showScore(float v) {
		for (int i = 0; i < 10; i++) {
			scheduleOnce(new TargetSelector(this,
					"resetScore(float,int)", new Object[] { 0.0F,
							gameManager.animCountScore / 10 }),
					1f * i / 10);
		}
	}

	/**
	 * Scheduled by showAddScore to refresh target, stage and step counter 1 s after a score.
	 */
	public void ts_showScoreAdded(float dt) {
		resetNumberShow();

	}

	// 更新数据
	public void updateData(float time) {
		// 加入移动数据的动画
		Map<String, Integer> moveMap = new HashMap<String, Integer>();
		Map<String, int[]> idxMap = new HashMap<String, int[]>();
		// Each downs entry is read as {fromRow, fromCol, toRow, toCol}, keyed by destination
		// "row_col" with the rows fallen: {5, 2, 3, 2} gives key "3_2", falling 2.
		for (int[] down : gameManager.downs) {
			int temp = (down[0] - down[2]);
			idxMap.put(down[2] + "_" + down[3], new int[] { down[0], down[1] });
			moveMap.put(down[2] + "_" + down[3], temp);

		}

		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				// Every tile first takes its new piece from screen, so each falling tile already
				// shows the piece it carries while it moves from the source cell's position down
				// to its own.
				arrays[row][col].setPiece(gameManager.screen[row][col]);
				arrays[row][col].setSelect(false);
				arrays[row][col].resetIndex();
				String key = row + "_" + col;
				if (moveMap.containsKey(key)) {
					int i = moveMap.get(key);
					int[] temp = idxMap.get(key);
					float cur_x = arrays[row][col].getPositionX();
					float cur_y = arrays[row][col].getPositionY()
							+ i * gameManager.boxlength;

					WYPoint from = arrays[temp[0]][temp[1]]
							.getAbsolutePosition();
					WYPoint to = arrays[row][col].getAbsolutePosition();
					// 下落

					arrays[row][col].setPosition(cur_x, cur_y);

					MoveTo move = (MoveTo) MoveTo.make(0.25f, from.x, from.y,
							to.x, to.y).autoRelease();
					arrays[row][col].runAction(move);
				}
			}
		}

		// Fills the remaining holes, clears selectCount and lifts the touch block 0.3 s later.
		added();
		GameManager.selectCount = 0;
		scheduleOnce(new TargetSelector(this, "openTouch(float)",
				new Object[] { 0 }), 0.3f);
	}

	/**
	 * Variant that animates each fall straight from source to destination cell over 0.3 s and
	 * opens touch after 0.4 s.
	 */
	public void updateData1(float time) {

		// 加入移动数据的动画
		for (int row = 0; row < gameManager.rowcount; row++) {
			for (int col = 0; col < gameManager.colcount; col++) {
				arrays[row][col].setPiece(gameManager.screen[row][col]);
				arrays[row][col].setSelect(false);
				arrays[row][col].resetIndex();
			}
		}

		for (int i = 0; i < gameManager.downs.size(); i++) {
			int[] first = gameManager.downs.get(i);

			WYPoint from = arrays[first[0]][first[1]].getAbsolutePosition();
			WYPoint to = arrays[first[2]][first[3]].getAbsolutePosition();
			float cur_x = to.x;
			float temp_y = to.y;
			// 下落
			MoveTo move = (MoveTo) MoveTo.make(0.3f, from.x, from.y, cur_x,
					temp_y).autoRelease();
			arrays[first[2]][first[3]].setPosition(cur_x, temp_y);
			arrays[first[2]][first[3]].runAction(move);
		}
		added();
		GameManager.selectCount = 0;

		scheduleOnce(new TargetSelector(this, "openTouch(float)",
				new Object[] { 0 }), 0.4f);
	}

	/**
	 * Adds 100 ms per tick and stops while disabledTouch is set. The bar shows 100 - currTime /
	 * (times * 10) percent: times 60 and currTime 15000 give 75%. The last 5 s play the tension
	 * sound on every tick, and reaching times * 1000 ends the round.
	 */
	public void updateTime(float dt) {
		if (!gameManager.isTimeMode || disabledTouch)
			return;
		currTime += 100 * 1;
		if (currTime < gameManager.times * 1000) {
			float temp = currTime / (gameManager.times * 10);
			tProgress.setPercentage(100 - temp);
			if (currTime >= ((gameManager.times - 5) * 1000)) {
				PubSoundPool.playAction(PubSoundPool.sound_time_tension);
			}
		} else {
			gameEnd();
		}
	}

	/**
	 * Drops the warning and brings the pause dialog back.
	 */
	public void warningCancel(float dt) {
		sWarning.setVisible(false);
		sWin.setVisible(true);
	}

	/**
	 * Action 1 goes home, any other value resumes and replays; both charge a life through the
	 * value passed.
	 */
	public void warningOk(float dt) {
		sWin.setVisible(true);
		if (action == 1) {
			toHome(0.0F, 3);
		} else {
			resume();
			toReplay(0.0F, 3);
		}

		sWarning.setVisible(false);
	}

	/**
	 * Back always stops here; it pauses only when touch is enabled and the game is not already
	 * paused.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!disabledTouch && !isPause) {
				pause();
			}
			return true; // stops the event. (says that that you handled it)

		}
		return super.wyKeyDown(event); // lets the event continue!
	}

	/**
	 * Header buttons are checked before the disabledTouch test; the board sees only unblocked
	 * touches.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint point = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		buttonclick(point);
		if (disabledTouch)
			return false;
		down(point);
		return true;
	}

	/**
	 * Lifting the finger commits the chain through clear().
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (disabledTouch)
			return false;
		clear();
		super.wyTouchesEnded(event);
		return true;
	}

	/**
	 * Each move while touch is on can extend or trim the chain.
	 */
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if (disabledTouch)
			return false;
		move(Director.getInstance().convertToGL(event.getX(), event.getY()));
		super.wyTouchesMoved(event);
		return true;
	}
}
