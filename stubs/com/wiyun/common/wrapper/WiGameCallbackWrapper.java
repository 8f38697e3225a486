// Stand-in for the WiGame service's downloaded core module, which can't be had here.
package com.wiyun.common.wrapper;

import java.util.HashMap;

public class WiGameCallbackWrapper {
    public static HashMap<?, ?> wrappedObjectMap = null;
    public static HashMap<?, ?> wrappedCallbackMap = null;
    private Object wrappedCallback = null;
    
    public void setWrappedCallback(Object callback) {
        wrappedCallback = callback;
    }
    
    public Object getWrappedCallback() {
        return wrappedCallback;
    }
    
    public static void setWrappedObjectMap(HashMap<?, ?> map) {
        wrappedObjectMap = map;
    }
    
    public static void setWrappedCallbackMap(HashMap<?, ?> map) {
        wrappedCallbackMap = map;
    }
}
