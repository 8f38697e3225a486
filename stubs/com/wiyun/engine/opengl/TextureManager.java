/* WiEngine 的替身（stand-in）：按路径缓存纹理对象。 */
package com.wiyun.engine.opengl;

import com.wiyun.engine.BaseWYObject;

import java.util.HashMap;
import java.util.Map;

public class TextureManager extends BaseWYObject {
	private static TextureManager sInstance;
	private final Map<String, Texture2D> mTextures = new HashMap<String, Texture2D>();

	public static synchronized TextureManager getInstance() {
		if (sInstance == null)
			sInstance = new TextureManager();
		return sInstance;
	}

	synchronized Texture2D get(String path) {
		Texture2D t = mTextures.get(path);
		if (t == null) {
			t = new Texture2D();
			t.mPath = path;
			mTextures.put(path, t);
		}
		return t;
	}

	public synchronized void removeTexture(String path) {
		mTextures.remove(path);
	}
}
