/*
 * Dialog that lets the user pick a sex and returns the text of the tapped option to the caller.
 * The text goes into the result Intent under EDIT_INFO_SEX with RESULT_OK, then onBackPressed
 * closes the dialog.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_persondetail_choosesex)
public class DialogChooseSexActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.tv_dialog_sex_man)
	private TextView tv_dialog_sex_man;
	@ViewInject(R.id.tv_dialog_sex_woman)
	private TextView tv_dialog_sex_woman;
	/**
	 * Key the caller uses to read the picked text from the result Intent.
	 */
	public static String EDIT_INFO_SEX = "EDIT_INFO_SEX";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initView();
	}
	private void initView() {
		String sex = getIntent().getStringExtra("sex");
		tv_dialog_sex_man.setOnClickListener(this);
		tv_dialog_sex_woman.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_dialog_sex_man:
			intent.putExtra(EDIT_INFO_SEX, tv_dialog_sex_man.getText().toString());
			// The result must be set before the activity finishes, because it is delivered when
			// the activity finishes.
			setResult(RESULT_OK, intent);
			onBackPressed();  
			break;
		case R.id.tv_dialog_sex_woman:
			intent.putExtra(EDIT_INFO_SEX, tv_dialog_sex_woman.getText().toString());
			setResult(RESULT_OK, intent);
			onBackPressed(); 
			break;
		default:
			break;
		}
	}
}
