/*
 * Shows pet insurance as two pages in a ViewPager, with a text header and an underline view for
 * each page. The selected page's header is drawn yellow and its underline is shown. Swiping
 * reaches this styling through onPageSelected, and tapping a header does it directly before moving
 * the pager. Page indexes, switch cases and setCurrentItem arguments all assume the list order:
 * special page at 0, my page at 1.
 */
package com.example.petin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.adapter.MyPageAdapter;
import com.example.petin.page.BasePage;
import com.example.petin.page.InsuranceMyPage;
import com.example.petin.page.InsuranceSpecialPage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_petinsurance)
public class PetInsuranceActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tv_petinsu_headline_txt_jingxuan)
	private TextView textjingxuan;
	@ViewInject(R.id.tv_petinsu_headline_txt_my)
	private TextView my;

	@ViewInject(R.id.view_petinsu_jingxuan)
	private View view_petinsu_jingxuan;
	@ViewInject(R.id.view_petinsu_my)
	private View view_petinsu_my;

	@ViewInject(R.id.view_petinsu_vp)
	private ViewPager view_petinsu_vp;
	@ViewInject(R.id.iv_petinsu_headline_backimg)
	private ImageView backimg;

	/**
	 * Tapping this row only shows a short toast saying the feature is not yet available.
	 */
	@ViewInject(R.id.rl_health_petinsurance)
	private RelativeLayout health_petinsurance;

	/**
	 * Updated in onPageSelected to 0 or 1 to match the page shown.
	 */
	private int currentTabIndex = 0;
	private List<BasePage> pages;
	private InsuranceSpecialPage insurancespecial;
	private InsuranceMyPage insurancemypage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initAllView();
		initOnClick();
	}

	private void initOnClick() {
		health_petinsurance.setOnClickListener(this);// 小包保险选择
		textjingxuan.setOnClickListener(this);
		my.setOnClickListener(this);
		backimg.setOnClickListener(this);
	}

	/**
	 * Resets both headers to near-black rgb(30, 30, 30). Every selection path calls it before
	 * highlighting one tab, so exactly one tab looks selected afterwards.
	 */
	private void initText() {
		textjingxuan.setTextColor(Color.rgb(30, 30, 30));
		my.setTextColor(Color.rgb(30, 30, 30));
		// Both underline views are hidden first, then the selected one is shown again.
		view_petinsu_jingxuan.setVisibility(View.GONE);
		view_petinsu_my.setVisibility(View.GONE);

	}

	private void initAllView() {

		pages = new ArrayList<BasePage>();

		insurancespecial = new InsuranceSpecialPage(this);
		insurancemypage = new InsuranceMyPage(this);

		// The order added here fixes the page indexes, so swapping these two lines would pair each
		// header with the wrong page.
		pages.add(insurancespecial);
		pages.add(insurancemypage);

		MyPageAdapter mAdapter = new MyPageAdapter(pages);
		view_petinsu_vp.setAdapter(mAdapter);
		view_petinsu_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Runs only when the selected page changes. The first tab's starting look therefore
			// comes from the layout, as no code here styles tab 0 at start.
			@Override
			public void onPageSelected(int position) {
				initText();
				switch (position) {
				case 0:
					textjingxuan.setTextColor(Color.rgb(255, 215, 55));
					view_petinsu_jingxuan.setVisibility(View.VISIBLE);
					currentTabIndex = 0;
					break;
				case 1:
					my.setTextColor(Color.rgb(255, 215, 55));
					view_petinsu_my.setVisibility(View.VISIBLE);
					currentTabIndex = 1;
					break;
				}
			}
		});
	}

	// 设置点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_health_petinsurance:
			Toast.makeText(PetInsuranceActivity.this, "此功能暂未开通，尽请期待。",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_petinsu_headline_backimg:
			onBackPressed();
			break;
		// The styling is done here as well as in onPageSelected, because tapping the tab already
		// shown does not change the page, so the listener does not run. When the page does change,
		// the listener repeats the same styling, which is harmless.
		case R.id.tv_petinsu_headline_txt_jingxuan:
			initText();
			textjingxuan.setTextColor(Color.rgb(255, 215, 55));
			view_petinsu_vp.setCurrentItem(0);
			view_petinsu_jingxuan.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_petinsu_headline_txt_my:
			initText();
			my.setTextColor(Color.rgb(255, 215, 55));
			view_petinsu_vp.setCurrentItem(1);
			view_petinsu_my.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
