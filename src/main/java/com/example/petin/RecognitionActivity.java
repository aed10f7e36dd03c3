/*
 * Inflates the activity_recognition layout and keeps references to its code input and its pet info
 * text view.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class RecognitionActivity extends Activity
{
	private EditText et_code;
	private TextView tv_pet_online_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recognition);

		// findViewById works only after setContentView, so these lookups must stay below it.
		et_code = (EditText) findViewById(R.id.et_code);
		tv_pet_online_info = (TextView) findViewById(R.id.tv_pet_online_info);
	}
}
