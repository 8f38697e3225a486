/*
 * Starts CandyActivity directly so the Loading screen can be seen before the main menu, then
 * checks the starting coins, lives and magic. Screen names and the window size are printed to
 * standard output.
 */
package lwf.jianmengdaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Director;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends GameTest {
	/** 启动：先显示带进度条的 Loading，再进入主菜单；金币 30、生命 5、魔法 5 */
	@Test
	public void startsWithLoadingThenMainMenu() {
		// launch is not used because it idles 3000 ms and would pass Loading.
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		idle(500);
		Loading loading = running(Loading.class);
		// Printed only for reading the run log.
		System.out.println("画面: Loading，进度 " + loading.tProgress.getPercentage() + "%");
		assertTrue(loading.tProgress.getPercentage() > 0);
		idle(3000);
		GameMain main = running(GameMain.class);
		System.out.println("画面: " + main.getClass().getSimpleName() + "，窗口 "
				+ Director.getInstance().getWindowSize().width + "x" + Director.getInstance().getWindowSize().height);
		MyShared shared = MyShared.getShared(act);
		assertEquals(30, CandyActivity.money);
		assertEquals(5, shared.getLifeTotal());
		assertEquals(5, shared.getMagicTotal());
	}
}
