/*
 * Callbacks a loader fires when a LOAD or UNLOAD job starts and finishes.
 */
package lwf.jianmengdaoke;

public interface ILoadMonitor {
    public static final int LOAD = 1;
    public static final int UNLOAD = 2;

    void start(int kind);

    void finish(int kind);
}
