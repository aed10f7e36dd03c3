/*
 * Tips dialog with no title bar and two buttons; either button simply finishes it without setting
 * a result, so a caller cannot tell which one was pressed.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DialogTSActivity extends Activity implements View.OnClickListener {
     
  @ViewInject(R.id.btn_dialog_ask_quit)
  private Button btn_dialog_ask_quit;
  @ViewInject(R.id.btn_dialog_ask_ok)
  private Button btn_dialog_ask_ok;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to run before setContentView; calling it afterwards throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
    setContentView(R.layout.activity_dialog_tips);
    ViewUtils.inject(this);
    btn_dialog_ask_quit.setOnClickListener(this);
    btn_dialog_ask_ok.setOnClickListener(this);
  }
 

  @Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_dialog_ask_quit:
		finish();
		break;
	case R.id.btn_dialog_ask_ok:
		finish();
		break;
	default:
		break;
	}
}
}
