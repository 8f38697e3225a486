/* WiEngine 的替身（stand-in）：立即显示目标。 */
package com.wiyun.engine.actions;

public class Show extends FiniteTimeAction {
	Show() {
		super(0);
	}

	public static Show make() {
		return new Show();
	}

	@Override
	void update(float t) {
		mTarget.setVisible(true);
	}
}
