/*
 * Drives the level-select screen: a vertically scrolling map of 108 level buttons joined by a
 * path, a bobbing marker on the current level, top-bar counters for lives, magic and coins, and
 * slide-in dialogs for starting a level or buying lives, magic, a stage or the full version. The
 * constructor builds the fixed widgets and the hidden dialogs. Each time the scene's enter
 * transition finishes, jOnEnterTransitionDidFinish rebuilds the map through createStageLayer,
 * which lays out buttons with addGuanKa, joins them with drawLine and slides the marker with move.
 * A button tap goes through onButtonClicked to the level dialog, whose play button (ts_Start) runs
 * a heart animation and then switches to the game or tutorial layer. The isdialog, isLifeDialog,
 * isMagicDialog and isActDialog flags, together with layer.setEnabled and the translucent overlay,
 * record which dialog is open, and the close paths reset them.
 */
package lwf.jianmengdaoke;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the engine's node callbacks, the scroll callbacks of the level map, and ActivityState
 * so the activity can report pause and resume.
 */
public class GameStage extends PubLayer implements INodeVirtualMethods,
		ScrollableLayer.IScrollableLayerCallback,ActivityState {
	/**
	 * Level button positions in design units, one {x, y} pair per level in level order (entry i is
	 * level i + 1), 108 in all; x is scaled by fw and shifted by DP(10), y is scaled by fw.
	 * createStageLayer adds DP(50) to every y in place before building buttons, and the top tile's
	 * y of 4120 is the reference the vertical scroll offset is measured from.
	 */
	float[][] arrayTile = {
			{ 20, 110 }, { 120, 60 }, { 220, 60 }, { 310, 110 }, { 420, 110 },
			{ 420, 210 }, { 330, 210 }, { 210, 160 }, { 110, 210 },
			{ 20, 210 }, { 20, 310 }, { 120, 310 }, { 210, 360 },
			{ 310, 410 }, { 420, 460 }, { 420, 590 }, { 330, 640 },
			{ 220, 640 }, { 110, 640 }, { 20, 690 }, { 20, 790 },
			{ 120, 840 }, { 220, 840 }, { 330, 840 }, { 420, 840 },
			{ 420, 970 }, { 320, 1000 }, { 230, 920 }, { 120, 970 },
			{ 20, 970 }, { 20, 1070 }, { 120, 1070 }, { 230, 1070 },
			{ 320, 1120 }, { 420, 1120 }, { 420, 1240 }, { 330, 1290 },
			{ 230, 1350 }, { 120, 1420 }, { 20, 1470 }, { 20, 1570 },
			{ 130, 1570 }, { 220, 1620 }, { 320, 1670 }, { 420, 1620 },
			{ 420, 1720 }, { 330, 1770 }, { 230, 1720 }, { 120, 1760 },
			{ 20, 1820 }, { 20, 1920 }, { 130, 1920 }, { 240, 1920 },
			{ 340, 1970 }, { 420, 1970 }, { 420, 2070 }, { 310, 2070 },
			{ 220, 2120 }, { 110, 2170 }, { 20, 2220 }, { 20, 2320 },
			{ 130, 2370 }, { 230, 2420 }, { 340, 2420 }, { 420, 2470 },
			{ 420, 2570 }, { 310, 2520 }, { 210, 2520 }, { 110, 2570 },
			{ 20, 2620 }, { 20, 2720 }, { 120, 2770 }, { 240, 2770 },
			{ 330, 2820 }, { 420, 2870 }, { 420, 2970 }, { 330, 2950 },
			{ 240, 3020 }, { 130, 3070 }, { 20, 3120 }, { 20, 3220 },
			{ 130, 3220 }, { 240, 3220 }, { 330, 3270 }, { 420, 3320 },
			{ 420, 3420 }, { 330, 3440 }, { 230, 3470 }, { 110, 3420 },
			{ 20, 3470 }, { 20, 3570 }, { 120, 3570 }, { 220, 3620 },
			{ 330, 3620 }, { 420, 3670 }, { 420, 3770 }, { 320, 3770 },
			{ 220, 3720 }, { 120, 3720 }, { 20, 3770 }, { 20, 3870 },
			{ 120, 3870 }, { 220, 3870 }, { 330, 3920 }, { 420, 3970 },
			{ 420, 4070 }, { 310, 4070 }, { 200, 4120 } };
	/**
	 * Path segment sprites from the last drawLine, kept so the next call can remove them from the
	 * layer first.
	 */
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	/**
	 * Shared button images: normal to normal3 for unlocked levels with zero to three stars, lock
	 * for locked levels; each is a DP(60) square built in createStageLayer.
	 */
	NinePatchSprite normal, normal1, normal2, normal3, lock;
	/**
	 * play is the bobbing marker over the current level; sTranslucent is the full-screen overlay
	 * shown while a dialog is open.
	 */
	Sprite play, sTranslucent;// 透明板
	Texture2D textPlay;
	Button bplay;
	ScrollableLayer layer;
	/**
	 * Bounding box of each level button indexed [row][column], filled by addGuanKa and read by
	 * drawLine to place path segments.
	 */
	WYRect[][] arrays = null;
	/**
	 * Grid cell {row, column} of each level in the order buttons are added, so neighbouring
	 * entries are consecutive levels.
	 */
	List<int[]> ptSelect = new ArrayList<int[]>();
	/**
	 * Level number (1-based) to its arrayTile entry; it holds the same arrays, so it sees the
	 * DP(50) shift.
	 */
	Map<Integer, float[]> maps = new HashMap<Integer, float[]>();
	// 选择关卡
	int colcount, rowcount;
	GameManager g;
	MyShared mShared;
	int cont = 0;
	WYSize mWySize;
	int value1;
	float interval;
	/**
	 * Target tile of the running move animation, read again in its onStop callback.
	 */
	float[] stageTile;
	WYRect rOptions, rStar;
	WYRect rHeart;
	Sprite sLife_add, sHeart;// 加心
	/**
	 * Top-bar and dialog rectangles in screen coordinates; rLife_bg, rMagic_bg and rastar_number
	 * also serve as tap zones in wyTouchesBegan.
	 */
	WYRect rdialog_bg, raMagic_number, raLife_number, rastar_number,
	rbox, rLife_bg, rMagic_bg;
	float difference;// 差值
	// show point
	AtlasLabel aLife_number, aMagic_number, aStar_number, aPace_value,
			aTarget_value, aTarget_value1, alevel_value;
	Sprite sdialog, sGetFull, stimeStep, sMagicDialog, sLifeDialog, sMagic_add,
			sStar_add;
	Sprite sFtitle, sFlogo, sPriceInfo;
	Label aStageInfo;
	Dialog mDialog;
	Button bOk, bCancel;
	Label sOk_context;
	/**
	 * Which dialog is open: the magic and life purchase dialogs, isActDialog for the full-version
	 * or stage-unlock dialog, isdialog for the level dialog; wyKeyDown closes them in that
	 * priority order.
	 */
	boolean isMagicDialog = false;
	boolean isdialog = false, isLifeDialog = false, isActDialog = false;

	/**
	 * Order matters: initRect must run before createElement because the heart sprite and level
	 * dialog are placed from rHeart and rdialog_bg, and LoadData must set mShared before
	 * createElement reads the saved counters. Registering as the activity's state monitor makes
	 * act_pause and act_resume refresh the counters. The scrolling map is built later, in
	 * jOnEnterTransitionDidFinish.
	 */
	public GameStage(GameManager g) {
		super(g);
		System.out.println("GameStage----------");
		this.g = g;
		g.gameMode = 1;
		setKeyEnabled(true);
		setTouchEnabled(true);
		g.act.setStateMonitor(this);
		initRect();
		LoadData(g);
		createElement();
		setJavaVirtualMethods(this);
	}

	/**
	 * Builds the button for level index + 1, with its number as a child label, and records its
	 * tile, grid cell and bounds; it must be called in ascending index order for drawLine to join
	 * neighbours.
	 */
	private void addGuanKa(ScrollableLayer layer, int index) {
		Label a = Label.make((index + 1) + "");
		a.autoRelease();
		a.setPosition(DP(60) / 2, DP(80) / 2);
		a.setFontSize(fw * 15);
		Button b = null;
		// Locked levels get the lock image and a white number; the button still calls
		// onButtonClicked, which then shows a tip toast.
		if (!mShared.getSouLevel(index + 1)) {
			b = Button.make(lock, lock, null, null,
					new TargetSelector(this, "onButtonClicked(int)",
							new Object[] { index + 1 }));
			a.setColor(WYColor3B.make(255, 255, 255));
		} else {
			int star = mShared.getLevelStar(index + 1);
			System.out.println(">>>>>>>>>>>>>stage:" + (index + 1) + "   star:"
					+ star);
			// The saved star count selects the image, and any count above 3 also falls back to
			// normal3; unlocked levels get a dark brown number.
			if (star == 0)
				b = Button.make(normal, normal, null, null, new TargetSelector(
						this, "onButtonClicked(int)",
						new Object[] { index + 1 }));
			else if (star == 1)
				b = Button.make(normal1, normal1, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { index + 1 }));
			else if (star == 2)
				b = Button.make(normal2, normal2, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { index + 1 }));
			else if (star == 3) {
				b = Button.make(normal3, normal3, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { index + 1 }));
			} else {
				b = Button.make(normal3, normal3, null, null,
						new TargetSelector(this, "onButtonClicked(int)",
								new Object[] { index + 1 }));
			}
			a.setColor(WYColor3B.make(56, 21, 6));
		}
		// The grid cell comes from the index: for index 13, x = 13 % 6 = 1 and y = 13 / 6 % 18 =
		// 2, so {2, 1} is appended to ptSelect and the bounds go to arrays[2][1].
		float[] tile = arrayTile[index];
		int x = index % colcount;
		int y = index / colcount % rowcount;
		int[] xy = new int[] { y, x };
		ptSelect.add(xy);
		maps.put(index + 1, tile);
		b.setClickScale(1.1f);
		b.setPosition(tile[0] * fw + DP(10), tile[1]
				* fw);
		b.autoRelease();
		b.addChild(a);
		layer.addScrollableChild(b);
		// Bounds are read after positioning, so drawLine gets the button's final place in layer
		// coordinates.
		arrays[y][x] = b.getBoundingBoxRelativeToParent();
	}

	/**
	 * Joins each pair of consecutive levels with one line sprite at the midpoint of their button
	 * centres; earlier segments are removed first so a rebuild does not stack copies.
	 */
	private void drawLine(ScrollableLayer layer) {
		int size = ptSelect.size();
		for (Sprite sx : spXianArray) {
			layer.removeScrollableChild(sx, true);
		}
		spXianArray.clear();
		for (int i = 1; i < size; i++) {
			int[] xy = ptSelect.get(i - 1);
			int[] xy1 = ptSelect.get(i);
			int x = xy[0];
			int y = xy[1];
			int x1 = xy1[0];
			int y1 = xy1[1];
			WYRect rect = arrays[x][y];
			WYRect rect1 = arrays[x1][y1];
			Texture2D t = PubTexture2D.make(PubTextureManager.line5);
			// The texture changes with segment number i: line1 below 10, line2 from 10 to 29,
			// line3 from 30 to 39, line4 from 40 to 59, and line5 from 60 on.
			if (i < 10) {
				t = PubTexture2D.make(PubTextureManager.line1);
			} else if (i < 30) {
				t = PubTexture2D.make(PubTextureManager.line2);
			} else if (i < 40) {
				t = PubTexture2D.make(PubTextureManager.line3);
			} else if (i < 60) {
				t = PubTexture2D.make(PubTextureManager.line4);
			}

			Sprite sp = Sprite.make(t);
			sp.setPosition(rect.midX(), rect.midY());

			// Same height: the sprite is turned 90 degrees to lie flat and moved to the midpoint
			// in x.
			if (rect.midY() == rect1.midY() && rect.midX() != rect1.midX()) {
				sp.setRotation(90);
				sp.setPosition(rect.midX() / 2 + rect1.midX() / 2, sp
						.getPositionY());
			} else if (rect.midY() != rect1.midY()
					&& rect.midX() != rect1.midX()) {
				// Diagonal: the tilt is 60 when x and y change in the same direction and -60 when
				// they change in opposite directions; for levels 1 and 2 at (20, 110) and (120,
				// 60), x grows and y shrinks, giving -60.
				if (rect.midX() < rect1.midX() && rect.midY() < rect1.midY()) {
					sp.setRotation(60);
				} else if (rect.midX() < rect1.midX()
						&& rect.midY() > rect1.midY()) {
					sp.setRotation(-60);
				} else if (rect.midX() > rect1.midX()
						&& rect.midY() < rect1.midY()) {
					sp.setRotation(-60);
				} else if (rect.midX() > rect1.midX()
						&& rect.midY() > rect1.midY()) {
					sp.setRotation(60);
				}
				sp.setPosition(rect.midX() / 2 + rect1.midX() / 2, rect
						.midY()
						/ 2 + rect1.midY() / 2);
			} else if (rect.midX() == rect1.midX()
					&& rect.midY() != rect1.midY()) {
				// Same x: the unrotated sprite stays vertical and moves to the midpoint in y; if
				// both centres coincide, no branch applies and it stays at the first centre.
				sp.setPosition(sp.getPositionX(), rect.midY() / 2 + rect1.midY()
						/ 2);
			}
			// Z order -1 keeps the path beneath the level buttons in the layer.
			layer.addScrollableChild(sp, -1);
			sp.autoRelease();
			spXianArray.add(sp);
		}

	}

	// 加载数据
	public void LoadData(GameManager g) {
		// Width scale against a 480-wide design; interval is 15 units at that scale, e.g. 30 on a
		// 960-wide window.
		mWySize = Director.getInstance().getWindowSize();
		float wScale = mWySize.width / 480;
		this.g = g;
		interval = 15 * wScale;
		mShared = MyShared.getShared(Director.getInstance().getContext());// 实例化共享文件
		of_play_particle_starlight(3);// 加载粒子特效
	}

	/**
	 * Pause and resume both refresh the counters so the top bar shows the saved totals and coin
	 * balance again after an activity state change.
	 */
	@Override
	public void act_pause() {
		refreshNumber();
	}

	@Override
	public void act_resume() {
		refreshNumber();
	}

	/**
	 * Opens the life purchase dialog in place, without the slide-in of showLifeDialog; reached
	 * from the life plus button and from taps on the life panel.
	 */
	public void addLife(float dt) {
		// 加心
		isLifeDialog = true;
		sLifeDialog.setVisible(true);
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
	}

	/**
	 * Opens the magic purchase dialog in place, without the slide-in of showMagicDialog; reached
	 * from the magic plus button and from taps on the magic panel.
	 */
	public void addMagic(float dt) {
		// 加体力
		isMagicDialog = true;
		sMagicDialog.setVisible(true);
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
	}

	/**
	 * Stretches main_bg over the whole window behind this layer's other children (z -1); called
	 * once per createStageLayer.
	 */
	void addTile() {
		Sprite sTile = Sprite.make(PubTexture2D
				.make(PubTextureManager.main_bg));
		sTile.setContentSize(ws.width, ws.height);
		sTile.setPosition(ws.width / 2, ws.height / 2);
		sTile.setAutoFit(true);
		sTile.autoRelease();
		addChild(sTile, -1);
	}

	/**
	 * Press feedback: scales up 1.5 times over 0.2 s, then the reversed action scales it back.
	 */
	@Override
	public void buttonDownImitate(Node btn) {
		IntervalAction baction = (IntervalAction) ScaleBy.make(.2f, 1.5f)
				.autoRelease();
		btn.runAction((IntervalAction) Sequence.make(baction,
				(IntervalAction) baction.reverse().autoRelease())
				.autoRelease());
	}

	/**
	 * Builds the fixed top bar (magic, star and life panels with number labels), the overlay and
	 * the heart sprite, then the hidden level, life and magic dialogs. The life panel is
	 * right-aligned 142 units from the right edge and shares the magic panel's bottom.
	 */
	public void createElement() {
		WYRect rBack = WYRect.make(0, 0, ws.width, ws.height);
		WYRect rStageTop = WYRect.make(0, ws.height - fw * 88, ws.width, fw
				* 88);// 顶部
		// 选择关卡其余界面
		rMagic_bg = WYRect.make(fw * 20, ws.height - fw * 65, fw * 112,
				fw * 48);// 体力背景
		WYRect rStarBg = WYRect.make(fw * 166, ws.height - fw * 60, fw * 142,
				fw * 46);// 星图背景
		rLife_bg = WYRect.make(ws.width - fw * 142, rMagic_bg.minY(), fw * 112,
				fw * 48);// 心图背景
		// Overlay covering the whole window, shown while a dialog is open and hidden again by the
		// close paths.
		sTranslucent = of_create_label_sprite(rBack, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		sTranslucent.setVisible(false);
		// Each number rectangle is offset from its panel's centre, e.g. the life number starts 25
		// units left of and 12 below the life panel centre and is 64 by 24.
		raLife_number = WYRect.make(rLife_bg.midX() - fw * 25, rLife_bg.midY()
				- fw * 12, fw * 64, fw * 24);// 生命数字
		raMagic_number = WYRect.make(rMagic_bg.midX() - fw * 25, rMagic_bg
				.midY()
				- fw * 12, fw * 64, fw * 24);// 体力数字
		rastar_number = WYRect.make(rStarBg.midX() - fw * 20, rStarBg.midY()
				- fw * 15, fw * 70, fw * 30);// 星数字
		// Heart used by ts_Start and heartAnim; it starts with a blank texture and gets its real
		// image when the start sequence runs.
		sHeart = of_create_label_sprite(rHeart, PubTexture2D
				.make("pic_none"), 100);
		of_create_label_sprite(rBack, PubTexture2D
				.make(PubTextureManager.stage_bg));
		of_create_label_sprite(rStageTop, PubTexture2D
				.make(PubTextureManager.stage_top), 2);
		of_create_label_sprite(rStarBg, PubTexture2D
				.make(PubTextureManager.points_star_bg), 2);
		of_create_label_sprite(rLife_bg, PubTexture2D
				.make(PubTextureManager.points_life_bg), 2);
		of_create_label_sprite(rMagic_bg, PubTexture2D
				.make(PubTextureManager.points_magic_bg), 2);
		aStar_number = of_create_atlasLabel(this, rastar_number, "0",
				PubTexture2D.make(PubTextureManager.number2), getCharMap1(), 10);// 星图数字
		aLife_number = of_create_atlasLabel(this, raLife_number, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap(), 10);// 生命数字
		aMagic_number = of_create_atlasLabel(this, raMagic_number, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap(), 10);// 体力数字
		// The DP(30) by DP(42) digit glyphs are halved to fit the panels.
		aLife_number.setScale(0.5f);
		aMagic_number.setScale(0.5f);
		// The star slot starts with the saved star total; refreshNumber later writes the coin
		// balance into this label.
		aStar_number
				.setText(String.format("%d", mShared.getStarTotal()));
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
		// The plus buttons exist only when isOpenPoint allows it; the same check gates the tap
		// zones in wyTouchesBegan.
		if (mShared.isOpenPoint((Activity) Director.getInstance().getContext())) {
			// 加号按钮矩形
			WYRect rAdd = WYRect.make(rMagic_bg.maxX() - fw * 30, rMagic_bg
					.midY()
					- fw * 30 / 2, fw * 30, fw * 30);
			// Each plus button is a 30-unit square flush with its panel's right edge and centred
			// on it vertically.
			WYRect rAdd2 = WYRect.make(rLife_bg.maxX() - fw * 30, rLife_bg
					.midY()
					- fw * 30 / 2, fw * 30, fw * 30);
			// 加体力
			Texture2D t2 = PubTexture2D.make(PubTextureManager.points_add);
			of_create_button(rAdd, t2, new TargetSelector(this,
					"addMagic(float)", new Object[] { 0f }));
			// 加心
			Texture2D t1 = PubTexture2D.make(PubTextureManager.points_add);
			of_create_button(rAdd2, t1, new TargetSelector(this,
					"addLife(float)", new Object[] { 0f }));
		}
		// 弹出对话框
		showPlayDialog();
		// 弹出加心对话框

		createLifeDialog();
		createMagicDialog();
	}

	/**
	 * Builds the shared dialog for buying the full version or unlocking a stage; showGetFullDialog
	 * creates it once and swaps title, icon, price art and text per use. Positions are relative to
	 * the dialog: title 130 units below its top, price strip 60 above its bottom, OK above that at
	 * 0.8 of the spare width, icon on the left above OK, text to its right, and a 50-unit close
	 * box top-right.
	 */
	public Sprite createGetFullDialog() {
		Sprite a = showBuyDialog();
		WYRect rf = WYRect.make(0.5f * (a.getWidth() - fw * 190), a.getHeight()
				- fw * 130, fw * 190, fw * 50);
		WYRect rc = WYRect.make(0.5f * (a.getWidth() - fw * 308), fw * 60,
				fw * 308, fw * 36);
		WYRect rOk = WYRect.make(0.8f * (a.getWidth() - fw * 123), rc.maxY()
				+ fw * 10, fw * 123, fw * 46);
		WYRect rs = WYRect.make(fw * 60, rOk.maxY() + fw * 20, fw * 86,
				fw * 86);
		WYRect rinfo = WYRect.make(rs.maxX() + fw * 15, rs.minY() + fw * 5,
				fw * 260, fw * 80);
		WYRect rCancel = WYRect.make(a.getWidth() - fw * 50, a.getHeight()
				- fw * 50, fw * 50, fw * 50);

		sFtitle = of_create_label_sprite(a, rf, PubTexture2D
				.make(PubTextureManager.magic_title));
		sFlogo = of_create_label_sprite(a, rs, PubTexture2D
				.make(PubTextureManager.dialog_magic));
		sPriceInfo = of_create_label_sprite(a, rc, PubTexture2D
				.make("dialog_price2"));
		// Title, icon, price art and text are kept in fields so showGetFullDialog can replace them
		// later.
		aStageInfo = of_create_label(a, rinfo, fw * 12, g.act.getString(
				R.string.str_buy_fullversion, Constant.Free_FULL_PRICE));
		aStageInfo.setColor(WYColor3B.make(252, 224, 1));
		Texture2D t1 = PubTexture2D.make(PubTextureManager.ok_but);
		of_create_button(a, rOk, t1, new TargetSelector(this, "fullOk(float)",
				new Object[] { 0f }));
		// Close passes DIALOG_FULL so dialogClose clears isActDialog.
		Texture2D t2 = PubTexture2D.make(PubTextureManager.dialog_close);
		of_create_button(a, rCancel, t2, new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f,
						Constant.DIALOG_FULL }));
		return a;
	}

	/**
	 * Same layout as createGetFullDialog with life title, icon and price art; the text offers
	 * Constant.Free_LIFE_NUMBER for 200, the amount spendLife deducts. It is built hidden and
	 * revealed by addLife or showLifeDialog.
	 */
	public void createLifeDialog() {
		sLifeDialog = showBuyDialog();
		WYRect rf = WYRect.make(0.5f * (sLifeDialog.getWidth() - fw * 190),
				sLifeDialog.getHeight() - fw * 130, fw * 190, fw * 50);
		WYRect rc = WYRect.make(0.5f * (sLifeDialog.getWidth() - fw * 308),
				fw * 60, fw * 308, fw * 36);
		WYRect rOk = WYRect.make(0.8f * (sLifeDialog.getWidth() - fw * 123), rc
				.maxY()
				+ fw * 10, fw * 123, fw * 46);
		WYRect rs = WYRect.make(fw * 60, rOk.maxY() + fw * 20, fw * 86,
				fw * 86);
		WYRect rinfo = WYRect.make(rs.maxX() + fw * 10, rs.minY() + fw * 15,
				fw * 260, fw * 80);
		WYRect rCancel = WYRect.make(sLifeDialog.getWidth() - fw * 50,
				sLifeDialog.getHeight() - fw * 50, fw * 50, fw * 50);
		of_create_label_sprite(sLifeDialog, rf, PubTexture2D
				.make(PubTextureManager.life_title));
		of_create_label_sprite(sLifeDialog, rs, PubTexture2D
				.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLifeDialog, rc, PubTexture2D
				.make("dialog_price2"));
		of_create_label(sLifeDialog, rinfo, fw * 11, g.act.getString(
				R.string.str_buy_life, new Object[] { Constant.Free_LIFE_NUMBER, Math.abs(-200) }))
				.setColor(WYColor3B.make(252, 224, 1));
		Texture2D t1 = PubTexture2D.make(PubTextureManager.ok_but);
		of_create_button(sLifeDialog, rOk, t1, new TargetSelector(this,
				"lifeOk(float)", new Object[] { 0f }));
		Texture2D t2 = PubTexture2D.make(PubTextureManager.dialog_close);
		of_create_button(sLifeDialog, rCancel, t2, new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f,
						Constant.DIALOG_LIFE }));
		sLifeDialog.setVisible(false);
	}

	/**
	 * Magic counterpart of createLifeDialog; the offered price of 100 matches what spendMagic
	 * deducts.
	 */
	public void createMagicDialog() {
		sMagicDialog = showBuyDialog();
		WYRect rf = WYRect.make(0.5f * (sMagicDialog.getWidth() - fw * 190),
				sMagicDialog.getHeight() - fw * 130, fw * 190, fw * 50);
		WYRect rc = WYRect.make(0.5f * (sMagicDialog.getWidth() - fw * 308),
				fw * 60, fw * 308, fw * 36);
		WYRect rOk = WYRect.make(0.8f * (sMagicDialog.getWidth() - fw * 123), rc
				.maxY()
				+ fw * 10, fw * 123, fw * 46);
		WYRect rs = WYRect.make(fw * 60, rOk.maxY() + fw * 20, fw * 86,
				fw * 86);
		WYRect rinfo = WYRect.make(rs.maxX() + fw * 10, rs.minY() + fw * 15,
				fw * 260, fw * 80);
		WYRect rCancel = WYRect.make(sMagicDialog.getWidth() - fw * 50,
				sMagicDialog.getHeight() - fw * 50, fw * 50, fw * 50);

		of_create_label_sprite(sMagicDialog, rf, PubTexture2D
				.make(PubTextureManager.magic_title));
		of_create_label_sprite(sMagicDialog, rs, PubTexture2D
				.make(PubTextureManager.dialog_magic));
		of_create_label_sprite(sMagicDialog, rc, PubTexture2D
				.make("dialog_price3"));
		of_create_label(sMagicDialog, rinfo, fw * 12, g.act.getString(
				R.string.str_buy_magic, new Object[] { Constant.Free_MAGIC_NUMBER, Math.abs(-100) }))
				.setColor(WYColor3B.make(252, 224, 1));
		Texture2D t1 = PubTexture2D.make(PubTextureManager.ok_but);
		of_create_button(sMagicDialog, rOk, t1, new TargetSelector(this,
				"magicOk(float)", new Object[] { 0f }));
		Texture2D t2 = PubTexture2D.make(PubTextureManager.dialog_close);
		of_create_button(sMagicDialog, rCancel, t2, new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f,
						Constant.DIALOG_MAGIC }));
		sMagicDialog.setVisible(false);
	}

	/**
	 * Rebuilds the scrollable level map; stage is the level the marker should end on, or -1 to use
	 * g.stage.
	 */
	public void createStageLayer(int stage) {
		layer = ScrollableLayer.make_3(WYColor4B.make(255, 0, 0, 0));
		layer.autoRelease(true);
		layer.setContentSize(ws.width, ws.height - DP(50));
		layer.setRelativeAnchorPoint(true);// 相对锚点
		layer.setPosition(ws.width / 2, ws.height / 2 - DP(10));
		layer.setVertical(true);
		layer.setCallback(this);
		this.addChild(layer, 1);

		// Raises every tile's y by DP(50) in the shared array, which maps and stageTile also read.
		for (int i = 0; i < arrayTile.length; i++) {
			arrayTile[i][1] += DP(50);
		}
		// 108 tiles over 6 columns gives 18 rows, so each arrays cell is filled exactly once.
		colcount = 6;
		rowcount = arrayTile.length / colcount;
		arrays = new WYRect[rowcount][colcount];
		normal = NinePatchSprite.make(PubTexture2D
				.make("btn_normal"), WYRect.make(0, 0,
				DP(60), DP(60)));
		normal.setContentSize(DP(60), DP(60));
		normal1 = NinePatchSprite.make(PubTexture2D
				.make("btn_normal1"), WYRect.make(0, 0,
				DP(60), DP(60)));
		normal1.setContentSize(DP(60), DP(60));
		normal2 = NinePatchSprite.make(PubTexture2D
				.make("btn_normal2"), WYRect.make(0, 0,
				DP(60), DP(60)));
		normal2.setContentSize(DP(60), DP(60));
		normal3 = NinePatchSprite.make(PubTexture2D
				.make("btn_normal3"), WYRect.make(0, 0,
				DP(60), DP(60)));
		normal3.setContentSize(DP(60), DP(60));
		lock = NinePatchSprite.make(PubTexture2D
				.make("btn_lock"), WYRect.make(0, 0, DP(60),
				DP(60)));
		lock.setContentSize(DP(60), DP(60));
		// Buttons are added in index order before drawLine, which reads ptSelect and arrays.
		addTile();
		for (int i = 0; i < arrayTile.length; i++) {
			addGuanKa(layer, i);
		}
		drawLine(layer);
		int cMove = 0;
		if (stage == -1)
			cMove = g.stage;
		else
			cMove = stage;
		float[] stageMove = maps.get(cMove);
		play = Sprite.make(PubTexture2D
				.make(PubTextureManager.sprite_start1));
		float x = stageMove[0] * fw + DP(10);
		float y = stageMove[1] * fw;
		// Level 1 keeps the marker DP(40) above its button because move returns early when g.stage
		// is 1; other levels start DP(120) above, and move then restarts the marker from the
		// previous level's tile.
		float yMove = g.stage == 1 ? DP(40) : DP(120);
		play.setPosition(x, yMove + y);
		play.autoRelease(true);
		layer.addScrollableChild(play);
		// 上下浮动
		IntervalAction act = (IntervalAction) MoveBy.make(0.5f, 0, DP(10))
				.autoRelease();
		RepeatForever repeat = (RepeatForever) RepeatForever.make(
				(Sequence) Sequence.make(
						act,
						(IntervalAction) act.reverse().autoRelease())
						.autoRelease()).autoRelease();
		play.runAction(repeat);
		// Scrolls the target level into view: the lower its y relative to the top tile's 4120, the
		// larger the vertical offset; the x offset follows the tile's x.
		layer.setOffsetY((4120 - stageMove[1]) * fw);
		layer.setOffsetX(stageMove[0] * fw);
		move(stage == -1 ? g.stage : stage);
		// Squeezes the whole map to 90% height.
		layer.setScaleY(0.9f);
	}

	/**
	 * Close handler for all four dialogs, keyed by the Constant id each close button passes: it
	 * clears that dialog's flag, hides it and re-enables scrolling. The overlay is hidden for any
	 * id, including one with no case.
	 */
	public void dialogClose(float dt, int id) {
		// 关闭对话框
		System.out.println("dialogClose--------------");
		switch (id) {
		case Constant.DIALOG_FULL:
			isActDialog = false;
			sGetFull.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_MAGIC:
			isMagicDialog = false;
			sMagicDialog.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_LIFE:
			isLifeDialog = false;
			sLifeDialog.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_OTHER:
			isdialog = false;
			sdialog.setVisible(false);
			layer.setEnabled(true);
			break;
		}

		sTranslucent.setVisible(false);
	}

	/**
	 * OK on the shared purchase dialog: isFull, set by showGetFullDialog, chooses code 001 at
	 * price 4 for the full version or 005 at price 2 for unlocking g.stage; successAdd reacts to
	 * the same codes.
	 */
	public void fullOk(float dt) {
		sTranslucent.setVisible(false);
		if (isFull) {
			spend("001", Math.abs(4), g.act.getString(
					R.string.str_buy_fullversion, 4));
		} else {
			int level = g.stage;
			spend("005", Math.abs(2), g.act.getString(
					R.string.str_buy_openstage, level, 2));
		}
	}

	/**
	 * Glyph rectangles for the points_number digit strip: digit d starts at d * DP(30) and is
	 * DP(30) by DP(42), so '5' starts at DP(150); '1' is the exception, DP(16) wide at DP(37).
	 */
	public CharMap getCharMap() {
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		charMap.mapChar(WYRect.make(0, 0, DP(30), DP(42)), '0');
		charMap.mapChar(WYRect.make(1 * DP(37), 0, DP(16), DP(42)), '1');
		charMap.mapChar(WYRect.make(2 * DP(30), 0, DP(30), DP(42)), '2');
		charMap.mapChar(WYRect.make(3 * DP(30), 0, DP(30), DP(42)), '3');
		charMap.mapChar(WYRect.make(4 * DP(30), 0, DP(30), DP(42)), '4');
		charMap.mapChar(WYRect.make(5 * DP(30), 0, DP(30), DP(42)), '5');
		charMap.mapChar(WYRect.make(6 * DP(30), 0, DP(30), DP(42)), '6');
		charMap.mapChar(WYRect.make(7 * DP(30), 0, DP(30), DP(42)), '7');
		charMap.mapChar(WYRect.make(8 * DP(30), 0, DP(30), DP(42)), '8');
		charMap.mapChar(WYRect.make(9 * DP(30), 0, DP(30), DP(42)), '9');
		return charMap;
	}

	/**
	 * Glyph map for the number2 strip of the star/coin counter: digits from '2' on sit on an
	 * 18-unit pitch, e.g. '7' at DP(126), with a narrower '1' at DP(20) and ':' at DP(180).
	 */
	CharMap getCharMap1() {
		CharMap charMap = CharMap.make();
		charMap.mapChar(WYRect.make(0, 0, DP(18), DP(22)), '0');
		charMap.mapChar(WYRect.make(DP(20), 0, DP(12), DP(22)), '1');
		charMap.mapChar(WYRect.make(DP(36), 0, DP(18), DP(22)), '2');
		charMap.mapChar(WYRect.make(DP(54), 0, DP(18), DP(22)), '3');
		charMap.mapChar(WYRect.make(DP(72), 0, DP(18), DP(22)), '4');
		charMap.mapChar(WYRect.make(DP(90), 0, DP(18), DP(22)), '5');
		charMap.mapChar(WYRect.make(DP(108), 0, DP(18), DP(22)), '6');
		charMap.mapChar(WYRect.make(DP(126), 0, DP(18), DP(22)), '7');
		charMap.mapChar(WYRect.make(DP(144), 0, DP(18), DP(22)), '8');
		charMap.mapChar(WYRect.make(DP(162), 0, DP(18), DP(22)), '9');
		charMap.mapChar(WYRect.make(DP(180), 0, DP(13), DP(22)), ':');
		return charMap;
	}

	/**
	 * Second half of the start sequence, after the heart has flown in: snaps the heart to rHeart,
	 * plays 10 frames from the heart%d.png pattern at 0.1 s each via getAnimforFrame, and only
	 * when that ends closes the level dialog and schedules the next screen.
	 */
	public void heartAnim() {
		sHeart.setContentSize(rHeart.size.width, rHeart.size.height);
		sHeart.setPosition(rHeart.midX(), rHeart.midY());
		sHeart.setTexture(PubTexture2D.make("pic_none"));
		Animation animation = getAnimforFrame(10,
				"heart%d.png", 0.1f);
		Animate a = (Animate) Animate.make(animation).autoRelease();
		sHeart.runAction(a);
		animation.setCallback(new Animation.IAnimationCallback() {

			@Override
			public void onAnimationFrameChanged(int arg0, int arg1) {
			}

			@Override
			public void onAnimationEnded(int arg0) {
				sdialog.setVisible(false);
				sHeart.setVisible(false);
				isdialog = false;
				// A set game-load flag goes straight to the game, otherwise the tutorial opens;
				// the 0.05 s delay makes the scheduler, not the animation callback, perform the
				// switch.
				if (mShared.getGameLoad()) {
					// 载入游戏
					scheduleOnce(new TargetSelector(GameStage.this,
							"ts_gamePage(float)", new Object[] { 0f }), 0.05f);
				} else {
					// 进入教程
					scheduleOnce(new TargetSelector(GameStage.this,
							"toHelp(float)", new Object[] { 0f }), 0.05f);
				}
			}
		});
	}

	/**
	 * Fixed rectangles from fw and the window size: the level dialog is a 430 by 350 box centred
	 * in the window, and rHeart is a 136 by 155 box 137 units right of and 85 above its lower-left
	 * corner, where the heart lands.
	 */
	public void initRect() {
		rbox = WYRect.make(fw * 32, fw * 166, fw * 411, fw * 507);
		rOptions = WYRect.make(fw * 0, fw * 0, fw * 76, fw * 79);
		rStar = WYRect.make(fw * 0, fw * 0, fw * 22, fw * 22);
		rdialog_bg = WYRect.make((ws.width - fw * 430) * 0.5f,
				(ws.height - fw * 350) * 0.5f, fw * 430, fw * 350);
		rHeart = WYRect.make(rdialog_bg.minX() + fw * 137, rdialog_bg.minY()
				+ fw * 85, fw * 136, fw * 155);
	}

	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
	}

	/**
	 * Runs each time the screen has fully entered; the old map is removed and rebuilt so button
	 * images reflect current unlocks and stars. When g.isNext is set, the map is built for g.stage
	 * + 1 so the marker slides there, the flag is cleared, and toNext opens that level's dialog
	 * after 1.3 s, just after the 1 s slide.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() {
		if (layer != null) {
			this.removeChild(layer, true);
		}
		createStageLayer((g.isNext) ? g.stage + 1 : -1);
		if (g.isNext) {
			g.isNext = false;
			scheduleOnce(new TargetSelector(this, "toNext(float)",
					new Object[] { 0f }), 1.3f);
		}
		// Counters are refreshed only once createElement has built them.
		if (aLife_number != null) {
			refreshNumber();
		}
	}

	@Override
	public void jOnExit() {
	}

	/**
	 * OK in the life dialog: drops the overlay and lets spendLife charge the coins.
	 */
	public void lifeOk(float dt) {
		sTranslucent.setVisible(false);
		spendLife();
	}

	/**
	 * OK in the magic dialog: drops the overlay and lets spendMagic charge the coins.
	 */
	public void magicOk(float dt) {
		System.out.println("magicOk-------------");
		sTranslucent.setVisible(false);
		spendMagic();
	}

	/**
	 * Slides the marker over 1 s from level sg - 1's tile to level sg's tile, DP(10) right and
	 * DP(30) up. It returns at once when g.stage is 1 or at least arrayTile.length; that guard
	 * reads g.stage while the positions come from sg.
	 */
	public void move(final int sg) {
		if (g.stage >= arrayTile.length || g.stage == 1)
			return;
		stageTile = maps.get(sg);
		float[] stageTogMove = maps.get(sg - 1);
		MoveTo a = (MoveTo) MoveTo.make(1, stageTogMove[0] * fw,
				stageTogMove[1] * fw, stageTile[0] * fw + DP(10), stageTile[1] * fw
						+ DP(30)).autoRelease();
		a.setCallback(new Action.Callback() {

			@Override
			public void onStart(int arg0) {
			}

			@Override
			public void onStop(int arg0) {
				// At the end the map scrolls to the new level, the marker is set on its final
				// spot, and a menu particle with duration -1, so it keeps emitting, is attached
				// behind it at z -10.
				layer.setOffsetY((4120 - stageTile[1]) * fw);
				layer.setOffsetX(stageTile[0] * fw);
				float[] stageMove = maps.get(sg);
				play.setPosition(stageMove[0] * fw + DP(10), stageMove[1] * fw
						+ DP(30));
				QuadParticleSystem particle = ParticleLoader
						.load(Assets.getRaw("particle_menu"));
				particle.setDuration(-1);
				particle.setPosition(play.getWidth() / 2 - DP(5), play
						.getHeight()
						/ 2 - DP(30));
				particle.autoRelease(true);
				particle.setTexture(PubTexture2D
						.make(PubTextureManager.particle_menu));
				particle.setScale(0.3f);
				play.addChild(particle, -10);
			}

			@Override
			public void onUpdate(int arg0, float arg1) {
			}

		});
		play.runAction(a);
	}

	/**
	 * Entry point for each level button, toNext and successAdd; index is the 1-based level. Taps
	 * are ignored while the level or life dialog is open. Levels above 200 without the full
	 * version open the full-version offer; unlocked levels set g.stage, reload its rules with
	 * initData and slide in the level dialog; locked levels show a tip toast.
	 */
	public void onButtonClicked(int index) {
		if (isdialog || isLifeDialog) {
			return;
		}
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		MyLog.d("", ">>>>>>>>>>>>>>>stage:" + index);
		// g.stage is set before the offer so a later fullOk or successAdd refers to this level.
		if (index > 200 && !mShared.isFullVersion()) {
			g.stage = index;
			showGetFullDialog(true);
		} else if (mShared.getSouLevel(index)) {
			if (isdialog)
				return;
			isdialog = true;
			g.stage = index;
			g.initData();
			// 弹出对话框
			refreshPlayData();
		} else if (!mShared.getSouLevel(index) && index < 201) {
			showToast(g.act,
					R.string.str_msg_stage_guid_tip2);
		} else if (!mShared.getSouLevel(index)) {
			showToast(g.act,
					R.string.str_msg_stage_guid_tip2);
		} else {
			isdialog = true;
			g.stage = index;
			g.initData();
			refreshPlayData();
		}
	}

	/**
	 * When a fling stops, a particle is attached under the marker again; onStartFling and
	 * onScrollOffsetChanged remove the marker's children, so it shows only while the map is at
	 * rest.
	 */
	@Override
	public void onEndFling(int arg0) {
		QuadParticleSystem particle = ParticleLoader.load(Assets
				.getRaw("particle_menu"));
		particle.setRelativeAnchorPoint(false);
		particle.setDuration(-1);
		particle.setPosition(play.getWidth() / 2 - DP(5), play.getHeight() / 2
				- DP(30));
		particle.autoRelease(true);
		particle.setTexture(PubTexture2D
				.make(PubTextureManager.particle_menu));
		particle.setScale(0.3f);
		play.addChild(particle, -10);
	}

	@Override
	public void onScrollOffsetChanged(int arg0) {
		play.removeAllChildren(true);
	}

	@Override
	public void onScrollableChildNotVisible(int arg0, int arg1) {
	}

	@Override
	public void onStartFling(int arg0) {
		play.removeAllChildren(true);
	}

	/**
	 * Rewrites the three counters: the star slot shows the coin balance CandyActivity.money, while
	 * life and magic come from the saved totals.
	 */
	public void refreshNumber() {
		aStar_number.setText(String.format("%d", CandyActivity.money));
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
	}

	/**
	 * Fills the level dialog from g.rule after initData and slides it in while scrolling is off
	 * and the overlay is on. It starts one screen height above its resting centre and drops in
	 * over 1 s with an elastic ease.
	 */
	public void refreshPlayData() {
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
		sdialog.setPosition(rdialog_bg.midX(), rdialog_bg.maxY() + ws.height);
		// Timed levels show the time art and rule.times; other levels show the steps art and
		// rule.targetStep in the same label.
		Texture2D tTime = g.getMode() == GameManager.MODE_TIME ? PubTexture2D
				.make(PubTextureManager.time_demand_bg) : PubTexture2D
				.make(PubTextureManager.steps_demand_bg);
		stimeStep.setTexture(tTime);
		int time = g.getMode() == GameManager.MODE_TIME ? g.rule.times : g.rule.targetStep;
		aPace_value.setText(String.format("%d", time));
		aTarget_value1.setText(String.format("%d", g.rule.targetScore));
		alevel_value.setText(String.format("%d", g.rule.stage));
		aTarget_value.setText(String.format("%d", g.rule.targetScore));
		sdialog.setVisible(true);
		IntervalAction action = (IntervalAction) MoveTo.make(1,
				rdialog_bg.midX(), rdialog_bg.maxY() + ws.height,
				rdialog_bg.midX(), rdialog_bg.midY()).autoRelease();
		sdialog.runAction((EaseElasticOut) EaseElasticOut.make(action)
				.autoRelease());
	}

	/**
	 * Which offer the shared dialog shows: true for the full version, false for unlocking g.stage;
	 * fullOk reads it again.
	 */
	boolean isFull = false;

	/**
	 * Opens the shared purchase dialog, creating it on first use, swaps its text and images for
	 * the chosen offer, then slides it down from one screen height above its current position.
	 */
	public void showGetFullDialog(boolean full) {
		isFull = full;
		isActDialog = true;
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
		if (sGetFull == null) {
			sGetFull = createGetFullDialog();
		}
		if (full) {
			// 满版
			aStageInfo.setText(g.act.getString(R.string.str_buy_fullversion, Constant.Free_FULL_PRICE));
			sFtitle.setTexture(PubTexture2D.make("title_full"));
			sFlogo.setTexture(PubTexture2D.make("dialog_full"));
			sPriceInfo.setTexture(PubTexture2D.make("dialog_price4"));
		} else {
			aStageInfo.setText(g.act.getString(R.string.str_buy_openstage,
					g.stage, Constant.Free_OPENSTAGE_PRICE));
			sFtitle.setTexture(PubTexture2D.make("title_stage"));
			sFlogo.setTexture(PubTexture2D.make("dialog_stage"));
			sPriceInfo.setTexture(PubTexture2D.make("dialog_price2"));
		}
		// The current position is the end point: a dialog resting at y = 300 on an 800-high window
		// starts at 1100 and settles back at 300.
		float x = sGetFull.getPositionX(), y = sGetFull.getPositionY();
		sGetFull.setPosition(x, ws.height + y);
		sGetFull.setVisible(true);
		IntervalAction action = (IntervalAction) MoveTo.make(1, x,
				ws.height + y, x, y).autoRelease();
		sGetFull.runAction((EaseElasticOut) EaseElasticOut.make(action)
				.autoRelease());
	}

	/**
	 * Animated counterpart of addLife, used when ts_Start finds no lives left; same
	 * one-screen-height slide as showGetFullDialog.
	 */
	public void showLifeDialog() {
		isLifeDialog = true;
		layer.setEnabled(false);
		float x = sLifeDialog.getPositionX(), y = sLifeDialog.getPositionY();
		sLifeDialog.setPosition(x, ws.height + y);
		sLifeDialog.setVisible(true);
		sTranslucent.setVisible(true);
		IntervalAction action = (IntervalAction) MoveTo.make(1, x,
				ws.height + y, x, y).autoRelease();
		sLifeDialog.runAction((EaseElasticOut) EaseElasticOut.make(action)
				.autoRelease());
	}

	/**
	 * Animated counterpart of addMagic with the same one-screen-height slide.
	 */
	public void showMagicDialog() {
		isMagicDialog = true;
		layer.setEnabled(false);
		float x = sMagicDialog.getPositionX(), y = sMagicDialog.getPositionY();
		sMagicDialog.setPosition(x, ws.height + y);
		sMagicDialog.setVisible(true);
		sTranslucent.setVisible(true);
		IntervalAction action = (IntervalAction) MoveTo.make(1, x,
				ws.height + y, x, y).autoRelease();
		sMagicDialog.runAction((EaseElasticOut) EaseElasticOut.make(action)
				.autoRelease());
	}

	/**
	 * Builds the hidden level dialog once: level and target panels near the top, the time/steps
	 * strip above the play button, and number labels that refreshPlayData fills. Child positions
	 * are offsets from the dialog's lower-left corner.
	 */
	public void showPlayDialog() {
		WYRect mLevel = WYRect
				.make(0.5f * (rdialog_bg.size.width - fw * 160) - fw * 40,
						rdialog_bg.size.height - fw * 115, fw * 160, fw * 50);
		WYRect mTarget = WYRect.make(
				0.5f * (rdialog_bg.size.width - fw * 160) - fw * 55, mLevel
						.minY()
						- fw * 70, fw * 150, fw * 40);
		WYRect mStar = WYRect.make(
				0.5f * (rdialog_bg.size.width - fw * 127), fw * 27, fw * 127,
				fw * 46);
		WYRect rStageBg = WYRect.make(0.5f * (rdialog_bg.size.width
				- fw * 375), mStar.maxY() + fw * 30, fw * 375, fw * 33);
		WYRect rLevelValue = WYRect.make(mLevel.maxX(), mLevel.minY(), fw * 90,
				fw * 40);
		WYRect rTargetValue = WYRect.make(mTarget.maxX() + fw * 10, mTarget
				.minY(), fw * 120, fw * 40);
		WYRect rPaceValue = WYRect.make(rStageBg.minX() + fw * 65, rStageBg
				.minY(), fw * 44, fw * 40);
		WYRect rTargetValue1 = WYRect.make(fw * 310, rPaceValue.minY(),
				fw * 80, fw * 40);
		WYRect rCancel1 = WYRect.make(rdialog_bg.size.width - fw * 50,
				rdialog_bg.size.height - fw * 50, fw * 50, fw * 50);
		// dialog_bg
		sdialog = of_create_label_sprite(rdialog_bg, PubTexture2D
				.make(PubTextureManager.dialog_bg), 10);// bg
		// create bg
		of_create_label_sprite(sdialog, mLevel, PubTexture2D
				.make(PubTextureManager.points_level_bg));
		of_create_label_sprite(sdialog, mTarget, PubTexture2D
				.make(PubTextureManager.points_target_bg));
		stimeStep = of_create_label_sprite(sdialog, rStageBg, PubTexture2D
				.make(PubTextureManager.time_demand_bg));
		aPace_value = of_create_atlasLabel(sdialog, rPaceValue, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap());
		aTarget_value1 = of_create_atlasLabel(sdialog, rTargetValue1, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap());
		alevel_value = of_create_atlasLabel(sdialog, rLevelValue, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap());
		aTarget_value = of_create_atlasLabel(sdialog, rTargetValue, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap());
		aTarget_value.setScale(0.6f);
		alevel_value.setScale(0.8f);
		aTarget_value1.setScale(0.5f);
		aPace_value.setScale(0.5f);
		// play
		Texture2D tplay = PubTexture2D.make(PubTextureManager.dialog_play);
		// Play starts the heart sequence in ts_Start; close passes DIALOG_OTHER to dialogClose.
		bplay = of_create_button(sdialog, mStar, tplay, new TargetSelector(
				this, "ts_Start(float)", new Object[] { 0f }));
		// cancel
		Texture2D tc = PubTexture2D.make(PubTextureManager.dialog_close);
		of_create_button(sdialog, rCancel1, tc,
				new TargetSelector(this, "dialogClose(float,int)",
						new Object[] { 0f, Constant.DIALOG_OTHER }));
		sdialog.setVisible(false);
	}

	void spend(String code, int price100, String name) {
	}

	/**
	 * Buys lives for 200 coins: when the balance allows, setLifeTotal(5) is called, the balance
	 * drops by 200 and is written to the money key of CandyActivity.coins with commit, so 250
	 * coins leaves 50; with 150 coins nothing is bought and a not-enough-money toast shows. Either
	 * way the dialog closes, scrolling resumes and the counters refresh.
	 */
	void spendLife() {
		if (CandyActivity.money >= 200) {
			mShared.setLifeTotal(5);
			showToast(g.act, R.string.str_buy_life_yes, 5);
			CandyActivity.money -= 200;
			SharedPreferences.Editor editor = CandyActivity.coins.edit();
			editor.putInt("money", CandyActivity.money);
			editor.commit();
		} else {
			showToast(g.act, R.string.str_buy_money_not);
		}
		sLifeDialog.setVisible(false);
		isLifeDialog = false;
		layer.setEnabled(true);
		refreshNumber();
	}

	/**
	 * Same flow as spendLife at 100 coins, calling setMagicTotal(5) and closing the magic dialog.
	 */
	void spendMagic() {
		if (CandyActivity.money >= 100) {
			mShared.setMagicTotal(5);
			showToast(g.act, R.string.str_buy_magic_yes, 5);
			CandyActivity.money -= 100;
			SharedPreferences.Editor editor = CandyActivity.coins.edit();
			editor.putInt("money", CandyActivity.money);
			editor.commit();
		} else {
			showToast(g.act, R.string.str_buy_money_not);
		}
		sMagicDialog.setVisible(false);
		isMagicDialog = false;
		layer.setEnabled(true);
		refreshNumber();
	}

	/**
	 * Applies a completed purchase by the action_code stored in MyShared: 002 magic, 003 life, 005
	 * unlocks g.stage and reopens it, 001 opens the full version and jumps to
	 * g.getCanBeMaxStage(). Each branch closes its dialog and re-enables scrolling; any other code
	 * only refreshes the counters.
	 */
	public void successAdd() {
		String code = MyShared.getShared(g.act).getStr("action_code");
		if (code.equals("002")) {
			// 加体力
			sMagicDialog.setVisible(false);
			mShared.setMagicTotal(5);
			showToast(g.act, R.string.str_buy_magic_yes, 5);
			isMagicDialog = false;
			layer.setEnabled(true);
		} else if (code.equals("005")) {
			// 开关卡
			isActDialog = false;
			layer.setEnabled(true);
			sGetFull.setVisible(false);
			showToast(g.act, R.string.str_buy_stage_yes, g.stage);
			// The unlock is saved before onButtonClicked so its getSouLevel check passes and the
			// level dialog opens.
			mShared.setSouLevel(g.stage);
			onButtonClicked(g.stage);
		} else if (code.equals("001")) {
			isActDialog = false;
			layer.setEnabled(true);
			sGetFull.setVisible(false);
			mShared.openFullVersion();
			showToast(g.act, R.string.str_buy_fullversion_yes);
			onButtonClicked(g.getCanBeMaxStage());
		} else if (code.equals("003")) {
			// 加心
			sLifeDialog.setVisible(false);
			mShared.setLifeTotal(5);
			showToast(g.act, R.string.str_buy_life_yes, 5);
			isLifeDialog = false;
			layer.setEnabled(true);
		}
		refreshNumber();
	}

	/**
	 * Switches to the tutorial layer 0.15 s later through toLayer.
	 */
	public void toHelp(float a) {
		scheduleOnce(new TargetSelector(this, "toLayer(float, int)",
				new Object[] { 0f, PubLoadLayer.stage_to_help }), 0.15f);
	}

	/**
	 * Opens the dialog for the level after g.stage; scheduled by jOnEnterTransitionDidFinish once
	 * the marker has moved.
	 */
	public void toNext(float a) {
		onButtonClicked(g.stage + 1);
	}

	/**
	 * Play button of the level dialog. With at least one life, the overlay drops and the heart
	 * flies from the life counter to the bottom centre of rHeart in 0.4 s, then heartAnim takes
	 * over. With none, the level dialog closes, the life dialog slides in, the life counter shakes
	 * and a toast explains why.
	 */
	public void ts_Start(float dt) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		MoveTo action = (MoveTo) MoveTo.make(0.4f, raLife_number.midX(),
				raLife_number.midY(), rHeart.midX(), rHeart.minY())
				.autoRelease();
		if (mShared.getLifeTotal() > 0) {
			sTranslucent.setVisible(false);
			sHeart.setPosition(raLife_number.midX(), raLife_number.midY());
			sHeart.setTexture(PubTexture2D.make("heart1"));
			sHeart.setContentSize(50 * fw, 50 * fw);
			sHeart.setVisible(true);
			sHeart.runAction(action);
			action.setCallback(new Action.Callback() {

				@Override
				public void onStart(int arg0) {
				}

				@Override
				public void onStop(int arg0) {
					heartAnim();
				}

				@Override
				public void onUpdate(int arg0, float arg1) {
				}

			});
		} else {
			sdialog.setVisible(false);
			isdialog = false;
			showLifeDialog();
			IntervalAction act = (IntervalAction) Shake.make(0.5f, 5 * fw)
			.autoRelease();aLife_number.runAction(act);
			// The toast is posted through runOnUiThread, as Android toasts are shown from the UI
			// thread.
			g.act.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					showToast(g.act, R.string.str_no_life);					
				}});		
		}
	}

	/**
	 * Switches to the game layer via toLayer.
	 */
	public void ts_gamePage(float a) {
		toLayer(a, PubLoadLayer.stage_to_game);
	}

	/**
	 * Back closes the top open dialog in the order magic, life, full/stage, level; with none open
	 * it returns to the main layer after 0.15 s. The overlay is hidden on each back press, and the
	 * event always goes on to the superclass.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			sTranslucent.setVisible(false);
			if (isMagicDialog) {
				isMagicDialog = false;
				sMagicDialog.setVisible(false);
				layer.setEnabled(true);
			} else if (isLifeDialog) {
				isLifeDialog = false;
				sLifeDialog.setVisible(false);
				layer.setEnabled(true);
			} else if (isActDialog) {
				isActDialog = false;
				sGetFull.setVisible(false);
				layer.setEnabled(true);
			} else if (isdialog) {
				isdialog = false;
				sdialog.setVisible(false);
				layer.setEnabled(true);
			} else {
				scheduleOnce(new TargetSelector(this, "toLayer(float, int)",
						new Object[] { 0f, PubLoadLayer.stage_to_main }), 0.15f);
			}
		}
		return super.wyKeyDown(event);
	}

	/**
	 * Converts the touch to GL coordinates to test it against the top-bar rectangles; when
	 * isOpenPoint allows, the magic and life panels open their dialogs and the star/coin number
	 * starts the Shop activity. The event then goes on to the superclass.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint rp = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (mShared.isOpenPoint((Activity) Director.getInstance().getContext())) {
			if (rMagic_bg.containsPoint(rp)) {
				addMagic(0);
			} else if (rLife_bg.containsPoint(rp)) {
				addLife(0);
			} else if (rastar_number.containsPoint(rp)) {
				// 进入商店
				Intent intent = new Intent(CandyActivity.instance, Shop.class);
				CandyActivity.instance.startActivity(intent);
			}
		}
		return super.wyTouchesBegan(event);
	}
}
