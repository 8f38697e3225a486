package lwf.jianmengdaoke;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
