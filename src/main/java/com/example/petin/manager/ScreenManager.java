/*
 * Records Activities on a stack held by one lazily created instance so they can all be finished at
 * once. popAllActivityExceptOne empties the whole stack and finishes every entry whose exact class
 * differs from the one given.
 */
package com.example.petin.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：压入的界面可以一次全部关闭（退出登录时只留下登录页）
 */
public class ScreenManager {

	private static ScreenManager instance;
	/**
	 * Pushed Activities stay referenced here until popAllActivityExceptOne empties the stack.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * 将界面压入栈中
	 */
	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭栈中除 cls 类之外的所有界面
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		// Pops until empty, so the Activity that is kept is also dropped from the stack and must
		// be pushed again to be tracked.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// The match is on the exact class: a subclass of cls is finished, and null entries are
			// skipped.
			if (activity != null && !activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}
}
