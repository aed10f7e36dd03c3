/*
 * Pop-up holding one tappable text view and a progress bar, built from the savepic_tobendi layout.
 * The caller's click listener goes on the text view, and the window spans the full width at its
 * content's height. It is focusable and has a transparent background drawable.
 */
package com.example.petin.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.petin.R;

public class SavePicPopupWindow extends PopupWindow {

	private View mMenuView;
	/**
	 * These two views are static, so code can reach them without a popup reference; each new popup
	 * overwrites them with its own views.
	 */
	public static TextView tv_savepic_tobendi;
	public static ProgressBar pb_savepicing;

	/**
	 * Suppresses the warning for the deprecated FILL_PARENT used below.
	 */
	@SuppressWarnings("deprecation")
	public SavePicPopupWindow(Activity context, OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; setWidth and setHeight below set the window size.
		mMenuView = inflater.inflate(R.layout.savepic_tobendi, null);
		tv_savepic_tobendi = (TextView) mMenuView
				.findViewById(R.id.tv_savepic_tobendi);
		pb_savepicing = (ProgressBar) mMenuView
				.findViewById(R.id.pb_savepicing);
		// 设置按钮监听
		tv_savepic_tobendi.setOnClickListener(onClickListener);
		// 设置SavePicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SavePicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SavePicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SavePicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置SavePicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
