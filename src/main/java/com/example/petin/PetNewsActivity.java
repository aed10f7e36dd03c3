/*
 * Shows the activity_petnews layout with a single header image that closes the screen. onCreate
 * injects the layout and views through xUtils, then registers the activity as the image's click
 * listener.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_petnews)
public class PetNewsActivity extends Activity implements OnClickListener {
	@ViewInject(R.id.iv_petnews_headline_backimg)
	private ImageView imgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Must follow inject; before it imgback is null.
		imgback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_petnews_headline_backimg:// 返回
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
