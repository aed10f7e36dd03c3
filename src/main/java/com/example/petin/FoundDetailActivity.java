/*
 * Detail screen whose only wired behavior is the header back image, which calls onBackPressed. The
 * layout comes from @ContentView, and ViewUtils.inject fills the image field before the listener
 * is attached.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_founddetail)
public class FoundDetailActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.iv_founddetail_headline_backimg)
	private ImageView backimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// backimg is null until inject has run on the line above.
		backimg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_founddetail_headline_backimg:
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
