/*
 * Changes coins, lives, magic, unlocked levels and stars, destroys the activity, clears the
 * singletons and the coin field, then relaunches to check that everything is read back from
 * storage.
 */
package lwf.jianmengdaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProgressTest extends GameTest {
	/** 金币、生命、魔法、已解锁关卡和星星在重启 Activity 后仍在 */
	@Test
	public void progressSurvivesRestart() throws Exception {
		launch();
		MyShared shared = MyShared.getShared(act);
		// These setters add their argument: lives go 5 + 2 = 7 and magic 5 - 1 = 4, as the labels
		// below show.
		shared.setLifeTotal(2);
		shared.setMagicTotal(-1);
		shared.setSouLevel(2);
		shared.setLevelStar(1, 3);
		CandyActivity.money = 120;
		controller.pause().stop().destroy();
		// Clearing the singletons makes the relaunch reread saved data instead of objects still in
		// memory.
		cleanStart();
		// Zeroing the field means 120 can only come from saved data.
		CandyActivity.money = 0;
		GameStage stage = openStage(launch());
		assertEquals(120, CandyActivity.money);
		assertEquals("7", stage.aLife_number.getText());
		assertEquals("4", stage.aMagic_number.getText());
		assertEquals(3, MyShared.getShared(act).getLevelStar(1));
		Button two = find(stage.layer, Button.class).get(1);
		// A red channel of 56 is the brown used for unlocked tiles, so level 2 is open.
		assertEquals(56, find(two, Label.class).get(0).getColor().r);
		assertTrue(MyShared.getShared(act).getSouLevel(2));
	}
}
