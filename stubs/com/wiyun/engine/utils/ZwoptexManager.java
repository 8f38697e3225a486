/* WiEngine 的替身（stand-in）：从 Zwoptex plist 的 frames 字典读出帧名，按帧名给出 SpriteFrame。 */
package com.wiyun.engine.utils;

import android.util.Xml;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ZwoptexManager {
	private static final Map<String, Texture2D> sFrames = new HashMap<String, Texture2D>();

	public static void addZwoptex(String name, String plistPath, boolean override, Texture2D texture) {
		try {
			InputStream in = Director.getInstance().getContext().getAssets().open(plistPath);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, "UTF-8");
				int framesDepth = -1;
				boolean frames = false;
				for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
					if (e == XmlPullParser.START_TAG && "key".equals(p.getName())) {
						String key = p.nextText();
						if (framesDepth == p.getDepth() - 1 && framesDepth > 0)
							sFrames.put(key, texture);
						else if (framesDepth < 0 && "frames".equals(key))
							frames = true;
					} else if (e == XmlPullParser.START_TAG && "dict".equals(p.getName()) && frames) {
						framesDepth = p.getDepth();
						frames = false;
					} else if (e == XmlPullParser.END_TAG && p.getDepth() == framesDepth) {
						break;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad zwoptex plist: " + plistPath, e);
		}
	}

	public static SpriteFrame getSpriteFrame(String frameName) {
		Texture2D texture = sFrames.get(frameName);
		return texture == null ? null : new SpriteFrame(texture);
	}
}
