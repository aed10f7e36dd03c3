/*
 * Builds a Toast with the system factory, then replaces its view with the app's toast layout
 * showing the same text.
 */
package com.example.petin.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.R;

/**
 * 自定义样式的Toast：文字显示在toast布局里
 */
public class Mytoast {

	public static Toast makeText(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// Inflated with no parent, because the toast window becomes the view's container.
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		TextView tvTextToast = (TextView) view.findViewById(R.id.tvTextToast);
		tvTextToast.setText(text);
		toast.setView(view);
		return toast;
	}
}
