/*
 * Inflates R.layout.residemenu_item into itself and fills its icon and title from the constructor
 * arguments; ResideMenu.addMenuItem places it in the left or right menu column.
 */
package com.example.petin.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.petin.R;

/**
 * 侧滑菜单的一项：图标加文字，由调用者设置点击事件
 */
public class ResideMenuItem extends LinearLayout {

	private ImageView iv_icon;
	private TextView tv_title;

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.residemenu_item, this);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// icon is a drawable resource id passed straight to setImageResource.
		iv_icon.setImageResource(icon);
		tv_title.setText(title);
	}
}
