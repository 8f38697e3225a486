/*
 * Calls a public static method chosen by name and by whether its parameter types accept the given
 * arguments. Every failure (null class, no match, or an exception from the call) is logged under
 * the same tag and turns into a null result.
 */
package com.wiyun.sdk;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {
    /**
     * Scans the class's methods and invokes the first static one whose name matches and whose
     * parameters accept args. A void method also yields null, so null alone does not show whether
     * the call failed.
     */
    public static Object invoke(Class<?> cls, String name, Object... args) {
        if (cls == null) {
            return null;
        }
        
        // getMethods includes inherited public methods and has no fixed order, so with overloads
        // that accept the same arguments the one chosen is not predictable.
        for (Method m : cls.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().equals(name)
                    && accepts(m.getParameterTypes(), args)) {
                try {
                    // The receiver is null because only static methods pass the filter above.
                    return m.invoke(null, args);
                } catch (Exception e) {
                    Log.w("WGYSK", "Call " + cls.getName() + "." + name + " failed", e);
                    return null;
                }
            }
        }
        
        Log.w("WGYSK", "No method " + cls.getName() + "." + name);
        return null;
    }
    
    /**
     * Arity must match exactly, so varargs targets need their array passed as one argument. A null
     * argument fits any reference parameter but never a primitive one.
     */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
    
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        // Only void.class is left at this point.
        return Void.class;
    }
}
