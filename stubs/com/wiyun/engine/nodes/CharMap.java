/* WiEngine 的替身（stand-in）：图片字的字符表，不绘制所以不保存。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

public class CharMap extends BaseWYObject {
	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, char c) {
	}
}
