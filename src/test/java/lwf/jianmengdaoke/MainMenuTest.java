/*
 * Opens the main menu and checks the settings dialog's music and sound toggles, with their
 * preferences, flags and button textures, then the help screen, and the exit prompt from the back
 * key.
 */
package lwf.jianmengdaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends GameTest {
	/** 设置对话框：切换音乐和音效（偏好、开关、按钮图片），再关闭 */
	@Test
	public void settingsToggleMusicAndSoundThenClose() {
		GameMain main = launch();
		tapAt(main.rSetting.midX(), main.rSetting.midY());
		idle(300);
		assertTrue(main.isDialog);
		// Switch rectangles are relative to the dialog window, so its lower-left corner is added.
		tapAt(main.rWin.minX() + main.rMusic.midX(), main.rWin.minY() + main.rMusic.midY());
		assertFalse(PrefUtil.getBoolPref("music", true));
		assertFalse(PubSoundPool._music);
		// assertSame needs make to return the same texture object for the same resource.
		assertSame(PubTexture2D.make(PubTextureManager.button_music_close), main.sMusic.getTexture());
		tapAt(main.rWin.minX() + main.rVol.midX(), main.rWin.minY() + main.rVol.midY());
		assertFalse(PrefUtil.getBoolPref("sound", true));
		assertFalse(PubSoundPool._sound);
		assertSame(PubTexture2D.make(PubTextureManager.button_vol_close), main.sVol.getTexture());
		// A second tap switches sound back on.
		tapAt(main.rWin.minX() + main.rVol.midX(), main.rWin.minY() + main.rVol.midY());
		assertTrue(PubSoundPool._sound);
		// The close control is the last Button child of the dialog window.
		Node close = null;
		for (Node n : main.sWin.getChildren())
			if (n instanceof Button)
				close = n;
		tap(close);
		assertFalse(main.isDialog);
		// Closing detaches the window from the scene, not just hides it.
		assertNull(main.sWin.getParent());
	}

	/** 帮助：三页的 GameHelp，返回键回到主菜单 */
	@Test
	public void helpShowsThreePagesAndBackReturns() {
		GameMain main = launch();
		tapAt(main.rHelp.midX(), main.rHelp.midY());
		idle(500);
		GameHelp help = running(GameHelp.class);
		assertEquals(3, help.sHelp.length);
		// All three pages sit under the same page container.
		for (Node page : help.sHelp)
			assertSame(help.pc, page.getParent());
		key(KeyEvent.KEYCODE_BACK);
		idle(500);
		running(GameMain.class);
	}

	/** 返回键经计费 SDK 的退出对话框询问，取消时提示“取消退出” */
	@Test
	public void backAsksToExitAndCancelStays() {
		launch();
		key(KeyEvent.KEYCODE_BACK);
		// The exit prompt is a platform AlertDialog, so the shadow can find it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		// Cancelling leaves the activity running on the menu.
		assertFalse(act.isFinishing());
		running(GameMain.class);
	}
}
