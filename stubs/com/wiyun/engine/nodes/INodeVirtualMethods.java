/* WiEngine 的替身（stand-in）：节点进入、退出场景时回调 Java 代码。 */
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();

	void jDraw();
}
