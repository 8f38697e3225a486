/* WiEngine 的替身（stand-in）：游戏只声明了这个类型的字段。 */
package com.wiyun.engine.dialog;

import com.wiyun.engine.nodes.Node;

public class Dialog extends Node {
}
