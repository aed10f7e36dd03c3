/*
 * A horizontal bottom tab bar built from the bottom_labels XML attribute, with one equal-width
 * tab_item view per label. Each tab's text view and dot view go into two parallel lists indexed by
 * tab position, which setTabsDisplay and setIndicateDisplay use. A click first restyles the tabs
 * and then notifies the listener, so the listener sees the new selection already drawn.
 */
package com.example.petin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.petin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏，每个标签的文字来自 bottom_labels 属性指向的数组，点击后通知 OnTabSelectedListener
 */
public class MyTabWidget extends LinearLayout {

	/**
	 * Parallel to mIndicates: index i in both lists belongs to tab i.
	 */
	private List<TextView> mTabTexts = new ArrayList<TextView>();
	private List<ImageView> mIndicates = new ArrayList<ImageView>();
	private OnTabSelectedListener mTabListener;

	public MyTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget);
		CharSequence[] labels = a.getTextArray(R.styleable.TabWidget_bottom_labels);
		// The labels are read out before the TypedArray is recycled, since it must not be used
		// afterwards.
		a.recycle();
		init(context, labels);
	}

	private void init(Context context, CharSequence[] labels) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The bottom_labels attribute must be set; without it labels is null and this loop throws.
		for (int i = 0; i < labels.length; i++) {
			// Copied into a final local so each click listener keeps its own tab position.
			final int index = i;
			// tab_item：第一个子 view 是文字，第二个是提示小圆点
			ViewGroup tab = (ViewGroup) inflater.inflate(R.layout.tab_item, this, false);
			TextView text = (TextView) tab.getChildAt(0);
			ImageView indicate = (ImageView) tab.getChildAt(1);
			text.setText(labels[i]);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabsDisplay(getContext(), index);
					if (mTabListener != null) {
						mTabListener.onTabSelected(index);
					}
				}
			});
			mTabTexts.add(text);
			mIndicates.add(indicate);
			// Width 0 with weight 1 shares the bar equally, so four tabs each get a quarter.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * 选中的标签文字高亮，其余恢复灰色
	 */
	public void setTabsDisplay(Context context, int index) {
		for (int i = 0; i < mTabTexts.size(); i++) {
			TextView text = mTabTexts.get(i);
			// An index outside 0 to size-1 leaves every tab unselected and gray.
			text.setSelected(i == index);
			text.setTextColor(context.getResources().getColor(
					i == index ? R.color.bottomtab_choose : R.color.gray2));
		}
	}

	/**
	 * 显示或隐藏某个标签上的提示小圆点
	 */
	public void setIndicateDisplay(Context context, int position, boolean visible) {
		// position must be a valid tab index, or the list lookup throws IndexOutOfBoundsException.
		mIndicates.get(position).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mTabListener = listener;
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
