/*
 * An activity shown as a nickname editor. It injects its views with xUtils and fills the field
 * from the PersonDetailActivity.NICKNAME extra. The clear button only empties the field. Cancel
 * finishes without calling setResult, so the caller gets the default cancelled result. Confirm
 * returns the trimmed name under "EDIT_NICKNAME" with RESULT_OK, or shows the error text if the
 * name is empty.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.petin.PersonDetailActivity;
import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改昵称：收到 nickname，确定时以 RESULT_OK 返回 EDIT_NICKNAME
 */
@ContentView(R.layout.dialog_persondetail_editnickname)
public class DialogEditNickname extends Activity implements View.OnClickListener {
	@ViewInject(R.id.et_dialog_editname)
	private EditText et_dialog_editname;
	@ViewInject(R.id.ib_dialog_editname_clear)
	private ImageButton ib_dialog_editname_clear;
	@ViewInject(R.id.name_null_error)
	private TextView name_null_error;
	@ViewInject(R.id.ll_dialog_confirm_cancle)
	private LinearLayout ll_dialog_confirm_cancle;
	@ViewInject(R.id.ll_dialog_confirm_yes)
	private LinearLayout ll_dialog_confirm_yes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, which sets the @ContentView layout; window features
		// have to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// A missing extra gives null, which leaves the field empty.
		et_dialog_editname.setText(getIntent().getStringExtra(PersonDetailActivity.NICKNAME));
		ib_dialog_editname_clear.setOnClickListener(this);
		ll_dialog_confirm_cancle.setOnClickListener(this);
		ll_dialog_confirm_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dialog_editname_clear:
			et_dialog_editname.setText("");
			break;
		case R.id.ll_dialog_confirm_cancle:
			finish();
			break;
		case R.id.ll_dialog_confirm_yes:
			// Trimming makes a name of only spaces count as empty.
			String name = et_dialog_editname.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				//昵称不能为空
				name_null_error.setVisibility(View.VISIBLE);
			} else {
				Intent intent = new Intent();
				intent.putExtra("EDIT_NICKNAME", name);
				// The caller reads the new name under the "EDIT_NICKNAME" key from the result
				// intent.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
