/*
 * Base adapter for the spinner popups; it holds the item list and the selected index, and
 * subclasses supply only getView.
 */
package com.example.petin.view.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表适配器基类，保存数据和当前选中的位置
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 选中某一项时回调，pos为该项在列表中的位置
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	protected List<T> mObjects = new ArrayList<T>();
	protected int mSelectItem = 0;

	// 刷新数据，selIndex为选中的位置
	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is kept by reference, not copied, so later changes to it show up after
		// the next data change notification.
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id, so ids change when items move.
		return pos;
	}
}
