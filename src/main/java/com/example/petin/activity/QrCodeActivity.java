/*
 * Draws the string from the "qrcode" extra as a QR code image on a transparent-themed screen. If
 * the string is empty, a toast is shown instead. Tapping the root layout closes the screen.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.utils.EncodingHandler;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qrcode)
public class QrCodeActivity extends Activity implements View.OnClickListener{

	private Intent intent;
	@ViewInject(R.id.iv_qrcode_img)
	private ImageView iv_qrcode_img;
	@ViewInject(R.id.rl_qrcode)
	private RelativeLayout rl_qrcode;
	private String qrcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before ViewUtils.inject, which builds the views from the @ContentView
		// layout.
		this.setTheme(R.style.Transparent);
		ViewUtils.inject(this);
		qrcode = getIntent().getStringExtra("qrcode");//要画成二维码的码
		initOnClick();
		initView();
	}
	private void initView() {
		try {
			// An empty code leaves the image blank, and a WriterException is only printed.
			if (!qrcode.equals("")) {

				// 500 is passed as the size argument of createQRCode.
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qrcode, 500);
				iv_qrcode_img.setImageBitmap(qrCodeBitmap);
				
			} else {
				Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	private void initOnClick() {
		rl_qrcode.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_qrcode:
			// The whole layout is the tap target, so a tap anywhere on it closes the screen.
			this.onBackPressed();
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
