/* WiEngine 的替身（stand-in）：图片字标签，只保存文字。 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class AtlasLabel extends Node {
	String mText;

	public static AtlasLabel make(String text, Texture2D texture, CharMap map) {
		AtlasLabel l = new AtlasLabel();
		l.mText = text;
		return l;
	}

	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
}
