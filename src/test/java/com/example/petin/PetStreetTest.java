/*
 * Robolectric tests of the main activity's street tab and the category screens it links to. Grid
 * cells either start the goods detail, with the name, sales, prices and image in the extras, or
 * open a category screen. Each grid must keep its four cells in one row, also after the fragment's
 * view is rebuilt. On the category screens, one header tab is lit at a time, the check boxes act
 * as a single choice through a static checkedId that outlives the activity, and the drop-down
 * pickers fill only their own label. A local backend runs for every test.
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.petin.activity.GoodsDetailActivity;
import com.example.petin.fragment.PetstreetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PetinBackend;

@RunWith(RobolectricTestRunner.class)
public class PetStreetTest {
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		// Stopped without a null check, because nothing in this class clears the field.
		backend.stop();
	}

	private static TextView tv(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** 主界面点开"宠物街"标签 */
	private static MainActivity street() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
		// Lets the tab switch settle before callers look up the grids.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 点格子里第pos个商品，返回打开的界面 */
	private static Intent tapGood(MainActivity main, int grid, int pos) {
		GridView gv = (GridView) main.findViewById(grid);
		// The click goes to the rl_item view of a freshly built cell, not through the grid's
		// item-click path, so the cell's own listener must start the screen.
		gv.getAdapter().getView(pos, null, gv).findViewById(R.id.rl_item).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void goodOpensDetailWithItsValues() {
		MainActivity main = street();
		// Cell 1 of the second grid is an ordinary goods cell, so it opens the detail screen.
		Intent intent = tapGood(main, R.id.gv_petstreet_content_zuishishang_fenlei, 1);
		assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());

		// The detail screen reads the extras into its views, and 88 and 108 have to end up in two
		// different price fields.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		assertEquals("猫衣", tv(detail, R.id.tv_goods_name).getText().toString());
		assertEquals("13", tv(detail, R.id.tv_yueshou_num).getText().toString());
		assertEquals("88", tv(detail, R.id.tv_price).getText().toString());
		assertEquals("108", tv(detail, R.id.tv_jiage).getText().toString());
		// Checks the resource the image was created from, not just that some image is shown.
		assertEquals(R.drawable.petstreet_content_zuishishang_fenlei_item_img2,
				shadowOf(((ImageView) detail.findViewById(R.id.iv_goodsimg)).getDrawable()).getCreatedFromResId());
		detail.findViewById(R.id.iv_detail_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void everyGridKeepsItsRowOfFourOnASmallScreen() {
		MainActivity main = street();
		for (int id : new int[] { R.id.gv_petstreet_content_zuimeiwei_fenlei, R.id.gv_petstreet_content_zuishishang_fenlei,
				R.id.gv_petstreet_content_zuibianli_fenlei, R.id.gv_petstreet_content_zuiquwei_fenlei }) {
			GridView gv = (GridView) main.findViewById(id);
			// Four children and a grid exactly as tall as one cell mean all four goods sit in a
			// single row.
			assertEquals(4, gv.getChildCount());
			assertEquals(gv.getChildAt(0).getHeight(), gv.getHeight());
		}
		// the street's view made again (detached, attached) keeps four goods a grid
		PetstreetFragment street = (PetstreetFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		// Detaching destroys the fragment's view and attaching creates it again.
		// executePendingTransactions applies each step at once instead of leaving it queued.
		main.getSupportFragmentManager().beginTransaction().detach(street).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(street).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// The rebuilt grid must still have four items in its adapter, so rebuilding the view does
		// not add the goods a second time.
		assertEquals(4, ((GridView) street.getView().findViewById(R.id.gv_petstreet_content_zuiquwei_fenlei)).getAdapter().getCount());
	}

	@Test
	public void otherOpensItsCategory() {
		MainActivity main = street();
		// Cell 3 of each of the three grids opens a category screen instead of the detail screen.
		assertEquals(PetCosmetActivity.class.getName(),
				tapGood(main, R.id.gv_petstreet_content_zuishishang_fenlei, 3).getComponent().getClassName());
		assertEquals(PetFoodActivity.class.getName(),
				tapGood(main, R.id.gv_petstreet_content_zuibianli_fenlei, 3).getComponent().getClassName());
		Intent toys = tapGood(main, R.id.gv_petstreet_content_zuiquwei_fenlei, 3);
		assertEquals(PetToysActivity.class.getName(), toys.getComponent().getClassName());

		// 玩具页的商品再打开详情
		PetToysActivity toy = Robolectric.buildActivity(PetToysActivity.class, toys).setup().get();
		// A content row on the toys screen starts the detail with its goods name and its price as
		// string extras.
		toy.findViewById(R.id.rl_tribe_pettoy_content4).performClick();
		Intent detail = shadowOf(toy).getNextStartedActivity();
		assertEquals("鳄鱼恐龙高档绒布宠物棉窝", detail.getStringExtra("goodsname"));
		assertEquals("56", detail.getStringExtra("price"));

		// 菜单行
		main.findViewById(R.id.rl_petstreet_menu_shangmen).performClick();
		// The menu row leads to the indoor service screen.
		assertEquals(PetIndoorServiceActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryTabHighlightsOnlyItself() {
		// Built without an intent, because the tab handling needs no extras.
		PetFoodActivity food = Robolectric.buildActivity(PetFoodActivity.class).setup().get();
		// Clicking a tab sets the title to that tab's label and lights that tab alone, in the same
		// colours as the health screens.
		food.findViewById(R.id.tv_tribe_petfood_headline_txt_shuizu).performClick();
		assertEquals("水族", tv(food, R.id.tv_tribe_petfood_title_txt).getText().toString());
		assertEquals(Color.rgb(255, 215, 55), tv(food, R.id.tv_tribe_petfood_headline_txt_shuizu).getCurrentTextColor());
		assertEquals(Color.rgb(30, 30, 30), tv(food, R.id.tv_tribe_petfood_headline_txt_wangxingren).getCurrentTextColor());
		assertEquals(View.VISIBLE, food.findViewById(R.id.view_tribe_petfood_shuizu).getVisibility());
		assertEquals(View.GONE, food.findViewById(R.id.view_tribe_petfood_wangxingren).getVisibility());

		// Moving to another tab must switch off the one lit before, both its colour and its
		// underline.
		food.findViewById(R.id.tv_tribe_petfood_headline_txt_qita).performClick();
		assertEquals("其他", tv(food, R.id.tv_tribe_petfood_title_txt).getText().toString());
		assertEquals(View.GONE, food.findViewById(R.id.view_tribe_petfood_shuizu).getVisibility());
		assertEquals(Color.rgb(30, 30, 30), tv(food, R.id.tv_tribe_petfood_headline_txt_shuizu).getCurrentTextColor());
	}

	@Test
	public void checkboxesActAsOneChoice() {
		PetIndoorServiceActivity svc = Robolectric.buildActivity(PetIndoorServiceActivity.class).setup().get();
		CheckBox sm = (CheckBox) svc.findViewById(R.id.rb_chooseindustry_sm);
		CheckBox tr = (CheckBox) svc.findViewById(R.id.rb_chooseindustry_tr);
		CheckBox xh = (CheckBox) svc.findViewById(R.id.rb_chooseindustry_xh);

		// Checking the first box makes text1 visible.
		sm.performClick();
		assertTrue(sm.isChecked());
		assertEquals(View.VISIBLE, svc.findViewById(R.id.text1).getVisibility());

		// Checking a second box unchecks the first and stores its id in the static checkedId.
		// text1 and text4 then become INVISIBLE, not GONE.
		tr.performClick();
		assertTrue(tr.isChecked());
		assertFalse(sm.isChecked());
		assertEquals(R.id.rb_chooseindustry_tr, PetIndoorServiceActivity.checkedId);
		assertEquals(View.INVISIBLE, svc.findViewById(R.id.text1).getVisibility());
		assertEquals(View.INVISIBLE, svc.findViewById(R.id.text4).getVisibility());

		// A click on the third box clears the second. A second click on the third box unchecks it
		// and leaves checkedId at -1, meaning that no box is chosen.
		xh.performClick();
		assertFalse(tr.isChecked());
		xh.performClick();
		assertFalse(xh.isChecked());
		assertEquals(-1, PetIndoorServiceActivity.checkedId);

		// left with a box checked, the screen opened again takes that box anew
		xh.performClick();
		// checkedId is static, so it outlives this activity. A click on the same box on the new
		// screen must still check that box rather than uncheck it.
		svc.finish();
		svc = Robolectric.buildActivity(PetIndoorServiceActivity.class).setup().get();
		xh = (CheckBox) svc.findViewById(R.id.rb_chooseindustry_xh);
		xh.performClick();
		assertTrue(xh.isChecked());
		assertEquals(R.id.rb_chooseindustry_xh, PetIndoorServiceActivity.checkedId);
	}

	@Test
	public void cosmetPickerSetsOnlyItsLabel() {
		PetCosmetActivity cosmet = Robolectric.buildActivity(PetCosmetActivity.class).setup().get();
		String[] cities = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.city);
		String[] dists = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.district);

		// Different positions for city and district make a label filled from the wrong array fail.
		pick(cosmet, R.id.rl_tribe_petcosmet_locate_city, 2);
		assertEquals(cities[2], tv(cosmet, R.id.tv_tribe_petcosmet_city).getText().toString());
		pick(cosmet, R.id.rl_tribe_petcosmet_locate_dist, 1);
		assertEquals(dists[1], tv(cosmet, R.id.tribe_petcosmet_qu).getText().toString());
		// Picking a district must leave the city label, and the fixed label next to it, as they
		// were.
		assertEquals(cities[2], tv(cosmet, R.id.tv_tribe_petcosmet_city).getText().toString());
		assertEquals("全国", tv(cosmet, R.id.tv_tribe_petcosmet_quanguo).getText().toString());

		// The market price is drawn struck through.
		assertTrue((tv(cosmet, R.id.tv_tribe_petcosmet_content2_shichangjiaprice).getPaintFlags()
				& Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// The voucher icon opens the shopping coupon screen.
		cosmet.findViewById(R.id.iv_tribe_petcosmet_headline_vouchers).performClick();
		assertEquals(ShoppingCouponActivity.class.getName(),
				shadowOf(cosmet).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Unlike the helper in PetHealthTest, this one passes no item view and does not idle, so the
	 * listener must work from the position alone and close the popup before the click returns.
	 */
	private static void pick(Activity a, int row, int pos) {
		a.findViewById(row).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		list.performItemClick(null, pos, pos);
		assertFalse(popup.isShowing());
	}
}
