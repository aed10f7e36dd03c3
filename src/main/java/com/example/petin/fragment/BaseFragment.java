/*
 * Base for the tab fragments: stores the host Activity as ct when the fragment attaches and asks
 * each subclass for a name. ct is null until onAttach runs, so it is not usable in a constructor.
 */
package com.example.petin.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 各个标签页的基类，ct 是所在的 Activity，从 onAttach 起可用
 */
public abstract class BaseFragment extends Fragment {

	public Context ct;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ct = activity;
	}

	/**
	 * Each subclass returns its own identifier string.
	 */
	public abstract String getFragmentName();

}
