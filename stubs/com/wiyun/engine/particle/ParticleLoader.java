/* WiEngine 的替身（stand-in）：读粒子 plist 的 maxParticles，给出一个 QuadParticleSystem。 */
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Director;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParticleLoader {
	private static final Pattern MAX = Pattern.compile("<key>maxParticles</key>\\s*<(?:integer|real)>([0-9.]+)<");

	public static QuadParticleSystem load(String path) {
		try {
			InputStream in = Director.getInstance().getContext().getAssets().open(path);
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			Matcher m = MAX.matcher(text);
			return new QuadParticleSystem(m.find() ? (int) Float.parseFloat(m.group(1)) : 50);
		} catch (Exception e) {
			throw new IllegalArgumentException("bad particle plist: " + path, e);
		}
	}
}
