/*
 * Yes/no dialog showing the isLogin string resource. Quit returns result code 2 and sure returns
 * 1, then the dialog closes with a right-slide animation. The hardware Back key sets no code, so
 * the default RESULT_CANCELED (0) is returned.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_simple_ask)
public class DialogSimpleAsk extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_dialog_quit)
	private LinearLayout ll_dialog_quit;
	@ViewInject(R.id.ll_dialog_sure)
	private LinearLayout ll_dialog_sure;
	@ViewInject(R.id.tv_dialog_content)
	private TextView tv_dialog_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		initClick();
	}
	private void initClick() {
		ll_dialog_quit.setOnClickListener(this);
		ll_dialog_sure.setOnClickListener(this);
	}
	private void initView() {
		tv_dialog_content.setText(getResources().getString(R.string.isLogin));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_quit:
			// Plain codes 1 and 2 rather than RESULT_OK, so a caller tells the two buttons apart
			// by these numbers.
			setResult(2);
			onBackPressed();
			break;
		case R.id.ll_dialog_sure:
			setResult(1);
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; this override adds the slide-out
		// animation.
		finish();
		overridePendingTransition (R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
