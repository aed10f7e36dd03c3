/*
 * Displays the person_message layout without binding any views or handling any input.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;

public class PetinformationMainActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_message);
	}
}
