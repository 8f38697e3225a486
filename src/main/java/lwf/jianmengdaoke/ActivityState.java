/*
 * Pause and resume hooks that CandyActivity calls after its own onPause and onResume.
 */
package lwf.jianmengdaoke;

public interface ActivityState {
	public void act_pause();
	
	public void act_resume();
}
