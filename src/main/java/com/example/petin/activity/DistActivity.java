/*
 * Third step of the location picker after CityActivity: lists the districts under the city id
 * stored as LOCATION_CITY_ID and, on a tap, stores the district and opens StreetActivity. onCreate
 * checks connectivity and sends a POST. Its response is parsed into Location and bound to the list
 * through NationLvAdapter. Picking a district clears the stored street name and id. Back closes
 * the screen with a right-slide animation.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.adapter.NationLvAdapter;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.Location;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_nation_dist)
public class DistActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	@ViewInject(R.id.ll_nation_dist_back)
	private LinearLayout ll_nation_dist_back;
	@ViewInject(R.id.lv_nation_dist)
	private ListView lv_nation_dist;
	private NationLvAdapter nAdapter;
	/**
	 * Set only when a response parses; onItemClick reads it by position, so rows exist to tap only
	 * after initListView has bound it.
	 */
	private List<Location.Data> list;
	private SPManager sp;
	private String distName;
	private String distId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		getAreaCity();
		initOnClick();
	}
	private void getAreaCity() {
		boolean isConnect = NetWorkUtil.isNetWork(DistActivity.this);
		if (isConnect) {
			// Receives the raw response text. Parsing runs whether or not the text is empty, and a
			// null bean from a failed parse shows a server error toast instead of the list.
			HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
				@Override
				public void OnGetData(String text) {
					if (!TextUtils.isEmpty(text)) {
						System.out.println(text);
					}
					Location bean = GsonUtils.jsonToBean(text, Location.class);
					if(bean != null){
						list = new ArrayList<Location.Data>();
						list = bean.data;
						initListView();
					} else {
						Mytoast.makeText(DistActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
			try {
				String urlpath = "http://api.example:8080/petin/petin.api?cmd=locate.get";
				HashMap<String, String> params = new HashMap<String, String>();
				//获取城市id
				params.put("parentId", SPManager.getString("LOCATION_CITY_ID", ""));
				// Only sends the request; the list is built later in OnGetData above.
				util.postRequest(urlpath, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Mytoast.makeText(DistActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
	private void initListView() {
		nAdapter = new NationLvAdapter(list, DistActivity.this);
		lv_nation_dist.setAdapter(nAdapter);
	}
	private void initOnClick() {
		ll_nation_dist_back.setOnClickListener(this);
		lv_nation_dist.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nation_dist_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the same list that nAdapter shows, so the tapped row maps to its
		// Location.Data.
		distId = list.get(position).id;
		distName = list.get(position).name;
		sp = SPManager.getInstance(this);
		SPManager.setString("LOCATION_DIST", distName);
		SPManager.setString("LOCATION_DIST_ID", distId);
		// Street is cleared so a street picked under a different district is not kept with this
		// one.
		SPManager.setString("LOCATION_STREET", "");
		SPManager.setString("LOCATION_STREET_ID", "");
		// parentId also receives the district id for the next step.
		SPManager.setString("parentId", distId);
		// Here the values are saved before StreetActivity is started, while CityActivity saves
		// them after its startActivity.
		SPManager.EditCommit();
		Intent intent = new Intent(DistActivity.this, StreetActivity.class);
		startActivity(intent);
		overridePendingTransition (R.anim.slide_left_in, R.anim.slide_left_out);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the explicit finish is followed by
		// the right-slide transition for the exit.
		super.onBackPressed();
		finish();
		overridePendingTransition (R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
