/*
 * Reads typed values out of org.json objects, catching and logging the JSONException that a
 * missing key raises instead of letting it escape; only the two-level toInt lets it through to the
 * caller. Every other reader goes through get, which gives null on failure, then checks the
 * runtime type of the value and falls back to a default (false, -1, null or "") when the type does
 * not match.
 */
package lwf.jianmengdaoke;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonUtil {

	public MyJsonUtil() {
	}

	/**
	 * True only when json.get finds the key, since org.json's get throws for an absent key and the
	 * catch leaves value false.
	 */
	public static boolean containsKey(JSONObject json, String key) {
		boolean value = false;
		try {
			Object obj = json.get(key);
			if (obj != null) value = true;
		} catch (JSONException e) {
			MyLog.d("ADMODEL", e.getMessage(), e);
		}
		return value;
	}

	public static Object get(JSONObject json, String key) {
		Object obj = null;
		try {
			obj = json.get(key);
		} catch (JSONException e) {
			MyLog.d("ADMODEL", e.getMessage(), e);
		}
		return obj;
	}

	public static boolean toBoolean(JSONObject json, String key) {
		boolean value = false;
		if (get(json, key) instanceof Integer) {
			// Any non-zero Integer counts as true, e.g. 2 gives true; a Long or Double value
			// matches neither branch and yields false.
			value = (Integer) get(json, key) != 0;
		} else if (get(json, key) instanceof Boolean) {
			value = (Boolean) get(json, key);
		}
		MyLog.d("ADMODEL", ">>>>>>>a>>>>>toBoolean get(json,key):"
				+ get(json, key) + "  value:" + value + "   key:" + key);
		return value;
	}

	/**
	 * 读取二级 Key 的布尔值：json[key][key2]
	 */
	public static boolean toBoolean(JSONObject json, String key, String key2) {
		boolean value = false;
		// Each get call re-reads the key; if json[key] is not a JSONObject, both branches fail and
		// the result stays false.
		if (get(json, key) instanceof JSONObject
				&& get((JSONObject) get(json, key), key2) instanceof Integer) {
			value = (Integer) get((JSONObject) get(json, key), key2) != 0;
		} else if (get(json, key) instanceof JSONObject
				&& get((JSONObject) get(json, key), key2) instanceof Boolean) {
			value = (Boolean) get((JSONObject) get(json, key), key2);
		}
		MyLog.d("ADMODEL", ">>>>>>>b>>>>>toBoolean get(json,key):"
				+ get(json, key) + "  value:" + value + "   key:" + key);
		return value;
	}

	public static int toInt(JSONObject json, String key) {
		if (get(json, key) instanceof Integer)
			return (Integer) get(json, key);
		return -1;
	}

	/**
	 * JSONObject or key这里的Key 是二级Key
	 */
	public static int toInt(JSONObject json, String key, String key2)
			throws JSONException {
		// Unlike the other readers, a missing key makes json.get throw JSONException to the caller
		// instead of returning -1.
		if (json.get(key) instanceof JSONObject
				&& json.getJSONObject(key).get(key2) instanceof Integer) {
			return json.getJSONObject(key).getInt(key2);
		}
		return -1;
	}

	public static String[] toStrings(JSONObject json, String key) {
		String[] contentStream = null;
		if (get(json, key) instanceof JSONArray) {
			JSONArray streamJson;
			try {
				streamJson = (JSONArray) get(json, key);
				contentStream = new String[streamJson.length()];

				// If getString fails part way, the catch keeps the array already allocated, so
				// later slots stay null rather than the whole result being null.
				for (int j = 0; j < streamJson.length(); j++) {
					contentStream[j] = streamJson.getString(j);
				}
			} catch (JSONException e) {
				MyLog.d("", ">>>>>>>>>>>>>>>>>>>toStrings", e);
			}

		}
		return contentStream;
	}

	public static String toVString(JSONObject json, String key) {
		// A missing key or a non-String value yields "" rather than null.
		String value = "";

		if (get(json, key) instanceof String)
			value = (String) get(json, key);
		return value;
	}

}
