/*
 * Shows a fixed list of six pet-medicine items and reacts to taps on them. Each item row opens
 * GoodsDetailActivity with that item's image and text values packed into a Bundle, the page
 * container opens DialogTSActivity, and the header image goes back. onCreate must run
 * ViewUtils.inject before initOnClick, because the listeners are set on the fields that injection
 * fills. Every registered click goes through the single onClick switch on the view id.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.petin.activity.DialogTSActivity;
import com.example.petin.activity.GoodsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_petmedicine)
public class PetMedicineActivity extends Activity implements OnClickListener {
	/**
	 * Whole-page container; its click opens DialogTSActivity with no extras.
	 */
	@ViewInject(R.id.health_petmedicine)
	private LinearLayout health_petmedicine;
	@ViewInject(R.id.iv_health_petmedicine_headline_backimg)
	private ImageView imgback;

	@ViewInject(R.id.rl_health_petmedicine_content1)
	private RelativeLayout rl_health_petmedicine_content1;

	@ViewInject(R.id.rl_health_petmedicine_content2)
	private RelativeLayout rl_health_petmedicine_content2;

	@ViewInject(R.id.rl_health_petmedicine_content3)
	private RelativeLayout rl_health_petmedicine_content3;

	@ViewInject(R.id.rl_health_petmedicine_content4)
	private RelativeLayout rl_health_petmedicine_content4;

	@ViewInject(R.id.rl_health_petmedicine_content5)
	private RelativeLayout rl_health_petmedicine_content5;

	@ViewInject(R.id.rl_health_petmedicine_content6)
	private RelativeLayout rl_health_petmedicine_content6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initOnClick, since every field used there is null until injection runs.
		ViewUtils.inject(this);
		initOnClick();
	}

	/**
	 * Registers this activity on all eight injected views; a new clickable view needs both a line
	 * here and a case in onClick, or its taps do nothing.
	 */
	private void initOnClick() {
		health_petmedicine.setOnClickListener(this);
		imgback.setOnClickListener(this);

		rl_health_petmedicine_content1.setOnClickListener(this);
		rl_health_petmedicine_content2.setOnClickListener(this);
		rl_health_petmedicine_content3.setOnClickListener(this);
		rl_health_petmedicine_content4.setOnClickListener(this);
		rl_health_petmedicine_content5.setOnClickListener(this);
		rl_health_petmedicine_content6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_petmedicine:// 对话框
			Intent intent = new Intent(getApplicationContext(),
					DialogTSActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_health_petmedicine_headline_backimg:// 返回按钮
			// Goes through onBackPressed so the header image behaves exactly like the hardware
			// back key.
			this.onBackPressed();
			break;

		case R.id.rl_health_petmedicine_content1:
			// Each case builds a fresh Intent and Bundle with five keys: img holds a drawable
			// resource id as an int, while goodsname, yueshou, price and jiage are all Strings, so
			// the receiver must read them with getString; for example, item 1 sends "46" under
			// price and "80" under jiage.
			Intent intent1 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("img", R.drawable.iv_health_petmedicine_content1_img);
			bundle1.putString("goodsname", "犬用皮肤清洁剂");
			bundle1.putString("yueshou", "10");
			bundle1.putString("price", "46");
			bundle1.putString("jiage", "80");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		// Cases 2 to 6 repeat the same five keys with different values, so renaming a key means
		// changing it in all six cases.
		case R.id.rl_health_petmedicine_content2:
			Intent intent2 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("img", R.drawable.iv_health_petmedicine_content2_img);
			bundle2.putString("goodsname", "驱虫预防心思虫");
			bundle2.putString("yueshou", "5");
			bundle2.putString("price", "26");
			bundle2.putString("jiage", "50");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.rl_health_petmedicine_content3:
			Intent intent3 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("img", R.drawable.iv_health_petmedicine_content3_img);
			bundle3.putString("goodsname", "爱迪森果根素甘胆口服液100ml");
			bundle3.putString("yueshou", "20");
			bundle3.putString("price", "33");
			bundle3.putString("jiage", "44");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.rl_health_petmedicine_content4:
			Intent intent4 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("img", R.drawable.iv_health_petmedicine_content4_img);
			bundle4.putString("goodsname", "佰特威螨虫特效无害喷剂");
			bundle4.putString("yueshou", "13");
			bundle4.putString("price", "24");
			bundle4.putString("jiage", "39");
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case R.id.rl_health_petmedicine_content5:
			Intent intent5 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("img", R.drawable.iv_health_petmedicine_content5_img);
			bundle5.putString("goodsname", "狗狗滴耳油40ml耳螨");
			bundle5.putString("yueshou", "4");
			bundle5.putString("price", "56");
			bundle5.putString("jiage", "70");
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		case R.id.rl_health_petmedicine_content6:
			Intent intent6 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle6 = new Bundle();
			bundle6.putInt("img", R.drawable.iv_health_petmedicine_content6_img);
			bundle6.putString("goodsname", "狗药浴狗皮肤病药品");
			bundle6.putString("yueshou", "5");
			bundle6.putString("price", "66");
			bundle6.putString("jiage", "250");
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		// Any other id, including views not registered in initOnClick, is ignored.
		default:
			break;
		}
	}

	/**
	 * Only delegates to the default behaviour, which finishes this activity unless something else
	 * consumes the back press.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
