/* WiEngine 的替身（stand-in）：场景，铺满窗口。 */
package com.wiyun.engine.nodes;

public class Scene extends Layer {
	public static Scene make() {
		return new Scene();
	}
}
