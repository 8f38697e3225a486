/*
 * WiEngine 的替身（stand-in）：按 "name(float,int)" 形式的签名调用目标对象的方法，
 * 参数按方法的参数类型转换（new Object[]{0, 3} 传 0f 和 3）。
 */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object mTarget;
	private final Object[] mArgs;
	private final Method mMethod;

	public TargetSelector(Object target, String selector, Object[] args) {
		mTarget = target;
		mArgs = args == null ? new Object[0] : args;
		int open = selector.indexOf('(');
		String name = selector.substring(0, open).trim();
		String list = selector.substring(open + 1, selector.lastIndexOf(')')).trim();
		String[] names = list.isEmpty() ? new String[0] : list.split(",");
		Class<?>[] types = new Class<?>[names.length];
		for (int i = 0; i < names.length; i++)
			types[i] = typeOf(names[i].trim());
		mMethod = findMethod(target.getClass(), name, types);
		mMethod.setAccessible(true);
	}

	private static Class<?> typeOf(String name) {
		switch (name) {
		case "float":
			return float.class;
		case "int":
			return int.class;
		default:
			throw new IllegalArgumentException("unsupported selector type: " + name);
		}
	}

	private static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				// 向父类继续查找
			}
		}
		throw new IllegalArgumentException("no method " + name + " in " + cls.getName());
	}

	private static Object convert(Object value, Class<?> type) {
		if (!(value instanceof Number))
			return value;
		Number n = (Number) value;
		if (type == float.class)
			return n.floatValue();
		if (type == int.class)
			return n.intValue();
		return value;
	}

	public void invoke() {
		Class<?>[] types = mMethod.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			args[i] = convert(i < mArgs.length ? mArgs[i] : 0, types[i]);
		try {
			mMethod.invoke(mTarget, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
