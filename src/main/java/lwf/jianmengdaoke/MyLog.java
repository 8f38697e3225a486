/*
 * Debug logging wrapper that writes to Android Log only when BuildConfig.DEBUG is set,
 * substituting "DefaultLog" for an empty tag.
 */
package lwf.jianmengdaoke;

import android.util.Log;

public class MyLog {

	public MyLog() {
	}

	public static void d(String tag, String msg) {
		tag = "".equals(tag) ? "DefaultLog" : tag;

		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		tag = "".equals(tag) ? "DefaultLog" : tag;

		if (BuildConfig.DEBUG) {
			Log.d(tag, msg, tr);
		}
	}

}
