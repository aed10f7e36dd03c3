/*
 * Injects its views with xUtils, wires the back arrow to finish, and fills image, name, monthly
 * sales, price and original price from the starting intent's extras.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商品详情界面：显示打开它的界面传来的图片、名称、月售、价格和原价
 */
@ContentView(R.layout.activity_goodsdetail)
public class GoodsDetailActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.iv_detail_back)
	private ImageView iv_detail_back; // 返回键
	@ViewInject(R.id.iv_goodsimg)
	private ImageView iv_goodsimg; // 商品图片
	@ViewInject(R.id.tv_goods_name)
	private TextView tv_goods_name; // 商品名称
	@ViewInject(R.id.tv_price)
	private TextView tv_price; // 价格
	@ViewInject(R.id.tv_jiage)
	private TextView tv_jiage; // 原价
	@ViewInject(R.id.tv_yueshou_num)
	private TextView tv_yueshou_num; // 月售

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		iv_detail_back.setOnClickListener(this);
		initData();
	}

	/**
	 * 取出传来的商品信息："img"是图片资源id，其余都是字符串
	 */
	private void initData() {
		// The extras bundle is dereferenced directly, so whoever starts this activity must put
		// extras on the intent; keys that are missing give 0 for "img" and null for the strings.
		Bundle bundle = getIntent().getExtras();
		// "img" must be a drawable resource id, not a path or URL.
		iv_goodsimg.setImageResource(bundle.getInt("img"));
		tv_goods_name.setText(bundle.getString("goodsname"));
		tv_yueshou_num.setText(bundle.getString("yueshou"));
		tv_price.setText(bundle.getString("price"));
		tv_jiage.setText(bundle.getString("jiage"));
		// 原价加删除线
		tv_jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow is the only view wired to this listener.
		case R.id.iv_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
}
