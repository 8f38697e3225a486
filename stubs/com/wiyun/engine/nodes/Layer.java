/* WiEngine 的替身（stand-in）：铺满窗口的层，position 指左下角。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	public Layer() {
		mRelativeAnchorPoint = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}
}
