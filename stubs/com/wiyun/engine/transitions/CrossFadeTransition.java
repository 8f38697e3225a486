/* WiEngine 的替身（stand-in）：不做淡入淡出，直接显示新场景。 */
package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

public class CrossFadeTransition extends Scene {
	public static CrossFadeTransition make_2(float duration, Scene scene) {
		CrossFadeTransition t = new CrossFadeTransition();
		t.addChild(scene);
		return t;
	}
}
