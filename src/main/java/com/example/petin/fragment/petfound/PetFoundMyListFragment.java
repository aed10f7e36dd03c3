/*
 * Shows a pull-to-refresh list of the current user's pet records, requested by the phone number
 * from MyApplication rather than by area. Paging works as in the area list. Pull-down and onResume
 * replace the list from offset 0, and pull-up appends at currentStart. Responses go through
 * getPetFindList into processData, which creates the adapter on the first success and then extends
 * or replaces its list.
 */
package com.example.petin.fragment.petfound;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.petin.MyApplication;
import com.example.petin.R;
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

import java.util.HashMap;
import java.util.List;

public class PetFoundMyListFragment extends Fragment {
	private static final String TAG = "PetFoundMyListFragment";
	/**
	 * The hosting activity, set in onCreateView and cast to ContextWrapper in onActivityCreated.
	 */
	private Context ct;
	private FrameLayout fl_petfind_list_my;
	private String ID;
	/**
	 * Read once in onCreateView and sent as "mobileNo" with every request.
	 */
	private String phoneNo;
	private SPManager sp;
	private PetFindListAdapter mAdapter;
	private PetFindListData plist;
	
	private boolean isShowCommentTv = false;
	private PullToRefreshListView mPullListView;
	private ListView mListView;

	/**
	 * True means the next response replaces the list; false means it is appended. Each request
	 * path sets it first.
	 */
	private boolean mIsStart = true;
	/**
	 * Next pull-up offset; only processData changes it, so onResume does not reset it.
	 */
	private int currentStart = ConstantValues.LEN;
	public static PetFoundMyListFragment newInstance() {
		PetFoundMyListFragment petfoundmylistfragment = new PetFoundMyListFragment();
		return petfoundmylistfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_petfound_my,
				container, false);
		
		ct = getActivity();
		phoneNo = MyApplication.getPhoneNo();
		fl_petfind_list_my = (FrameLayout) view
				.findViewById(R.id.fl_petfind_list_my);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ID is the stored "uuid" passed with each post request.
		sp = SPManager.getInstance(((ContextWrapper) ct).getBaseContext());
		ID = SPManager.getString("uuid", "");
		initListView();
	}


	/**
	 * The list view is built in code inside the layout's frame, with pull-up and scroll loading
	 * enabled.
	 */
	private void initListView() {
		mPullListView = new PullToRefreshListView(ct);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(true);
		fl_petfind_list_my.addView(mPullListView);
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
	 * Without a network both callbacks show a toast and close both headers; otherwise pull-down
	 * asks for offset 0 in replace mode and pull-up asks for currentStart in append mode.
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
	 * The command goes in the form map rather than in the URL, together with mobileNo, start and
	 * len. A null parse result shows a toast, and processData runs only when status is true. Both
	 * indicators are collapsed after every response.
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
			String url = "http://www.app-server.example:8080/petin/petin.api?";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cmd", "pet.lost.getMyList");
			map.put("mobileNo", phoneNo);
			map.put("start", start + "");
			map.put("len", len + "");
			util.postRequest(url, map, ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first successful response creates and attaches the adapter without touching
	 * currentStart. Later responses append or replace, depending on mIsStart.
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
					// Appending adds the page to the adapter's own list and advances currentStart
					// by one page length whatever the number of items returned. With LEN at 10 and
					// currentStart at 10, the next pull-up asks for offset 20.
					List<PetFindListData.Data> list = mAdapter.getList();
					for (PetFindListData.Data item : plist.data) {
						list.add(item);
					}
					mAdapter.setList(list);
					currentStart += ConstantValues.LEN;
				} else {
					// Replacing resets currentStart to one page and updates the header's
					// last-updated label.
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


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}



	/**
	 * Reloads the first page in replace mode each time the fragment becomes visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mIsStart = true;
		getPetFindList(0, ConstantValues.LEN);
	}
}
