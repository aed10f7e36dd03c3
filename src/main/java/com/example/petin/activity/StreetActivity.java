/*
 * Reads the district id saved under LOCATION_DIST_ID in SPManager, posts it as parentId to the
 * locate.get command, and lists the returned Location.Data entries through NationLvAdapter.
 * Tapping a street saves its name and id in SPManager, overwrites "parentId" with the street id,
 * commits, and returns to the existing PetFoundActivity, closing the activities above it.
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

import java.util.HashMap;
import java.util.List;

/**
 * Fourth and last step of the location picker. It lists the streets under LOCATION_DIST_ID;
 * picking one returns to the lost-pet list, which then lists that street.
 */
@ContentView(R.layout.activity_nation_street)
public class StreetActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	@ViewInject(R.id.ll_nation_street_back)
	private LinearLayout ll_nation_street_back;
	@ViewInject(R.id.lv_nation_street)
	private ListView lv_nation_street;
	private NationLvAdapter nAdapter;
	/**
	 * Null until the server reply arrives; rows exist only after initListView, so onItemClick
	 * always finds it set.
	 */
	private List<Location.Data> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, since inject sets the @ContentView layout.
		ViewUtils.inject(this);
		getAreaDist();
		initOnClick();
	}
	private void getAreaDist() {
		boolean isConnect = NetWorkUtil.isNetWork(StreetActivity.this);
		if (isConnect) {
			HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
				@Override
				public void OnGetData(String text) {
					Location bean = GsonUtils.jsonToBean(text, Location.class);
					if(bean != null){
						list = bean.data;
						// The adapter is created only once the reply arrives, so the list stays
						// empty until then.
						initListView();
					} else {
						Mytoast.makeText(StreetActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
			try {
				String urlpath = "http://api.example:8080/petin/petin.api?cmd=locate.get";
				HashMap<String, String> params = new HashMap<String, String>();
				//获取区id
				params.put("parentId", SPManager.getString("LOCATION_DIST_ID", ""));
				// Sent without the uuid argument that RegistActivity passes.
				util.postRequest(urlpath, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Mytoast.makeText(StreetActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
	private void initListView() {
		nAdapter = new NationLvAdapter(list, StreetActivity.this);
		lv_nation_street.setAdapter(nAdapter);
	}
	private void initOnClick() {
		ll_nation_street_back.setOnClickListener(this);
		lv_nation_street.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nation_street_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Location.Data street = list.get(position);
		// Called for its side effect before the static setters below; the returned instance is not
		// kept.
		SPManager.getInstance(this);
		// 街道是最后一级：寻宠列表按街道id查询
		SPManager.setString("LOCATION_STREET", street.name);
		SPManager.setString("LOCATION_STREET_ID", street.id);
		// PetFoundActivity queries by "parentId", so this switches its list to the chosen street.
		SPManager.setString("parentId", street.id);
		// The values set above are written out only by this commit.
		SPManager.EditCommit();
		// 回到寻宠列表，关掉选择地址的各级页面
		Intent intent = new Intent(StreetActivity.this, PetFoundActivity.class);
		// CLEAR_TOP closes every activity above the existing PetFoundActivity in the task, and
		// SINGLE_TOP hands it the intent through onNewIntent instead of creating a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		// Called after finish so the slide animation is used for this transition.
		overridePendingTransition (R.anim.slide_right_in, R.anim.slide_right_out);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Applies the same slide animation when Back is pressed.
		overridePendingTransition (R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
