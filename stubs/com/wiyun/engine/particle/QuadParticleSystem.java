/* WiEngine 的替身（stand-in）：见 ParticleSystem。 */
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
	protected QuadParticleSystem(int capacity) {
		super(capacity);
	}
}
