/*
 * Loads the stage rules once, from the level.json asset, into a map keyed by stage number and
 * serves them through a lazily created shared instance. The first get() needs the engine's
 * Director to hold a context, because the constructor reads the asset at once.
 */
package lwf.jianmengdaoke;

import android.content.Context;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRuleManager {
	private static GameRuleManager gm;
	/**
	 * A later entry with the same stage number replaces an earlier one; 108 is only the initial
	 * capacity.
	 */
	Map<Integer,Rule> stages = new HashMap<Integer,Rule>(108);
	
	private GameRuleManager(){
		initNet(Director.getInstance().getContext());
	}
	public static GameRuleManager get(){
		if(gm==null){
			gm = new GameRuleManager();
		}
		return gm;
	}
	/**
	 * 从 assets 中的 level.json 读取关卡规则
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// Reads the whole asset into one buffer sized by available() and decodes it with the
		// platform default charset; on IOException the map stays empty and getRule returns null
		// for every stage.
		try (InputStream in = context.getAssets().open("level.json")) {
			byte[] bt = new byte[in.available()];
			in.read(bt);
			String json = new String(bt);
			parse(json);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加载关卡规则
	 * 
	 * @param context
	 */
	private void initNet(Context context) {
			init(context);
	}
	private void parse(String json){
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("levels");
			for (int i = 0; i < array.length(); i++) {
				JSONObject child = array.getJSONObject(i);
				Rule rule = new Rule();
				rule.rates = MyJsonUtil.toInt(child, "rate");
				rule.stage = MyJsonUtil.toInt(child, "stage");
				rule.targetScore = MyJsonUtil.toInt(child, "score");
				rule.targetStep = MyJsonUtil.toInt(child, "step");
				rule.times = MyJsonUtil.toInt(child, "time");
				// A level with both a step and a time limit is kept as step-only.
				if(rule.targetStep!=0&&rule.times!=0){
					rule.times=0;
				}
				stages.put(rule.stage, rule);
			}
		} catch (JSONException e) {
			MyLog.d("", e.getMessage(), e);
		}
		
	}
	public Rule getRule(int stage){
		return stages.get(stage);
	}
	class Rule{
		int stage;
		int targetScore;
		int targetStep;
		int times;
		int rates;
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("stage:").append(stage);
			sb.append("  targetScore:").append(targetScore);
			sb.append("  targetStep:").append(targetStep);
			sb.append("  times:").append(times);
			sb.append("  rates:").append(rates);
			return sb.toString();
		}
	}
}
