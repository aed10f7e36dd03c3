/*
 * Shows a pull-to-refresh list of pet records for the area id stored under "parentId", with four
 * location rows (province, city, district, street) whose labels come from the same stored values.
 * onActivityCreated reads the stored location, fills the labels, wires the row clicks and builds
 * the list. onResume reads the location again and reloads the first page, so the labels and the
 * query follow whatever is stored at that moment. Pull-down asks for offset 0 and pull-up for
 * offset currentStart. Every response goes through getPetFindList into processData, which replaces
 * or extends the adapter's list depending on mIsStart.
 */
package com.example.petin.fragment.petfound;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.activity.CityActivity;
import com.example.petin.activity.DistActivity;
import com.example.petin.activity.ProvincesActivity;
import com.example.petin.activity.StreetActivity;
import com.example.petin.adapter.PetFindListAdapter;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetFindListData;
import com.example.petin.manager.SPManager;
import com.example.petin.pullrefresh.PullToRefreshBase;
import com.example.petin.pullrefresh.PullToRefreshListView;
import com.example.petin.utils.ConstantValues;
import com.example.petin.utils.DataUtils;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.fragment_petfound_area)
public class PetFoundAreaListFragment extends Fragment implements
		View.OnClickListener {

	private static final String TAG = "PetFoundAreaListFragment";
	private RelativeLayout tribe_petfound_locate_pro,
			tribe_petfound_locate_city, tribe_petfound_locate_dist,
			tribe_petfound_locate_street;

	private TextView tv_tribe_petfound_pro, tribe_petfound_city,
			ttribe_petfound_qu, ttribe_petfound_street;
	/**
	 * Cached copies of the SPManager keys read by getLocationInfo; parentId is sent as "areaId" in
	 * every list request.
	 */
	private String location_pro, location_pro_id, location_city,
			location_city_id, location_dist, location_dist_id, location_street,
			location_street_id, parentId;
	/**
	 * The hosting activity, set in onCreateView; it is later cast to ContextWrapper and used for
	 * toasts, the adapter and the list view.
	 */
	private Context ct;

	private FrameLayout fl_petfind_list;
	private String ID;
	private SPManager sp;
	private PetFindListAdapter mAdapter;
	private PetFindListData plist;
	
	private boolean isShowCommentTv = false;
	private PullToRefreshListView mPullListView;
	private ListView mListView;

	/**
	 * Tells processData whether the next page replaces the list (true: pull-down or resume) or is
	 * appended (false: pull-up); it is set just before each request.
	 */
	private boolean mIsStart = true;
	/**
	 * Offset of the next pull-up page; it starts at one page length because the first load covers
	 * offset 0.
	 */
	private int currentStart = ConstantValues.LEN;
	public static PetFoundAreaListFragment newInstance() {
		PetFoundAreaListFragment petfoundarealistfragment = new PetFoundAreaListFragment();
		return petfoundarealistfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_petfound_area,
				container, false);
		tribe_petfound_locate_pro = (RelativeLayout) view
				.findViewById(R.id.rl_tribe_petfound_locate_pro);
		tribe_petfound_locate_city = (RelativeLayout) view
				.findViewById(R.id.rl_tribe_petfound_locate_city);
		tribe_petfound_locate_dist = (RelativeLayout) view
				.findViewById(R.id.rl_tribe_petfound_locate_dist);
		tribe_petfound_locate_street = (RelativeLayout) view
				.findViewById(R.id.rl_tribe_petfound_locate_street);

		tv_tribe_petfound_pro = (TextView) view
				.findViewById(R.id.tv_tribe_petfound_pro);
		tribe_petfound_city = (TextView) view
				.findViewById(R.id.tv_tribe_petfound_city);
		ttribe_petfound_qu = (TextView) view
				.findViewById(R.id.ttribe_petfound_qu);
		ttribe_petfound_street = (TextView) view
				.findViewById(R.id.ttribe_petfound_street);
		
		// Must be set here, before onActivityCreated, which relies on it for SPManager and the
		// list view.
		ct = getActivity();
		fl_petfind_list = (FrameLayout) view
				.findViewById(R.id.fl_petfind_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ID is the stored "uuid", sent with every post request.
		sp = SPManager.getInstance(((ContextWrapper) ct).getBaseContext());
		ID = SPManager.getString("uuid", "");
		// getLocationInfo has to run before initData, which tests the cached fields to pick each
		// label; initListView comes last and starts the first load.
		getLocationInfo();
		initData();
		initClick();

		initListView();
	}

	/**
	 * Every read passes an empty default, so later TextUtils.isEmpty checks treat a missing key
	 * like a cleared one.
	 */
	private void getLocationInfo() {
		location_pro = SPManager.getString("LOCATION_PRO", "");
		location_pro_id = SPManager.getString("LOCATION_PRO_ID", "");
		location_city = SPManager.getString("LOCATION_CITY", "");
		location_city_id = SPManager.getString("LOCATION_CITY_ID", "");
		location_dist = SPManager.getString("LOCATION_DIST", "");
		location_dist_id = SPManager.getString("LOCATION_DIST_ID", "");
		location_street = SPManager.getString("LOCATION_STREET", "");
		location_street_id = SPManager.getString("LOCATION_STREET_ID", "");
		parentId = SPManager.getString("parentId", "");
	}

	private void initClick() {
		tribe_petfound_locate_pro.setOnClickListener(this);
		tribe_petfound_locate_city.setOnClickListener(this);
		tribe_petfound_locate_dist.setOnClickListener(this);
		tribe_petfound_locate_street.setOnClickListener(this);
	}

	/**
	 * The list view is built in code and added to the frame from the layout; both pull-up and
	 * scroll-to-bottom loading are enabled.
	 */
	private void initListView() {
		mPullListView = new PullToRefreshListView(ct);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(true);
		fl_petfind_list.addView(mPullListView);
		mListView = mPullListView.getRefreshableView();
		mListView.setHorizontalScrollBarEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);

		mPullListView.doPullRefreshing(true, 0);

		mPullListView.setOnRefreshListener(refreshListener);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isShowCommentTv) {
					isShowCommentTv = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Both callbacks check connectivity first. Without a network they show a toast and close both
	 * refresh headers, so no spinner stays visible. Pull-down switches to replace mode and asks
	 * for offset 0; pull-up switches to append mode and asks for currentStart.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (NetWorkUtil.isNetWork(ct)) {
				mIsStart = true;
				getPetFindList(0, ConstantValues.LEN);
			} else {
				Toast.makeText(ct.getApplicationContext(),
						R.string.network_unavailable, Toast.LENGTH_SHORT)
						.show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (NetWorkUtil.isNetWork(ct)) {
				mIsStart = false;
				getPetFindList(currentStart, ConstantValues.LEN);
			} else {
				Toast.makeText(ct.getApplicationContext(),
						R.string.network_unavailable, Toast.LENGTH_SHORT)
						.show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
		}
	};

	/**
	 * Posts areaId, start and len together with the user ID. The callback parses the JSON, shows a
	 * toast when parsing yields null, and calls processData only when status is true. It collapses
	 * both refresh indicators in every case. Exceptions thrown while building or sending the
	 * request are printed and not passed on.
	 */
	private void getPetFindList(int start, int len) {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				System.out.println(result);
				plist = GsonUtils.jsonToBean(result, PetFindListData.class);
				if (plist == null) {
					Mytoast.makeText(ct, "服务器异常",
							Toast.LENGTH_SHORT).show();
				} else {
					if (plist.status) {
						processData(result);
					}
				}
				mPullListView.onPullDownRefreshComplete(); // 失败时刷新也要收起
				mPullListView.onPullUpRefreshComplete();
			}
		});
		try {
			String url = "http://www.app-server.example:8080/petin/petin.api?cmd=pet.lost.getList";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("areaId", parentId);
			map.put("start", start + "");
			map.put("len", len + "");
			util.postRequest(url, map, ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The response is parsed again into plist. The first successful response creates the adapter
	 * and attaches it; mIsStart is ignored then and currentStart is left unchanged. Later
	 * responses either append (pull-up) or replace (pull-down or resume).
	 */
	private void processData(String result) {
		if(plist != null){
			plist = null;
		}
		plist = GsonUtils.jsonToBean(result, PetFindListData.class);
		if (plist != null) {
			if (mAdapter == null) {
				mAdapter = new PetFindListAdapter(ct, plist.data);
				mListView.setAdapter(mAdapter);
			} else {
				if (!mIsStart) {
					// Items are added to the adapter's own list, which is then handed back.
					// currentStart grows by one page length whatever the number of items returned.
					// With LEN at 10 and currentStart at 20, a page of 3 items still sets the next
					// pull-up offset to 30.
					List<PetFindListData.Data> list = mAdapter.getList();
					for (PetFindListData.Data item : plist.data) {
						list.add(item);
					}
					mAdapter.setList(list);
					currentStart += ConstantValues.LEN;
				} else {
					// Replacing the list resets the pull-up offset to one page and stamps the
					// refresh header with the current time.
					mAdapter.setList(plist.data);
					setLastUpdateTime();
					currentStart = ConstantValues.LEN;
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		mPullListView.onPullUpRefreshComplete();
		mPullListView.onPullDownRefreshComplete();
	}

	private void setLastUpdateTime() {
		String text = DataUtils
				.getTimeByCurrentTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Levels are checked from province down. An empty level writes placeholder labels for itself
	 * and every lower level, and clears its own keys and all lower keys in storage. A non-empty
	 * level shows its cached name. With a stored province and an empty city, the city, district
	 * and street keys (six in all) are cleared and the province label shows its name.
	 */
	private void initData() {
		if (TextUtils.isEmpty(location_pro)) {
			tv_tribe_petfound_pro.setText("省");
			tribe_petfound_city.setText("市");
			ttribe_petfound_qu.setText("区");
			ttribe_petfound_street.setText("街道");
			SPManager.setString("LOCATION_PRO", "");
			SPManager.setString("LOCATION_PRO_ID", "");
			SPManager.setString("LOCATION_CITY", "");
			SPManager.setString("LOCATION_CITY_ID", "");
			SPManager.setString("LOCATION_DIST", "");
			SPManager.setString("LOCATION_DIST_ID", "");
			SPManager.setString("LOCATION_STREET", "");
			SPManager.setString("LOCATION_STREET_ID", "");
		} else {
			tv_tribe_petfound_pro.setText(location_pro);
		}
		if (TextUtils.isEmpty(location_city)) {
			tribe_petfound_city.setText("市");
			ttribe_petfound_qu.setText("区");
			ttribe_petfound_street.setText("街道");
			SPManager.setString("LOCATION_CITY", "");
			SPManager.setString("LOCATION_CITY_ID", "");
			SPManager.setString("LOCATION_DIST", "");
			SPManager.setString("LOCATION_DIST_ID", "");
			SPManager.setString("LOCATION_STREET", "");
			SPManager.setString("LOCATION_STREET_ID", "");
		} else {
			tribe_petfound_city.setText(location_city);
		}
		if (TextUtils.isEmpty(location_dist)) {
			ttribe_petfound_qu.setText("区");
			ttribe_petfound_street.setText("街道");
			SPManager.setString("LOCATION_DIST", "");
			SPManager.setString("LOCATION_DIST_ID", "");
			SPManager.setString("LOCATION_STREET", "");
			SPManager.setString("LOCATION_STREET_ID", "");
		} else {
			ttribe_petfound_qu.setText(location_dist);
		}
		if (TextUtils.isEmpty(location_street)) {
			ttribe_petfound_street.setText("街道");
			SPManager.setString("LOCATION_STREET", "");
			SPManager.setString("LOCATION_STREET_ID", "");
		} else {
			ttribe_petfound_street.setText(location_street);
		}

		// parentId is read again from storage here, so the next request uses the value stored now.
		parentId = SPManager.getString("parentId", "");
		SPManager.EditCommit(); // commit
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// Each row only starts its picker activity; no extras are passed and no result is awaited.
		// New values reach this screen through storage when onResume runs.
		switch (v.getId()) {
		case R.id.rl_tribe_petfound_locate_pro:
			Intent intent = new Intent(ct, ProvincesActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_tribe_petfound_locate_city:
			Intent intent1 = new Intent(ct, CityActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_tribe_petfound_locate_dist:
			Intent intent2 = new Intent(ct, DistActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_tribe_petfound_locate_street:
			Intent intent3 = new Intent(ct, StreetActivity.class);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Switches to replace mode and requests offset 0 with the parentId read just before, then
	 * resets currentStart and refreshes the labels.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getLocationInfo();
		mIsStart = true;
		getPetFindList(0, ConstantValues.LEN);
		currentStart = ConstantValues.LEN;
		initData();
		// The city row stops responding to clicks when the saved city id equals one of these four
		// values, and becomes clickable again otherwise.
		if (location_city_id.equals("110000")
				|| location_city_id.equals("120000")
				|| location_city_id.equals("310000")
				|| location_city_id.equals("500000")) {
			tribe_petfound_locate_city.setClickable(false);
		} else {
			tribe_petfound_locate_city.setClickable(true);
		}

	}
}
