/*
 * Builds a pet-shop screen with four menu tiles, each opening its own activity, and four grids
 * that show four goods apiece. onCreateView inflates the layout, initView binds the views and
 * fills the grids, and initClick then makes this fragment the listener for the tiles. initClick
 * must run after initView, or the tile fields are still null. The goods come from five parallel
 * arrays read at the same index, so their entries must stay aligned. The loop is bounded by img,
 * so each other array must be at least as long.
 */
package com.example.petin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.PetCosmetActivity;
import com.example.petin.PetFoodActivity;
import com.example.petin.PetIndoorServiceActivity;
import com.example.petin.PetToysActivity;
import com.example.petin.R;
import com.example.petin.adapter.GridPetstreetAdapter;
import com.example.petin.bean.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class PetstreetFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Returned by getFragmentName, so this string is the name this fragment reports.
	 */
	private static final String TAG = "CollectFragment";
	private RelativeLayout petstreet_menu_chongshi,petstreet_menu_meirong,
	                       petstreet_menu_shangmen,petstreet_menu_wanju;
	private GridView gv_zuimeiwei,gv_zuishishang,gv_zuibianli,gv_zuiquwei;
	/**
	 * Reassigned once per grid, so after initView it holds only the last grid's adapter; each grid
	 * keeps its own through setAdapter.
	 */
	private GridPetstreetAdapter adapter;
	/**
	 * Each list backs exactly one grid's adapter and lives as long as the fragment, not as long as
	 * its view.
	 */
	private List<GoodsInfo> goodslist_zuimeiwei=new ArrayList<GoodsInfo>();
	private List<GoodsInfo> goodslist_zuishishang=new ArrayList<GoodsInfo>();
	private List<GoodsInfo> goodslist_zuibianli=new ArrayList<GoodsInfo>();
	private List<GoodsInfo> goodslist_zuiquwei=new ArrayList<GoodsInfo>();
	/**
	 * Scratch slot overwritten on each loop pass; only the list entries keep the goods.
	 */
	private GoodsInfo goodsinfo;
	/**
	 * 标题
	 */
	private TextView mTitleTv;
	
	/**
	 * Sixteen entries in groups of four: positions 0-3, 4-7, 8-11 and 12-15 feed zuimeiwei,
	 * zuishishang, zuibianli and zuiquwei in that order.
	 */
	private int[] img={
			R.drawable.iv_tribe_petfood_hotfood_content2_img,
			R.drawable.iv_tribe_petfood_hotfood_content3_img,
			R.drawable.petstreet_8,
			R.drawable.petstreet_9,
			R.drawable.petstreet_content_zuishishang_fenlei_item_img1,
			R.drawable.petstreet_content_zuishishang_fenlei_item_img2,
			R.drawable.petstreet_content_zuishishang_fenlei_item_img3,
			R.drawable.petstreet_content_zuishishang_fenlei_item_img4,
			
			R.drawable.petstreet_content_zuibianli_fenlei_item_img1,                            //最便利
			R.drawable.petstreet_content_zuibianli_fenlei_item_img2,
			R.drawable.petstreet_content_zuibianli_fenlei_item_img3,
			R.drawable.petstreet_content_zuibianli_fenlei_item_img4,
			R.drawable.petstreet_content_zuiquwei_fenlei_item_img1,                            //最趣味
			R.drawable.petstreet_content_zuiquwei_fenlei_item_img2,
			R.drawable.petstreet_content_zuiquwei_fenlei_item_img3,
			R.drawable.petstreet_content_zuiquwei_fenlei_item_img4,
	};
	private String[] name={"狗粮","猫粮","零食","罐头","犬服","猫衣","小型犬","其他",
			               "狗篮","宠刷","便便收集器","其他","玩具球","毛绒玩偶","磨牙棒","其他",
			};
	/**
	 * The GoodsInfo constructor takes img, price, yueshou, name, jiage in that order, which is not
	 * the order these arrays are declared in, so yueshou goes in third and jiage fifth.
	 */
	private String[] yueshou={"100","20","25","44","10","13","14","101","15","16","22","36","41","52","23","12"};
	private String[] price={"120","125","145","56","78","88","23","56","89","44","230","160","15","71","53","63"};
	private String[] jiage={"140","175","185","76","98","108","53","86","109","64","240","180","45","91","73","83",};
	
	/**
	 * Builds the fragment with no arguments; all its data comes from the arrays above.
	 */
	public static PetstreetFragment newInstance(){
		PetstreetFragment petstreetfragment = new PetstreetFragment();
		return petstreetfragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against container without attaching, since the fragment manager adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.fragment_petstreet, container,false);
		initView(view);
		// Runs after initView because it registers listeners on the tile fields that initView
		// sets.
		initClick();
		return view;
	}

	/**
	 * 初始化view
	 * 
	 * @param view
	 */
	private void initView(View view) {
		petstreet_menu_chongshi =(RelativeLayout) view.findViewById(R.id.rl_petstreet_menu_chongshi);
		petstreet_menu_meirong = (RelativeLayout) view.findViewById(R.id.rl_petstreet_menu_meirong);
		petstreet_menu_shangmen = (RelativeLayout) view.findViewById(R.id.rl_petstreet_menu_shangmen);
		petstreet_menu_wanju = (RelativeLayout)view.findViewById(R.id.rl_petstreet_menu_wanju);
		
		gv_zuimeiwei =(GridView) view.findViewById(R.id.gv_petstreet_content_zuimeiwei_fenlei);
		gv_zuishishang = (GridView) view.findViewById(R.id.gv_petstreet_content_zuishishang_fenlei);
		gv_zuibianli = (GridView) view.findViewById(R.id.gv_petstreet_content_zuibianli_fenlei);
		gv_zuiquwei = (GridView) view.findViewById(R.id.gv_petstreet_content_zuiquwei_fenlei);
       
		// A view made again (back stack, re-attach) fills the lists afresh, not on top of the old.
		goodslist_zuimeiwei.clear();
		goodslist_zuishishang.clear();
		goodslist_zuibianli.clear();
		goodslist_zuiquwei.clear();
		// Worked case: i = 5 falls in 4..7, so goodslist_zuishishang gets GoodsInfo(img[5], "88",
		// "13", "猫衣", "108"). An index of 16 or more matches no branch and is dropped.
		for (int i = 0; i < img.length; i++) {
			if (i>=0 && i<4) {
				goodsinfo = new GoodsInfo(img[i],price[i], yueshou[i], name[i], jiage[i]);
				goodslist_zuimeiwei.add(goodsinfo);
			}
			else if (i>=4 &&i<8) {
				goodsinfo = new GoodsInfo(img[i],price[i], yueshou[i], name[i], jiage[i]);
				goodslist_zuishishang.add(goodsinfo);
			}
			else if(i>=8 &&i<12){ 
				goodsinfo = new GoodsInfo(img[i],price[i], yueshou[i], name[i], jiage[i]);
				goodslist_zuibianli.add(goodsinfo);
			}
			else if(i>=12 && i<16){
				goodsinfo = new GoodsInfo(img[i],price[i], yueshou[i], name[i], jiage[i]);
				goodslist_zuiquwei.add(goodsinfo);
			}
		}

		// Each grid gets a fresh adapter over its own list; the shared field only passes it along.
		adapter = new GridPetstreetAdapter(ct, goodslist_zuimeiwei);
		gv_zuimeiwei.setAdapter(adapter);
		adapter = new GridPetstreetAdapter(ct, goodslist_zuishishang);
		gv_zuishishang.setAdapter(adapter);
		adapter = new GridPetstreetAdapter(ct, goodslist_zuibianli);
		gv_zuibianli.setAdapter(adapter);
		adapter = new GridPetstreetAdapter(ct, goodslist_zuiquwei);
		gv_zuiquwei.setAdapter(adapter);
		
	}
	/**
	 * 加入点击事件
	 */
	private void initClick(){
	// All four tiles share this fragment as listener, so onClick must tell them apart by view id.
	petstreet_menu_chongshi.setOnClickListener(this);
	petstreet_menu_meirong.setOnClickListener(this);
	petstreet_menu_shangmen.setOnClickListener(this);
	petstreet_menu_wanju.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	/**
	 * Reports TAG, so changing TAG changes the name this fragment gives.
	 */
	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// Any other id falls to default and does nothing; each case starts a new activity from the
		// host activity with an intent that carries no extras.
		switch (v.getId()) {
		case R.id.rl_petstreet_menu_chongshi:
			Intent intent_chongshi = new Intent(getActivity(),PetFoodActivity.class);
			startActivity(intent_chongshi);
			break;
		case R.id.rl_petstreet_menu_meirong:
			Intent intent_meirong = new Intent(getActivity(), PetCosmetActivity.class);
			startActivity(intent_meirong);
			break;
		case R.id.rl_petstreet_menu_shangmen:
			Intent intent_shangmen = new Intent(getActivity(),PetIndoorServiceActivity.class);
			startActivity(intent_shangmen);
			break;
		case R.id.rl_petstreet_menu_wanju:
			Intent intent_wanju = new Intent(getActivity(),PetToysActivity.class);
			startActivity(intent_wanju);
			break;
		default:
			break;
		}
		
	}

	

}
