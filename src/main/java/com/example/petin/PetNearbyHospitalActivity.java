/*
 * Hosts a two-page ViewPager, with NearHospitalPage at position 0 and FiveStarRecommendationPage
 * at position 1, under two header tabs whose highlight follows the visible page. Swiping fires
 * onPageSelected, and tapping a tab calls setCurrentItem. Both paths first reset both tabs through
 * initText, then colour the chosen tab and show its underline view. onCreate must inject the
 * views, then build the pages and adapter, then attach the click listeners.
 */
package com.example.petin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.adapter.MyPageAdapter;
import com.example.petin.page.BasePage;
import com.example.petin.page.FiveStarRecommendationPage;
import com.example.petin.page.NearHospitalPage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_petnearhospl)
public class PetNearbyHospitalActivity extends Activity implements
		OnClickListener {

	@ViewInject(R.id.rl_health_petnearbyhosp)
	private RelativeLayout health_petnearbyhosp;

	@ViewInject(R.id.iv_petnearhosp_headline_backimg)
	private ImageView backimg;

	@ViewInject(R.id.tv_petnearhosp_headline_txt_nearhospital)
	private TextView txt_nearhospital;
	@ViewInject(R.id.tv_petnearhosp_headline_txt_wuxingtuijian)
	private TextView txt_wuxingtuijian;

	@ViewInject(R.id.view_nearhospital)
	private View view_nearhospital;
	@ViewInject(R.id.view_wuxingtuijian)
	private View view_wuxingtuijian;

	@ViewInject(R.id.chat_vp)
	private ViewPager chat_vp;

	/**
	 * Assigned only in onPageSelected, so a tab tap changes it only through that callback when the
	 * page actually changes.
	 */
	private int currentTabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initAllView();
		initOnClick();
	}

	private List<BasePage> pages;
	private NearHospitalPage nearbyhospital;// 附近医院
	private FiveStarRecommendationPage recommendation;// 五星推荐

	private void initAllView() {
		// The order of adds fixes the page positions; the position cases in onPageSelected and the
		// tab cases in onClick both assume near hospital is 0 and recommendation is 1.
		pages = new ArrayList<BasePage>();
		nearbyhospital = new NearHospitalPage(this);
		recommendation = new FiveStarRecommendationPage(this);
		pages.add(nearbyhospital);
		pages.add(recommendation);

		MyPageAdapter mAdapter = new MyPageAdapter(pages);
		chat_vp.setAdapter(mAdapter);

		chat_vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reset comes first; otherwise the previously selected tab would stay highlighted
				// next to the new one.
				initText();
				switch (position) {
				case 0:
					txt_nearhospital.setTextColor(Color.rgb(255, 215, 55));
					view_nearhospital.setVisibility(View.VISIBLE);
					currentTabIndex = 0;
					break;

				case 1:
					txt_wuxingtuijian.setTextColor(Color.rgb(255, 215, 55));
					view_wuxingtuijian.setVisibility(View.VISIBLE);
					currentTabIndex = 1;
					break;
				default:
					break;
				}
			}

			// Scroll progress is ignored; the tabs change only once a page is selected.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Unselected state: dark rgb(30, 30, 30) text and underlines set to GONE, so they also take no
	 * layout space.
	 */
	private void initText() {
		txt_wuxingtuijian.setTextColor(Color.rgb(30, 30, 30));
		txt_nearhospital.setTextColor(Color.rgb(30, 30, 30));
		view_wuxingtuijian.setVisibility(View.GONE);
		view_nearhospital.setVisibility(View.GONE);
	}

	private void initOnClick() {
		health_petnearbyhosp.setOnClickListener(this);

		txt_nearhospital.setOnClickListener(this);
		txt_wuxingtuijian.setOnClickListener(this);

		backimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_health_petnearbyhosp:
			// Tapping this region shows a short toast notice instead of navigating anywhere.
			Toast.makeText(PetNearbyHospitalActivity.this, "此功能暂未开通，尽请期待。",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_petnearhosp_headline_backimg:// 返回
			this.onBackPressed();
			break;
		case R.id.tv_petnearhosp_headline_txt_nearhospital:
			initText();
			txt_nearhospital.setTextColor(Color.rgb(255, 215, 55));
			// When the page changes, setCurrentItem also fires onPageSelected, which reapplies the
			// same styling. The styling set here also covers a tap on the already visible tab,
			// where no callback fires.
			chat_vp.setCurrentItem(0);
			view_nearhospital.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_petnearhosp_headline_txt_wuxingtuijian:
			initText();
			txt_wuxingtuijian.setTextColor(Color.rgb(255, 215, 55));
			chat_vp.setCurrentItem(1);
			view_wuxingtuijian.setVisibility(View.VISIBLE);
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
