package lwf.jianmengdaoke;

import com.wiyun.engine.nodes.Layer;

public class DaojuLayer extends Layer {

	float w = 60.0f;
	GameManager g;

	public DaojuLayer(GameManager g) {
		this.g = g;
		for (int i = 0; i < 5; i++) {
			// ids run 6, 12, 18, 24, 30, that is 6 * (i + 1).
			addMagicSprite(i + 6 + i * 5);
		}
	}

	void addMagicSprite(int id) {
		Sprit sp = new Sprit(id - 1, null, g);

		sp.setBox(w);
		sp.setContentSize(w, w);
		sp.setPiece(id);
		// With w = 60 the x positions follow id % 5: ids 6, 12, 18, 24 go to 50, 160, 270, 380,
		// and id 30 (id % 5 = 0) goes to -60.
		sp.setPosition((w + 50) * (id % 5) - w, 0);

		/**
		 * Calculate the uv coordinates based on the content size.
		 */
		sp.setAutoFit(true);
		/**
		 * Release all resources held by the object automatically when it's
		 * removed from the running scene.
		 */
		sp.autoRelease();

		sp.setSelect(false);

		addChild(sp);
	}

}
