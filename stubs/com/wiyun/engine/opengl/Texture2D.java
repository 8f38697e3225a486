/* WiEngine 的替身（stand-in）：不加载像素，只记住图片在 assets 里的路径；同一路径共用一个纹理对象。 */
package com.wiyun.engine.opengl;

import com.wiyun.engine.BaseWYObject;

public class Texture2D extends BaseWYObject {
	String mPath;

	protected Texture2D() {
	}

	public static Texture2D make(String path) {
		if (path == null)
			throw new IllegalArgumentException("texture path is null");
		return TextureManager.getInstance().get(path);
	}

	public void loadTexture() {
	}
}
