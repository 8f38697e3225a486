/* WiEngine 的替身（stand-in）：记住纹理的精灵，不绘制。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	Texture2D mTexture;

	protected Sprite(int handle) {
	}

	protected Sprite(Texture2D texture) {
		mTexture = texture;
	}

	protected Sprite(Texture2D texture, WYRect rect) {
		mTexture = texture;
		setContentSize(rect.size.width, rect.size.height);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect);
	}

	public static Sprite from_3(int pointer) {
		return (Sprite) find(pointer);
	}

	public void setTexture(Texture2D texture) {
		mTexture = texture;
	}

	public Texture2D getTexture() {
		return mTexture;
	}

	public void setAutoFit(boolean autoFit) {
	}
}
