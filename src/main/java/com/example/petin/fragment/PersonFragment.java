/*
 * Profile page fragment. onCreateView finds the views, reads the stored uuid and the app-wide
 * login flag, and sets up ImageLoader. It then posts a user-info request and wires the click
 * handler. The reply decides the login state: on success it hides the name label, shows the
 * log-off row and loads the avatar. On failure it shows the name label and the default avatar.
 * Either way the flag is written to both the field and MyApplication. onResume requests the info
 * again when the network is up, so a first show sends the request from both onCreateView and
 * onResume. Menu rows open their screens only while isLogin is true.
 */
package com.example.petin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.MyApplication;
import com.example.petin.MyOrderActivity;
import com.example.petin.MyReleaseActivity;
import com.example.petin.PersonDetailActivity;
import com.example.petin.R;
import com.example.petin.ShoppingCouponActivity;
import com.example.petin.activity.DialigActivity_quit;
import com.example.petin.activity.LoginActivity;
import com.example.petin.activity.PetListActivity;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PersonDetail;
import com.example.petin.manager.SPManager;
import com.example.petin.manager.ScreenManager;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class PersonFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "CollectFragment";
	private Activity activity;
	private TextView mTitleTv;
	private RelativeLayout myorder, mycoupon, myrelease, petinformation,
			rl_person_logoff;
	private ImageView iv_person_touxiang;
	private TextView tv_person_name;
	private SPManager sp;
	/**
	 * Boxed flag read by onClick. It is seeded from MyApplication in onCreateView, then replaced
	 * by each user-info reply.
	 */
	private Boolean isLogin;
	/**
	 * ID is the stored uuid, or "" when none is stored, and is sent as the request's id. icon
	 * holds the avatar address from the last successful reply.
	 */
	private String ID, icon;
	private DisplayImageOptions options;

	public static PersonFragment newInstance() {
		PersonFragment personfragment = new PersonFragment();
		return personfragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person, container, false);
		myorder = (RelativeLayout) view.findViewById(R.id.rl_person_onder);
		mycoupon = (RelativeLayout) view.findViewById(R.id.rl_person_coupon);
		iv_person_touxiang = (ImageView) view
				.findViewById(R.id.iv_person_touxiang);
		myrelease = (RelativeLayout) view.findViewById(R.id.rl_person_myrelease);
		petinformation = (RelativeLayout) view
				.findViewById(R.id.rl_person_petinformation);
		tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
		rl_person_logoff = (RelativeLayout) view
				.findViewById(R.id.rl_person_logoff);
		// ct is the context field inherited from BaseFragment; the static SPManager calls below
		// follow this getInstance call.
		sp = SPManager.getInstance(ct);
		ID = SPManager.getString("uuid", "");
		isLogin = MyApplication.getIslogin();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ct).build();
		// ImageLoader is configured again each time the view is created.
		ImageLoader.getInstance().init(config);
		// Both an empty URI and a failed load show inpeticon. Loaded images are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.inpeticon)
				.showImageOnFail(R.drawable.inpeticon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		getMyPersonInfo();
		initOnClick();
		return view;
	}

	// 获取当前用户的数据
	private void getMyPersonInfo() {
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String data) {
				PersonDetail persondetail = GsonUtils.jsonToBean(data,
						PersonDetail.class);
				// An unparseable reply only shows a server-error toast, leaving the views and the
				// login flag as they were.
				if (persondetail == null) {
					Mytoast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// A successful reply marks the user logged in. The avatar and the stored
					// user_icon change only when icon is non-empty.
					if (persondetail.status) {
						icon = persondetail.data.icon;
						tv_person_name.setVisibility(View.GONE);
						rl_person_logoff.setVisibility(View.VISIBLE);
						isLogin = true;
						MyApplication.setisLogin(isLogin);
						if (!TextUtils.isEmpty(icon)) {
							ImageLoader.getInstance().displayImage(icon,
									iv_person_touxiang, options);
							SPManager.setString("user_icon", icon);
							SPManager.EditCommit();
						}
					} else {
						tv_person_name.setVisibility(View.VISIBLE);
						iv_person_touxiang.setImageResource(R.drawable.touxiang);
						isLogin = false;
						MyApplication.setisLogin(isLogin);
					}
				}

			}
		});

		// Any exception thrown while the request is sent is printed and swallowed, so the page
		// keeps its current state.
		try {
			String url = "http://www.pethost.example:8080/petin/petin.api?cmd=user.info.get";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("id", ID);
			// ID goes both into the form parameters and as the third argument of postRequest.
			util.postRequest(url, param, ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initOnClick() {
		myorder.setOnClickListener(this);
		mycoupon.setOnClickListener(this);
		myrelease.setOnClickListener(this);
		petinformation.setOnClickListener(this);
		iv_person_touxiang.setOnClickListener(this);
		rl_person_logoff.setOnClickListener(this);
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

	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * Every row but log-off checks isLogin. Logged in, it opens the matching screen; logged out,
	 * the avatar opens the login screen and the other rows show a not-logged-in toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_person_touxiang:
			if (isLogin) {
				Intent intent = new Intent(getActivity(),
						PersonDetailActivity.class);
				startActivity(intent);
			} else {
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				// Finishing the host activity after starting login takes it off the back stack, so
				// Back from login does not return here.
				getActivity().finish();
			}
			break;
		case R.id.rl_person_onder:
			if (isLogin) {
				Intent intent1 = new Intent(getActivity(),
						MyOrderActivity.class);
				startActivity(intent1);
			} else {
				Mytoast.makeText(ct, "您还没有登录哦！",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_person_coupon:
			if (isLogin) {
				Intent intent2 = new Intent(getActivity(),
						ShoppingCouponActivity.class);
				startActivity(intent2);
			} else {
				Mytoast.makeText(ct, "您还没有登录哦！",Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.rl_person_myrelease:
			if (isLogin) {
				Intent intent3 = new Intent(getActivity(),
						MyReleaseActivity.class);
				startActivity(intent3);
			} else {
				Mytoast.makeText(ct, "您还没有登录哦！",Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.rl_person_petinformation:
			if (isLogin) {
				Intent intent4 = new Intent(getActivity(),
						PetListActivity.class);
				startActivity(intent4);
			} else {
				Mytoast.makeText(ct, "您还没有登录哦！",Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.rl_person_logoff:
			// 将当前界面压入栈中
			ScreenManager.getScreenManager().pushActivity((Activity) ct);
			Intent intent5 = new Intent(ct,
					DialigActivity_quit.class);
			startActivity(intent5);
			// The slide animation is applied through the activity captured in onAttach, right
			// after the quit dialog activity starts.
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetWorkUtil.isNetWork(ct)) {

			getMyPersonInfo();
		} else {
			Mytoast.makeText(ct, "网络不可用",Toast.LENGTH_SHORT).show();
		}
	}
}
