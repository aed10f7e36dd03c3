/*
 * Runs the app's main screen, where a bottom tab widget swaps five fragments inside
 * R.id.center_layout and a ResideMenu slides in from the left with user info and shortcut items.
 * onCreate reads the stored nickname, icon and uuid from SPManager. If no uuid is stored, it
 * requests one from the server, then wires the views and builds the menu. Each tab change runs a
 * single fragment transaction that hides every created fragment and then adds or shows the chosen
 * one. mIndex keeps the current tab across resume and state restore.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.ResideMenu.ResideMenu;
import com.example.petin.ResideMenu.ResideMenuInfo;
import com.example.petin.ResideMenu.ResideMenuItem;
import com.example.petin.fragment.HomeFragment;
import com.example.petin.fragment.PersonFragment;
import com.example.petin.fragment.PethealthFragment;
import com.example.petin.fragment.PetstreetFragment;
import com.example.petin.fragment.TribeFragment;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PersonDetail;
import com.example.petin.jsonbean.Uuid;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.ConstantValues;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.view.MyTabWidget;

import java.util.HashMap;

public class MainActivity extends FragmentActivity implements MyTabWidget.OnTabSelectedListener,View.OnClickListener{
	
	private static final String TAG = "MainActivity";
	
	private MyTabWidget mTabWidget;
	
	private TextView mTitleTv;		
	
	private FragmentManager mFragmentManager;
	
	private HomeFragment mHomeFragment;
	private PersonFragment mPersonFragment;
	private PetstreetFragment mPetstreetFragment;
	private  TribeFragment mTribeFragment;
	private PethealthFragment mPethealthFragment;
	
	/**
	 * Index of the tab now shown. onResume reselects it, and obtainFragmentTransaction compares
	 * the new index against it to pick the slide direction, so it must only change after the
	 * transaction is built.
	 */
	private int mIndex=ConstantValues.HOME_FRAGMENT_INDEX;
	
	private ImageView btn_menu;
	private ImageView iv_message;
	private  ResideMenu resideMenu;
	private  ResideMenuItem itemSaomc;
	private  ResideMenuItem itemMydingdan;
	private ResideMenuInfo info;
	
	private ResideMenuItem itemMcdingwei;
	private ResideMenuItem itemMypet;
	private ResideMenuItem itemMytribe;
	private ResideMenuItem itemMyshoucang;
	private Activity activity;
	
	private String username;
	private String usericon;

	
	private String ID;
	private SPManager sp;

	/**
	 * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
	 * the first press always prompts.
	 */
	private long mExitTime;  
	  
	   
	    /**
	     * Tracks the menu state reported by menuListener, and onKeyDown uses it to decide between
	     * closing the menu and counting toward exit. It starts false, so a back press before any
	     * open or close event calls closeMenu.
	     */
	    private boolean is_closed=false;  
		
		/**
		 * Hides the menu button while the menu is open and shows it again once closed, keeping
		 * is_closed in step.
		 */
		private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener(){
		      public void openMenu(){  
	            
	              is_closed=false;  
	              btn_menu.setVisibility(View.GONE); 
	          }  
	            public void closeMenu(){  
	                is_closed=true;  
	                btn_menu.setVisibility(View.VISIBLE); 
	            }  
	      };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		 sp = SPManager.getInstance(getBaseContext());
		
		activity = this;
		
		 username = sp.getString("nickname", "");
		 usericon = sp.getString("user_icon", "");
		
		// A uuid is requested only when none is stored, because the response handler persists it
		// and later launches skip the request.
		if (TextUtils.isEmpty(sp.getString("uuid", ""))){
			getUuid();
		}
	
		// The order matters: init looks up the views that initEvents attaches listeners to, and
		// setUpMenu uses the username and usericon loaded above.
		init();
		initEvents();
		setUpMenu();
	}

	/**
	 * Posts the uuid command with an empty parameter map. The callback parses the JSON into Uuid
	 * and shows an error toast when parsing yields null. On a true status it stores the uuid in
	 * preferences, in ID and in MyApplication; a false status changes nothing.
	 */
	private void getUuid(){
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

			
			@Override
			public void OnGetData(String result) {
				Uuid uuid = GsonUtils.jsonToBean(result, Uuid.class);
				if (uuid == null) {
					Mytoast.makeText(MainActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					return;
				}
				if (uuid.status) {
					sp.setString("uuid", uuid.data);
					ID = uuid.data;
					sp.EditCommit();
					MyApplication.setUuid(uuid.data);
					}
			}
		});
		try{
			String baseurl = "http://api.example:8080/petin/petin.api?cmd=";
			String url =baseurl+"user.uuid.get";
			HashMap<String, String> map=new HashMap<String, String>();
			util.postRequest(url, map);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the sliding menu attached to this activity, scaled to 0.6 when open, with the
	 * right-side swipe disabled so it opens only from the left. Six items are added in display
	 * order. itemSaomc and itemMydingdan are routed to onClick, and the info header is built from
	 * the name and icon read in onCreate.
	 */
	@SuppressWarnings("deprecation")
	private void setUpMenu() {
       
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);
        resideMenu.setDirectionDisable(ResideMenu.DIRECTION_RIGHT);//设置反方向不能拉开
        // create menu items;
        itemSaomc = new ResideMenuItem(this, R.drawable.c_4,  "扫萌宠");
        itemMcdingwei = new ResideMenuItem(this, R.drawable.c_5,  "萌宠定位");
        itemMypet = new ResideMenuItem(this, R.drawable.c_6, "我的宠物");
        itemMytribe = new ResideMenuItem(this, R.drawable.c_7, "我的部落");
        itemMyshoucang = new ResideMenuItem(this, R.drawable.c_8, "我的收藏");
        itemMydingdan = new ResideMenuItem(this, R.drawable.c_9, "我的订单");
        
        resideMenu.addMenuItem(itemSaomc, ResideMenu.DIRECTION_LEFT); // 添加页面项
        resideMenu.addMenuItem(itemMcdingwei, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMypet, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMytribe, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMyshoucang, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMydingdan, ResideMenu.DIRECTION_LEFT);
        
        info = new ResideMenuInfo(MainActivity.this,username,usericon);
        resideMenu.addMenuInfo(info);
        itemSaomc.setOnClickListener(this);
        itemMydingdan.setOnClickListener(this);
    }

    /**
     * Returns the menu built in setUpMenu; it is null until onCreate has run.
     */
    public  ResideMenu getResideMenu(){
        return resideMenu;
    }
	
	private void init() {
		mFragmentManager = this.getSupportFragmentManager();		
		mTabWidget = (MyTabWidget) findViewById(R.id.tab_widget);
		btn_menu = (ImageView) findViewById(R.id.besidemenu);
		iv_message = (ImageView) findViewById(R.id.iv_message);
	}
	
	
	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);	
		btn_menu.setOnClickListener(this);
		iv_message.setOnClickListener(this);
	}

	
	/**
	 * Re-runs onTabSelected for the kept index so the matching fragment is visible again, then
	 * syncs the tab widget's highlight. The indicator call always targets the home tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onTabSelected(mIndex);
		mTabWidget.setTabsDisplay(this, mIndex);
		mTabWidget.setIndicateDisplay(this, ConstantValues.HOME_FRAGMENT_INDEX, true);
		
	}
	

	/**
	 * On the first visit to a tab, each case sets the title, clears the menu's ignored-view list,
	 * creates the fragment and adds it to center_layout. Later visits only show the existing
	 * instance. Since hideFragments has already hidden every created fragment in this transaction,
	 * only the chosen one ends up visible. An index that matches no case leaves all fragments
	 * hidden but still updates mIndex.
	 */
	@Override
	public void onTabSelected(int index) {
		FragmentTransaction ft = obtainFragmentTransaction(index);		
		hideFragments(ft);

		switch (index) {
			case ConstantValues.TRIBE_FRAGMENT_INDEX:
				mTitleTv = (TextView) findViewById(R.id.petintitle_text);
				mTitleTv.setText(R.string.tribe);			
				if (mTribeFragment == null) {
					resideMenu.clearIgnoredViewList();
					mTribeFragment = new TribeFragment();	
					ft.add(R.id.center_layout, mTribeFragment);
				} else {
					ft.show(mTribeFragment);
				}
				break;
			case ConstantValues.PETSTREET_FRAGMENT_INDEX:
				mTitleTv = (TextView) findViewById(R.id.petintitle_text);
				mTitleTv.setText(R.string.petstreet);		
				if (mPetstreetFragment == null) {
					resideMenu.clearIgnoredViewList();
					mPetstreetFragment = new PetstreetFragment();
					ft.add(R.id.center_layout, mPetstreetFragment);
				} else {
					ft.show(mPetstreetFragment);
				}
				break;
			case ConstantValues.HOME_FRAGMENT_INDEX:
				mTitleTv = (TextView) findViewById(R.id.petintitle_text);
				mTitleTv.setText(R.string.hometitle);
				if (mHomeFragment == null) {
					resideMenu.clearIgnoredViewList();
					mHomeFragment = new HomeFragment();	
					ft.add(R.id.center_layout, mHomeFragment);
				} else {
					ft.show(mHomeFragment);
				}
				break;

			case ConstantValues.PETHEALTH_FRAGMENT_INDEX:
				mTitleTv = (TextView) findViewById(R.id.petintitle_text);
				mTitleTv.setText(R.string.pethealth);
				if (mPethealthFragment == null) {
					resideMenu.clearIgnoredViewList();
					mPethealthFragment = new PethealthFragment();	
					ft.add(R.id.center_layout, mPethealthFragment);
				} else {
					ft.show(mPethealthFragment);
				}
				break;
			case ConstantValues.PERSON_FRAGMENT_INDEX:
				mTitleTv = (TextView) findViewById(R.id.petintitle_text);
				mTitleTv.setText(R.string.person);
				if (mPersonFragment == null) {
					resideMenu.clearIgnoredViewList();
					mPersonFragment = new PersonFragment();
					ft.add(R.id.center_layout, mPersonFragment);
				} else {
					ft.show(mPersonFragment);
				}
				break;
		}

		// mIndex is assigned only after obtainFragmentTransaction has compared against the old
		// value. commitAllowingStateLoss does not throw if the activity's state was already saved,
		// but the change may then be missing from that saved state.
		mIndex = index;	
		ft.commitAllowingStateLoss();		
	}

	
	/**
	 * Picks the slide animation by comparing with the current tab. Moving from index 1 to 3 slides
	 * left, moving from 3 to 1 slides right, and reselecting the same index, as onResume does,
	 * sets no animation.
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();		

		if (index > mIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_left_out);
		} else if (index < mIndex) {
			ft.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_right_out);
		}
		return ft;
	}

	
	/**
	 * Hides each fragment that has been created; the null checks skip tabs that were never
	 * visited.
	 */
	private void hideFragments(FragmentTransaction ft) {
		
		if (mHomeFragment != null) {
			ft.hide(mHomeFragment);
		}
		if (mTribeFragment != null) {
			ft.hide(mTribeFragment);
		}
		if (mPersonFragment != null) {
			ft.hide(mPersonFragment);
		}
		
		if (mPetstreetFragment != null) {
			ft.hide(mPetstreetFragment);
		}
		
		if (mPethealthFragment != null) {
			ft.hide(mPethealthFragment);
		}
	}
	

	/**
	 * Only the tab index goes into the bundle. onRestoreInstanceState reads it back with getInt,
	 * which yields 0 if the key is absent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("index", mIndex);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");
	}	
	
	/**
	 * Posts the info request with ID both as the "id" parameter and as an extra argument to
	 * postRequest. On a true status the callback replaces username and usericon; a null parse
	 * shows the error toast.
	 */
	private void getMyPersonInfo(){
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {


			@Override
			public void OnGetData(String result) {
				Mytoast.makeText(MainActivity.this, "++++"+result+"++++", Toast.LENGTH_SHORT).show();
				PersonDetail persondetail = GsonUtils.jsonToBean(result, PersonDetail.class);
				if (persondetail == null) {
					Mytoast.makeText(MainActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					return;
				}
				if (persondetail.status) {
					usericon = persondetail.data.icon;
					username = persondetail.data.nickname;
				}
			}
		});
		try {
			String baseurl = "http://api.example:8080/petin/petin.api?cmd=";
			String url = baseurl+"user.info.get";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", ID);
			util.postRequest(url, map,ID);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Menu items are matched by identity first. The switch on view id then handles the menu
	 * button, which opens the menu from the left, and the message icon, which starts
	 * PetMessageActivity. Both checks run on every click.
	 */
	@Override
	public void onClick(View v) {
		if (v == itemSaomc){
			Intent intent = new Intent(getApplication(), ScanPetInfoActivity.class);
			startActivity(intent);
		}else if (v == itemMydingdan){
			Intent intent = new Intent(getApplication(), MyOrderActivity.class);
			startActivity(intent);
		}
		switch (v.getId()) {
		case R.id.besidemenu:
			resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
			break;
		case R.id.iv_message:
				Intent intent = new Intent(getApplication(), PetMessageActivity.class);
				startActivity(intent);
				break;
		}
	}
	
     /**
      * When the menu is open, back just closes it. When it is closed, the first press shows a
      * toast and records the time, and a second press within 2000 ms finishes the activity and
      * ends the process. For example, presses at t=0 and t=1500 exit, while a second press at
      * t=2500 only shows the toast again. Back is always consumed; other keys get the default
      * handling.
      */
     @Override  
        public boolean onKeyDown(int keyCode, KeyEvent event) {  
            if (keyCode == KeyEvent.KEYCODE_BACK) {  
  
                if(is_closed){  
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {  
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
                        mExitTime = System.currentTimeMillis();  
                    } else {  
                        finish();  
                        System.exit(0);  
                        super.onBackPressed();  
  
                    }  
  
                }else{  
                    resideMenu.closeMenu();  
  
                }  
                return true;  
            }  
            return super.onKeyDown(keyCode, event);  
        }  
}
