/*
 * Loads the native library megjb when the process creates the Application, before any activity
 * starts.
 */
package lwf.jianmengdaoke;

import android.app.Application;

public class CmgameApplication extends Application {
    public void onCreate() {
        System.loadLibrary("megjb");
    }
}
