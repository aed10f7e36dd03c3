package com.example.petin.pullrefresh;

/**
 * 下拉刷新的加载布局
 */
public interface ILoadingLayout {

	/**
	 * Types nested in an interface are implicitly public and static, so State needs no instance
	 * and is named ILoadingLayout.State elsewhere.
	 */
	public static enum State {
		/**
		 * Initial state. 初始状态
		 */
		NONE, 
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function. 状态是用户不与下拉Function进行交互
		 */
		RESET, 
		/**
		 * 用户正在下拉，但还未达到刷新所需要的长度
		 */
		PULL_TO_REFRESH,
		/**
		 * When the UI is in a state which means that the user has pulled enough
		 * so that when they release it will trigger a refresh. 用户下拉刷新的距离已经达到了指定距离，松手即会刷新
		 */
		RELEASE_TO_REFRESH,
		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 * 刷新状态
		 */
		REFRESHING,
		/**
		 * Deprecated. Use {@link #REFRESHING} to combine your logic.
		 */
		@Deprecated
		LOADING,
		/**
		 * No more data to show. 没有更多数据显示
		 */
		NO_MORE_DATA;
	}

	/**
	 * 获取Layout的内容大小
	 * 
	 * @return int.
	 */
	public abstract int getContentSize();

	/**
	 * 
	 * 获取层当前状态.
	 */
	public abstract State getState();

	/**
	 * 
	 * 下拉过程中调用
	 * 
	 * 下拉的比例"pullToRefresh"当用户下拉控件实现.
	 */
	public abstract void onPull(float scaleOfLayout);

	/**
	 * 改变状态，这里很有可能影响显示数据
	 */
	public abstract void setState(State state);
}
