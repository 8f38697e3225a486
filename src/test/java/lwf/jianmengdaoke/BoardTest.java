/*
 * Plays a level through real touches on the GL view. play goes from the menu to a running board,
 * board overwrites both the model grid and the drawn cells with a known layout, and drag turns
 * grid cells into touch points. The cases check clearing, scoring, refill, special pieces, the win
 * and lose dialogs, time mode, pause, the magic wand and the buy dialogs.
 */
package lwf.jianmengdaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BoardTest extends GameTest {
	GameView view;
	GameManager gm;

	/** 从地图开始某一关，等开场提示结束 */
	GameView play(int level) {
		GameMain main = launch();
		// Unlocks the requested level so its map tile can be tapped.
		MyShared.getShared(act).setSouLevel(level);
		// Marks the tutorial as seen, so starting skips GameHelp and goes straight to the board.
		MyShared.getShared(act).setGameLoad();
		GameStage stage = openStage(main);
		tap(StageTest.tile(stage, level));
		// Waits for the start dialog to open before Play can be hit.
		idle(1200);
		tap(stage.bplay);
		// Covers the heart animation and the change to the board scene.
		idle(3000);
		view = running(GameView.class);
		gm = view.gameManager;
		// Lets the opening tip finish so touches reach the board.
		idle(3500);
		return view;
	}

	/** 摆好棋盘：其余格子是 2..5 色，cells 里的格子 {行, 列, 块} */
	void board(int[]... cells) {
		// The base colour is 2 + (r + 2c) % 4. Horizontal neighbours differ by 2 (mod 4), vertical
		// ones by 1 and diagonal ones by 1 or 3, so no two touching cells share a colour. Only
		// cells set through the arguments can form a chain, e.g. (0,0)=2, (1,0)=3, (0,1)=4,
		// (1,1)=5.
		for (int r = 0; r < 7; r++)
			for (int c = 0; c < 7; c++)
				gm.screen[r][c] = 2 + (r + 2 * c) % 4;
		for (int[] cell : cells)
			gm.screen[cell[0]][cell[1]] = cell[2];
		for (int r = 0; r < 7; r++) {
			for (int c = 0; c < 7; c++) {
				// The view cells are updated too, so what is drawn matches gm.screen and touch
				// handling sees the new pieces.
				view.arrays[r][c].setPiece(gm.screen[r][c]);
				view.arrays[r][c].setSelect(false);
			}
		}
	}

	/** 按顺序拖过这些格子 {行, 列} 后松手 */
	void drag(int[]... cells) {
		// Row r, column c is touched at x = c·b + b/2 and y = y0 + r·b + b/2 in GL units, so row 0
		// is the lowest row on screen. For example, (2,3) becomes (3.5b, y0 + 2.5b).
		float b = gm.boxlength, y0 = view.rGameRect.minY();
		for (int i = 0; i < cells.length; i++)
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i][1] * b + b / 2,
					y0 + cells[i][0] * b + b / 2);
		// Releasing at the last cell is what makes the chain resolve.
		touch(MotionEvent.ACTION_UP, cells[cells.length - 1][1] * b + b / 2,
				y0 + cells[cells.length - 1][0] * b + b / 2);
	}

	/**
	 * Clones each row so the snapshot does not change when gm.screen changes.
	 */
	int[][] copy() {
		int[][] s = new int[7][];
		for (int r = 0; r < 7; r++)
			s[r] = gm.screen[r].clone();
		return s;
	}

	/** 拖过相邻（含斜向）同色块松手即消除，按块数计分，上方下落并补满，用掉一步；单块不消 */
	@Test
	public void dragClearsSameColourCandiesThenRefills() {
		play(1);
		board(new int[] { 0, 0, 1 }, new int[] { 1, 1, 1 }, new int[] { 2, 2, 1 }, new int[] { 0, 2, 1 });
		// A single cell never clears, so neither score nor step moves.
		drag(new int[] { 3, 3 });
		assertEquals(0, gm.currentScore);
		assertEquals(0, gm.currentStep);
		int[][] before = copy();
		// (0,2) is two columns from (0,0), so it is not adjacent, and (3,3) has base colour 3.
		// Only (0,0), (1,1) and (2,2) clear, as the column checks below show.
		drag(new int[] { 0, 0 }, new int[] { 0, 2 }, new int[] { 1, 1 }, new int[] { 2, 2 }, new int[] { 3, 3 });
		assertEquals(30, gm.currentScore);
		assertEquals(1, gm.currentStep);
		// Pieces fall toward lower row indices: each cleared cell now holds what was one row above
		// it.
		assertEquals(before[1][0], gm.screen[0][0]);
		assertEquals(before[2][1], gm.screen[1][1]);
		assertEquals(before[3][2], gm.screen[2][2]);
		// Column 2 lost one piece, so its top cell stays empty until the refill.
		assertEquals(0, gm.screen[6][2]);
		idle(1500);
		for (int[] row : gm.screen)
			for (int v : row)
				assertNotEquals(0, v);
		// Level 1 allows 20 steps, so one move leaves 19.
		assertEquals("19", view.aStep.getText());
		board(new int[] { 0, 0, 1 }, new int[] { 0, 1, 1 });
		drag(new int[] { 0, 0 }, new int[] { 0, 1 });
		assertEquals(10, gm.currentScore);
	}

	/** 道具：横消一行、竖消一列、十字、冰块解冻、同色全消 */
	@Test
	public void specialCandiesFire() {
		play(1);
		// Places a special piece beside a plain piece of colour 1 so that a two-cell drag sets it
		// off.
		board(new int[] { 0, 0, 11 }, new int[] { 0, 1, 1 });
		int[][] before = copy();
		drag(new int[] { 0, 0 }, new int[] { 0, 1 });
		// The whole of row 0 now holds what row 1 held, so the entire row was removed and
		// everything above fell by one.
		for (int c = 0; c < 7; c++)
			assertEquals(before[1][c], gm.screen[0][c]);
		// Lets falling and refill finish before the next layout is written.
		idle(1000);
		board(new int[] { 0, 3, 21 }, new int[] { 0, 4, 1 });
		before = copy();
		drag(new int[] { 0, 3 }, new int[] { 0, 4 });
		// Every cell of column 3 is empty because the whole column went and nothing is left above
		// to fall.
		for (int r = 0; r < 7; r++)
			assertEquals(0, gm.screen[r][3]);
		assertEquals(before[1][4], gm.screen[0][4]);
		idle(1000);
		board(new int[] { 3, 3, 41 }, new int[] { 3, 4, 1 });
		drag(new int[] { 3, 3 }, new int[] { 3, 4 });
		// One full row went, so the top row is empty; column 3 is also cleared.
		for (int i = 0; i < 7; i++)
			assertEquals(0, gm.screen[6][i]);
		for (int r = 0; r < 7; r++)
			assertEquals(0, gm.screen[r][3]);
		idle(1000);
		board(new int[] { 0, 0, 31 }, new int[] { 0, 1, 1 }, new int[] { 0, 2, 1 });
		drag(new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 0, 2 });
		// The cell at (0,0) is not removed; it now holds a plain piece 1.
		assertEquals(1, gm.screen[0][0]);
		idle(1000);
		board(new int[] { 0, 0, 51 });
		// Base colour at (1,0) is 2 + 1 % 4 = 3, which also appears in many other cells of the
		// layout.
		int colour = gm.screen[1][0];
		drag(new int[] { 1, 0 }, new int[] { 0, 0 });
		for (int[] row : gm.screen)
			for (int v : row)
				assertNotEquals(colour, v);
	}

	/** 生成棋盘：已有同色或加时道具后，不该出道具的位置仍是普通块 */
	@Test
	public void boardKeepsNormalCellsAfterASameColourItem() {
		play(1);
		// Only position 0 holds the same-colour item; position 1 must still come back as normal.
		java.util.Arrays.fill(gm.dj, GameManager.Daoju.normal);
		gm.dj[0] = GameManager.Daoju.samecolor;
		assertEquals(GameManager.Daoju.normal, gm.getDJ(1));
	}

	/**
	 * Sets the step counter one short of the limit, so the next clear is the final move.
	 */
	void lastStep() {
		gm.currentStep = gm.targetStep - 1;
	}

	/** 最后一步达到目标：解锁下一关，过关对话框（分数、星、加一条命）；“下一关”回到地图并打开下一关 */
	@Test
	public void passingUnlocksNextLevelAndNextOpensIt() {
		play(1);
		MyShared shared = MyShared.getShared(act);
		int[][] all = new int[49][];
		int[][] path = new int[15][];
		for (int i = 0; i < 49; i++)
			all[i] = new int[] { i / 7, i % 7, 1 };
		for (int i = 0; i < 15; i++)
			path[i] = new int[] { i / 7, i / 7 == 1 ? 6 - i % 7 : i % 7 };
		board(all);
		lastStep();
		drag(path);
		// The next level unlocks as soon as the target is reached, before the dialog appears.
		assertTrue(shared.getSouLevel(2));
		idle(2500);
		assertEquals("1500", view.pass_score.getText());
		assertEquals(3, shared.getLevelStar(1));
		// A pass adds one life to the starting 5.
		assertEquals(6, shared.getLifeTotal());
		// Buttons come in scene-graph order; the third one in the win dialog is "next level".
		tap(find(view.sWin, Button.class).get(2));
		idle(3000);
		GameStage stage = running(GameStage.class);
		assertTrue(stage.sdialog.isVisible());
		assertEquals("2", stage.alevel_value.getText());
	}

	/** 最后一步未达目标：失败对话框；重玩、回家都扣一条命 */
	@Test
	public void failingCostsALifeOnReplayAndHome() {
		play(1);
		MyShared shared = MyShared.getShared(act);
		board(new int[] { 0, 0, 1 }, new int[] { 0, 1, 1 });
		lastStep();
		drag(new int[] { 0, 0 }, new int[] { 0, 1 });
		idle(1500);
		// The failure dialog shows -20.
		assertEquals("-20", view.failure_score.getText());
		// The second button replays; it costs a life (5 to 4) and resets step and score.
		tap(find(view.sWin, Button.class).get(1));
		assertEquals(4, shared.getLifeTotal());
		assertEquals(0, gm.currentStep);
		assertEquals(0, gm.currentScore);
		board(new int[] { 0, 0, 1 }, new int[] { 0, 1, 1 });
		lastStep();
		drag(new int[] { 0, 0 }, new int[] { 0, 1 });
		idle(1500);
		// The first button goes home; it costs another life and returns to the map.
		tap(find(view.sWin, Button.class).get(0));
		assertEquals(3, shared.getLifeTotal());
		idle(1000);
		running(GameStage.class);
	}

	/** 限时关：加时块退回 10 秒；倒计时走完就结束 */
	@Test
	public void timeLevelEndsWhenTimeRunsOut() {
		play(2);
		assertTrue(gm.isTimeMode);
		assertTrue(view.tProgress.getPercentage() < 100);
		board(new int[] { 0, 0, 61 }, new int[] { 0, 1, 1 });
		// currTime counts elapsed milliseconds: 30000 ms minus the 10 s the time piece gives back
		// leaves 20000, checked within 1 ms.
		view.currTime = 30000;
		drag(new int[] { 0, 0 }, new int[] { 0, 1 });
		assertEquals(20000, view.currTime, 1);
		idle(1000);
		// Moves the clock to 300 ms before the limit (for a 60 s level, 59700); the next 1500 ms
		// pass it.
		view.currTime = gm.times * 1000 - 300;
		idle(1500);
		assertTrue(view.disabledTouch);
		assertEquals("-20", view.failure_score.getText());
	}

	/** 暂停（按钮或返回键）：切换音乐音效；继续；重玩和回家先经警告对话框 */
	@Test
	public void pauseDialogTogglesSoundAndWarnsBeforeRestartOrHome() {
		play(1);
		MyShared shared = MyShared.getShared(act);
		// Pause is hit through its rectangle on the board.
		tapAt(view.rState.midX(), view.rState.midY());
		assertTrue(view.isPause);
		idle(1200);
		// The music and sound rectangles are relative to the dialog, so the dialog's lower-left
		// corner is added.
		tapAt(view.rWin.minX() + view.rMusic.midX(), view.rWin.minY() + view.rMusic.midY());
		assertFalse(PubSoundPool._music);
		tapAt(view.rWin.minX() + view.rVol.midX(), view.rWin.minY() + view.rVol.midY());
		assertFalse(PubSoundPool._sound);
		// The third pause button resumes play.
		tap(find(view.sWin, Button.class).get(2));
		assertFalse(view.isPause);
		key(android.view.KeyEvent.KEYCODE_BACK);
		assertTrue(view.isPause);
		idle(1200);
		tap(find(view.sWin, Button.class).get(1));
		idle(1200);
		assertTrue(view.sWarning.isVisible());
		// A nonzero step shows that confirming the restart really resets it.
		gm.currentStep = 3;
		// Confirming the warning costs a life, 5 to 4.
		tap(find(view.sWarning, Button.class).get(0));
		assertEquals(4, shared.getLifeTotal());
		assertEquals(0, gm.currentStep);
		assertFalse(view.isPause);
		key(android.view.KeyEvent.KEYCODE_BACK);
		idle(1200);
		// The first pause button is home; it also goes through the warning and costs a life, 4 to
		// 3.
		tap(find(view.sWin, Button.class).get(0));
		idle(1200);
		tap(find(view.sWarning, Button.class).get(0));
		assertEquals(3, shared.getLifeTotal());
		idle(1000);
		running(GameStage.class);
	}

	/** 魔法棒：再点一块，消掉全部同色块并用掉一个魔法；没有魔法时提示 */
	@Test
	public void magicWandClearsAColour() {
		play(1);
		MyShared shared = MyShared.getShared(act);
		// With no arguments only the base layout is written; (3,3) has colour 2 + 9 % 4 = 3.
		board();
		int colour = gm.screen[3][3];
		tapAt(view.rMagic_use.midX(), view.rMagic_use.midY());
		assertTrue(view.isMagic_use);
		// A one-cell drag is a tap, which picks the colour while the wand is armed.
		drag(new int[] { 3, 3 });
		// One use costs one magic, 5 to 4.
		assertEquals(4, shared.getMagicTotal());
		for (int[] row : gm.screen)
			for (int v : row)
				assertNotEquals(colour, v);
		idle(1500);
		// The setter adds its argument, so -4 takes 4 down to 0 and the wand cannot be armed.
		shared.setMagicTotal(-4);
		tapAt(view.rMagic_use.midX(), view.rMagic_use.midY());
		assertFalse(view.isMagic_use);
		assertEquals(act.getString(R.string.str_no_magic), ShadowToast.getTextOfLatestToast());
	}

	/** 生命、魔法旁的“+”：弹出购买对话框，关闭按钮收起 */
	@Test
	public void plusButtonsOpenBuyDialogs() {
		play(1);
		tapAt(view.rLife_add.midX(), view.rLife_add.midY());
		assertTrue(view.sLifeDialog.isVisible());
		idle(1200);
		// The second button in the life dialog closes it.
		tap(find(view.sLifeDialog, Button.class).get(1));
		assertFalse(view.sLifeDialog.isVisible());
		tapAt(view.rMagic_add.midX(), view.rMagic_add.midY());
		assertTrue(view.sMagicDialog.isVisible());
	}
}
