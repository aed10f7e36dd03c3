/*
 * Routes the three tappable views of the pet list screen. The back area closes the screen, the
 * list item opens PetinformationMainActivity, and the QR icon opens QrCodeActivity. onCreate
 * injects the views with xUtils, reads the stored "uuid" through SPManager and registers the
 * activity as the click listener for all three.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.petin.PetinformationMainActivity;
import com.example.petin.R;
import com.example.petin.adapter.PetListAdapter;
import com.example.petin.bean.PetListData;
import com.example.petin.manager.SPManager;
import com.example.petin.pullrefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 宠物列表
 */
@ContentView(R.layout.activity_petlist)
public class PetListActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.rl_petlist_backimg)
	private RelativeLayout rl_petlist_backimg;
	@ViewInject(R.id.rl_item_petlist)
	private RelativeLayout rl_item_petlist;
	@ViewInject(R.id.iv_petlist_content1_qrcode)
	private ImageView iv_petlist_content1_qrcode;
	
	
	
	
	
	private PetListAdapter mAdapter;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	//存储页码
	private int currentStart = 1;
	private boolean isShowCommentTv = false;
	private boolean mIsStart=true;
	private PetListData plist;
	private SPManager sp;
	/**
	 * The stored user uuid, or empty when none was saved; it becomes the "qrcode" extra.
	 */
	private String ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注入View和事件
		ViewUtils.inject(this);
		sp = SPManager.getInstance(getBaseContext());
		ID = SPManager.getString("uuid", "");
		// Listeners are attached after inject, which fills the fields they are set on.
		initOnClick();
	}

	//单击事件
	private void initOnClick() {
		rl_petlist_backimg.setOnClickListener(this);
		rl_item_petlist.setOnClickListener(this);
		iv_petlist_content1_qrcode.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_petlist_backimg:
			onBackPressed();//返回
			break;
		case R.id.rl_item_petlist:
			// No extras are passed, so the information screen receives nothing from this list.
			Intent intent = new Intent(PetListActivity.this, PetinformationMainActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_petlist_content1_qrcode:
			Intent intent2 = new Intent(PetListActivity.this, QrCodeActivity.class);
			// QrCodeActivity receives the uuid under the key "qrcode", possibly as an empty
			// string.
			intent2.putExtra("qrcode", ID);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
