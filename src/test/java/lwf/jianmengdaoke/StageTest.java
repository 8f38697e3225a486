/*
 * Covers the level map: its 108 tiles and their locked colours, the start dialog for step and time
 * levels, starting with and without lives (heart animation, first-time tutorial), and the "+"
 * buttons that trade coins for lives or magic or open the shop.
 */
package lwf.jianmengdaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class StageTest extends GameTest {
	/**
	 * Index level - 1 works because the map layer's Buttons are the level tiles in level order.
	 */
	static Button tile(GameStage stage, int level) {
		return find(stage.layer, Button.class).get(level - 1);
	}

	/** 开始进入地图：108 个关卡，已解锁的是棕色数字，未解锁的上锁（白色数字）；返回键回主菜单 */
	@Test
	public void mapShowsLevelsAndBackReturnsToMenu() {
		GameStage stage = openStage(launch());
		List<Button> tiles = find(stage.layer, Button.class);
		assertEquals(108, tiles.size());
		// 56 in red marks an unlocked tile, 255 a locked one.
		assertEquals(56, find(tiles.get(0), Label.class).get(0).getColor().r);
		assertEquals(255, find(tiles.get(1), Label.class).get(0).getColor().r);
		key(KeyEvent.KEYCODE_BACK);
		idle(500);
		running(GameMain.class);
	}

	/** 点已解锁的关卡弹出开始对话框（关卡号、目标分、步数或时间）；未解锁的提示；X 关闭 */
	@Test
	public void levelTileOpensPlayDialog() {
		GameMain main = launch();
		MyShared.getShared(act).setSouLevel(2);
		GameStage stage = openStage(main);
		// Only levels 1 and 2 are unlocked, so tile 3 shows a toast and no dialog.
		tap(tile(stage, 3));
		assertEquals(act.getString(R.string.str_msg_stage_guid_tip2), ShadowToast.getTextOfLatestToast());
		assertFalse(stage.sdialog.isVisible());
		tap(tile(stage, 1));
		idle(1200);
		assertTrue(stage.sdialog.isVisible());
		assertEquals("1", stage.alevel_value.getText());
		// Level 1 asks for 200 points in 20 steps and shows the steps background.
		assertEquals("200", stage.aTarget_value.getText());
		assertEquals("20", stage.aPace_value.getText());
		assertSame(PubTexture2D.make(PubTextureManager.steps_demand_bg), stage.stimeStep.getTexture());
		// The second button in the dialog is the X.
		tap(find(stage.sdialog, Button.class).get(1));
		assertFalse(stage.sdialog.isVisible());
		tap(tile(stage, 2));
		idle(1200);
		assertEquals("2", stage.alevel_value.getText());
		// Level 2 is a time level: 60 with the time background.
		assertEquals("60", stage.aPace_value.getText());
		assertSame(PubTexture2D.make(PubTextureManager.time_demand_bg), stage.stimeStep.getTexture());
		// Back closes the dialog but stays on the map.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(stage.sdialog.isVisible());
		running(GameStage.class);
	}

	/** 有生命时开始：心形动画后，第一次先看教程，翻到第三页点“开始”进入该关的棋盘 */
	@Test
	public void startWithLivesPlaysHeartThenBoard() {
		// A fresh launch has not seen the tutorial, so GameHelp opens before the board.
		GameStage stage = openStage(launch());
		tap(tile(stage, 1));
		idle(1200);
		tap(stage.bplay);
		idle(500);
		assertTrue(stage.sHeart.isVisible());
		idle(1500);
		assertFalse(stage.sHeart.isVisible());
		idle(1000);
		GameHelp help = running(GameHelp.class);
		for (int page = 0; page < 2; page++) {
			// Each swipe from x 400 to 100 turns one page; two turns reach the third page.
			touch(MotionEvent.ACTION_DOWN, 400, 400);
			touch(MotionEvent.ACTION_UP, 100, 400);
		}
		assertTrue(help.sPlay.isVisible());
		tap(help.sPlay);
		idle(1000);
		assertTrue(MyShared.getShared(act).getGameLoad());
		GameView view = running(GameView.class);
		assertEquals(1, view.gameManager.stage);
		// Starting a level does not cost a life.
		assertEquals(5, MyShared.getShared(act).getLifeTotal());
	}

	/** 没有生命时开始：弹出买生命对话框并提示 str_no_life */
	@Test
	public void startWithoutLivesOffersToBuyLife() {
		GameMain main = launch();
		// The setter adds its argument, so -5 leaves 0 lives.
		MyShared.getShared(act).setLifeTotal(-5);
		GameStage stage = openStage(main);
		tap(tile(stage, 1));
		idle(1200);
		tap(stage.bplay);
		idle(100);
		assertFalse(stage.sdialog.isVisible());
		assertTrue(stage.sLifeDialog.isVisible());
		assertEquals(act.getString(R.string.str_no_life), ShadowToast.getTextOfLatestToast());
	}

	/** “+”：买生命 200 金币换 5 条，买魔法 100 金币换 5 个；金币不够时提示；点金币栏进商店 */
	@Test
	public void plusButtonsBuyLivesAndMagicWithCoins() {
		GameStage stage = openStage(launch());
		MyShared shared = MyShared.getShared(act);
		List<Button> plus = new java.util.ArrayList<Button>();
		// The "+" buttons are direct Button children of the stage: magic first, then life.
		for (com.wiyun.engine.nodes.Node n : stage.getChildren())
			if (n instanceof Button)
				plus.add((Button) n);
		tap(plus.get(0));
		assertTrue(stage.sMagicDialog.isVisible());
		tap(find(stage.sMagicDialog, Button.class).get(0));
		// The starting 30 coins are short of the 100 needed, so magic stays at 5.
		assertEquals(act.getString(R.string.str_buy_money_not), ShadowToast.getTextOfLatestToast());
		assertEquals(5, shared.getMagicTotal());
		// 300 coins buy lives for 200 (5 to 10) and magic for 100 (5 to 10), leaving 0, which is
		// saved and shown.
		CandyActivity.money = 300;
		tap(plus.get(1));
		assertTrue(stage.sLifeDialog.isVisible());
		tap(find(stage.sLifeDialog, Button.class).get(0));
		assertEquals(10, shared.getLifeTotal());
		tap(plus.get(0));
		tap(find(stage.sMagicDialog, Button.class).get(0));
		assertEquals(10, shared.getMagicTotal());
		assertEquals(0, CandyActivity.coins.getInt("money", -1));
		assertEquals("0", stage.aStar_number.getText());
		// A tap at x 150 on the coin bar starts nothing; one at x 237 opens the shop.
		tapAt(150, 763);
		assertNull(shadowOf(act).getNextStartedActivity());
		tapAt(237, 763);
		Intent shop = shadowOf(act).getNextStartedActivity();
		assertEquals(Shop.class.getName(), shop.getComponent().getClassName());
	}
}
