/* WiEngine 的替身（stand-in）：按屏幕密度换算 dp / sp。 */
package com.wiyun.engine.utils;

import android.util.DisplayMetrics;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	private static DisplayMetrics metrics() {
		return Director.getInstance().getContext().getResources().getDisplayMetrics();
	}

	public static float resolveDp(float dp) {
		return dp * metrics().density;
	}

	public static float resolveSp(float sp) {
		return sp * metrics().scaledDensity;
	}
}
