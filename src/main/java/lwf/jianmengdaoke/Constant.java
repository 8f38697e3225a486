/*
 * Shared game constants: layout sizes, touch-move states, dialog ids, exchange modes, prop prices
 * and counts, prop type codes, and the preference keys and table name used for saved state. Most
 * members are fixed, but DIALOG_3, MUSIC_1, MUSIC_2 and the String keys are plain static fields
 * that other code can reassign.
 */
package lwf.jianmengdaoke;

public class Constant {
	public static final int slWidth = 5;
	public static final int slHSize_One = 6;
	public static final int slHSize_Two = 8;

	private static int slHSize_Three = 8;

	// 触摸后移动的四个基本状态
	public static final int MOVEDSTATUS_1 = 1;
	public static final int MOVEDSTATUS_2 = 2;
	public static final int MOVEDSTATUS_3 = 3;
	public static final int MOVEDSTATUS_4 = 4;

	public static final int BELOWADDMAX_W = 4;

	// 停皮肤
	public static final int life_tmp = -1;

	// 弹出对话框
	public static final int DIALOG_PAUSE = 1;
	public static final int DIALOG_PASS = 2;
	public static final int DIALOG_FAILURE = 3;
	/**
	 * Mutable alias that starts at DIALOG_FAILURE (3). Code that reads it sees whatever value was
	 * last assigned, not necessarily 3.
	 */
	public static int DIALOG_3 = DIALOG_FAILURE;
	public static final int DIALOG_LIFE = 4;
	public static final int DIALOG_STEPS = 5;
	public static final int DIALOG_OTHER = 6;
	public static final int DIALOG_MAGIC = 7;
	public static final int DIALOG_FULL = 10;

	public static final int ONE = 1;

	// 交换模式
	public static final int EXCHANGEMODE_START = 1;
	public static final int EXCHANGEMODE_FREE = 2;
	public static final int EXCHANGEMODE_SHARE = 3;

	// 魔法的价格
	public static final int Free_FULL_PRICE = 4;
	public static final int Free_LIFE_PRICE = -2;
	public static final int FREE_STEP_PRICE = -3;
	public static final int Free_LIFE_NUMBER = 5;
	public static final int Free_STEP_NUMBER = 5;
	public static final int Free_MAGIC_NUMBER = 5;
	public static final int Free_MAGIC_PRICE = -3;
	public static final int Free_OPENSTAGE_PRICE = 2;

	// 道具类型
	public static final String PROPS_TYPE_GETFULL = "001"; // 自动连接
	public static final String PROPS_TYPE_MAGIC = "002"; // 魔法
	public static final String PROPS_TYPE_LIFE = "003"; // 停皮肤
	public static final String PROPS_TYPE_STEP = "004"; // 加5步
	public static final String PROPS_TYPE_ACTSTAGE = "005"; // 开启相同的未做过的相同关卡

	// 2个3个使用的道具
	public static final int PROPS_MAGIC = 1;
	public static final int PROPS_LIFE = 2;

	public static int MUSIC_1 = 1, MUSIC_2 = 2;
	// SHARE初始化
	public static String SHARED_TABLE = "MHTANGGUO-10";
	// SHARE标志
	public static String LOAD = "LOAD", MUSIC = "MUSIC", SOUND = "SOUND",
			GAME_LOAD = "GAME_LOAD", GAME_FULL = "GAME_FULL",
			MAGIC_NUMBER = "MAGIC_NUMBER", LIFE_NUMBER = "LIFE_NUMBER",
			STARS_NUMBER = "STARS_NUMBER", FREE_NUMBER = "FREE_NUMBER",
			MODE_TWO = "MODE_TWO", MODE_ONE_STAR = "MODE_ONE_STAR",
			MODE_TWO_STAR = "MODE_TWO_STAR",
			MODE_THREE_STAR = "MODE_THERE_STAR", MODE_THREE = "MODE_THERE",
			THAER_DATA = "THAER_DATA";

	/**
	 * Widths above 110 give (x - 70) / slWidth with integer division, so 160 gives 90 / 5 = 18 and
	 * 111 gives 41 / 5 = 8. Any width of 110 or less returns the fixed 8.
	 */
	public static int getThreeRowcount(int x) {
		if (x > 110) {
			return (x - (30 + 40)) / slWidth;
		}
		return 8;
	}

}
