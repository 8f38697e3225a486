/* WiEngine 的替身（stand-in）：不发射粒子，只是场景里的一个节点。 */
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

public abstract class ParticleSystem extends Node {
	private final int mCapacity;
	private float mLife = 1;
	Texture2D mTexture;

	protected ParticleSystem(int capacity) {
		mCapacity = capacity;
	}

	public int getMaxParticleCount() {
		return mCapacity;
	}

	public float getLife() {
		return mLife;
	}

	public void setLifeVariance(float life, float variance) {
		// Only the life is kept in this stub; the variance is dropped, unlike WiEngine, which uses
		// it to vary each particle's life.
		mLife = life;
	}

	public void setTexture(Texture2D texture) {
		mTexture = texture;
	}

	/**
	 * This setter and the emission setters below do nothing in this stub, unlike WiEngine, where
	 * they shape the particles that are emitted.
	 */
	public void setDuration(float duration) {
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
	}

	public void setBlendAdditive(boolean additive) {
	}

	public void setEmissionRate(float rate) {
	}

	public void setDirectionAngleVariance(float angle, float variance) {
	}

	public void setSpeedVariance(float speed, float variance) {
	}

	public void setRadialAccelerationVariance(float accel, float variance) {
	}

	public void setTangentialAccelerationVariance(float accel, float variance) {
	}

	public void setStartSizeVariance(float size, float variance) {
	}

	public void setStartColorVariance(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
	}

	public void setEndColorVariance(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
	}
}
