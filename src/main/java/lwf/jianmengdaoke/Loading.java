/*
 * Shows the start-up loading screen and, once it is fully on screen, preloads sounds, shared data
 * and textures on a Director thread. The constructor lays out the background, title, progress bar
 * and a looping sprite animation. startLoad schedules UpProgress and installs a monitor whose
 * finish callback sets isLoaded; UpProgress advances the bar one percent per tick and hands over
 * to act.openGameMain only when loading is done and progress has reached 100, so even a fast load
 * keeps the screen up for 100 ticks.
 */
package lwf.jianmengdaoke;

import android.content.Context;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

public class Loading extends PubLayer implements INodeVirtualMethods {
	Animation animsLoad;
	ProgressTimer tProgress;WYRect rProgress;
	WYRect rAction;
	int progress = 0;
	Sprite aSprite;
	CandyActivity act;
	boolean isLoaded;
	public Loading(GameManager mm){
		super(mm);
		act = mm.act;
		setJavaVirtualMethods(this);
		setKeyEnabled(true);
		// The atlas has to be registered before loadAnimforRectStar builds its animation from
		// frames by name.
		ZwoptexManager.addZwoptex("anims", Assets.getRaw("anims"), false,PubTexture2D.make("anims"));
		
		of_create_label_sprite(WYRect.make(0, 0, ws.width, ws.height), PubTexture2D.make("main_bg"));
		
		float diff = 0;
		// On screens where getWHRatio is above 0.6 the title rectangle is placed 60*fw higher.
		if(getWHRatio()>0.6){
			diff = 60*fw;
		}
		
		rProgress = WYRect.make((ws.width-312*fw)*0.5f, 200*fw, 312*fw, 32*fw);
		WYRect rect = WYRect.make((ws.width-400*fw)*0.5f, 400*fw+diff, 400*fw, 220*fw);
		rAction = WYRect.make(198*fw, 225*fw, 68*fw, 78*fw);
		of_create_label_sprite(rect, PubTexture2D.make("main_title"));
		
		Sprite barBg = of_create_label_sprite(WYRect.make((ws.width-333*fw)*0.5f, 200*fw, 333*fw, 68*fw), PubTexture2D.make("loading_bar_bg"));
		barBg.setPosition(ws.width/2, rProgress.midY());
		barBg.setAnchorX(0.5f);
		Sprite bar = of_create_label_sprite(rProgress, PubTexture2D.make("loading_bar2"));
		bar.setPosition(ws.width/2, rProgress.midY());
		bar.setAnchorX(0.5f);
		tProgress = ProgressTimer.make(PubTexture2D.make("loading_bar"));
		tProgress.setPosition(ws.width/2, rProgress.midY());
		tProgress.setContentSize(rProgress.size.width, rProgress.size.height);
		tProgress.setStyle(3);
		tProgress.setPercentage(0);	
		tProgress.setAnchorX(0.5f);
		addChild(tProgress, 1);
		
		autoRelease(true);
		
		loadAnimforRectStar(rAction.midX(),rAction.midY());
	}
	private void loadAnimforRectStar(float x,float y)
	{
		aSprite = Sprite.make(PubTexture2D.make("pic_none"));
		
		aSprite.setContentSize(68*fw, 78*fw);
		aSprite.setPosition(x, y);
		aSprite.autoRelease();
		aSprite.setAutoFit(true);
		addChild(aSprite, 20);
		
		if(animsLoad==null)
		animsLoad = getAnimforFrame(8, "xiaoqiang%d.png", 0.1f);
		
		aSprite.runAction((RepeatForever) RepeatForever.make((Animate) Animate.make(animsLoad).autoRelease()).autoRelease());
	}
	public void UpProgress(float dt){
		progress++;
		tProgress.setPercentage(progress);
		// The sprite moves one hundredth of the bar width per point, riding along the bar, and
		// past 100 it goes beyond the bar's end while isLoaded is still false.
		aSprite.setPosition(rProgress.minX()+rProgress.size.width/100*progress,rAction.midY());
		if(isLoaded && progress>=100 ){
			// 启动游戏主界面
			scheduleOnce(new TargetSelector(act, "openGameMain(float)", new Object[]{0}));
		}
	}
	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		startLoad();
	}
	public void startLoad(){
		Director.getInstance().runThread(new Runnable() {
			@Override
			public void run() {
				Context context = Director.getInstance().getContext();
				Loading.this.schedule(new TargetSelector(Loading.this, "UpProgress(float)", new Object[]{0.0f}), 0.01f);
				// The monitor is set before texture loading begins, so the finish call is not
				// missed; a finish of any kind marks loading done.
				PubTextureManager.get().setMonitor(new ILoadMonitor() {
					@Override
					public void start(int kind) {
					}
					@Override
					public void finish(int kind) {
						isLoaded = true;
					}
				});
				PubSoundPool.preLoad(context);
				MyShared.getShared(context).Load(context);
				PubTextureManager.get().preLoad();
				PubTextureManager.get().loadMain();
			}
		});
		
	}
	@Override
	public void jOnExit() {
	}
	@Override
	public void jDraw() {
	}
	
}
