/*
 * Header used for pull-to-refresh: it turns state changes into arrow rotation, progress bar and
 * hint text, and can show a last-updated label. It looks up its views after super() inflates the
 * layout, then applies the reset look because the base class sends no callback for its first
 * state.
 */
package com.example.petin.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.petin.R;

/**
 * 下拉刷新的头部布局 [pull_to_refresh_header]
 */
public class HeaderLoadingLayout extends LoadingLayout {

	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mHeaderTimeView;
	private TextView mHeaderTimeViewTitle;

	public HeaderLoadingLayout(Context context) {
		super(context);
		mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
		mHeaderTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		mHeaderTimeViewTitle = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
		onReset();
	}

	@Override
	protected View createLoadingView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// 没有时间时不显示“最后更新时间”
		mHeaderTimeViewTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
		// The text is set even when empty; only the title is hidden.
		mHeaderTimeView.setText(label);
	}

	@Override
	protected void onReset() {
		mArrowImageView.setVisibility(View.VISIBLE);
		// Rotation is absolute, so reset undoes the 180 degrees set in the release state.
		mArrowImageView.setRotation(0);
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onPullToRefresh() {
		// Pulling back under the threshold after reaching release turns the arrow back to 0.
		mArrowImageView.setRotation(0);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	protected void onReleaseToRefresh() {
		// 箭头朝上：松开即刷新
		mArrowImageView.setRotation(180);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		// The arrow is hidden while refreshing and shown again only by onReset.
		mArrowImageView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
	}
}
