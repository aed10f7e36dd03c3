/*
 * Footer used for load-more: it maps each state change from LoadingLayout to hint text and
 * progress bar visibility. The views are looked up after super() has inflated the layout, and
 * onReset is called directly because the first setState only fires on a real change.
 */
package com.example.petin.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.petin.R;

/**
 * 上拉加载更多的底部布局 [pull_to_load_footer]
 */
public class FooterLoadingLayout extends LoadingLayout {

	private ProgressBar mProgressBar;
	private TextView mHintView;

	public FooterLoadingLayout(Context context) {
		super(context);
		// Works only after super(), because the base constructor inflates the layout through
		// createLoadingView.
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// Sets the initial look directly; the base class starts in NONE and sends no callback for
		// it.
		onReset();
	}

	@Override
	protected View createLoadingView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
	}

	@Override
	protected void onReset() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onPullToRefresh() {
		// Same look as reset: while pulling up, the footer shows only the normal hint.
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onReleaseToRefresh() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_footer_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		// The progress bar shows only while loading; every other state hides it with GONE.
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_refreshing_label);
	}
}
