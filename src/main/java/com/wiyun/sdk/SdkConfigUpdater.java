/*
 * Stamps the check time into shared preferences, reloads the module list from disk and compares
 * each entry with the list the bootstrap already holds. Only modules that are new or whose class
 * name or file changed are passed on to be initialised; modules that disappeared are not reported.
 */
package com.wiyun.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SdkConfigUpdater {
    public static String prefsName = "wigame_sdk";
    
    public static void startUpdate() {
        // SdkBootstrap.appContext must be set before this runs, or the next call throws.
        Context context = SdkBootstrap.appContext;
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        editor.putLong("lastcheck", System.currentTimeMillis());
        editor.commit();
        
        UpdateConfig config = UpdateConfig.load(context);
        UpdateConfig old = SdkBootstrap.pluginLoader;
        Set<String> names = new HashSet<String>();
        for (String name : config.modules.keySet()) {
            // With no previous config every module counts as changed; a name absent from the old
            // map gives null there, which never equals a ResourceSet.
            if (old == null || !config.modules.get(name).equals(old.modules.get(name))) {
                names.add(name);
            }
        }
        
        if (!names.isEmpty()) {
            SdkBootstrap.initModules(context, names);
        }
    }
}
