/*
 * Runs a pet grooming service screen whose widgets are bound from the layout by field annotations
 * and then wired so every clickable view reports to the single onClick dispatcher. A click either
 * restyles a tab group, opens the coupon or goods detail screen, goes back, or opens a shared
 * drop-down pop-up under one of three location rows. Opening a drop-down loads the matching
 * province, city or district list into one shared adapter and records that choice in colum.
 * onItemClick later reads colum to decide which list the tapped position indexes and which label
 * shows the result. Each of the four listed services carries a fixed name and prices, which are
 * copied into a Bundle when its row is tapped.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.activity.GoodsDetailActivity;
import com.example.petin.view.widget.AbstractSpinerAdapter;
import com.example.petin.view.widget.CustemObject;
import com.example.petin.view.widget.CustemSpinerAdapter;
import com.example.petin.view.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物美容服务界面
 */
@ContentView(R.layout.activity_petcosmet)
public class PetCosmetActivity extends Activity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * The three location rows act as drop-down anchors: tapping one opens the shared pop-up just
     * below it, sized to its width.
     */
    @ViewInject(R.id.rl_tribe_petcosmet_locate_pro)
    private RelativeLayout petcosmet_locate_pro;

    @ViewInject(R.id.rl_tribe_petcosmet_locate_city)
    private RelativeLayout petcosmet_locate_city;

    @ViewInject(R.id.rl_tribe_petcosmet_locate_dist)
    private RelativeLayout petcosmet_locate_dist;

    @ViewInject(R.id.tv_petcosmet_headline_txt_richanghuli)
    private TextView txt_richanghuli; // 日常护理

    @ViewInject(R.id.tv_petcosmet_headline_txt_rantangmao)
    private TextView txt_rantangmao; // 染烫毛

    @ViewInject(R.id.tv_tribe_petcosmet_headline2_menu_xizao)
    private TextView txt_xizao; // 菜单：洗澡

    @ViewInject(R.id.tv_tribe_petcosmet_headline2_menu_jianzhijia)
    private TextView txt_jianzhijia; // 菜单：剪指甲

    @ViewInject(R.id.tv_tribe_petcosmet_headline2_menu_xiumaofa)
    private TextView txt_xiumaofa; // 菜单：修毛发

    @ViewInject(R.id.tv_tribe_petcosmet_headline2_menu_spa)
    private TextView txt_spa; // 菜单：spa

    @ViewInject(R.id.view_petcosmet_richanghuli)
    private View view_richanghuli; // 日常护理下方的开缝

    @ViewInject(R.id.view_petcosmet_rantangmao)
    private View view_rantangmao; // 染烫毛下方的开缝

    @ViewInject(R.id.view_tribe_pettoy_chuande)
    private View view_chuande; // 开缝

    @ViewInject(R.id.iv_tribe_petcosmet_headline_vouchers)
    private ImageView vouchersimg; // 点开优惠劵

    @ViewInject(R.id.iv_tribe_petcosmet_backimg)
    private ImageView backimg; // 返回键

    /**
     * The market-price label and amount of each of the four items get a strike-through in
     * onCreate, so they read as the crossed-out price beside the sale price.
     */
    @ViewInject(R.id.tv_tribe_petcosmet_content_shichangjia)
    private TextView text_shichangjia; // 商品1的市场价

    @ViewInject(R.id.tv_tribe_petcosmet_content_shichangjiaprice)
    private TextView text_shichangjiaprice; // 商品1的市场价的价钱

    @ViewInject(R.id.tv_tribe_petcosmet_content2_shichangjia)
    private TextView text_shichangjia1; // 商品2的市场价

    @ViewInject(R.id.tv_tribe_petcosmet_content2_shichangjiaprice)
    private TextView text_shichangjiaprice1; // 商品2的市场价的价钱

    @ViewInject(R.id.tv_tribe_petcosmet_content3_shichangjia)
    private TextView text_shichangjia2; // 商品3的市场价

    @ViewInject(R.id.tv_tribe_petcosmet_content3_shichangjiaprice)
    private TextView text_shichangjiaprice2; // 商品3的市场价的价钱

    @ViewInject(R.id.tv_tribe_petcosmet_content4_shichangjia)
    private TextView text_shichangjia3; // 商品4的市场价

    @ViewInject(R.id.tv_tribe_petcosmet_content4_shichangjiaprice)
    private TextView text_shichangjiaprice3; // 商品4的市场价的价钱

    /**
     * Tapping one of these four rows starts the goods detail screen with that row's fixed image,
     * name and prices.
     */
    @ViewInject(R.id.rl_tribe_petcosmet_content)
    private RelativeLayout rl_tribe_petcosmet_content; // 服务内容1

    @ViewInject(R.id.rl_tribe_petcosmet_content2)
    private RelativeLayout rl_tribe_petcosmet_content2; // 服务内容2

    @ViewInject(R.id.rl_tribe_petcosmet_content3)
    private RelativeLayout rl_tribe_petcosmet_content3; // 服务内容3

    @ViewInject(R.id.rl_tribe_petcosmet_content4)
    private RelativeLayout rl_tribe_petcosmet_content4; // 服务内容4

    // 三个下拉框显示的文本
    @ViewInject(R.id.tv_tribe_petcosmet_quanguo)
    private TextView tribe_petcosmet_quanguo;

    /**
     * Each location label is rewritten only by onItemClick, with the entry picked from the list
     * whose drop-down was opened last.
     */
    @ViewInject(R.id.tv_tribe_petcosmet_city)
    private TextView tribe_petcosmet_city;

    @ViewInject(R.id.tribe_petcosmet_qu)
    private TextView tribe_petcosmet_qu;

    /**
     * A single pop-up instance serves all three location rows; each opening re-anchors it, resizes
     * it and swaps in a new list.
     */
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Also shared by the three rows; showSpinWindow replaces its contents on every opening, so it
     * always holds the list for the row tapped last.
     */
    private AbstractSpinerAdapter mAdapter;

    /**
     * Holds this activity itself and is set in initData; showSpinWindow casts it to the
     * item-select listener, which succeeds because the class implements that interface.
     */
    private Context ct;
    /**
     * Filled once from string-array resources in initData. List order matches resource order, so a
     * pop-up position maps directly to the same index here.
     */
    private List<CustemObject> proList = new ArrayList<CustemObject>();
    private List<CustemObject> cityList = new ArrayList<CustemObject>();
    private List<CustemObject> distList = new ArrayList<CustemObject>();

    /**
     * Starts at 0 before any drop-down is opened; onItemClick treats every value other than 1 or
     * 2, including this initial 0, as the district list.
     */
    private int colum = 0; // 1:代表第一个 2:代表第2个 3:代表第3个

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills all @ViewInject fields from the layout named in @ContentView. It must run before
        // initOnClick, which dereferences those fields and would throw NullPointerException if
        // they were still null.
        ViewUtils.inject(this);
        initOnClick();
        // Builds the three location lists, the shared adapter and pop-up, and sets ct; all of
        // these must exist before the first drop-down tap reaches showSpinWindow.
        initData();
        // 添加画线
        text_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品1的市场价
        // Applies the strike-through through each TextView's Paint, item by item, to the
        // market-price label and its amount.
        text_shichangjiaprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品1的市场价的价格
        text_shichangjia1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品2的市场价
        text_shichangjiaprice1.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品2的市场价的价格
        text_shichangjia2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品3的市场价
        text_shichangjiaprice2.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品3的市场价的价格
        text_shichangjia3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品4的市场价
        text_shichangjiaprice3.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 商品4的市场价的价格
    }

    /**
     * Wraps each string of the province, city and district arrays in a CustemObject through its
     * data field. An empty array leaves its list empty, and onItemClick's bounds checks then
     * ignore any position for it.
     */
    private void initData() {
        String[] pros = getResources().getStringArray(R.array.province);
        for (int i = 0; i < pros.length; i++) {
            CustemObject obj = new CustemObject();
            obj.data = pros[i];
            proList.add(obj);
        }
        String[] cities = getResources().getStringArray(R.array.city);
        for (int i = 0; i < cities.length; i++) {
            CustemObject obj = new CustemObject();
            obj.data = cities[i];
            cityList.add(obj);
        }
        String[] dist = getResources().getStringArray(R.array.district);
        for (int i = 0; i < dist.length; i++) {
            CustemObject obj = new CustemObject();
            obj.data = dist[i];
            distList.add(obj);
        }

        // Both are built with this activity as Context. Every call to showSpinWindow reuses them
        // rather than building new ones per tap.
        mAdapter = new CustemSpinerAdapter(this);
        mSpinerPopWindow = new SpinerPopWindow(this);
        this.ct = this;
    }

    /**
     * Routes every interactive view to this activity's onClick. A view missing here never reaches
     * the dispatcher, so a new clickable view needs both a line here and a case in onClick.
     */
    private void initOnClick() {
        txt_richanghuli.setOnClickListener(this);
        txt_rantangmao.setOnClickListener(this);
        txt_xizao.setOnClickListener(this);
        txt_jianzhijia.setOnClickListener(this);
        txt_xiumaofa.setOnClickListener(this);
        txt_spa.setOnClickListener(this);
        backimg.setOnClickListener(this);
        vouchersimg.setOnClickListener(this);

        petcosmet_locate_pro.setOnClickListener(this);
        petcosmet_locate_city.setOnClickListener(this);
        petcosmet_locate_dist.setOnClickListener(this);

        rl_tribe_petcosmet_content.setOnClickListener(this);
        rl_tribe_petcosmet_content2.setOnClickListener(this);
        rl_tribe_petcosmet_content3.setOnClickListener(this);
        rl_tribe_petcosmet_content4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each of the fifteen views registered in initOnClick
        // has exactly one case.
        switch (v.getId()) {
            case R.id.iv_tribe_petcosmet_headline_vouchers: {
                // 打开优惠劵界面
                Intent intent2 = new Intent(this,ShoppingCouponActivity.class);
                startActivity(intent2);
                break;
            }
            // Goes through onBackPressed, so the on-screen back image and the device back key end
            // in the same handling.
            case R.id.iv_tribe_petcosmet_backimg:
                // 点击了返回按钮
                this.onBackPressed();
                break;
            // The two headline tabs are mutually exclusive. The tapped one gets yellow text (255,
            // 215, 55) and its indicator becomes VISIBLE, while the other turns dark gray (30, 30,
            // 30) and its indicator becomes GONE, freeing its layout space. These cases only
            // restyle; no content is reloaded.
            case R.id.tv_petcosmet_headline_txt_richanghuli:
                // 点击了日常护理的文本
                txt_richanghuli.setTextColor(Color.rgb(255, 215, 55));
                txt_rantangmao.setTextColor(Color.rgb(30, 30, 30));
                view_richanghuli.setVisibility(View.VISIBLE);
                view_rantangmao.setVisibility(View.GONE);
                break;
            case R.id.tv_petcosmet_headline_txt_rantangmao:
                // 点击了染烫毛的文本
                txt_rantangmao.setTextColor(Color.rgb(255, 215, 55));
                txt_richanghuli.setTextColor(Color.rgb(30, 30, 30));
                view_rantangmao.setVisibility(View.VISIBLE);
                view_richanghuli.setVisibility(View.GONE);
                break;
            // colum is set after the pop-up opens, which works because the choice arrives later
            // through onItemClick, by which time colum names the list just shown. Example: tapping
            // the city row sets colum to 2, so a later tap on position 3 reads cityList.get(3).
            case R.id.rl_tribe_petcosmet_locate_pro:
                showSpinWindow(petcosmet_locate_pro, proList);
                colum = 1; // 代表第一个
                break;
            case R.id.rl_tribe_petcosmet_locate_city:
                showSpinWindow(petcosmet_locate_city, cityList);
                colum = 2; // 代表第2个
                break;
            case R.id.rl_tribe_petcosmet_locate_dist:
                showSpinWindow(petcosmet_locate_dist, distList);
                colum = 3; // 代表第3个
                break;
            // The four menu items behave as one single-choice group. The tapped item gets white
            // text on green (55, 181, 120) and the other three are reset to gray (156, 156, 156)
            // on white, so after any tap exactly one item looks selected.
            case R.id.tv_tribe_petcosmet_headline2_menu_xizao:
                // 点击了洗澡
                txt_xizao.setTextColor(Color.rgb(255, 255, 255));
                txt_xizao.setBackgroundColor(Color.rgb(55, 181, 120));

                txt_jianzhijia.setTextColor(Color.rgb(156, 156, 156));
                txt_jianzhijia.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_xiumaofa.setTextColor(Color.rgb(156, 156, 156));
                txt_xiumaofa.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_spa.setTextColor(Color.rgb(156, 156, 156));
                txt_spa.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
            case R.id.tv_tribe_petcosmet_headline2_menu_jianzhijia:
                // 点击了剪指甲
                txt_jianzhijia.setTextColor(Color.rgb(255, 255, 255));
                txt_jianzhijia.setBackgroundColor(Color.rgb(55, 181, 120));

                txt_xizao.setTextColor(Color.rgb(156, 156, 156));
                txt_xizao.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_xiumaofa.setTextColor(Color.rgb(156, 156, 156));
                txt_xiumaofa.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_spa.setTextColor(Color.rgb(156, 156, 156));
                txt_spa.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
            case R.id.tv_tribe_petcosmet_headline2_menu_xiumaofa:
                // 点击了修毛发
                txt_xiumaofa.setTextColor(Color.rgb(255, 255, 255));
                txt_xiumaofa.setBackgroundColor(Color.rgb(55, 181, 120));

                txt_jianzhijia.setTextColor(Color.rgb(156, 156, 156));
                txt_jianzhijia.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_xizao.setTextColor(Color.rgb(156, 156, 156));
                txt_xizao.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_spa.setTextColor(Color.rgb(156, 156, 156));
                txt_spa.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
            case R.id.tv_tribe_petcosmet_headline2_menu_spa:
                // 点击了spa
                txt_spa.setTextColor(Color.rgb(255, 255, 255));
                txt_spa.setBackgroundColor(Color.rgb(55, 181, 120));

                txt_jianzhijia.setTextColor(Color.rgb(156, 156, 156));
                txt_jianzhijia.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_xiumaofa.setTextColor(Color.rgb(156, 156, 156));
                txt_xiumaofa.setBackgroundColor(Color.rgb(255, 255, 255));

                txt_xizao.setTextColor(Color.rgb(156, 156, 156));
                txt_xizao.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
            // Each service row sends the same five extras under fixed keys, so the receiving
            // screen must read them by these exact key names. Every value except the drawable id
            // travels as a string.
            case R.id.rl_tribe_petcosmet_content:
                // 打开商品详情页面
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle(); // 用于存储数据的bundle
                bundle.putInt("img", R.drawable.iv_tribe_petcosmet_content_img);
                bundle.putString("goodsname", "狗狗日常清洁洗护套餐");
                // For this item the sale price "100" is half the original "200"; both are strings,
                // so any arithmetic on them needs parsing by the reader.
                bundle.putString("yueshou", "2"); // 月售商品
                bundle.putString("price", "100"); // 你的价格
                bundle.putString("jiage", "200"); // 原价
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_tribe_petcosmet_content2:
                // 打开商品详情页面
                Intent intent2 = new Intent(this, GoodsDetailActivity.class);
                Bundle bundle2 = new Bundle(); // 用于存储数据的bundle
                bundle2.putInt("img",
                        R.drawable.iv_tribe_petcosmet_content2_img);
                bundle2.putString("goodsname", "宠物毛发打理");
                bundle2.putString("yueshou", "5"); // 月售商品
                bundle2.putString("price", "150"); // 你的价格
                bundle2.putString("jiage", "180"); // 原价
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.rl_tribe_petcosmet_content3:
                // 打开商品详情页面
                Intent intent3 = new Intent(this, GoodsDetailActivity.class);
                Bundle bundle3 = new Bundle(); // 用于存储数据的bundle
                bundle3.putInt("img",
                        R.drawable.iv_tribe_petcosmet_content3_img);
                bundle3.putString("goodsname", "宠物指甲修理");
                bundle3.putString("yueshou", "6"); // 月售商品
                bundle3.putString("price", "20"); // 你的价格
                bundle3.putString("jiage", "30"); // 原价
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.rl_tribe_petcosmet_content4:
                // 打开商品详情页面
                Intent intent4 = new Intent(this, GoodsDetailActivity.class);
                Bundle bundle4 = new Bundle(); // 用于存储数据的bundle
                bundle4.putInt("img",
                        R.drawable.iv_tribe_petcosmet_content4_img);
                bundle4.putString("goodsname", "狗狗spa套餐");
                bundle4.putString("yueshou", "2"); // 月售商品
                bundle4.putString("price", "280"); // 你的价格
                bundle4.putString("jiage", "350"); // 原价
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            // Ids without a case fall through here and do nothing, including any view registered
            // later without a matching case.
            default:
                break;
        }
    }

    /**
     * Opens the shared pop-up under the given row. The width is set first so the pop-up matches
     * the anchor, then it is shown, then the adapter is loaded with the given list and attached,
     * and finally this activity is installed as the selection listener.
     */
    private void showSpinWindow(View view, List<CustemObject> list) {
        // getWidth returns the laid-out width, which is set by the time a user can tap the row;
        // before layout it would be 0.
        mSpinerPopWindow.setWidth(view.getWidth());
        mSpinerPopWindow.showAsDropDown(view);
        // Replaces the adapter's data with this row's list, so a previously shown province list
        // does not linger when the city row is tapped. The second argument is 0 on every call.
        mAdapter.refreshData(list, 0);
        mSpinerPopWindow.setAdapter(mAdapter);
        mSpinerPopWindow.setItemListener((AbstractSpinerAdapter.IOnItemSelectListener) ct);
    }

    /**
     * Only defers to the default Activity behavior; it is kept as the shared target of the back
     * image click.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Receives the tapped position from the pop-up, uses colum to pick the list, and writes the
     * chosen entry's toString() text into the matching label. Positions outside 0 to size minus 1
     * are ignored, so an out-of-range tap or an empty list leaves the label unchanged.
     */
    @Override
    public void onItemClick(int pos) {
        if (colum == 1) {
            if (pos >= 0 && pos < proList.size()) {
                CustemObject value = proList.get(pos);
                tribe_petcosmet_quanguo.setText(value.toString());
            }
        } else if (colum == 2) {
            if (pos >= 0 && pos < cityList.size()) {
                CustemObject value = cityList.get(pos);
                tribe_petcosmet_city.setText(value.toString());
            }
        } else {
            if (pos >= 0 && pos < distList.size()) {
                CustemObject value = distList.get(pos);
                tribe_petcosmet_qu.setText(value.toString());
            }
        }
    }
}
