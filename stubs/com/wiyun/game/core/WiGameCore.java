// Stand-in for the WiGame service's downloaded core module, which can't be had here.
package com.wiyun.game.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WiGameCore {
    public static Context context = null;
    public static String key = null;
    public static String secret = null;
    public static Context bootContext = null;
    public static Activity activity = null;
    
    public static void init(Context context, String key, String secret) {
        WiGameCore.context = context;
        WiGameCore.key = key;
        WiGameCore.secret = secret;
    }
    
    public static void bootinit(Context context) {
        bootContext = context;
    }
    
    public static void setActivity(Activity a) {
        activity = a;
    }
    
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
