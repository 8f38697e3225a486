/*
 * Main game activity: loads the native engine libraries, initializes billing through
 * GameInterface, restores the coin balance from preferences and puts a GL surface view on screen.
 * The first surface change matching the requested orientation pushes the loading scene, which runs
 * on a shared GameManager. Pause and resume go to the Director, the sound pool and an optional
 * ActivityState monitor; the balance is written back in onDestroy.
 */
package lwf.jianmengdaoke;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.io.IOException;

public class CandyActivity extends Activity implements Director.IDirectorLifecycleListener {
    /**
     * Set in onCreate so other classes can reach the running activity.
     */
    public static CandyActivity instance;
    public static SharedPreferences coins;
    /**
     * In-memory coin balance, read with a default of 30 and written back only in onDestroy.
     */
    public static int money;
    protected WYGLSurfaceView mGLView;
    /**
     * Keeps the loading scene from being pushed more than once.
     */
    private boolean mStarted;
    ActivityState state;

    static {
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
    }

    public void exitGame() {
        // Confirming exit finishes the activity and ends the process with System.exit(0);
        // cancelling only shows a toast.
        GameInterface.exit(this, new GameInterface.GameExitCallback() {
            public void onCancelExit() {
                Toast.makeText(CandyActivity.this, "取消退出", Toast.LENGTH_SHORT).show();
            }

            public void onConfirmExit() {
                CandyActivity.this.finish();
                System.exit(0);
            }
        });
    }

    public void finish() {
        super.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameInterface.initializeApp(this);
        new GameInterface.IPayCallback() {
            public void onResult(int resultCode, String billingIndex, Object obj) {
                switch (resultCode) {
                case 1:
                case 2:
                case 3:
                    Toast.makeText(CandyActivity.this, "购买道具：[" + billingIndex + "] 成功！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(CandyActivity.this, "购买道具：[" + billingIndex + "] 取消！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
        try {
            // Set first inside the try, so it holds even if asset indexing throws.
            instance = this;
            coins = getSharedPreferences("coins", MODE_PRIVATE);
            money = coins.getInt("money", 30);
            // An IOException here skips the rest of the setup, including the content view and
            // GameManager.
            Assets.init(this);

            // Initialize the title bar and full screen
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Create the GL view and set it as the content of our
            // Activity
            mGLView = new WYGLSurfaceView(this);
            RelativeLayout bg = new RelativeLayout(this);
            bg.addView(mGLView);
            setContentView(bg);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            Director.getInstance().addLifecycleListener(this);
            Director.getInstance().setDisplayFPS(false);

            // Created last and shared by the Loading and GameMain layers.
            g = new GameManager(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * commit writes the balance synchronously before the Director is ended.
     */
    public void onDestroy() {
        super.onDestroy();

        // Save current money
        SharedPreferences.Editor editor = coins.edit();
        editor.putInt("money", money);
        editor.commit();

        Director.getInstance().end();
    }

    public void onDirectorEnded() {
    }

    public void onDirectorPaused() {
    }

    public void onDirectorResumed() {
    }

    public void onDirectorScreenCaptured(String s) {
    }

    /**
     * Back opens the exit dialog; Menu is consumed and does nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        super.onPause();
        Director.getInstance().pause();
        PubSoundPool.stop();

        if (state != null) {
            state.act_pause();
        }
    }

    public void onResume() {
        super.onResume();
        Director.getInstance().resume();

        // Replays the last recorded sound id; 0 means nothing was playing.
        if (PubSoundPool.curr_play_id != 0) {
            PubSoundPool.play(this, PubSoundPool.curr_play_id);
        }

        if (state != null) {
            state.act_resume();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts only when the surface matches the requested orientation. Example: landscape
     * requested, a first call with w=480 h=800 is ignored, then w=800 h=480 starts the game; any
     * other orientation is treated as portrait and needs h >= w.
     */
    public void onSurfaceChanged(int w, int h) {
        boolean landscape = (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Log.d("xltest", "onSurfaceChanged,w=" + w + ",h=" + h + (!mStarted && (landscape && w >= h || !landscape && h >= w)));

        if (!mStarted && (landscape && w >= h || !landscape && h >= w)) {
            mStarted = true;
            toLayer(0, PubLoadLayer.loading_to_main);
        }
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    /**
     * replaceScene swaps the running scene instead of stacking on it.
     */
    public void openGameMain(float delay) {
        Scene scene = Scene.make();
        scene.autoRelease(true);
        scene.addChild(new GameMain(g));

        Director.getInstance().replaceScene(scene);
    }

    public void setStateMonitor(ActivityState as) {
        state = as;
    }

    /**
     * pushScene keeps the current scene beneath the loading scene.
     */
    public void toLayer(float dt, int layer) {
        Scene scene = Scene.make();
        scene.autoRelease(true);
        scene.addChild(new Loading(g));

        Director.getInstance().pushScene(scene);
    }

    /**
     * Null until onCreate builds it.
     */
    private GameManager g = null;
}
