/* WiEngine 的替身（stand-in）：分页控件的圆点指示器。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class DotPageIndicator extends Node {
	public static DotPageIndicator make(Texture2D thumb, Texture2D track) {
		return new DotPageIndicator();
	}

	public void setInterceptTouch(boolean intercept) {
	}
}
