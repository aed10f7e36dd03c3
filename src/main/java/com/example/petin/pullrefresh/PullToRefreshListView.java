/*
 * Wraps a ListView in the pull-to-refresh base and tells the base when the list is scrolled to its
 * very top or bottom, so that a pull can start. When scroll loading is on, it also loads more by
 * itself once scrolling stops at the bottom. The inner ListView overrides setOnScrollListener so
 * that this class always stays the real scroll listener. Any other listener is kept in
 * mScrollListener and receives every event. When scroll loading is on, the footer added to the
 * list replaces the base class's footer, so loading progress shows inside the list itself.
 */
package com.example.petin.pullrefresh;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 下拉刷新的ListView；滚动加载打开时，列表底部另有一个加载更多的底部布局
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

	/**
	 * Set in createRefreshableView; both visibility checks read its adapter, positions and
	 * children.
	 */
	private ListView mListView;
	/** 滚动到底部自动加载的底部布局 */
	private LoadingLayout mLoadMoreFooterLayout;
	/** 调用者给列表设置的滚动监听，由本控件转交 */
	private OnScrollListener mScrollListener;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		// The anonymous subclass keeps later setOnScrollListener calls from callers from
		// displacing this widget as the listener.
		ListView listView = new ListView(context) {
			@Override
			public void setOnScrollListener(OnScrollListener l) {
				// 本控件要监听滚动到底部：调用者的监听器由本控件转交
				if (l == PullToRefreshListView.this) {
					super.setOnScrollListener(l);
				} else {
					mScrollListener = l;
				}
			}
		};
		// Passing this takes the first branch of the override above and registers the widget
		// itself.
		listView.setOnScrollListener(this);
		mListView = listView;
		return listView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// The footer is made and added only once; turning scroll loading off only hides it, so
			// toggling never adds a second footer.
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
				// The footer is added as not selectable, so tapping it fires no item click.
				mListView.addFooterView(mLoadMoreFooterLayout, null, false);
			}
			mLoadMoreFooterLayout.show(true);
		} else if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.show(false);
		}
	}

	@Override
	protected LoadingLayout getFooterLoadingLayout() {
		if (isScrollLoadEnabled()) {
			return mLoadMoreFooterLayout;
		}
		return super.getFooterLoadingLayout();
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible();
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部时自动加载更多
		if (isScrollLoadEnabled() && !isPullLoading()
				&& (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == OnScrollListener.SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** 第一项是否完全显示 */
	private boolean isFirstItemVisible() {
		final Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildCount() > 0) {
			View first = mListView.getChildAt(0);
			// A top of 0 or more means the first row is not scrolled partly off the top edge.
			return first.getTop() >= 0;
		}
		return false;
	}

	/** 最后一项是否完全显示 */
	private boolean isLastItemVisible() {
		final Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Example: ten rows plus the footer make the adapter report 11, so lastItemPosition is 10
		// and seeing position 9 is enough.
		final int lastItemPosition = adapter.getCount() - 1;
		final int lastVisiblePosition = mListView.getLastVisiblePosition();
		// 底部的加载布局也算一项：看到倒数第二项就算到底
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
			final int childCount = mListView.getChildCount();
			// The index is clamped so it never passes the last attached child.
			final int index = Math.min(childIndex, childCount - 1);
			final View lastVisibleChild = mListView.getChildAt(index);
			if (lastVisibleChild != null) {
				// The child counts as fully shown only when its bottom lies within the list's
				// height.
				return lastVisibleChild.getBottom() <= mListView.getHeight();
			}
		}
		return false;
	}
}
