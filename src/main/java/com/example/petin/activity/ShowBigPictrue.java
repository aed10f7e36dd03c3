/*
 * Pages through the image strings in the "pics" extra, one PictrueFragment per entry, opening at
 * the "position" extra. A missing list becomes an empty one, so the pager then has no pages.
 */
package com.example.petin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.example.petin.R;
import com.example.petin.fragment.PictrueFragment;

import java.util.ArrayList;

/**
 * 查看大图：从点击的那张开始，左右翻看所有图片（extras：position、pics）
 */
public class ShowBigPictrue extends FragmentActivity {

	private ViewPager viewPager;
	private ArrayList<String> pics;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_big_pictrue_a);
		position = getIntent().getIntExtra("position", 0);
		pics = getIntent().getStringArrayListExtra("pics");
		if (pics == null) {
			pics = new ArrayList<String>();
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager_show_bigPic);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Builds a new fragment whenever the adapter has none for that position, passing
				// the image string to its constructor.
				return new PictrueFragment(pics.get(arg0));
			}
		});
		// The ViewPager clamps a position outside 0..count-1 to the nearest valid page.
		viewPager.setCurrentItem(position);
	}
}
