/*
 * Robolectric checks of SdkBootstrap.initSdk for a blank key, for a key with a module config that
 * names WiGameCore as core, and for a key with no config. Because SdkBootstrap keeps all its state
 * in static fields that outlive a single test in the JVM, setUp empties the module directory and
 * resets every static, reaching the private ones by reflection, before each case.
 */
package com.wiyun.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wiyun.game.core.WiGameCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {
    private Application app;
    private File dir;
    
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = app.getDir(UpdateConfig.DEX_DIR, Context.MODE_PRIVATE);
        // Removes files left by an earlier case, such as modules.json, so a case without a config
        // really starts without one.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        
        SdkBootstrap.appContext = null;
        SdkBootstrap.gameKey = null;
        SdkBootstrap.gameSecret = null;
        SdkBootstrap.channelId = null;
        SdkBootstrap.coreClass = null;
        SdkBootstrap.overlayClass = null;
        SdkBootstrap.analyticsClass = null;
        SdkBootstrap.notificationClass = null;
        SdkBootstrap.pluginClasses = new HashMap<String, Class<?>>();
        SdkBootstrap.pluginLoader = null;
        SdkBootstrap.exchangedActivities = new HashMap<String, Class<?>>();
        SdkBootstrap.activityRegistry = new HashMap<String, Class<?>>();
        SdkBootstrap.annotatedMethods = new HashMap<String, java.lang.reflect.Method>();
        SdkBootstrap.callbackWrapperClass = null;
        SdkBootstrap.setWrappedCallbackMethod = null;
        SdkBootstrap.getWrappedCallbackMethod = null;
        SdkBootstrap.setWrappedObjectMapMethod = null;
        SdkBootstrap.setWrappedCallbackMapMethod = null;
        // These fields are private, so they are reset through reflection instead of direct
        // assignment.
        setPrivate("initialized", false);
        setPrivate("sdkClassLoader", null);
        setPrivate("currentActivityRef", null);
        
        // Clears the core's values so the key and secret asserted later cannot come from an
        // earlier case.
        WiGameCore.init(null, null, null);
    }
    
    /**
     * The field is static, so null is the receiver; renaming the field in SdkBootstrap makes this
     * throw NoSuchFieldException.
     */
    private static void setPrivate(String name, Object value) throws Exception {
        Field f = SdkBootstrap.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
    
    /**
     * Writes into the same app-private directory that UpdateConfig reads from.
     */
    private void write(String name, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
    
    @Test
    public void blankKeyShowsToastAndLoadsNothing() {
        // A key made only of spaces counts as missing, so init stops after the toast.
        SdkBootstrap.initSdk(app, "  ", "secret", "ch");
        
        assertEquals("您的appKey有问题，请检查你的应用配置是否正确。", ShadowToast.getTextOfLatestToast());
        assertNull(SdkBootstrap.coreClass);
    }
    
    @Test
    public void keyWithConfigLoadsAndInitsCore() throws Exception {
        // Module "core" names WiGameCore as its class and core.jar as its file.
        write("modules.json", "{\"version\":3,\"modules\":{\"core\":{\"className\":\""
                + WiGameCore.class.getName() + "\",\"file\":\"core.jar\"}}}");
        // UpdateConfig.loadModuleLoader returns null unless the file exists. An empty file is
        // enough here because WiGameCore is already on the test classpath and can be found through
        // the parent loader.
        write("core.jar", "");
        
        SdkBootstrap.initSdk(app, "key1", "secret1", "ch");
        
        assertSame(WiGameCore.class, SdkBootstrap.coreClass);
        assertEquals("key1", WiGameCore.key);
        assertEquals("secret1", WiGameCore.secret);
        // A positive lastcheck shows that SdkConfigUpdater.startUpdate ran during init, since it
        // writes this value.
        assertTrue(app.getSharedPreferences(SdkConfigUpdater.prefsName, 0)
                .getLong("lastcheck", 0) > 0);
        
        // The expected value is read from ConnectivityManager itself, so the assertion holds for
        // whatever network state Robolectric reports.
        NetworkInfo info = ((ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        assertEquals(info != null && info.isConnected(), SdkBootstrap.isNetworkAvailable());
    }
    
    @Test
    public void noConfigEndsWithoutCore() {
        // With no modules.json the config is empty, so no core class is found.
        SdkBootstrap.initSdk(app, "key1", "secret1", "ch");
        
        assertNull(SdkBootstrap.coreClass);
        assertFalse(SdkBootstrap.isNetworkAvailable());
    }
}
