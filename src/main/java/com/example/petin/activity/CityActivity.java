/*
 * Second step of a location picker: lists the cities under the province id stored as
 * LOCATION_PRO_ID and, on a tap, stores the chosen city and opens DistActivity. onCreate checks
 * connectivity and sends a POST. Its response is parsed into Location and bound to the list
 * through NationLvAdapter. Picking a city clears the stored district and street names and ids, so
 * the later steps start from empty values. Back and the back button both close the screen with a
 * right-slide animation.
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

@ContentView(R.layout.activity_nation_city)
public class CityActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	@ViewInject(R.id.ll_nation_city_back)
	private LinearLayout ll_nation_city_back;
	@ViewInject(R.id.lv_nation_city)
	private ListView lv_nation_city;
	private NationLvAdapter nAdapter;
	/**
	 * Set only when a response parses; onItemClick reads it by position, so rows exist to tap only
	 * after initListView has bound it.
	 */
	private List<Location.Data> list;
	private SPManager sp;
	private String cityName;
	private String cityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		getAreaProvince();
		initOnClick();
	}
	private void getAreaProvince() {
		boolean isConnect = NetWorkUtil.isNetWork(CityActivity.this);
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
						Mytoast.makeText(CityActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
			try {
				String urlpath = "http://api.example:8080/petin/petin.api?cmd=locate.get";
				HashMap<String, String> params = new HashMap<String, String>();
				//获取省份id
				params.put("parentId", SPManager.getString("LOCATION_PRO_ID", ""));
				// Only sends the request; the list is built later in OnGetData above.
				util.postRequest(urlpath, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Mytoast.makeText(CityActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
	private void initListView() {
		nAdapter = new NationLvAdapter(list, CityActivity.this);
		lv_nation_city.setAdapter(nAdapter);
	}
	private void initOnClick() {
		ll_nation_city_back.setOnClickListener(this);
		lv_nation_city.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nation_city_back:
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
		cityId = list.get(position).id;
		cityName = list.get(position).name;
		sp = SPManager.getInstance(this);
		SPManager.setString("LOCATION_CITY", cityName);
		SPManager.setString("LOCATION_CITY_ID", cityId);
		// District and street are cleared so values picked under a different city are not kept
		// with this one.
		SPManager.setString("LOCATION_DIST", "");
		SPManager.setString("LOCATION_DIST_ID", "");
		SPManager.setString("LOCATION_STREET", "");
		SPManager.setString("LOCATION_STREET_ID", "");
		// parentId also receives the city id, while DistActivity's own request reads
		// LOCATION_CITY_ID.
		SPManager.setString("parentId", cityId);
		Intent intent = new Intent(CityActivity.this, DistActivity.class);
		startActivity(intent);
		overridePendingTransition (R.anim.slide_left_in, R.anim.slide_left_out);
		// Saves the values set through SPManager above. startActivity only queues the launch, so
		// the new screen starts after this method returns.
		SPManager.EditCommit();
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
