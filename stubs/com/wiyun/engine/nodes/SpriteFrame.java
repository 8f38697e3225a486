/* WiEngine 的替身（stand-in）：精灵表中的一帧，带帧时长。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.opengl.Texture2D;

public class SpriteFrame extends BaseWYObject {
	final Texture2D mTexture;
	float mDuration;

	public SpriteFrame(Texture2D texture) {
		mTexture = texture;
	}

	public void setDuration(float duration) {
		mDuration = duration;
	}
}
