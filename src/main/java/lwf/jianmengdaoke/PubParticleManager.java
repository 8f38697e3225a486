/*
 * Each call builds a new particle system, places it at the given point, adds it to the layer given
 * at construction at that fixed z level, and returns it so the caller can adjust or stop it.
 */
package lwf.jianmengdaoke;

import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

/**
 * 粒子管理：从 plist 载入粒子，放到所属层的指定层级上
 */
public class PubParticleManager {
	Layer layer;
	int level;

	public PubParticleManager(Layer layer, int level) {
		this.layer = layer;
		this.level = level;
	}

	public ParticleSystem particleLoad(float x, float y, String plist) {
		ParticleSystem particle = ParticleLoader.load(plist);
		particle.setPosition(x, y);
		particle.autoRelease(true);
		layer.addChild(particle, level);
		return particle;
	}
}
