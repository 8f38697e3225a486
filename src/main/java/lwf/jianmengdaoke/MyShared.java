/*
 * Singleton wrapper around one SharedPreferences table holding game progress: magic, star, life
 * and free counts, per-mode stars and unlock flags, per-level stars and flags, audio switches and
 * a saved dash-separated string. getShared must run with a Context before any instance method,
 * because every method reads the static shared field it fills. The set*Total and set*_Star methods
 * add their argument to the stored value rather than replace it, while the flag setters only write
 * true. Each write uses commit, so it is saved synchronously before the method returns.
 */
package lwf.jianmengdaoke;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyShared {

	/**
	 * Filled only by the first getShared call; contexts passed on later calls are ignored.
	 */
	private static SharedPreferences shared;
	private static MyShared myShared;

	public static MyShared getShared(Context context) {
		if (myShared == null) {
			shared = context.getSharedPreferences(Constant.SHARED_TABLE,
					Context.MODE_PRIVATE);
			myShared = new MyShared();
		}
		return myShared;
	}

	/**
	 * True once three or more dash-separated segments match the stored string; otherwise the new
	 * string replaces the stored one, so the next call compares against this input.
	 */
	public boolean GiftProps(String thirData) {
		if (SameCount(thirData) >= 3) {
			return true;
		} else {
			setStartData(thirData);
			return false;
		}
	}

	public boolean isFullVersion() {
		return false;
	}

	public boolean isOpenPoint(Activity activity) {
		return true;
	}

	/**
	 * First run seeds defaults (5 magic, 5 lives, zero stars and free uses, modes two and three
	 * locked, stored string cleared) and returns false; afterwards LOAD is set and it returns true
	 * without writing.
	 */
	public boolean Load(Context context) {
		if (getLoadStatus()) {
			return true;
		} else {
			// Key "1" is the same key getSouLevel(1) reads, so level 1 starts flagged.
			shared.edit().putBoolean("1", true).putBoolean(Constant.LOAD, true)

			.putBoolean(Constant.GAME_LOAD, false)
					.putInt(Constant.MAGIC_NUMBER, 5)
					.putInt(Constant.STARS_NUMBER, 0)
					.putInt(Constant.LIFE_NUMBER, 5)
					.putInt(Constant.FREE_NUMBER, 0)
					.putInt(Constant.MODE_ONE_STAR, 0)
					.putBoolean(Constant.MODE_TWO, false)
					.putInt(Constant.MODE_TWO_STAR, 0)
					.putBoolean(Constant.MODE_THREE, false)
					.putInt(Constant.MODE_THREE_STAR, 0)
					.putString(Constant.THAER_DATA, null).commit();

			return false;
		}

	}

	/**
	 * 统计与已保存数据按 "-" 分段后相同的段数
	 * 
	 * @param thirData
	 * @return 相同的段数
	 */
	public int SameCount(String thirData) {
		// Segment i of the input counts when it ends with segment i of the stored string, e.g.
		// stored "a-bc-d" and input "x-abc-yd" give 0+1+1 = 2; the loop runs over the stored
		// segments, so the input needs at least that many.
		String uuid = getStartData();
		if (uuid == null)
			return 0;
		else {
			String[] va = thirData.split("-");
			String[] vb = uuid.split("-");
			int cont = 0;
			for (int i = 0; i < vb.length; i++) {
				if (va[i].endsWith(vb[i]))
					cont++;
			}
			return cont;
		}
	}

	public int getFreeTotal() {
		return shared.getInt(Constant.FREE_NUMBER, 0);
	}

	public boolean getGameLoad() {
		return shared.getBoolean(Constant.GAME_LOAD, false);
	}

	/**
	 * Per-level stars live under "Star-<level>", separate from the running totals.
	 */
	public int getLevelStar(int level) {
		return shared.getInt("Star-" + level, 0);
	}

	public int getLifeTotal() {
		return shared.getInt(Constant.LIFE_NUMBER, 0);
	}

	public boolean getLoadStatus() {
		return shared.getBoolean(Constant.LOAD, false);
	}

	public int getMagicTotal() {
		return shared.getInt(Constant.MAGIC_NUMBER, 0);
	}

	public int getMode_One_Star() {
		return shared.getInt(Constant.MODE_ONE_STAR, 0);
	}

	public boolean getMode_Three() {
		return shared.getBoolean(Constant.MODE_THREE, false);
	}

	public int getMode_Three_Star() {
		return shared.getInt(Constant.MODE_THREE_STAR, 0);
	}

	public boolean getMode_Two() {
		return shared.getBoolean(Constant.MODE_TWO, false);
	}

	public int getMode_Two_Star() {
		return shared.getInt(Constant.MODE_TWO_STAR, 0);
	}

	public boolean getMusic() {
		return shared.getBoolean(Constant.MUSIC, true);
	}

	/**
	 * The flag key is just the level number as text, the same key space as the "1" seeded in Load.
	 */
	public boolean getSouLevel(int level) {
		return shared.getBoolean(String.valueOf(level), false);
	}

	public boolean getSound() {
		return shared.getBoolean(Constant.SOUND, true);
	}

	public int getStarTotal() {
		return shared.getInt(Constant.STARS_NUMBER, 0);
	}

	public String getStartData() {
		return shared.getString(Constant.THAER_DATA, null);
	}

	public String getStr(String str) {
		return shared.getString(str, "");
	}

	public String getSystemTime() {
		// Current date as year-month-day in the default locale.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		return formatDate.format(new Date());
	}

	public void openFullVersion() {
		shared.edit().putBoolean(Constant.GAME_FULL, true).commit();
	}

	public void setFreeTotal(int number) {
		// Additive, so a negative number lowers the stored count.
		int va = shared.getInt(Constant.FREE_NUMBER, 0);
		shared.edit().putInt(Constant.FREE_NUMBER, va + number).commit();
	}

	public void setGameLoad() {
		shared.edit().putBoolean(Constant.GAME_LOAD, true).commit();
	}

	public void setLevelStar(int level, int number) {
		shared.edit().putInt("Star-" + level, number).commit();
	}

	public void setLifeTotal(int len) {
		int must = shared.getInt(Constant.LIFE_NUMBER, 0);
		shared.edit().putInt(Constant.LIFE_NUMBER, must + len).commit();
	}

	public void setLoadStatus() {
		shared.edit().putBoolean(Constant.LOAD, true).commit();
	}

	public void setMagicTotal(int len) {
		int must = shared.getInt(Constant.MAGIC_NUMBER, 0);
		shared.edit().putInt(Constant.MAGIC_NUMBER, must + len).commit();
	}

	public void setMode_One_Star(int number) {
		int va = shared.getInt(Constant.MODE_ONE_STAR, 0);
		shared.edit().putInt(Constant.MODE_ONE_STAR, va + number).commit();
	}

	public void setMode_Three() {
		shared.edit().putBoolean(Constant.MODE_THREE, true).commit();
	}

	public void setMode_Three_Star(int number) {
		int va = shared.getInt(Constant.MODE_THREE_STAR, 0);
		shared.edit().putInt(Constant.MODE_THREE_STAR, va + number).commit();
	}

	public void setMode_Two() {
		shared.edit().putBoolean(Constant.MODE_TWO, true).commit();
	}

	public void setMode_Two_Star(int number) {
		int va = shared.getInt(Constant.MODE_TWO_STAR, 0);
		shared.edit().putInt(Constant.MODE_TWO_STAR, va + number).commit();
	}

	public void setMusic(boolean be) {
		shared.edit().putBoolean(Constant.MUSIC, be).commit();
	}

	public void setSouLevel(int level) {
		shared.edit().putBoolean(String.valueOf(level), true).commit();
	}

	public void setSound(boolean be) {
		shared.edit().putBoolean(Constant.SOUND, be).commit();
	}

	public void setStarTotal(int len) {
		int must = shared.getInt(Constant.STARS_NUMBER, 0);
		shared.edit().putInt(Constant.STARS_NUMBER, must + len).commit();
	}

	public void setStartData(String uuid) {
		shared.edit().putString(Constant.THAER_DATA, uuid).commit();
	}
}
