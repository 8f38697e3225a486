/*
 * WiEngine 的替身（stand-in）：真正的 WiEngine 是原生 OpenGL 引擎，这里无法获得。
 * 所有引擎对象的基类：给每个对象一个“指针”编号，以便 Action.from / Sprite.from_3 按编号找回对象。
 */
package com.wiyun.engine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseWYObject {
	private static final Map<Integer, WeakReference<BaseWYObject>> sObjects = new HashMap<Integer, WeakReference<BaseWYObject>>();
	private static int sNext = 1;
	private final int mPointer;

	protected BaseWYObject() {
		synchronized (sObjects) {
			mPointer = sNext++;
			if (mPointer % 4096 == 0) {
				for (Iterator<WeakReference<BaseWYObject>> it = sObjects.values().iterator(); it.hasNext();) {
					if (it.next().get() == null)
						it.remove();
				}
			}
			sObjects.put(mPointer, new WeakReference<BaseWYObject>(this));
		}
	}

	protected static BaseWYObject find(int pointer) {
		synchronized (sObjects) {
			WeakReference<BaseWYObject> ref = sObjects.get(pointer);
			return ref == null ? null : ref.get();
		}
	}

	public int getPointer() {
		return mPointer;
	}

	public BaseWYObject autoRelease() {
		// In this stub this only returns the object, whereas WiEngine hands it to its autorelease
		// pool.
		return this;
	}

	public BaseWYObject autoRelease(boolean release) {
		return this;
	}
}
