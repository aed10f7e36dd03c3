/*
 * Community screen with three tabs and three location dropdowns for province, city and district.
 * onCreate lets xUtils apply the layout from @ContentView and fill the annotated fields, then
 * initView attaches click listeners and initData loads three lists from string arrays and builds
 * one shared adapter and one popup. Clicking a location row loads that row's list into the
 * adapter, opens the popup below the row, and sets colum to 1, 2 or 3. onItemClick then uses colum
 * to choose the list and the label for the picked position. The tabs only change text colors.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.view.widget.AbstractSpinerAdapter;
import com.example.petin.view.widget.CustemObject;
import com.example.petin.view.widget.CustemSpinerAdapter;
import com.example.petin.view.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_communityactivity)
public class CommunityActActivity extends Activity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * The annotated fields stay null until ViewUtils.inject in onCreate fills them by their R.id.
	 */
	@ViewInject(R.id.iv_community_back) 
	private ImageView iv_community_back;
	@ViewInject(R.id.rootView) 
	private RelativeLayout rootView;
	/*头部的三个  新萌宠、附近宠友、组织活动 选项卡*/
	@ViewInject(R.id.tv_community_newmengpet)
	private TextView tv_community_newmengpet;
	@ViewInject(R.id.tv_community_fujinchongyou)
	private TextView tv_community_fujinchongyou;
	@ViewInject(R.id.tv_community_organize)
	private TextView tv_community_organize;
	//一级联动
	@ViewInject(R.id.rl_community_locate_pro)
	private RelativeLayout rl_community_locate_pro;
	@ViewInject(R.id.tv_community_quanguo)
	private TextView tv_community_quanguo;
	//二级
	@ViewInject(R.id.rl_community_locate_city) 
	private RelativeLayout rl_community_locate_city;
	@ViewInject(R.id.tv_community_city) 
	private TextView tv_community_city;
	//三级
	@ViewInject(R.id.rl_community_locate_dist) 
	private RelativeLayout rl_community_locate_dist;
	@ViewInject(R.id.tv_community_qu) 
	private TextView tv_community_qu;
	
    /**
     * One adapter and one popup serve all three dropdowns, and showSpinWindow reloads them on each
     * open.
     */
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Filled once in initData in string-array order, so a popup position maps straight to an index
     * here.
     */
    private List<CustemObject> proList = new ArrayList<CustemObject>();
    private List<CustemObject> cityList = new ArrayList<CustemObject>();
    private List<CustemObject> distList = new ArrayList<CustemObject>();
    private Context ct;
    /**
     * Tracks which list the open popup shows: 1 for province, 2 for city, 3 for district, and 0
     * before any dropdown is opened.
     */
    private int colum = 0 ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which calls setOnClickListener on injected fields that are
		// null until now.
		ViewUtils.inject(this);
		initView();
		initData();
	}
	private void initData() {
		//填充省、市、区三级列表的数据
	   String[] pros = this.getResources().getStringArray(R.array.province);
       for(int i = 0; i < pros.length; i++){
           CustemObject object = new CustemObject();
           object.data = pros[i];
           proList.add(object);
       }
       String[] cities = this.getResources().getStringArray(R.array.city);
       for(int i = 0; i < cities.length; i++){
           CustemObject object = new CustemObject();
           object.data = cities[i];
           cityList.add(object);
       }
       String[] dist = this.getResources().getStringArray(R.array.district);
       for(int i = 0; i < dist.length; i++){
           CustemObject object = new CustemObject();
           object.data = dist[i];
           distList.add(object);
       }
       
		mAdapter = new CustemSpinerAdapter(this);  //适配器
		/*列表弹窗展示*/
		mSpinerPopWindow = new SpinerPopWindow(this);
		
		// Keeps this activity so showSpinWindow can cast it to IOnItemSelectListener, which the
		// class implements.
		ct=this;
	}
	private void initView() {
		iv_community_back.setOnClickListener(this);
		rl_community_locate_pro.setOnClickListener(this);
		rl_community_locate_city.setOnClickListener(this);
		rl_community_locate_dist.setOnClickListener(this);
		tv_community_newmengpet.setOnClickListener(this);
		tv_community_fujinchongyou.setOnClickListener(this);
		tv_community_organize.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_community_back:
			this.onBackPressed();
			break;
		case R.id.tv_community_newmengpet:
			// The tapped tab turns yel and the other two turn gray2; no content is switched here.
			tv_community_newmengpet.setTextColor(this.getResources().getColor(R.color.yel));
			tv_community_fujinchongyou.setTextColor(this.getResources().getColor(R.color.gray2));
			tv_community_organize.setTextColor(this.getResources().getColor(R.color.gray2));
			
			break;
		case R.id.tv_community_fujinchongyou:
			tv_community_fujinchongyou.setTextColor(this.getResources().getColor(R.color.yel));
			tv_community_newmengpet.setTextColor(this.getResources().getColor(R.color.gray2));
			tv_community_organize.setTextColor(this.getResources().getColor(R.color.gray2));
			break;
		case R.id.tv_community_organize:
			tv_community_organize.setTextColor(this.getResources().getColor(R.color.yel));
			tv_community_newmengpet.setTextColor(this.getResources().getColor(R.color.gray2));
			tv_community_fujinchongyou.setTextColor(this.getResources().getColor(R.color.gray2));
			break;
		case R.id.rl_community_locate_pro:
			
			// colum is set after the popup opens, which still works because onItemClick runs only
			// once the user picks an item.
			showSpinWindow(rl_community_locate_pro, proList);
			colum=1;
			break;
		case R.id.rl_community_locate_city:
			
			showSpinWindow(rl_community_locate_city, cityList);
			colum=2;
			break;
		case R.id.rl_community_locate_dist:
			
			showSpinWindow(rl_community_locate_dist, distList);
			colum=3;
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	private void showSpinWindow(View view,List<CustemObject> list){
        // The popup takes the clicked row's width and opens below it.
        mSpinerPopWindow.setWidth(view.getWidth());
        mSpinerPopWindow.showAsDropDown(view);
        // The shared adapter is refilled with the chosen list before it is set on the popup, so
        // the popup shows only that list.
        mAdapter.refreshData(list,0);
        mSpinerPopWindow.setAdapter(mAdapter);
        mSpinerPopWindow.setItemListener((AbstractSpinerAdapter.IOnItemSelectListener) ct);
	}
	@Override
	public void onItemClick(int pos) {
		// colum decides which list and label receive pos, and any value other than 1 or 2 takes
		// the district branch.
		if (colum==1) {
			if (pos >= 0 && pos <= proList.size()) {
	            CustemObject value = proList.get(pos);
	            tv_community_quanguo.setText(value.toString());
	        }
		}else if (colum==2) {
			if (pos >= 0 && pos <= cityList.size()) {
	            CustemObject value = cityList.get(pos);
	            tv_community_city.setText(value.toString());
	        }
		}else {
			if (pos >= 0 && pos <= distList.size()) {
	            CustemObject value = distList.get(pos);
	            tv_community_qu.setText(value.toString());
	        }
		}
		
		
		
		
        
	}
}
