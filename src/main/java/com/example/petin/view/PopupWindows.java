/*
 * A popup for adding a picture that inflates item_popupwindows, spans the full width and shows
 * itself at the bottom of parent as soon as it is constructed, so no separate show call is needed.
 */
package com.example.petin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.petin.R;

/**
 * 添加图片的弹出框：拍照、从相册中选择、取消，显示在 parent 的底部
 */
public class PopupWindows extends PopupWindow {

	public PopupWindows(Context mContext, View parent) {
		View view = View.inflate(mContext, R.layout.item_popupwindows, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable, here fully transparent, is what lets outside touches close the
		// popup on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
	}
}
