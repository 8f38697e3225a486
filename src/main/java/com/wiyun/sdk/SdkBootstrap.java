/*
 * Starts a game SDK whose core, overlay, notification, analytics and extra plugin modules are
 * classes loaded at run time through class loaders from UpdateConfig, and are driven only by
 * method name through ReflectUtil. initSdk checks the app key, remembers an activity context and
 * calls doInit; on the first call doInit stores the credentials, indexes the callback methods and
 * loads the module config, then loadModules builds the core loader and loads each configured
 * module on top of it. initModules later reloads a chosen set of modules, calling deinit on
 * classes it replaces. All state is static and shared, and the core module must load first because
 * sdkClassLoader, the core module's loader, is the parent passed for every other module.
 */
package com.wiyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.game.WiGameAchievementClient;
import com.wiyun.game.WiGameAllClient;
import com.wiyun.game.WiGameAppClient;
import com.wiyun.game.WiGameChallengeClient;
import com.wiyun.game.WiGameLeaderboardClient;
import com.wiyun.game.WiGameLoadSaveClient;
import com.wiyun.game.WiGameLoginClient;
import com.wiyun.game.WiGameLogoutClient;
import com.wiyun.game.WiGamePaymentCallback;
import com.wiyun.game.WiGameUserClient;
import com.wiyun.game.WiGameVirtualGoodsClient;
import com.wiyun.sdk.activity.CustomBorderlessDialog;
import com.wiyun.sdk.activity.CustomFullscreenActivity;
import com.wiyun.sdk.activity.CustomPortraitActivity;
import com.wiyun.sdk.activity.WiGameActivity;
import com.wiyun.sdk.util.AppKeyUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SdkBootstrap {
    public static Context appContext = null;
    public static String gameKey = null;
    public static String gameSecret = null;
    public static String channelId = null;
    public static Class<?> coreClass = null;
    public static Class<?> overlayClass = null;
    public static Class<?> analyticsClass = null;
    public static Class<?> notificationClass = null;
    /**
     * Entry classes of modules other than core, overlay, analytics and notification, keyed by
     * module name.
     */
    public static HashMap<String, Class<?>> pluginClasses = new HashMap<String, Class<?>>();
    public static UpdateConfig pluginLoader = null;
    /**
     * Merged results of every module's exchangeActivities call; each write synchronizes on this
     * map.
     */
    public static HashMap<String, Class<?>> exchangedActivities = new HashMap<String, Class<?>>();
    /**
     * Local activity classes keyed by simple name, handed to each module's exchangeActivities;
     * filled by loadModules when empty.
     */
    public static HashMap<String, Class<?>> activityRegistry = new HashMap<String, Class<?>>();
    /**
     * Callback interface methods keyed by their CallbackName value; a later class with the same
     * name overwrites an earlier entry.
     */
    public static HashMap<String, Method> annotatedMethods = new HashMap<String, Method>();
    /**
     * Reflective handles on the core module's WiGameCallbackWrapper, resolved again each time a
     * core loader is built.
     */
    public static Class<?> callbackWrapperClass = null;
    public static Method setWrappedCallbackMethod = null;
    public static Method getWrappedCallbackMethod = null;
    public static Method setWrappedObjectMapMethod = null;
    public static Method setWrappedCallbackMapMethod = null;
    /**
     * Set only at the end of a successful initSdk; bootInit and doInit read it to skip repeated
     * setup.
     */
    private static boolean initialized = false;
    /**
     * Loader of the core module, used as parent for every other module's loader.
     */
    private static ClassLoader sdkClassLoader = null;
    
    /**
     * Same as the three-argument form with force false, so an existing module loader may be
     * reused.
     */
    private static Class<?> loadSdkClass(String moduleName, ClassLoader parent) {
        return loadSdkClass(moduleName, parent, false);
    }
    
    /**
     * Asks pluginLoader for the module's loader, then loads the className from its ResourceSet;
     * returns null when there is no loader, no module info, an empty class name, or the class is
     * missing (the last case is logged). Needs pluginLoader and appContext set first.
     */
    private static Class<?> loadSdkClass(String moduleName, ClassLoader parent, boolean force) {
        ClassLoader r = pluginLoader.loadModuleLoader(appContext, moduleName, parent, force);
        if (r != null) {
            final UpdateConfig.ResourceSet res = pluginLoader.getModuleInfo(moduleName);
            if (res != null && !TextUtils.isEmpty(res.className)) {
                try {
                    return r.loadClass(res.className);
                } catch (ClassNotFoundException e) {
                    Log.d("WGYSK", "Class " + res.className + " not found in sdk");
                }
            }
        }
        
        return null;
    }
    
    /**
     * Forwards to the core module, so coreClass must already be loaded.
     */
    public static void setActivity(Activity a) {
        ReflectUtil.invoke(coreClass, "setActivity", a);
    }
    
    /**
     * Cold-start path using the stored credentials; skipped once any init has set appContext. It
     * passes brandNew false so modules get no init call and no update check, then calls bootinit
     * on each module class that loaded.
     */
    public static void bootInit(Context context) {
        if (initialized || appContext != null) {
            return;
        }
        
        initSdk(context, gameKey, gameSecret, channelId, false);
        
        if (coreClass != null) {
            ReflectUtil.invoke(coreClass, "bootinit", context);
        }
        if (notificationClass != null) {
            ReflectUtil.invoke(notificationClass, "bootinit", context);
        }
        if (overlayClass != null) {
            ReflectUtil.invoke(overlayClass, "bootinit", context);
        }
        if (analyticsClass != null) {
            ReflectUtil.invoke(analyticsClass, "bootinit", context);
        }
    }
    
    /**
     * Held weakly so this static field does not keep a finished activity reachable.
     */
    private static WeakReference<Activity> currentActivityRef = null;
    
    /**
     * Public entry point; brandNew true means modules are initialized and an update check runs.
     */
    public static void initSdk(Context context, String appKey, String secretKey, String channelId) {
        initSdk(context, appKey, secretKey, channelId, true);
    }
    
    /**
     * When the normalized key is empty it shows a long toast asking to check the app configuration
     * and returns without setting initialized; the catch logs that init must run on the UI thread,
     * since making a Toast can throw off a Looper thread.
     */
    public static void initSdk(Context context, String appKey, String secretKey, String channelId,
            boolean brandNew) {
        if (TextUtils.isEmpty(AppKeyUtil.normalize(appKey))) {
            try {
                Toast.makeText(context, "您的appKey有问题，请检查你的应用配置是否正确。", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.e("WGYSK", "初始化函数必须在UIThread里运行", e);
            }
            return;
        }
        
        // Only activity contexts are remembered for getCurrentActivity; other contexts leave the
        // previous reference in place.
        if (context instanceof Activity) {
            currentActivityRef = new WeakReference<Activity>((Activity) context);
        }
        
        doInit(context, appKey, secretKey, channelId, brandNew);
        
        // Set after doInit returns, even when the core module failed to load.
        initialized = true;
    }
    
    private static void doInit(Context context, String appKey, String secretKey, String channelId,
            boolean brandNew) {
        
        // The application context is stored, not the caller's, so no activity is pinned by this
        // static field.
        appContext = context.getApplicationContext();
        
        // First call only: later initSdk calls keep the original key, secret and channel but still
        // run loadModules.
        if (!initialized) {
            SdkBootstrap.gameKey = appKey;
            SdkBootstrap.gameSecret = secretKey;
            SdkBootstrap.channelId = channelId;
            
            registerAnnotatedMethods(annotatedMethods, WiGameAllClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameLoginClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameLogoutClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameAchievementClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameAppClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameChallengeClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameLeaderboardClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameLoadSaveClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGamePaymentCallback.class);
            registerAnnotatedMethods(annotatedMethods, WiGameUserClient.class);
            registerAnnotatedMethods(annotatedMethods, WiGameVirtualGoodsClient.class);
            
            // The config version is logged only when loading succeeds.
            pluginLoader = UpdateConfig.load(appContext);
            if (pluginLoader != null) {
                Log.d("WGYSK", "version=" + pluginLoader.version);
            }
        }
        
        // brandNew doubles as the flag telling loadModules to call init on the modules.
        loadModules(context, brandNew);
        
        // On the first run with cache clearing enabled, wipe the module directory once
        if (SdkSettings.clearCache) {
            // The flag is written false before the files are deleted, so the module directory is
            // wiped once for as long as the flag stays stored.
            SharedPreferences prefs = context.getSharedPreferences(SdkConfigUpdater.prefsName,
                    Context.MODE_PRIVATE);
            if (prefs.getBoolean("firstcrack", true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstcrack", false);
                editor.commit();
                
                File dexDir = context.getDir(UpdateConfig.DEX_DIR, Context.MODE_PRIVATE);
                for (File f : dexDir.listFiles()) {
                    f.delete();
                }
            }
        } else {
            // With clearing off, the stored false flag is removed; because getBoolean defaults to
            // true, turning clearing back on triggers one more wipe.
            SharedPreferences prefs = context.getSharedPreferences(SdkConfigUpdater.prefsName,
                    Context.MODE_PRIVATE);
            if (!prefs.getBoolean("firstcrack", true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("firstcrack");
                editor.commit();
            }
        }
        
        // The update check runs only on a brand-new init, not on the bootInit path.
        if (brandNew) {
            checkForUpdates();
        }
    }
    
    /**
     * Reloads the named modules with force true, re-reading the module config first. Order: core,
     * overlay, notification, pruning of plugins no longer configured, then the remaining names;
     * names other than core use the current sdkClassLoader whether or not core was in the set.
     */
    public static void initModules(Context context, Set<String> moduleSetObj) {
        pluginLoader = UpdateConfig.load(appContext);
        
        if (moduleSetObj.contains(UpdateConfig.CORE_MODULE)) {
            sdkClassLoader = pluginLoader.loadModuleLoader(context,
                    UpdateConfig.CORE_MODULE,
                    appContext.getClassLoader(),
                    true);
            try {
                Class<?> cls = null;
                UpdateConfig.ResourceSet res = pluginLoader
                        .getModuleInfo(UpdateConfig.CORE_MODULE);
                // A null class name leaves cls null and the method returns, so no other module in
                // the set is reloaded.
                if (res.className != null) {
                    cls = sdkClassLoader.loadClass(res.className);
                }
                if (cls == null) return;
                
                callbackWrapperClass = sdkClassLoader
                        .loadClass("com.wiyun.common.wrapper.WiGameCallbackWrapper");
                setWrappedCallbackMethod = callbackWrapperClass.getMethod("setWrappedCallback",
                        Object.class);
                getWrappedCallbackMethod = callbackWrapperClass.getMethod("getWrappedCallback");
                setWrappedObjectMapMethod = callbackWrapperClass.getMethod("setWrappedObjectMap",
                        HashMap.class);
                setWrappedCallbackMapMethod = callbackWrapperClass.getMethod(
                        "setWrappedCallbackMap", HashMap.class);
                
                // coreClass is replaced only after every wrapper method resolves; an exception
                // leaves the previous coreClass in place.
                coreClass = cls;
                
                ReflectUtil.invoke(coreClass, "init", context, gameKey, gameSecret);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (moduleSetObj.contains(UpdateConfig.OVERLAY_MODULE)) {
            Class<?> tmp = loadSdkClass(UpdateConfig.OVERLAY_MODULE, sdkClassLoader, true);
            if (tmp != null) {
                overlayClass = tmp;
                
                // exchangeActivities receives the local registry and may return activity classes,
                // which are merged into exchangedActivities.
                @SuppressWarnings("unchecked")
                HashMap<String, Class<?>> exchanged = (HashMap<String, Class<?>>) ReflectUtil
                        .invoke(overlayClass, "exchangeActivities", activityRegistry);
                if (exchanged != null) {
                    synchronized (exchangedActivities) {
                        exchangedActivities.putAll(exchanged);
                    }
                }
                
                ReflectUtil.invoke(overlayClass, "init", context, gameKey, gameSecret);
            }
        }
        // Three cases: in the set, reload and deinit the old class only once the new one loaded;
        // not in the set but still configured, keep it; absent from the config, deinit and drop
        // it.
        if (moduleSetObj.contains(UpdateConfig.NOTIFICATION_MODULE)) {
            Class<?> oldClass = notificationClass;
            notificationClass = loadSdkClass(UpdateConfig.NOTIFICATION_MODULE, sdkClassLoader,
                    true);
            if (notificationClass != null) {
                if (oldClass != null) {
                    ReflectUtil.invoke(oldClass, "deinit");
                }
                ReflectUtil.invoke(notificationClass, "init", context);
            }
        } else if (pluginLoader.modules.containsKey(UpdateConfig.NOTIFICATION_MODULE)) {
            // do nothing
        } else if (notificationClass != null) {
            ReflectUtil.invoke(notificationClass, "deinit");
            notificationClass = null;
        }
        
        // Names are collected first and removed after the loop, since removing while iterating
        // keySet would throw ConcurrentModificationException.
        Set<String> removed = new HashSet<String>();
        for (String m : pluginClasses.keySet()) {
            if (!pluginLoader.modules.containsKey(m)) {
                ReflectUtil.invoke(pluginClasses.get(m), "deinit");
                removed.add(m);
            }
        }
        for (String e : removed) {
            pluginClasses.remove(e);
        }
        
        // The four built-in modules are skipped case-insensitively, so analytics is never reloaded
        // here.
        for (String moduleName : moduleSetObj) {
            if (moduleName.equalsIgnoreCase(UpdateConfig.CORE_MODULE)
                    || moduleName.equalsIgnoreCase(UpdateConfig.OVERLAY_MODULE)
                    || moduleName.equalsIgnoreCase(UpdateConfig.ANALYTICS_MODULE)
                    || moduleName.equalsIgnoreCase(UpdateConfig.NOTIFICATION_MODULE))
                continue;
            
            Class<?> oldCls = null;
            Class<?> cls = null;
            
            if (pluginClasses.containsKey(moduleName)) {
                oldCls = pluginClasses.get(moduleName);
            }
            
            // The old class gets deinit only once its replacement has loaded, so a failed load
            // keeps the old class registered.
            cls = loadSdkClass(moduleName, sdkClassLoader, true);
            if (cls != null) {
                if (oldCls != null) {
                    ReflectUtil.invoke(oldCls, "deinit");
                }
                
                pluginClasses.put(moduleName, cls);
                
                @SuppressWarnings("unchecked")
                HashMap<String, Class<?>> exchanged = (HashMap<String, Class<?>>) ReflectUtil
                        .invoke(cls, "exchangeActivities", activityRegistry);
                if (exchanged != null) {
                    synchronized (exchangedActivities) {
                        exchangedActivities.putAll(exchanged);
                    }
                }
                
                ReflectUtil.invoke(cls, "init", context);
            }
        }
    }
    
    /**
     * Loads, without forcing, every configured module that is not loaded yet, so repeated calls
     * only fill gaps. Returns early if the core class cannot be loaded, because every other module
     * needs sdkClassLoader as parent. With initModules true it calls init on each loaded module:
     * core with key and secret, analytics also with the channel.
     */
    private static void loadModules(Context context, boolean initModules) {
        // The registry of local activities is built once and reused by later calls.
        if (activityRegistry == null || activityRegistry.size() == 0) {
            HashMap<String, Class<?>> activities = new HashMap<String, Class<?>>();
            activities.put("WiGameActivity", WiGameActivity.class);
            activities.put("CustomBorderlessDialog", CustomBorderlessDialog.class);
            activities.put("CustomFullscreenActivity", CustomFullscreenActivity.class);
            activities.put("CustomPortraitActivity", CustomPortraitActivity.class);
            
            activityRegistry = activities;
        }
        
        if (coreClass == null) {
            sdkClassLoader = pluginLoader.loadModuleLoader(context,
                    UpdateConfig.CORE_MODULE,
                    appContext.getClassLoader());
            try {
                UpdateConfig.ResourceSet res = pluginLoader
                        .getModuleInfo(UpdateConfig.CORE_MODULE);
                if (res.className != null) {
                    coreClass = sdkClassLoader.loadClass(res.className);
                }
                
                callbackWrapperClass = sdkClassLoader
                        .loadClass("com.wiyun.common.wrapper.WiGameCallbackWrapper");
                setWrappedCallbackMethod = callbackWrapperClass.getMethod("setWrappedCallback",
                        Object.class);
                getWrappedCallbackMethod = callbackWrapperClass.getMethod("getWrappedCallback");
                setWrappedObjectMapMethod = callbackWrapperClass.getMethod("setWrappedObjectMap",
                        HashMap.class);
                setWrappedCallbackMapMethod = callbackWrapperClass.getMethod(
                        "setWrappedCallbackMap", HashMap.class);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Nothing else is loaded without a core class.
            if (coreClass == null) {
                Log.i("WGYSK", "Initliaze WiGame fails.");
                return;
            }
        }
        
        // Notification gets no exchangeActivities call here, unlike analytics, overlay and
        // plugins.
        if (pluginLoader.modules.containsKey(UpdateConfig.NOTIFICATION_MODULE)
                && notificationClass == null) {
            notificationClass = loadSdkClass(UpdateConfig.NOTIFICATION_MODULE, sdkClassLoader);
        }
        if (pluginLoader.modules.containsKey(UpdateConfig.ANALYTICS_MODULE)
                && analyticsClass == null) {
            analyticsClass = loadSdkClass(UpdateConfig.ANALYTICS_MODULE, sdkClassLoader);
            if (analyticsClass != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, Class<?>> exchanged = (HashMap<String, Class<?>>) ReflectUtil
                        .invoke(analyticsClass, "exchangeActivities", activityRegistry);
                if (exchanged != null) {
                    synchronized (exchangedActivities) {
                        exchangedActivities.putAll(exchanged);
                    }
                }
            }
        }
        if (pluginLoader.modules.containsKey(UpdateConfig.OVERLAY_MODULE)
                && overlayClass == null) {
            overlayClass = loadSdkClass(UpdateConfig.OVERLAY_MODULE, sdkClassLoader);
            
            @SuppressWarnings("unchecked")
            HashMap<String, Class<?>> exchanged = (HashMap<String, Class<?>>) ReflectUtil.invoke(
                    overlayClass, "exchangeActivities", activityRegistry);
            if (exchanged != null) {
                synchronized (exchangedActivities) {
                    exchangedActivities.putAll(exchanged);
                }
            }
        }
        
        for (String moduleName : pluginLoader.modules.keySet()) {
            if (moduleName.equalsIgnoreCase(UpdateConfig.CORE_MODULE)
                    || moduleName.equalsIgnoreCase(UpdateConfig.OVERLAY_MODULE)
                    || moduleName.equalsIgnoreCase(UpdateConfig.NOTIFICATION_MODULE)
                    || moduleName.equalsIgnoreCase(UpdateConfig.ANALYTICS_MODULE))
                continue;
            
            // Already loaded plugins are left alone; only initModules replaces them.
            if (pluginClasses.containsKey(moduleName)) {
                continue;
            }
            
            Class<?> cls = loadSdkClass(moduleName, sdkClassLoader);
            if (cls != null) {
                pluginClasses.put(moduleName, cls);
                
                @SuppressWarnings("unchecked")
                HashMap<String, Class<?>> exchanged = (HashMap<String, Class<?>>) ReflectUtil
                        .invoke(cls, "exchangeActivities", activityRegistry);
                if (exchanged != null) {
                    synchronized (exchangedActivities) {
                        exchangedActivities.putAll(exchanged);
                    }
                }
            }
        }
        
        if (initModules) {
            ReflectUtil.invoke(coreClass, "init", context, gameKey, gameSecret);
            
            if (analyticsClass != null) {
                ReflectUtil.invoke(analyticsClass, "init", context, gameKey, gameSecret, channelId);
            }
            if (notificationClass != null) {
                ReflectUtil.invoke(notificationClass, "init", context);
            }
            if (overlayClass != null) {
                ReflectUtil.invoke(overlayClass, "init", context, gameKey, gameSecret);
            }
            // Init order is core, analytics, notification, overlay, then plugins in HashMap order.
            for (String c : pluginClasses.keySet()) {
                ReflectUtil.invoke(pluginClasses.get(c), "init", context);
            }
        }
    }
    
    /**
     * getMethods includes inherited public methods, so annotations on superinterfaces are indexed
     * too.
     */
    private static void registerAnnotatedMethods(HashMap<String, Method> map, Class<?> cls) {
        for (Method m : cls.getMethods()) {
            CallbackName cb = m.getAnnotation(CallbackName.class);
            if (cb != null) {
                map.put(cb.value(), m);
            }
        }
    }
    
    /**
     * A null result from the core call yields false.
     */
    public static boolean isNetworkAvailable() {
        Boolean res = (Boolean) ReflectUtil.invoke(coreClass, "isNetworkAvailable", appContext);
        if (res != null) return res.booleanValue();
        
        return false;
    }
    
    /**
     * Null when no activity was recorded or it has been garbage collected.
     */
    public static Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }
    
    /**
     * lastcheck defaults to 0, so with no stored value now - 0 is positive and the update starts;
     * the check is skipped only when the stored time is not earlier than now.
     */
    private static void checkForUpdates() {
        SharedPreferences settings = appContext.getSharedPreferences(SdkConfigUpdater.prefsName,
                Context.MODE_PRIVATE);
        long lastCheck = settings.getLong("lastcheck", 0);
        long now = System.currentTimeMillis();
        if (now - lastCheck > 0) {
            SdkConfigUpdater.startUpdate();
        }
    }
}
