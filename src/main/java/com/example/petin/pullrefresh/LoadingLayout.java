/*
 * Base for header and footer views: it inflates the subclass layout in its constructor and routes
 * each real state change to one of four hooks. It also reports the content height the pull
 * container uses to hide the view and to set the release threshold.
 */
package com.example.petin.pullrefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 头部和底部加载布局的基类：按状态切换显示
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/** 布局的内容（头部或底部的xml） */
	private View mContainer;
	/**
	 * Starts as NONE, which has no hook, so subclasses must set their initial look themselves.
	 */
	private State mCurState = State.NONE;
	private State mPreState = State.NONE;

	public LoadingLayout(Context context) {
		super(context);
		// Called from the base constructor before subclass fields are initialized, so
		// implementations may only inflate and return a view.
		mContainer = createLoadingView(context);
		addView(mContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 创建加载布局 */
	protected abstract View createLoadingView(Context context);

	/** 显示或隐藏内容 */
	public void show(boolean show) {
		mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 设置最后更新的时间文本 */
	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public int getContentSize() {
		int h = mContainer.getHeight();
		// Before the first layout pass the height is 0, so the measured height is used instead.
		return h > 0 ? h : mContainer.getMeasuredHeight();
	}

	@Override
	public State getState() {
		return mCurState;
	}

	protected State getPreState() {
		return mPreState;
	}

	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public void setState(State state) {
		// Repeated states are ignored, so a hook runs once per change, not once per touch move.
		if (mCurState != state) {
			mPreState = mCurState;
			mCurState = state;
			onStateChanged(state, mPreState);
		}
	}

	protected void onStateChanged(State curState, State oldState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		// NONE and any other value have no hook.
		default:
			break;
		}
	}

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}
}
