/*
 * Container for pull-to-refresh and pull-up-to-load: a vertical LinearLayout holding header,
 * wrapped content and footer. onSizeChanged hides header and footer with negative padding so the
 * content fills the control, and dragging then changes scrollY. Negative scrollY exposes the
 * header and positive exposes the footer. Touch handling moves the scroll at a damped rate and
 * tracks separate down and up states, and releasing past the content height starts a refresh or
 * load and calls the listener. The caller must end it with onPullDownRefreshComplete or
 * onPullUpRefreshComplete, and SmoothScrollRunnable animates every return.
 */
package com.example.petin.pullrefresh;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的基类：头部、可刷新的View、底部竖直排列，
 * 头部和底部平时藏在上下两边，拉动时滚动出来
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新的监听器
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉松手后刷新 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉松手后或滚到底部时加载更多 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 回滚的时间 */
	private static final int SCROLL_DURATION = 150;
	/** 阻尼系数 */
	private static final float OFFSET_RATIO = 2.5f;

	/**
	 * Y of the last handled move; deltas are measured from it, not from the DOWN point.
	 */
	private float mLastMotionY = -1;
	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * Set once this control takes a gesture, so later moves skip interception and go straight to
	 * onTouchEvent.
	 */
	private boolean mIsHandledTouchEvent = false;
	private int mTouchSlop;
	/**
	 * Pull-down and pull-up states are kept apart, so a refresh and a load can be tracked at the
	 * same time.
	 */
	private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
	private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private SmoothScrollRunnable mSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		// Called in the constructor, so subclass implementations run before their own fields are
		// initialized.
		mRefreshableView = createRefreshableView(context);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mHeaderLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A 10 px placeholder height; onSizeChanged replaces it with the control's height.
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 10));
		addView(mFooterLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 创建可以刷新的View */
	protected abstract T createRefreshableView(Context context);

	/** 是否可以下拉刷新（已在顶部） */
	protected abstract boolean isReadyForPullDown();

	/** 是否可以上拉加载（已在底部） */
	protected abstract boolean isReadyForPullUp();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 头部和底部藏在上下两边，可刷新的View占满整个控件
		mHeaderHeight = mHeaderLayout.getContentSize();
		mFooterHeight = mFooterLayout.getContentSize();
		// Negative padding pushes header and footer outside the bounds: with a 60 px header and a
		// 50 px footer, top is -60 and bottom is -50, leaving the content wrapper to fill the
		// control.
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		// The wrapper takes the full control height h, e.g. 800 px, so the content area is
		// unchanged when the edges are hidden.
		if (lp.height != h) {
			lp.height = h;
			mRefreshableViewWrapper.requestLayout();
		}
		// Layout is requested again after this pass so the new padding and wrapper height are
		// applied.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With both pulls disabled, every event goes to the children.
		if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once this control owns the gesture, moves are claimed without rechecking.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			// Small moves are left to the children unless a refresh or load is running, in which
			// case the header or footer can be dragged at once.
			if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
				mLastMotionY = event.getY();
				// 已在顶部向下拉、已在底部向上拉，或头部底部已露出时由本控件处理
				mIsHandledTouchEvent = isPullingDown(deltaY) || isPullingUp(deltaY);
			}
			break;
		default:
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			if (isPullingDown(deltaY)) {
				// Damping: a 25 px finger move scrolls 10 px, since 25 / 2.5 = 10.
				pullHeaderLayout(deltaY / OFFSET_RATIO);
				handled = true;
			} else if (isPullingUp(deltaY)) {
				pullFooterLayout(deltaY / OFFSET_RATIO);
				handled = true;
			} else {
				// Neither pull applies, e.g. the content is no longer at its edge, so the gesture
				// is released from this control.
				mIsHandledTouchEvent = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// The sign of scrollY shows which end was pulled: negative means the header,
				// positive the footer.
				if (getScrollY() < 0) {
					if (mPullRefreshEnabled && mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
						startRefreshing();
						handled = true;
					}
					// Runs whether or not refreshing started: it stays at the header height while
					// refreshing, otherwise scrolls back to 0.
					resetHeaderLayout();
				} else if (getScrollY() > 0) {
					if (isPullLoadEnabled() && mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
						startLoading();
						handled = true;
					}
					resetFooterLayout();
				}
			}
			break;
		default:
			break;
		}
		return handled;
	}

	/** 头部已露出，或在顶部向下拉 */
	private boolean isPullingDown(float deltaY) {
		// Once the header is visible any direction counts, so dragging back up folds it away; at
		// rest only a downward move over 0.5 px starts a pull.
		return isPullRefreshEnabled() && isReadyForPullDown()
				&& (getScrollY() < 0 || (getScrollY() == 0 && deltaY > 0.5f));
	}

	/** 底部已露出，或在底部向上拉 */
	private boolean isPullingUp(float deltaY) {
		// Mirror of isPullingDown for the footer, with positive scrollY and an upward move under
		// -0.5 px.
		return isPullLoadEnabled() && isReadyForPullUp()
				&& (getScrollY() > 0 || (getScrollY() == 0 && deltaY < -0.5f));
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	protected LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/** 下拉刷新结束：头部复位 */
	public void onPullDownRefreshComplete() {
		// Does nothing unless a refresh is running, so extra calls are harmless.
		if (isPullRefreshing()) {
			mPullDownState = ILoadingLayout.State.RESET;
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
			resetHeaderLayout();
		}
	}

	/** 上拉加载结束：底部复位 */
	public void onPullUpRefreshComplete() {
		// Does nothing unless a load is running; both footer references get RESET, and when they
		// are the same object LoadingLayout ignores the second call.
		if (isPullLoading()) {
			mPullUpState = ILoadingLayout.State.RESET;
			getFooterLoadingLayout().setState(ILoadingLayout.State.RESET);
			mFooterLayout.setState(ILoadingLayout.State.RESET);
			resetFooterLayout();
		}
	}

	/** 设置最后更新的时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/**
	 * 开始刷新，通常用于调用者主动刷新，典型的情况是进入界面，开始主动刷新
	 * 
	 * @param smoothScroll 是否平滑地露出头部
	 * @param delayMillis 延迟的时间
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// Posted with a delay so the header height measured in onSizeChanged is known; before that
		// mHeaderHeight is 0 and the header would not be revealed.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
				smoothScrollTo(-mHeaderHeight, smoothScroll ? SCROLL_DURATION : 0);
			}
		}, delayMillis);
	}

	protected boolean isPullRefreshing() {
		return mPullDownState == ILoadingLayout.State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return mPullUpState == ILoadingLayout.State.REFRESHING;
	}

	/** 开始刷新：通知监听器从头加载 */
	protected void startRefreshing() {
		// Guards against re-entry, so the listener is notified once per refresh.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = ILoadingLayout.State.REFRESHING;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		// State changes even without a listener; the header then stays in REFRESHING until
		// onPullDownRefreshComplete.
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/** 开始加载更多：通知监听器 */
	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = ILoadingLayout.State.REFRESHING;
		getFooterLoadingLayout().setState(ILoadingLayout.State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void pullHeaderLayout(float delta) {
		int oldScrollY = getScrollY();
		// A negative delta folds the header back; if that would pass 0 it stops at 0: from scrollY
		// -10 with delta -15, -10 + 15 = 5 >= 0, so it scrolls to 0.
		if (delta < 0 && (oldScrollY - delta) >= 0) {
			scrollTo(0, 0);
			return;
		}
		// The cast truncates, so a damped delta under 1 px does not move the view.
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (mHeaderHeight > 0) {
			// onPull gets the exposed fraction, e.g. 70 / 60 ≈ 1.17; it is skipped while the
			// height is still 0.
			mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
		}
		if (isPullRefreshEnabled() && !isPullRefreshing()) {
			// Pulling past the full header height arms the refresh: with a 60 px header, 61 px
			// exposed gives RELEASE_TO_REFRESH.
			mPullDownState = scrollY > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	private void pullFooterLayout(float delta) {
		int oldScrollY = getScrollY();
		// Mirror of the header clamp: a downward move that would pass 0 stops at 0.
		if (delta > 0 && (oldScrollY - delta) <= 0) {
			scrollTo(0, 0);
			return;
		}
		scrollBy(0, -(int) delta);
		int scrollY = Math.abs(getScrollY());
		if (isPullLoadEnabled() && !isPullLoading()) {
			mPullUpState = scrollY > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mFooterLayout.setState(mPullUpState);
		}
	}

	/** 头部回到原位：刷新中停在头部高度，否则藏起来 */
	private void resetHeaderLayout() {
		// While refreshing, the header stays fully exposed at -mHeaderHeight; otherwise it hides
		// at 0.
		smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
	}

	/** 底部回到原位：列表自己的底部在加载时，拉出的底部藏起来 */
	private void resetFooterLayout() {
		// The pulled footer stays out at mFooterHeight only while loading and when
		// getFooterLoadingLayout returns this same footer; otherwise it scrolls back to 0.
		boolean keep = isPullLoading() && getFooterLoadingLayout() == mFooterLayout;
		smoothScrollTo(keep ? mFooterHeight : 0, SCROLL_DURATION);
	}

	private void smoothScrollTo(int newScrollValue, long duration) {
		// Stops any running animation first so two runnables never fight over scrollY.
		if (mSmoothScrollRunnable != null) {
			mSmoothScrollRunnable.stop();
		}
		// No work when already at the target; a zero or negative duration jumps there at once.
		if (getScrollY() != newScrollValue) {
			if (duration <= 0) {
				scrollTo(0, newScrollValue);
			} else {
				mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollValue, duration);
				post(mSmoothScrollRunnable);
			}
		}
	}

	/** 平滑滚动的Runnable */
	private final class SmoothScrollRunnable implements Runnable {
		private final DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
		}

		@Override
		public void run() {
			// The clock starts on the first frame, not at construction, so queueing delay does not
			// skip part of the animation.
			if (mStartTime == -1) {
				mStartTime = SystemClock.uptimeMillis();
			}
			long elapsed = SystemClock.uptimeMillis() - mStartTime;
			float fraction = Math.min(1f, elapsed / (float) mDuration);
			// Interpolates from start to target: going from -60 to 0 over 150 ms, at 75 ms the
			// fraction is 0.5, deceleration gives 0.75, and y = -60 + 45 = -15.
			int y = mScrollFromY - Math.round((mScrollFromY - mScrollToY)
					* mInterpolator.getInterpolation(fraction));
			scrollTo(0, y);
			// Re-posts about every 16 ms until y reaches the target; the fraction is capped at 1,
			// so the last frame lands exactly on it.
			if (mContinueRunning && y != mScrollToY) {
				postDelayed(this, 16);
			}
		}

		public void stop() {
			mContinueRunning = false;
			// Removes any queued frame as well as blocking re-posting, so a stopped animation
			// never scrolls again.
			removeCallbacks(this);
		}
	}
}
