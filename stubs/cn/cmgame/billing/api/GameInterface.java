/*
 * 中国移动游戏计费 SDK（cn.cmgame.billing.api）的替身（stand-in）：真正的 SDK 无法获得，这里不联网也不扣费。
 * 计费一律回答“未付款”；付款成功只能由测试自己调用回调来模拟。
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
	/** 未付款：不在游戏当作成功的 1、2、3 之列 */
	public static final int BILLING_UNPAID = 0;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/**
	 * In this stub the call does nothing, whereas the real SDK initializes its billing service
	 * here.
	 */
	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(BILLING_UNPAID, billingIndex, null);
	}
}
