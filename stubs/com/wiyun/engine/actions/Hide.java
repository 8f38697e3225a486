/* WiEngine 的替身（stand-in）：立即隐藏目标。 */
package com.wiyun.engine.actions;

public class Hide extends FiniteTimeAction {
	Hide() {
		super(0);
	}

	public static Hide make() {
		return new Hide();
	}

	@Override
	void update(float t) {
		mTarget.setVisible(false);
	}
}
