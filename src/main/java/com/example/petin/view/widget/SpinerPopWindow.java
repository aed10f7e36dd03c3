/*
 * A popup list for a spinner. The caller sets an AbstractSpinerAdapter and a selection listener,
 * then shows the window. A tap on a row closes the window and reports the row's position. The
 * ListView comes from spiner_window_layout, and this class is its item click listener.
 */
package com.example.petin.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.petin.R;

/**
 * 点击的行下面弹出的下拉列表，选中一项后关闭并把位置交给监听者
 */
public class SpinerPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private AbstractSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.spiner_window_layout, null);
		setContentView(view);
		// Wrap content in both directions, so the popup sizes itself to its rows.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击外面关闭
		setFocusable(true);
		setOutsideTouchable(true);
		// The background is transparent, so the layout draws its own look while outside touches
		// can still close the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(
			AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setAdapter(AbstractSpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The window is dismissed before the callback, so the listener can open another popup
		// without this one still showing.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
