/* WiEngine 的替身（stand-in）：九宫格精灵，当普通精灵处理。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
	protected NinePatchSprite(Texture2D texture) {
		super(texture);
	}

	public static NinePatchSprite make(Texture2D texture, WYRect patchRect) {
		return new NinePatchSprite(texture);
	}
}
