package lwf.jianmengdaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the shop from the map's coin bar, checks it lists six packs, and checks that an unpaid
 * purchase leaves coins at 30 while a paid answer adds 300 and saves the total. Closing the shop
 * and resuming the activity makes the map show the new amount.
 */
public class ShopTest extends GameTest {
	/** 商店：六个金币包；计费替身回答未付款；测试自己回答已付款时加金币并保存；返回按钮关闭 */
	@Test
	public void shopBillsCoinPacks() {
		GameStage stage = openStage(launch());
		// Fixed GL point of the coin bar on the 480×800 screen.
		tapAt(237, 763);
		// Builds the Shop from the intent the game activity just started.
		Shop shop = Robolectric.buildActivity(Shop.class, shadowOf(act).getNextStartedActivity()).setup().get();
		ListView list = shop.findViewById(R.id.internal_webview);
		assertEquals(6, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("购买道具：[001] 取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(30, CandyActivity.money);
		shadowOf(list).performItemClick(2);
		// Reports item "003" as paid (result 1) through the shop's payment callback.
		shop.payCallback.onResult(1, "003", null);
		assertEquals("购买成功+300金币", ShadowToast.getTextOfLatestToast());
		assertEquals(330, CandyActivity.coins.getInt("money", 0));
		shop.findViewById(R.id.head_left_btn).performClick();
		assertTrue(shop.isFinishing());
		// Pausing and resuming the game activity refreshes the coin label.
		controller.pause().resume();
		assertEquals("330", stage.aStar_number.getText());
	}
}
