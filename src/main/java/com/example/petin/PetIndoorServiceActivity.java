/*
 * Shows a menu of home pet services and opens a follow-up screen for each service row. The back
 * icon closes the screen. The first two rows open a dialog screen, and the last three open a goods
 * detail screen with fixed values in a bundle. Four checkboxes act as one single-choice group:
 * each box's listener reads and updates the shared static checkedId to uncheck the previous
 * choice. ViewUtils.inject in onCreate fills every annotated view field, so it must run before any
 * listener is attached.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.activity.DialogTSActivity;
import com.example.petin.activity.GoodsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_indoorsev)
public class PetIndoorServiceActivity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.iv_petfriends_back)
	private ImageView imgback;
	@ViewInject(R.id.ll_petindoorserv)
	private LinearLayout ll_petindoorserv;
	@ViewInject(R.id.rl_indoor_server1)
	private RelativeLayout rl_indoor_server1;
	@ViewInject(R.id.rl_indoor_server2)
	private RelativeLayout rl_indoor_server2;
	@ViewInject(R.id.rl_indoor_server3)
	private RelativeLayout rl_indoor_server3;
	@ViewInject(R.id.rl_indoor_server4)
	private RelativeLayout rl_indoor_server4;
	@ViewInject(R.id.rl_indoor_server5)
	private RelativeLayout rl_indoor_server5;
	@ViewInject(R.id.rb_chooseindustry_lc)
	private CheckBox rb_chooseindustry_lc;
	@ViewInject(R.id.rb_chooseindustry_sm)
	private CheckBox rb_chooseindustry_sm;
	@ViewInject(R.id.rb_chooseindustry_tr)
	private CheckBox rb_chooseindustry_tr;
	@ViewInject(R.id.rb_chooseindustry_xh)
	private CheckBox rb_chooseindustry_xh;

	@ViewInject(R.id.text1)
	private TextView text1;
	@ViewInject(R.id.text2)
	private TextView text2;
	@ViewInject(R.id.text3)
	private TextView text3;
	@ViewInject(R.id.text4)
	private TextView text4;
	/**
	 * Id of the checkbox currently checked, or View.NO_ID when none is. It is static, so every
	 * instance of this screen shares it; onCreate resets it, as a new screen starts with every box
	 * unchecked.
	 */
	public static int checkedId = View.NO_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		checkedId = View.NO_ID;
		ll_petindoorserv.setOnClickListener(this);
		rl_indoor_server1.setOnClickListener(this);
		rl_indoor_server2.setOnClickListener(this);
		rl_indoor_server3.setOnClickListener(this);
		rl_indoor_server4.setOnClickListener(this);
		rl_indoor_server5.setOnClickListener(this);
		imgback.setOnClickListener(this);
		// The checkbox listeners are attached only after checkedId has been reset, so a box
		// checked by the layout itself cannot fire against a stale id.
		initonClick();
	}

	// 添加单选按钮的监听
	public void initonClick() {
		setOnCheckListener(rb_chooseindustry_lc);
		setOnCheckListener(rb_chooseindustry_sm);
		setOnCheckListener(rb_chooseindustry_tr);
		setOnCheckListener(rb_chooseindustry_xh);
	}

	/**
	 * The same listener logic is attached to each of the four boxes. Tapping a checked box again
	 * unchecks it, which leaves checkedId at View.NO_ID, so the group can end with no box checked.
	 */
	private void setOnCheckListener(CheckBox checkbox) {

		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Unchecking the previous box below calls this listener again with isChecked
				// false, which sets checkedId to View.NO_ID. The new id must therefore be stored
				// only after that.
				if (isChecked) {
					if (checkedId != View.NO_ID) {
						// Example: lc is checked and the user taps sm. The lookup finds lc and
						// unchecks it, then checkedId becomes sm's id. The lookup searches only
						// this screen's layout, which is why a null result is skipped.
						CheckBox lastChecked = (CheckBox) findViewById(checkedId);
						if (lastChecked != null) {
							lastChecked.setChecked(false);
						}
					}
					checkedId = buttonView.getId();
					setCheckboxChecked(buttonView.getText().toString());

				} else {
					checkedId = View.NO_ID;
				}
			}
		});

	}

	/**
	 * The test is a substring match, so any label containing the tr box's text also hides the four
	 * labels. Other labels change nothing, and no code here makes the labels visible again.
	 */
	private void setCheckboxChecked(String label) {
		if (label.contains(rb_chooseindustry_tr.getText().toString())) {
			text1.setVisibility(View.INVISIBLE);
			text2.setVisibility(View.INVISIBLE);
			text3.setVisibility(View.INVISIBLE);
			text4.setVisibility(View.INVISIBLE);
		}
	}

	// 设置点击事件
	@Override
	public void onClick(View v) {
		// Rows 1 and 2 start the dialog screen with no extras. Rows 3 to 5 pass a bundle with the
		// same keys: img holds a drawable resource id as an int, while goodsname, yueshou, price
		// and jiage are all strings, so the receiver must read the numbers as strings.
		switch (v.getId()) {
		case R.id.iv_petfriends_back:
			onBackPressed();
			break;
		case R.id.rl_indoor_server1:
			Intent intent1 = new Intent(getApplicationContext(),
					DialogTSActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_indoor_server2:
			Intent intent2 = new Intent(getApplicationContext(),
					DialogTSActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_indoor_server3:
			Intent intent3 = new Intent(PetIndoorServiceActivity.this,
					GoodsDetailActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("img", R.drawable.shangmen_iv1);
			bundle3.putString("goodsname", "上门宠物清洗");
			bundle3.putString("yueshou", "1");
			bundle3.putString("price", "200");
			bundle3.putString("jiage", "250");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.rl_indoor_server4:
			Intent intent4 = new Intent(PetIndoorServiceActivity.this,
					GoodsDetailActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("img", R.drawable.shangmen_iv_server4);
			bundle4.putString("goodsname", "上门宠物理发");
			bundle4.putString("yueshou", "0");
			bundle4.putString("price", "150");
			bundle4.putString("jiage", "200");
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case R.id.rl_indoor_server5:
			Intent intent5 = new Intent(PetIndoorServiceActivity.this,
					GoodsDetailActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("img", R.drawable.indoorpet2);
			bundle5.putString("goodsname", "上门宠物spa");
			bundle5.putString("yueshou", "1");
			bundle5.putString("price", "250");
			bundle5.putString("jiage", "300");
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
