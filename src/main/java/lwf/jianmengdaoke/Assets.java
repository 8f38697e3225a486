/*
 * Indexes the assets under res/ into maps from file name to asset path, then resolves an image
 * name to a path, trying the drawable-zh folder first when the device locale is Chinese mainland
 * or Taiwan and falling back to drawable. init must run before get or getRaw; the maps are static
 * and repeated init calls overwrite entries of the same name.
 */
package lwf.jianmengdaoke;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Assets {

    /**
     * Keyed by folder name such as drawable or drawable-zh; each value maps a file name with
     * extension to its full asset path.
     */
    private static Map<String, Map<String, String>> drawables = new HashMap<String, Map<String, String>>();

    /**
     * All files of res/raw keyed by file name with extension.
     */
    private static Map<String, String> raws = new HashMap<String, String>();

    /**
     * Returns null when no image matches. Example: locale zh_CN, btn.png only in res/drawable; the
     * drawable-zh lookup gives null, the fallback gives res/drawable/btn.png.
     */
    public static String get(String str) {
        String path = null;
        if (isChineseSetting()) {
            // drawables
            Map<String, String> cndrawable = drawables.get("drawable-zh");
            if (cndrawable != null) {
                String cnpath = get(cndrawable, str);
                MyLog.d("", ">>>>>>>>>>>path>>>cn>>drawables:"+cnpath+"   name:"+str);
                if (cnpath != null) {
                    path = cnpath;
                } else {
                    String enpath = get(drawables.get("drawable"), str);
                    MyLog.d("", ">>>>>>>>>>>path>>>en>1>drawables:"+enpath+"   name:"+str);
                    if (enpath != null) {
                        path = enpath;
                    }
                }
            } else {
                String enpath = get(drawables.get("drawable"), str);
                MyLog.d("", ">>>>>>>>>>>path>>>en>2>drawables:"+enpath+"   name:"+str);
                if (enpath != null) {
                    path = enpath;
                }
            }
            
        }else{
                String enpath = get(drawables.get("drawable"), str);
                MyLog.d("", ">>>>>>>>>>>path>>>en>3>drawables:"+enpath+"   name:"+str);
                if (enpath != null) {
                    path = enpath;
                }
        } 
        return path;
    }

    /**
     * Tries .png before .jpg, so when both exist the .png path wins.
     */
    private static String get(Map<String, String> map, String str) {
        String path = null;
        if (map.get(str + ".png") != null) {
            path = map.get(str + ".png");
        } else if (map.get(str + ".jpg") != null) {
            path = map.get(str + ".jpg");
        }
        return path;
    }

    /**
     * Returns the bare language code except for the four listed pairs; zh with country hk yields
     * zh, which isChineseSetting treats as not Chinese.
     */
    private static String getLanguageEnv() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }
        return language;
    }

    /**
     * Appends .plist, so level1 resolves to res/raw/level1.plist when that file exists.
     */
    public static String getRaw(String str) {
        return raws.get(str + ".plist");
    }

    /**
     * Lists one level deep; only folders starting with drawable and the folder named exactly raw
     * are indexed, and IOException from listing reaches the caller.
     */
    public static void init(Context context) throws IOException {
        for (String str : context.getAssets().list("res")) {
            if (str.startsWith("drawable")) {
                String[] files = context.getAssets().list("res/" + str);
                Map<String, String> dmap = new HashMap<String, String>();
                for (String file : files) {
                    dmap.put(file, "res/" + str + "/" + file);
                }
                drawables.put(str, dmap);
            } else if (str.equals("raw")) {
                String[] files = context.getAssets().list("res/" + str);
                for (String file : files) {
                    raws.put(file, "res/" + str + "/" + file);
                }
            }
        }
    }

    /**
     * True only for zh-CN and zh-TW after trimming.
     */
    public static boolean isChineseSetting() {
        String language = getLanguageEnv();
        if (language != null && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW"))) {
            return true;
        }
        return false;
    }

}
