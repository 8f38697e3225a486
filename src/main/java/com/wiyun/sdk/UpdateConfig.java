/*
 * Reads modules.json from the app-private "wigame" directory into a map from module name to class
 * name and file, plus a version. For a module whose file exists in that directory it builds a
 * DexClassLoader and caches it per module name on this instance, so repeated lookups share one
 * loader unless a rebuild is forced.
 */
package com.wiyun.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;

import dalvik.system.DexClassLoader;

public class UpdateConfig {
    public static final String CORE_MODULE = "core";
    public static final String OVERLAY_MODULE = "overlay";
    public static final String NOTIFICATION_MODULE = "notification";
    public static final String ANALYTICS_MODULE = "analytics";
    public static final String DEX_DIR = "wigame";
    public static final String CONFIG_FILE = "modules.json";
    
    /**
     * Stays 0 when the file is missing, unreadable or has no "version" key.
     */
    public int version = 0;
    public HashMap<String, ResourceSet> modules = new HashMap<String, ResourceSet>();
    /**
     * Per-instance cache: a freshly loaded UpdateConfig starts with no loaders.
     */
    private HashMap<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();
    
    /**
     * Value pair compared by content, with null-aware equals and hashCode, so entries from two
     * separately loaded configs can be compared, as SdkConfigUpdater does.
     */
    public static class ResourceSet {
        public String className;
        public String file;
        
        public ResourceSet(String className, String file) {
            this.className = className;
            this.file = file;
        }
        
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ResourceSet)) {
                return false;
            }
            ResourceSet r = (ResourceSet) o;
            return same(className, r.className) && same(file, r.file);
        }
        
        @Override
        public int hashCode() {
            // Agrees with equals: equal pairs give equal hashes, including when either field is
            // null.
            return (className == null ? 0 : className.hashCode()) * 31
                    + (file == null ? 0 : file.hashCode());
        }
        
        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }
    
    /**
     * A missing file gives an empty config. Fields are assigned only after the whole file parses,
     * so any error, such as a module entry that is not a JSON object, leaves the config empty with
     * version 0 instead of half filled.
     */
    public static UpdateConfig load(Context context) {
        UpdateConfig config = new UpdateConfig();
        File f = new File(context.getDir(DEX_DIR, Context.MODE_PRIVATE), CONFIG_FILE);
        if (!f.isFile()) {
            return config;
        }
        
        try {
            // Reads the whole file into one buffer sized from its length.
            byte[] data = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            try {
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    // A negative read means end of stream, which ends the loop.
                    if (r < 0) break;
                    n += r;
                }
            } finally {
                in.close();
            }
            
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            HashMap<String, ResourceSet> modules = new HashMap<String, ResourceSet>();
            JSONObject list = json.optJSONObject("modules");
            if (list != null) {
                Iterator<String> names = list.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    JSONObject m = list.getJSONObject(name);
                    // Missing keys become null through the null fallback; loadModuleLoader treats
                    // a null file as no module.
                    modules.put(name, new ResourceSet(m.optString("className", null),
                            m.optString("file", null)));
                }
            }
            config.version = json.optInt("version", 0);
            config.modules = modules;
        } catch (Exception e) {
            Log.w("WGYSK", "Bad module config " + f, e);
        }
        return config;
    }
    
    public ResourceSet getModuleInfo(String name) {
        return modules.get(name);
    }
    
    /**
     * Reuses a cached loader when one exists.
     */
    public ClassLoader loadModuleLoader(Context context, String name, ClassLoader parent) {
        return loadModuleLoader(context, name, parent, false);
    }
    
    /**
     * Returns null when the module is unknown, has no file, or its file is absent. Otherwise it
     * returns the cached loader, or a new one when none is cached or force is true; the new loader
     * replaces the cached one.
     */
    public ClassLoader loadModuleLoader(Context context, String name, ClassLoader parent,
            boolean force) {
        ResourceSet res = modules.get(name);
        if (res == null || res.file == null) {
            return null;
        }
        File dir = context.getDir(DEX_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, res.file);
        if (!file.isFile()) {
            return null;
        }
        
        ClassLoader loader = loaders.get(name);
        if (loader == null || force) {
            // Optimised output goes to the same directory, no native library path is given, and
            // classes are looked up through the given parent as well.
            loader = new DexClassLoader(file.getAbsolutePath(), dir.getAbsolutePath(), null,
                    parent);
            loaders.put(name, loader);
        }
        return loader;
    }
}
