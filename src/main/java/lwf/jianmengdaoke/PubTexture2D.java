/*
 * Creates and removes textures by a file name that Assets.get turns into a path.
 */
package lwf.jianmengdaoke;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

public class PubTexture2D extends Texture2D {
    public static Texture2D make(String filename) {
        String s = Assets.get(filename);
        MyLog.d("", ">>>>>>>>>>>make>>>>>>>>path:" + s + "   name:" + filename);
        return (Texture2D) Texture2D.make(s).autoRelease();
    }
    public static void unMake(String filename) {
        String s = Assets.get(filename);
        MyLog.d("", ">>>>>>>>>>unMake>>>>>>>>>path:" + s + "   name:" + filename);
        // The texture is removed under that same path, so make and unMake must be given the same
        // name.
        TextureManager.getInstance().removeTexture(s);
        TextureManager.getInstance().autoRelease();
    }
}
