/*
 * Shows the list of top-level regions and saves the one the user picks. onCreate checks the
 * network and posts a request with parentId "0". The response callback parses it into Location,
 * stores its data in list and attaches a NationLvAdapter built on that same list. Tapping a row
 * writes the province into the SPManager location keys, blanks the lower levels and opens the next
 * screen. That screen is CityActivity for an ordinary province, or DistActivity for a
 * municipality, which also fills the city keys. The back row starts PetFoundActivity and finishes
 * this screen.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.petin.PetFoundActivity;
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

@ContentView(R.layout.activity_nation_province)
public class ProvincesActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.ll_nation_province_back)
	private LinearLayout ll_nation_province_back;
	@ViewInject(R.id.lv_nation_province)
	private ListView lv_nation_province;
	private NationLvAdapter nAdapter;
	private SPManager sp;

	private String provinceId;
	private String provinceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Item clicks cannot arrive before the response, because the ListView has no adapter, and
		// so no rows, until initListView runs from the callback.
		getAreaCountry();
		initOnClick();
	}

	/**
	 * Filled by the network callback and read by onItemClick; row positions index this list
	 * directly because the adapter is built on it.
	 */
	private List<Location.Data> list;

	/** 请求服务器获得目前选择地址的数据 */
	private void getAreaCountry() {
		if (NetWorkUtil.isNetWork(this)) {
			HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

				@Override
				public void OnGetData(String result) {
					// A null bean is treated as a server error, and the list stays without an
					// adapter.
					Location bean = GsonUtils.jsonToBean(result,
							Location.class);
					if (bean != null) {
						list = new ArrayList<>();
						list = bean.data;
						initListView();
					} else {
						Mytoast.makeText(ProvincesActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
			try {
				String url = "http://petin.example:8080/petin/petin.api?cmd=locate.get";
				HashMap<String, String> map = new HashMap<String, String>();
				// "0" requests the root level; the chosen province id is later stored under a key
				// also named parentId.
				map.put("parentId","0");
				// Exceptions raised while sending are only printed, so the user gets no toast in
				// that case.
				util.postRequest(url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Mytoast.makeText(ProvincesActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 初始化list列表数据 */
	private void initListView() {
		nAdapter = new NationLvAdapter(list, this);
		lv_nation_province.setAdapter(nAdapter);
	}

	/** 初始化控件点击事件 */
	private void initOnClick() {
		ll_nation_province_back.setOnClickListener(this);
		lv_nation_province.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nation_province_back:
			Intent intent = new Intent(this, PetFoundActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	/** ListView item点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		provinceId = list.get(position).id;
		provinceName = list.get(position).name;
		// getInstance is called before the static SPManager setters below are used.
		sp = SPManager.getInstance(this);
		// A municipality counts as both province and city, so the city step is skipped. For
		// example, picking one with id X writes X to LOCATION_PRO_ID and LOCATION_CITY_ID and goes
		// straight to DistActivity.
		if (list.get(position).isMunicipality) {
			SPManager.setString("LOCATION_PRO", provinceName);
			SPManager.setString("LOCATION_PRO_ID", provinceId);
			SPManager.setString("LOCATION_CITY", provinceName);
			SPManager.setString("LOCATION_CITY_ID", provinceId);
			SPManager.setString("LOCATION_DIST", "");
			SPManager.setString("LOCATION_DIST_ID", "");
			SPManager.setString("LOCATION_STREET", "");
			SPManager.setString("LOCATION_STREET_ID", "");
			// PublishPetFindActivity reads this key and sends it as areaId.
			SPManager.setString("parentId", provinceId);
			
			Intent intent = new Intent(this, DistActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} else {
			SPManager.setString("LOCATION_PRO", provinceName);
			SPManager.setString("LOCATION_PRO_ID", provinceId);
			// Clearing city, district and street means a new province never keeps lower levels
			// chosen under the old one.
			SPManager.setString("LOCATION_CITY", "");
			SPManager.setString("LOCATION_CITY_ID", "");
			SPManager.setString("LOCATION_DIST", "");
			SPManager.setString("LOCATION_DIST_ID", "");
			SPManager.setString("LOCATION_STREET", "");
			SPManager.setString("LOCATION_STREET_ID", "");
			SPManager.setString("parentId", provinceId);
			
			Intent intent = new Intent(this, CityActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
		// The commit runs before this method returns, so it is done before the started activity's
		// onCreate runs on the main thread.
		SPManager.EditCommit();
	}
}
