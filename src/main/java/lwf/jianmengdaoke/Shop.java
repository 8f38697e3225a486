/*
 * Shows a list of six coin packages and runs a paid purchase when one is tapped. The click
 * listener stores the package's coin amount in money and calls GameInterface.doBilling with a pay
 * code built from the row position. The billing SDK then reports back through payCallback, which
 * reads money, so each click must set money before billing starts. On success the coins are added
 * to CandyActivity.money and saved to CandyActivity.coins, and each result is shown as a toast.
 */
package lwf.jianmengdaoke;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Shop extends Activity {
	private Context context;
	public final static int ITEM0 = Menu.FIRST;
	private ListView lvCharge;
	private TextView title = null;
	/**
	 * strChongzhi and coinChongzhi are parallel by index, because a list position indexes both, so
	 * they must keep the same length and order.
	 */
	String[] strChongzhi = { "10金币(0.1元)", "70金币(0.6元)", "300金币(2元)",
			"700金币(4元)", "1500金币(8元)", "2000金币(10元)" };
	int[] coinChongzhi = { 10, 70, 300, 700, 1500, 2000 };
	public static int cishu = 0;

	// 计费点编号，按列表位置补零，如 "001"
	private String getBillingIndex(int index) {
		String payID = "";
		// Positions below 9 get two zeros, so 0 gives "001" and 5 gives "006"; from 9 on a single
		// zero is used, so 9 gives "010".
		if (index < 9) {
			payID = "00" + (index + 1);
		} else {
			payID = "0" + (index + 1);
		}
		return payID;
	}

	/**
	 * Builds one row map per entry of strChongzhi, under the keys "img" and "msg" that initView's
	 * adapter binds; every row uses the same drawable.
	 */
	public List<HashMap<String, Object>> getListData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < strChongzhi.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.chongzhi_0);
			map.put("msg", strChongzhi[i]);
			list.add(map);
		}
		return list;
	}

	public void initView() {
		// findViewById only works after onCreate has called setContentView(R.layout.charge).
		lvCharge = (ListView) this.findViewById(R.id.internal_webview);
		List<HashMap<String, Object>> list = getListData();
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.list_item_charge, new String[] { "img", "msg" },
				new int[] { R.id.imageView_List_Item_GameList,
						R.id.textView_List_Item_GameList });

		lvCharge.setAdapter(adapter);
		lvCharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// For example, tapping position 2 stores 300 in money and bills pay code "003";
				// payCallback credits whatever money holds when it fires.
				money = coinChongzhi[position];
				String paycode = getBillingIndex(position);
				GameInterface.doBilling(Shop.this, true, true, paycode, null,
						payCallback);
			}

		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.charge);

		initView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((Button) findViewById(R.id.head_left_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Shop.this.finish();
					}
				});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the shop, Menu is consumed and ignored, and every other key goes to the
		// default handling.
		boolean isConsume = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			isConsume = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsume;
	}

	/**
	 * 显示提示框
	 * 
	 * @param title
	 * @param message
	 */
	public void showDialog(String title, String message) {
		// Uses the context stored in onCreate, so this only works after onCreate has run.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
		builder.setMessage(message == null ? "Undefined error" : message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Amount of the last tapped package, written by the item click listener and read by
	 * payCallback.
	 */
	int money;
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			// Result codes 1 to 3 all count as a purchase and add money to the shared balance; any
			// other code is reported as cancelled with the billing index.
			case 1:
			case 2:
			case 3:
				result = "购买成功" + "+" + money + "金币";
				CandyActivity.money += money;
				// Writes the new total under "money" and commits it, so the balance lasts beyond
				// this session; CandyActivity.coins must already be set up.
				SharedPreferences.Editor ed = CandyActivity.coins.edit();
				ed.putInt("money", CandyActivity.money);
				ed.commit();
				break;

			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				break;
			}

			Toast.makeText(Shop.this, result, Toast.LENGTH_SHORT).show();
		}

	};

}
