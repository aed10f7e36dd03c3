/*
 * Shows a pet food screen with four category tabs, four hot-food entries and header buttons, all
 * handled by one click listener. onCreate lets xUtils inflate the layout named by @ContentView and
 * fill every @ViewInject field, then registers the activity as listener on eleven views. onClick
 * branches on the view id. A tab click recolors the four tab labels, shows only that tab's
 * indicator view and sets the title text. An item click opens GoodsDetailActivity with that item's
 * fixed extras, and the header and menu buttons open DialogTSActivity or go back.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.activity.DialogTSActivity;
import com.example.petin.activity.GoodsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * xUtils sets this layout as the content view during ViewUtils.inject, which is why onCreate has
 * no setContentView call.
 */
@ContentView(R.layout.activity_petfood)
public class PetFoodActivity extends Activity implements View.OnClickListener {
	/**
	 * The four tab labels; after any tab click exactly one of them is drawn highlighted, and each
	 * pairs with the matching view_ field below as its indicator.
	 */
	@ViewInject(R.id.tv_tribe_petfood_headline_txt_wangxingren)
	private TextView txt_wangxingren;
	@ViewInject(R.id.tv_tribe_petfood_headline_txt_miaoxingren)
	private TextView txt_miaoxingren;
	@ViewInject(R.id.tv_tribe_petfood_headline_txt_shuizu)
	private TextView txt_shuizu;
	@ViewInject(R.id.tv_tribe_petfood_headline_txt_qita)
	private TextView txt_qita;

	@ViewInject(R.id.tv_tribe_petfood_title_txt)
	private TextView tv_tribe_petfood_title_txt;
	/**
	 * Indicator views under the tabs; a tab click makes its own view VISIBLE and the other three
	 * GONE, so the hidden ones take no layout space.
	 */
	@ViewInject(R.id.view_tribe_petfood_wangxingren)
	private View view_wangxingren;
	@ViewInject(R.id.view_tribe_petfood_miaoxingren)
	private View view_miaoxingren;
	@ViewInject(R.id.view_tribe_petfood_shuizu)
	private View view_shuizu;
	@ViewInject(R.id.view_tribe_petfood_qita)
	private View view_qita;
	@ViewInject(R.id.iv_tribe_petfood_headline_backimg)
	private ImageView backimg;
	@ViewInject(R.id.iv_tribe_petfood_headline_commoned)
	private ImageView iv_tribe_petfood_headline_commoned;

	/**
	 * Four hot-food entries; each opens GoodsDetailActivity with its own hard-coded image and
	 * strings.
	 */
	@ViewInject(R.id.rl_tribe_petfood_hotfood_content1)
	private RelativeLayout rl_tribe_petfood_hotfood_content1;
	@ViewInject(R.id.rl_tribe_petfood_hotfood_content2)
	private RelativeLayout rl_tribe_petfood_hotfood_content2;
	@ViewInject(R.id.rl_tribe_petfood_hotfood_content3)
	private RelativeLayout rl_tribe_petfood_hotfood_content3;
	@ViewInject(R.id.rl_tribe_petfood_hotfood_content4)
	private RelativeLayout rl_tribe_petfood_hotfood_content4;

	@ViewInject(R.id.ll_tribe_petfood_menu)
	private LinearLayout ll_tribe_petfood_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initOnClick, because it fills the annotated fields; calling
		// setOnClickListener on them earlier would throw NullPointerException.
		ViewUtils.inject(this);
		initOnClick();
	}

	private void initOnClick() {
		txt_wangxingren.setOnClickListener(this);
		txt_miaoxingren.setOnClickListener(this);
		txt_shuizu.setOnClickListener(this);
		txt_qita.setOnClickListener(this);
		backimg.setOnClickListener(this);
		iv_tribe_petfood_headline_commoned.setOnClickListener(this);
		rl_tribe_petfood_hotfood_content1.setOnClickListener(this);
		rl_tribe_petfood_hotfood_content2.setOnClickListener(this);
		rl_tribe_petfood_hotfood_content3.setOnClickListener(this);
		rl_tribe_petfood_hotfood_content4.setOnClickListener(this);
		ll_tribe_petfood_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only ids registered in initOnClick reach this switch; the default branch ignores
		// anything else.
		switch (v.getId()) {
		// The commoned icon and the menu layout both start DialogTSActivity with no extras.
		case R.id.iv_tribe_petfood_headline_commoned:
			Intent dialogIntent = new Intent(getApplicationContext(),DialogTSActivity.class);
			startActivity(dialogIntent);
			break;
		case R.id.iv_tribe_petfood_headline_backimg:
			onBackPressed();
			break;
		case R.id.tv_tribe_petfood_headline_txt_wangxingren:
			// All four tab cases follow one pattern: the clicked label gets rgb(255, 215, 55), the
			// other three get rgb(30, 30, 30), and the title shows the tab's literal text. Adding
			// a tab means updating every label and indicator in every case, or a stale highlight
			// stays on screen.
			txt_wangxingren.setTextColor(Color.rgb(255, 215, 55));
			txt_miaoxingren.setTextColor(Color.rgb(30, 30, 30));
			txt_shuizu.setTextColor(Color.rgb(30, 30, 30));
			txt_qita.setTextColor(Color.rgb(30, 30, 30));
			view_wangxingren.setVisibility(View.VISIBLE);
			view_miaoxingren.setVisibility(View.GONE);
			view_shuizu.setVisibility(View.GONE);
			view_qita.setVisibility(View.GONE);
			tv_tribe_petfood_title_txt.setText("汪星人");
			break;
		case R.id.tv_tribe_petfood_headline_txt_miaoxingren:
			txt_miaoxingren.setTextColor(Color.rgb(255, 215, 55));
			txt_wangxingren.setTextColor(Color.rgb(30, 30, 30));
			txt_shuizu.setTextColor(Color.rgb(30, 30, 30));
			txt_qita.setTextColor(Color.rgb(30, 30, 30));
			view_miaoxingren.setVisibility(View.VISIBLE);
			view_wangxingren.setVisibility(View.GONE);
			view_shuizu.setVisibility(View.GONE);
			view_qita.setVisibility(View.GONE);
			tv_tribe_petfood_title_txt.setText("喵星人");
			break;
		case R.id.tv_tribe_petfood_headline_txt_shuizu:
			txt_shuizu.setTextColor(Color.rgb(255, 215, 55));
			txt_miaoxingren.setTextColor(Color.rgb(30, 30, 30));
			txt_wangxingren.setTextColor(Color.rgb(30, 30, 30));
			txt_qita.setTextColor(Color.rgb(30, 30, 30));
			view_shuizu.setVisibility(View.VISIBLE);
			view_miaoxingren.setVisibility(View.GONE);
			view_wangxingren.setVisibility(View.GONE);
			view_qita.setVisibility(View.GONE);
			tv_tribe_petfood_title_txt.setText("水族");
			break;
		case R.id.tv_tribe_petfood_headline_txt_qita:
			txt_qita.setTextColor(Color.rgb(255, 215, 55));
			txt_miaoxingren.setTextColor(Color.rgb(30, 30, 30));
			txt_shuizu.setTextColor(Color.rgb(30, 30, 30));
			txt_wangxingren.setTextColor(Color.rgb(30, 30, 30));
			view_qita.setVisibility(View.VISIBLE);
			view_miaoxingren.setVisibility(View.GONE);
			view_shuizu.setVisibility(View.GONE);
			view_wangxingren.setVisibility(View.GONE);
			tv_tribe_petfood_title_txt.setText("其他");
			break;
		case R.id.ll_tribe_petfood_menu:
			Intent intent = new Intent(getApplicationContext(),DialogTSActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_tribe_petfood_hotfood_content1:
			// The item cases share one shape: a fresh Bundle carries the drawable id as an int
			// under "img", and the name, "yueshou", "price" and "jiage" values as strings. For
			// example, content1 sends "161" and "181" as text, not numbers; renaming a key changes
			// what GoodsDetailActivity receives.
			Intent intent1 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("img", R.drawable.iv_tribe_petfood_hotfood_content1_img);
			bundle1.putString("goodsname", "万寿菊祛泪痕狗狗粮食1.5kgC");
			bundle1.putString("yueshou", "50");
			bundle1.putString("price", "161");
			bundle1.putString("jiage", "181");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case R.id.rl_tribe_petfood_hotfood_content2:
			Intent intent2 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("img", R.drawable.iv_tribe_petfood_hotfood_content2_img);
			bundle2.putString("goodsname", "小型犬幼犬优质品质狗粮1.5kg");
			bundle2.putString("yueshou", "67");
			bundle2.putString("price", "119");
			bundle2.putString("jiage", "138");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.rl_tribe_petfood_hotfood_content3:
			Intent intent3 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("img", R.drawable.iv_tribe_petfood_hotfood_content3_img);
			bundle3.putString("goodsname", "全犬期通用型宠物粮食33磅蓝氏狗粮15kg");
			bundle3.putString("yueshou", "10");
			bundle3.putString("price", "154");
			bundle3.putString("jiage", "181");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.rl_tribe_petfood_hotfood_content4:
			Intent intent4 = new Intent(this, GoodsDetailActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("img", R.drawable.iv_tribe_petfood_hotfood_content4_img);
			bundle4.putString("goodsname", "诗卡维牛肉蔬菜小型犬成犬粮1.8kg");
			bundle4.putString("yueshou", "27");
			bundle4.putString("price", "132");
			bundle4.putString("jiage", "142");
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}


	/**
	 * The back image calls this from onClick, so the back key and the back icon share one path
	 * that finishes through the superclass.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
