/*
 * Loading screen shown between two screens, driven by a transition code. The typed constructor
 * shows a "loading" label and registers a finish monitor on the shared PubTextureManager. Only
 * then does it start a Director thread that frees the outgoing screen's textures and loads the
 * incoming ones. When the manager reports a LOAD finish, the monitor builds a new Scene holding
 * the target layer and replaces the running scene with it. mtype and mgm are shared by both
 * anonymous classes, and only this constructor sets them.
 */
package lwf.jianmengdaoke;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYRect;

public class PubLoadLayer extends PubLayer {
    /**
     * Transition code chosen from the constants below; it selects both the texture swap in run()
     * and the layer built in finish().
     */
    int mtype;
    // 成员变量
    Label label;
    GameManager mgm;

    /**
     * Each code names a from_to pair: for example main_to_stage makes run() call unLoadMain then
     * loadStage, and finish() add a GameStage.
     */
    public static final int loading_to_main = 0;
    public static final int main_to_stage = 1;
    public static final int stage_to_game = 2;
    public static final int game_to_stage = 3;
    public static final int stage_to_main = 4;

    public static final int main_to_help = 5;
    public static final int help_to_main = 6;

    public static final int stage_to_help = 7;
    public static final int help_to_game = 8;

    /**
     * Requests the help-to-game transition through the inherited toLayer with zero delay.
     */
    public void toGameView(float delay) {

        toLayer(0.0f, help_to_game);
    }

    /**
     * Leaves mtype at its default 0, sets no monitor and starts no loading thread.
     */
    public PubLoadLayer(GameManager mm) {
        super(mm);

    }

    // 带类型的构造方法实现了异步加载
    public PubLoadLayer(GameManager mm, final int type) {
        super(mm);
        mtype = type;
        mgm = mm;

        // Centres a label 100*fw wide horizontally: with ws.width 480 and fw 1, x is
        // 0.5*(480-100)=190, so it spans 190 to 290 around the midpoint 240.
        label = of_create_label(
                this,
                WYRect.make(0.5f * (ws.width - 100 * fw), 0.5f * ws.height,
                        fw * 100, 20 * fw), "加载中...");

        // 这里设置一个监听函数
        PubTextureManager.get().setMonitor(new ILoadMonitor() {

            @Override
            public void finish(int t) {
                MyLog.d("", ">>>>>>>>>>>>>finish  type:" + mtype + "  t:" + t);
                // Finish events of any other kind are ignored, so the loading screen stays up.
                if (t == ILoadMonitor.LOAD) {

                    Scene scene = (Scene) Scene.make().autoRelease(true);

                    if (mtype == loading_to_main) {
                        scene.addChild(new GameMain(mgm));
                    } else if (mtype == main_to_stage) {
                        scene.addChild(new GameStage(mgm));
                    } else if (mtype == stage_to_game) {
                        scene.addChild(new GameView(mgm));
                    } else if (mtype == help_to_game) {
                        scene.addChild(new GameView(mgm));
                    } else if (mtype == stage_to_help) {
                        // GameHelp gets false when opened from the stage screen and true when
                        // opened from the main screen.
                        scene.addChild(new GameHelp(mgm, false));
                    } else if (mtype == game_to_stage) {
                        scene.addChild(new GameStage(mgm));
                    } else if (mtype == stage_to_main) {
                        scene.addChild(new GameMain(mgm));
                    } else if (mtype == main_to_help) {
                        scene.addChild(new GameHelp(mgm, true));
                    } else if (mtype == help_to_main) {
                        scene.addChild(new GameMain(mgm));
                    }
                    // Swaps out the scene that holds this loading layer, so the new screen appears
                    // only after its textures are loaded.
                    Director.getInstance().replaceScene(scene);
                }

            }

            @Override
            public void start(int t) {

                MyLog.d("", ">>>>>>>>>>>>>start  type:" + mtype + "  t:" + t);
            }
        });

        // 生成线程
        Director.getInstance().runThread(new Runnable() {

            @Override
            public void run() {

                // Runs off the calling thread; loading_to_main is the only case that calls
                // preLoad, and it unloads nothing.
                if (mtype == loading_to_main) {
                    PubTextureManager.get().preLoad();
                    PubTextureManager.get().loadMain();

                } else if (mtype == main_to_stage) {
                    // The outgoing group is unloaded before the incoming one is loaded, so both
                    // sets are never requested at the same time.
                    PubTextureManager.get().unLoadMain();
                    PubTextureManager.get().loadStage();
                } else if (mtype == stage_to_main) {
                    PubTextureManager.get().unLoadStage();
                    PubTextureManager.get().loadMain();
                } else if (mtype == stage_to_game) {
                    PubTextureManager.get().unLoadStage();
                    PubTextureManager.get().loadGame();
                } else if (mtype == game_to_stage) {
                    PubTextureManager.get().unLoadGame();
                    PubTextureManager.get().loadStage();
                } else if (mtype == stage_to_help) {
                    PubTextureManager.get().unLoadStage();
                    PubTextureManager.get().loadHelp();
                } else if (mtype == help_to_game) {
                    PubTextureManager.get().unLoadHelp();
                    PubTextureManager.get().loadGame();
                } else if (mtype == main_to_help) {
                    PubTextureManager.get().unLoadMain();
                    PubTextureManager.get().loadHelp();
                } else if (mtype == help_to_main) {
                    PubTextureManager.get().unLoadHelp();
                    PubTextureManager.get().loadMain();
                }
            }
        });
    }

}
