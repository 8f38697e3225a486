/* WiEngine 的替身（stand-in）：进度条，保存百分比。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Node {
	float mPercentage;

	public static ProgressTimer make(Texture2D texture) {
		// The texture is dropped in this stub, unlike WiEngine, where the progress timer draws
		// with the texture it is given.
		return new ProgressTimer();
	}

	/**
	 * The style is ignored in this stub, unlike WiEngine, where it chooses how the bar fills.
	 */
	public void setStyle(int style) {
	}

	public void setPercentage(float percentage) {
		mPercentage = percentage;
	}

	public float getPercentage() {
		return mPercentage;
	}
}
