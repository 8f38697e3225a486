/*
 * A quad particle system preset that emits textured stars with additive blending, 50 particles by
 * default; make returns a new instance that removes itself when it finishes.
 */
package lwf.jianmengdaoke;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleFlower extends QuadParticleSystem {
	protected ParticleFlower() {
		this(50);
	}

	protected ParticleFlower(int capacity) {
		super(capacity);

		setDuration(-1);
		setDirectionAngleVariance(90, 270);
		setSpeedVariance(180, 80);
		setRadialAccelerationVariance(-160, 0);
		setTangentialAccelerationVariance(10, 0);
		setLifeVariance(6, 2);
		setStartSizeVariance(20, 6);
		// Rate is capacity divided by life, e.g. 50 / 6 ≈ 8.3 per second, so about the whole pool
		// is alive at once.
		setEmissionRate(getMaxParticleCount() / getLife());
		setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
		setEndColorVariance(0, 0, 0, 0.5f, 0, 0, 0, 0);
		setTexture(PubTexture2D.make("particle_stars1"));
		setAutoRemoveOnFinish(true);
		autoRelease();
		setBlendAdditive(true);
	}

	public static ParticleSystem make() {
		return new ParticleFlower();
	}
}
