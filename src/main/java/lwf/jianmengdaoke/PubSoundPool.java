/*
 * Static holder for the game's audio, which keeps one looping MediaPlayer for background music and
 * one SoundPool for short effects. preLoad must run first: it reads the music and sound
 * preferences, fetches the AudioManager and its maximum music-stream volume, creates the pool and
 * stores each effect's sound ID in a static field. play swaps the background track when music is
 * on. playAction fires an effect by ID when sound is on and the pool loaded, at a volume that
 * follows the current music-stream level.
 */
package lwf.jianmengdaoke;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wiyun.engine.utils.PrefUtil;

public class PubSoundPool {
    /**
     * Both hold the resource ID from play; curr_play_id is set only after start() returns, so if
     * start throws it keeps the previous track.
     */
    public static int ii_current_backmusic = 0;
    public static int curr_play_id = 0;

    // 生效标志
    public static boolean _music = false;
    /**
     * True only when every load call in preLoad finished without an exception; playAction stays
     * silent while it is false.
     */
    public static boolean _ready = false;
    public static boolean _sound = false;

    // sound manager
    public static SoundPool spool = null;
    public static Context c = null;
    public static MediaPlayer mp = null;
    public static AudioManager mgr = null;

    /**
     * Kept as a float so that dividing the integer current volume by it in playAction gives a
     * fraction, not an integer quotient.
     */
    public static float streamVolumeMax;
// 按钮声音
   public static int sound_button_click = 0;
// 相同颜色的粉碎
   public static int sound_clear_same = 0;
// 消除音效
   public static int sound_clear = 0;
// 下降落地声效
   public static int sound_land1 ,sound_land2 ,sound_land3,sound_land4=0;
// 加时点
   public static int sound_addtime = 0;
// 进入时间紧张状态
   public static int sound_time_tension = 0;
// 胜利字样出现
   public static int sound_gamewin = 0;
// 失败字样出现
   public static int sound_gamefail = 0;
   public static int sound_select =0;
   public static int sound_movedown=0;
// 过关
   public static int sound_gamepass = 0;
    public static int sound_knock=0;
    public static int sound_isgreat = 0;
    //目标达成
    public static int sound_target_achieved=0;
    //倒计时结束
    public static int sound_time=0;
    //就绪,开始
    public static int sound_ready=0;

    public static void preLoad(Context ctx) {
        c = ctx;

        // 取得音效选项
        _music = PrefUtil.getBoolPref("music", true);
        _sound = PrefUtil.getBoolPref("sound", true);

        mgr = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);//实例化为系统音频管理器
        streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回音乐音频流的最大音量值

        try {
            // Up to 20 effects can play at once, all on the music stream that playAction's volume
            // is read from.
            spool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);


            // Each load returns the sound ID later passed to playAction; SoundPool decodes in the
            // background, so an ID played too early may stay silent.
            sound_button_click = spool.load(c,
                    R.raw.buttonsound, 0);
            sound_clear_same = spool.load(c,
                    R.raw.super_colour_bomb1, 0);
            sound_clear = spool
                    .load(c, R.raw.bomb_sound1, 0);
            sound_land1 = spool.load(c, R.raw.candy_land1, 0);
            sound_land2 = spool.load(c, R.raw.candy_land2, 0);
            sound_land3 = spool.load(c, R.raw.candy_land3, 0);
            sound_land4 = spool.load(c, R.raw.candy_land4, 0);

            sound_addtime = spool.load(c,
                    R.raw.sound_diamond_add_time, 0);
            sound_time_tension = spool.load(c,
                    R.raw.clock_tick, 0);

            sound_gamewin = spool.load(c,
                    R.raw.win, 0);
            sound_gamefail = spool
                    .load(c, R.raw.over, 0);
            sound_gamepass = spool.load(c,
                    R.raw.sfx_pass, 0);
            sound_ready = spool.load(c, R.raw.readygo, 0);
            sound_movedown=spool.load(c, R.raw.movedown, 0);

            _ready = true;
        } catch (Exception e) {
            // IDs assigned before the failing load keep their values, but no effect plays because
            // _ready is false.
            _ready = false;
        }
    }


    /**
     * When _music is false nothing changes, so any track already playing keeps playing.
     */
    public static void play(Context context, int resourceID) {
        if (_music) {
            try {
                stop();
                if (mp != null) {
                    mp.release();
                }
                // MediaPlayer.create returns null on failure; the following call then throws, and
                // the catch only prints it.
                mp = MediaPlayer.create(context, resourceID); // 重新设置要播放的音频
                ii_current_backmusic = resourceID;
                mp.setLooping(true);//设置是否循环播放
                mp.start(); // 开始播放
                curr_play_id = resourceID;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a player that is currently playing is paused and stopped; mp is neither released nor
     * cleared, and any error is ignored.
     */
    public static void stop() {
        if (mp != null) {
            try {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void playAction(int id) {
        if (_sound) {
            if (_ready) {
                if (spool != null) {
                    // Fallback volume, used only when the device reports a maximum music volume of
                    // 0.
                    float volume = 0.8f;
                    if (streamVolumeMax > 0) {//最大音量值>0
                        //mgr.getStreamVolume()返回音乐音频流的当前音量值
                        //当前音量/最大音量
                        volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / streamVolumeMax;
                    }

                    //用于播放加载的音频文件
                    //参数1：SoundPool中加载的id
                    //左右声道音量
                    //优先级
                    //循环次数，0为不循环，-1为无限循环
                    //播放速度
                    spool.play(id, volume , volume , 0, 0, 1f);
                }
            }
        }
    }

    /**
     * Reports the effects flag only; the music flag is separate.
     */
    public static boolean get_sound() {
        return _sound;
    }

}
