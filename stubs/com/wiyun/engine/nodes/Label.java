/* WiEngine 的替身（stand-in）：文字标签，只保存文字。 */
package com.wiyun.engine.nodes;

public class Label extends Node {
	String mText;

	public static Label make(String text) {
		Label l = new Label();
		l.mText = text;
		return l;
	}

	public static Label make(String text, float fontSize, int style, String fontPath, float lineWidth) {
		return make(text);
	}

	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}

	/**
	 * The size is ignored here, unlike in WiEngine, which resizes the text.
	 */
	public void setFontSize(float size) {
	}

	public void setAutoFit(boolean autoFit) {
	}
}
