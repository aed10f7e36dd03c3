/* Stand-in for zbar's camera QR scanner (a device, which no registry serves): a plain activity showing activity_capture. */
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

import com.example.petin.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}
}
