/*
 * Shows a pet-toy listing screen whose views xUtils injects from the layout named in the
 * ContentView annotation, and sends every click to one onClick that tells views apart by id. The
 * three headline tabs (zhude, chuande, wande) and the four menu tabs (gouwo, maowo, yugang, qita)
 * each act as an exclusive selection: a click restyles every member of its group, not just the
 * clicked one. The six content rows each open GoodsDetailActivity with fixed product extras.
 * onCreate must inject the views before it registers the listeners.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.activity.GoodsDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * xUtils reads this annotation during ViewUtils.inject to set the content view, so onCreate never
 * calls setContentView itself.
 */
@ContentView(R.layout.activity_pettoy)
public class PetToysActivity extends Activity implements View.OnClickListener
{
	/**
	 * The three headline tabs pair with the indicator views of the same suffix; after any headline
	 * click exactly one tab has the highlight color (255, 215, 55) and only its indicator is
	 * VISIBLE.
	 */
	@ViewInject(R.id.tv_tribe_pettoy_headline_txt_zhude)
	private TextView txt_zhude;
	
	@ViewInject(R.id.tv_tribe_pettoy_headline_txt_chuande)
	private TextView txt_chuande;
	
	@ViewInject(R.id.tv_tribe_pettoy_headline_txt_wande)
	private TextView txt_wande;
	
	/**
	 * The four menu tabs form a second, independent group; the clicked one gets white text on a
	 * (55, 181, 120) background and the other three go back to gray text on white.
	 */
	@ViewInject(R.id.tv_tribe_pettoy_headline2_menu_gouwo)
	private TextView txt_gouwo;
	
	@ViewInject(R.id.tv_tribe_pettoy_headline2_menu_maowo)
	private TextView txt_maowo;

	@ViewInject(R.id.tv_tribe_pettoy_headline2_menu_yugang)
	private TextView txt_yugang;
	
	@ViewInject(R.id.tv_tribe_pettoy_headline2_menu_qita)
	private TextView txt_qita;
	
	/**
	 * Indicator views under the headline tabs; the unselected ones are set GONE rather than
	 * INVISIBLE, so they take no layout space.
	 */
	@ViewInject(R.id.view_tribe_pettoy_zhude)
	private View view_zhude;
	
	@ViewInject(R.id.view_tribe_pettoy_chuande)
	private View view_chuande;
	
	@ViewInject(R.id.view_tribe_pettoy_wande)
	private View view_wande;
	
	@ViewInject(R.id.iv_tribe_pettoy_headline_backimg)
	private ImageView backimg;
	
	/**
	 * The whole-area container is clickable too, but it only shows a toast.
	 */
	@ViewInject(R.id.rl_tribe_pettoy)
	private RelativeLayout tribe_pettoy;
	
	/**
	 * Six product rows, each opening GoodsDetailActivity with its own hard-coded extras.
	 */
	@ViewInject(R.id.rl_tribe_pettoy_content1)
	private RelativeLayout rl_tribe_pettoy_content1;
	@ViewInject(R.id.rl_tribe_pettoy_content2)
	private RelativeLayout rl_tribe_pettoy_content2;
	@ViewInject(R.id.rl_tribe_pettoy_content3)
	private RelativeLayout rl_tribe_pettoy_content3;
	@ViewInject(R.id.rl_tribe_pettoy_content4)
	private RelativeLayout rl_tribe_pettoy_content4;
	@ViewInject(R.id.rl_tribe_pettoy_content5)
	private RelativeLayout rl_tribe_pettoy_content5;
	@ViewInject(R.id.rl_tribe_pettoy_content6)
	private RelativeLayout rl_tribe_pettoy_content6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must run before initOnClick, because the @ViewInject fields stay null until
		// then and setOnClickListener on them would throw.
		ViewUtils.inject(this);
		initOnClick();
	}
	
	 /**
     * 点击监听
     */
    private void initOnClick()
    {
    	// Every listener is this activity, so all clicks arrive in onClick and are told apart only
    	// by view id.
    	tribe_pettoy.setOnClickListener(this);
    	txt_zhude.setOnClickListener(this);
    	txt_chuande.setOnClickListener(this);
    	txt_wande.setOnClickListener(this);
    	txt_gouwo.setOnClickListener(this);
    	txt_maowo.setOnClickListener(this);
    	txt_yugang.setOnClickListener(this);
    	txt_qita.setOnClickListener(this);
    	backimg.setOnClickListener(this);
    	
    	rl_tribe_pettoy_content1.setOnClickListener(this);
    	rl_tribe_pettoy_content2.setOnClickListener(this);
    	rl_tribe_pettoy_content3.setOnClickListener(this);
    	rl_tribe_pettoy_content4.setOnClickListener(this);
    	rl_tribe_pettoy_content5.setOnClickListener(this);
    	rl_tribe_pettoy_content6.setOnClickListener(this);
    }

	@Override
	public void onClick(View v)
	{
		// An id with no matching case falls through the switch and is ignored.
		switch (v.getId())
		{
		case R.id.rl_tribe_pettoy:
			// Shows a short notice and starts nothing; a child row with its own listener takes its
			// own click, so a tap on a row reaches that row's case instead.
			Toast.makeText(this, "此功能暂未开通，尽请期待。", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_tribe_pettoy_headline_backimg://返回键
			// onBackPressed here only calls super, so the back image closes the screen the same
			// way the system back key does.
			onBackPressed();
			break;
		// Each headline case sets all three colors and all three visibilities, so the result does
		// not depend on which tab was selected before; clicking chuande after zhude turns zhude
		// back to (30, 30, 30) and hides view_zhude.
		case R.id.tv_tribe_pettoy_headline_txt_zhude:
			txt_zhude.setTextColor(Color.rgb(255, 215, 55));
			txt_chuande.setTextColor(Color.rgb(30, 30, 30));
			txt_wande.setTextColor(Color.rgb(30, 30, 30));
			view_zhude.setVisibility(View.VISIBLE);
			view_chuande.setVisibility(View.GONE);
			view_wande.setVisibility(View.GONE);
			break;
		case R.id.tv_tribe_pettoy_headline_txt_chuande:
			txt_chuande.setTextColor(Color.rgb(255, 215, 55));
			txt_zhude.setTextColor(Color.rgb(30, 30, 30));
			txt_wande.setTextColor(Color.rgb(30, 30, 30));
			view_zhude.setVisibility(View.GONE);
			view_chuande.setVisibility(View.VISIBLE);
			view_wande.setVisibility(View.GONE);
			break;
		case R.id.tv_tribe_pettoy_headline_txt_wande:
			txt_wande.setTextColor(Color.rgb(255, 215, 55));
			txt_chuande.setTextColor(Color.rgb(30, 30, 30));
			txt_zhude.setTextColor(Color.rgb(30, 30, 30));
			view_zhude.setVisibility(View.GONE);
			view_chuande.setVisibility(View.GONE);
			view_wande.setVisibility(View.VISIBLE);
			break;
		// Menu cases likewise restyle all four tabs; clicking maowo after gouwo gives maowo white
		// text on green and returns gouwo to (156, 156, 156) on white. A new tab needs its reset
		// added to every case.
		case R.id.tv_tribe_pettoy_headline2_menu_gouwo:
			txt_gouwo.setTextColor(Color.rgb(255, 255, 255));
			txt_gouwo.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_maowo.setTextColor(Color.rgb(156, 156, 156));
			txt_maowo.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_yugang.setTextColor(Color.rgb(156, 156, 156));
			txt_yugang.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_qita.setTextColor(Color.rgb(156, 156, 156));
			txt_qita.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case R.id.tv_tribe_pettoy_headline2_menu_maowo:
			txt_maowo.setTextColor(Color.rgb(255, 255, 255));
			txt_maowo.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_gouwo.setTextColor(Color.rgb(156, 156, 156));
			txt_gouwo.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_yugang.setTextColor(Color.rgb(156, 156, 156));
			txt_yugang.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_qita.setTextColor(Color.rgb(156, 156, 156));
			txt_qita.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case R.id.tv_tribe_pettoy_headline2_menu_yugang:
			txt_yugang.setTextColor(Color.rgb(255, 255, 255));
			txt_yugang.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_maowo.setTextColor(Color.rgb(156, 156, 156));
			txt_maowo.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_gouwo.setTextColor(Color.rgb(156, 156, 156));
			txt_gouwo.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_qita.setTextColor(Color.rgb(156, 156, 156));
			txt_qita.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case R.id.tv_tribe_pettoy_headline2_menu_qita:
			txt_qita.setTextColor(Color.rgb(255, 255, 255));
			txt_qita.setBackgroundColor(Color.rgb(55, 181, 120));
			txt_maowo.setTextColor(Color.rgb(156, 156, 156));
			txt_maowo.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_yugang.setTextColor(Color.rgb(156, 156, 156));
			txt_yugang.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_gouwo.setTextColor(Color.rgb(156, 156, 156));
			txt_gouwo.setBackgroundColor(Color.rgb(255, 255, 255));
			break;
		case R.id.rl_tribe_pettoy_content1:
			// Every row sends the same five keys: img is a drawable resource id, and the other
			// four are strings, with numbers passed as text, e.g. price "158" and jiage "200" for
			// this row.
			Intent intent=new Intent(this,GoodsDetailActivity.class);
			Bundle bundle1=new Bundle();
			bundle1.putInt("img", R.drawable.tribe_pettoy_content1_img);
			bundle1.putString("goodsname", "小型犬泰迪狗窝可拆洗");
			bundle1.putString("yueshou", "1");
			bundle1.putString("price", "158");
			bundle1.putString("jiage", "200");
			intent.putExtras(bundle1);
			startActivity(intent);
			break;
		case R.id.rl_tribe_pettoy_content2:
			// Same keys as the first row; only the values differ.
			Intent intent2=new Intent(this,GoodsDetailActivity.class);
			Bundle bundle2=new Bundle();
			bundle2.putInt("img", R.drawable.tribe_pettoy_content2_img);
			bundle2.putString("goodsname", "宠物猫狗京巴狗窝");
			bundle2.putString("yueshou", "5");
			bundle2.putString("price", "199");
			bundle2.putString("jiage", "250");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.rl_tribe_pettoy_content3:
			Intent intent3=new Intent(this,GoodsDetailActivity.class);
			Bundle bundle3=new Bundle();
			bundle3.putInt("img", R.drawable.tribe_pettoy_content3_img);
			bundle3.putString("goodsname", "大型犬室外狗窝防雨防晒宠物屋狗笼");
			// yueshou is the string "0" here, so a zero value is still sent as text rather than
			// left out.
			bundle3.putString("yueshou", "0");
			bundle3.putString("price", "98");
			bundle3.putString("jiage", "120");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.rl_tribe_pettoy_content4:
			Intent intent4=new Intent(this,GoodsDetailActivity.class);
			Bundle bundle4=new Bundle();
			bundle4.putInt("img", R.drawable.tribe_pettoy_content4_img);
			bundle4.putString("goodsname", "鳄鱼恐龙高档绒布宠物棉窝");
			bundle4.putString("yueshou", "12");
			bundle4.putString("price", "56");
			bundle4.putString("jiage", "100");
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case R.id.rl_tribe_pettoy_content5:
			// Each row builds a new Intent and Bundle, so extras from one row never carry into
			// another.
			Intent intent5=new Intent(this,GoodsDetailActivity.class);
			Bundle bundle5=new Bundle();
			bundle5.putInt("img", R.drawable.tribe_pettoy_content5_img);
			bundle5.putString("goodsname", "蜜袋鼯密袋鼠松鼠等小宠用小棉窝");
			bundle5.putString("yueshou", "4");
			bundle5.putString("price", "118");
			bundle5.putString("jiage", "216");
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		case R.id.rl_tribe_pettoy_content6:
			Intent intent6=new Intent(this,GoodsDetailActivity.class);
			Bundle bundle6=new Bundle();
			bundle6.putInt("img", R.drawable.tribe_pettoy_content6_img);
			bundle6.putString("goodsname", "宠物窝垫猫窝狗用品秋冬两用猫狗窝");
			bundle6.putString("yueshou", "11");
			bundle6.putString("price", "200");
			bundle6.putString("jiage", "250");
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		}
	}
	
	/**
	 * Adds nothing to the default, which finishes the activity; the back image case depends on
	 * that.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
}
