/*
 * Base for page objects that build their view up front. The constructor stores the context, gets a
 * LayoutInflater and calls the subclass's initView at once, keeping the result for getRootView.
 * Subclasses load content in initData. loadData only prepares a client and the URL.
 */
package com.example.petin.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.example.petin.utils.MyLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 页面基类
 */
public abstract class BasePage {

	// 公共属性
	public Context ct;
	private View view;

	// 将初始化的View进行返回
	public View getRootView() {
		return view;
	}

	public boolean onContextItemSelected(MenuItem item) {
		// The default handles no context menu item; returning false leaves the event to other
		// handlers.
		return false;
	}

	// 构造方法初始化Context 和 View
	public BasePage(Context ct) {
		this.ct = ct;
		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView runs inside the base constructor, before subclass field initializers, so it
		// must not rely on subclass fields.
		this.view = initView(inflater);
	}

	// 需要子类复写去实现自己的布局
	public abstract View initView(LayoutInflater inflater);

	// 加载数据需要在本方法中进行实现即可
	public abstract void initData();

	// 只配置缓存并记录请求地址，不发送请求
	protected void loadData(HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(1000);
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				// The query string is appended directly, so the URL passed in must already end in
				// a form that accepts it.
				url += params.getQueryStringParams().toString();
				MyLog.d("loadData", url);
			}
		} else {
			params = new RequestParams();
		}
	}
}
