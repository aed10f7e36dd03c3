/*
 * Shows the signed-in user's profile, fetched from the server by getMyPersonInfo, and lets the
 * user edit the nickname and sex through dialog activities. onCreate wires listeners and reads the
 * stored "uuid" into ID, which every request sends. Tapping a row starts an editor with
 * startActivityForResult. onActivityResult turns the editor's answer into a key/value modify
 * request through SaveTextContent, and a successful modify fetches the profile again, so the
 * screen always reflects the server. onResume also refetches whenever the network is available.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.activity.DialogChooseSexActivity;
import com.example.petin.activity.DialogEditNickname;
import com.example.petin.activity.MyChangeTXActivity;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PersonDetail;
import com.example.petin.jsonbean.Uuid;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.ConstantValues;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

@ContentView(R.layout.activity_persondetail)
public class PersonDetailActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Extra keys for the editor intents; NICKNAME also doubles as the server key in the nickname
	 * modify request.
	 */
	public final static String NICKNAME="nickname";
	public final static String PHONENO="phoneNo";
	public final static String EMAIL="email";
	public final static String SEX="sex";
	public final static String PERSONINTRO="personintro";
	
	private Context ct;
	private SPManager sp;
	@ViewInject(R.id.rl_persondetail_icon)
	private RelativeLayout rl_persondetail_icon;
	@ViewInject(R.id.rl_persondetail_nickname)
	private RelativeLayout rl_persondetail_nickname;
	@ViewInject(R.id.rl_persondetail_phonebinding)
	private RelativeLayout rl_persondetail_phonebinding;
	@ViewInject(R.id.rl_persondetail_emailbinding)
	private RelativeLayout rl_persondetail_emailbinding;
	@ViewInject(R.id.rl_persondetail_sex)
	private RelativeLayout rl_persondetail_sex;
	@ViewInject(R.id.rl_persondetail_address)
	private RelativeLayout rl_persondetail_address;
	@ViewInject(R.id.rl_persondetail_maxcard)
	private RelativeLayout rl_persondetail_maxcard;
	@ViewInject(R.id.rl_persondetail_personintro)
	private RelativeLayout rl_persondetail_personintro;
	@ViewInject(R.id.rl_persondetail_headline)
	private RelativeLayout rl_persondetail_headline;
	@ViewInject(R.id.tv_persondetail_phonebinding)
	private TextView tv_persondetail_phonebinding;
	@ViewInject(R.id.tv_persondetail_emailbinding)
	private TextView tv_persondetail_emailbinding;
	@ViewInject(R.id.tv_persondetail_address)
	private TextView tv_persondetail_address;
	@ViewInject(R.id.tv_persondetail_nickname)
	private TextView tv_persondetail_nickname;
	@ViewInject(R.id.tv_persondetail_sex)
	private TextView tv_persondetail_sex;
	@ViewInject(R.id.iv_persondetail_MaxCardimg)
	private ImageView iv_persondetail_MaxCardimg;
	@ViewInject(R.id.tv_persondetail_personintro)
	private TextView tv_persondetail_personintro;
	@ViewInject(R.id.iv_persondetail_icon)
	private ImageView iv_persondetail_icon;
	private DisplayImageOptions options;
	//后台返回的头像地址
	private String icon;
	/**
	 * Filled from the last successful profile response and overwritten on every refetch.
	 */
	private String nickname;
	private String gender;
	private int areaid;
	private String Maxcard;
	/**
	 * Holds the full number; only a masked form is put on screen.
	 */
	private String phonebinding;
	private String emailbinding;
	private String personintro;
	//登陆的id参数
	private String ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before initView, because initView attaches listeners to the injected fields,
		// which are still null until this call.
		ViewUtils.inject(this);
		initView();
	}
	private void initView() {
		//声明事件
		rl_persondetail_icon.setOnClickListener(this);
		rl_persondetail_nickname.setOnClickListener(this);
		rl_persondetail_sex.setOnClickListener(this);
		rl_persondetail_headline.setOnClickListener(this);
		// The SPManager instance is obtained here, before ID is read through the static accessor.
		sp=SPManager.getInstance(getBaseContext());
		ct=this;
		//获取本地登陆信息数据
		ID=SPManager.getString("uuid", "");
		// The loader is initialised before the fetch below, whose callback calls displayImage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ct).build();
		ImageLoader.getInstance().init(config);
		// onResume runs right after onCreate, so a fresh launch issues this request twice.
		getMyPersonInfo();//获取个人信息
	}
	@SuppressWarnings("deprecation")
	private void setTextIsDefined(TextView tv, String text) {
		//判断显示的数据是否为空，给出不同的提示
		if(TextUtils.isEmpty(text)){
			tv.setTextColor(getApplication().getResources().getColor(R.color.gray));
		}else{
			tv.setText(text);
			tv.setTextColor(getApplication().getResources().getColor(R.color.black));
		}
	}
	/**
	 * 获取个人信息
	 */
	private void getMyPersonInfo() {
		HttpClientUtil helper = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				// A response that cannot be parsed yields null and shows a server-error toast. A
				// parsed response whose status is false changes nothing on screen.
				PersonDetail person = GsonUtils.jsonToBean(result,PersonDetail.class);
	        	if(person==null)
	        	{
	        		Mytoast.makeText(PersonDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
	        	}else{
	        		if(person.status){
	        			icon=person.data.icon;
	        			nickname=person.data.nickname;
	        			phonebinding=person.data.mobileNo;
	        			emailbinding=person.data.mail;
	        			gender=person.data.gender;
	        			areaid=person.data.areaId;
	        			personintro=person.data.description;
	        			// Only a non-empty icon address is displayed and cached under "user_icon",
	        			// so an earlier cached icon survives an empty reply.
	        			if(!TextUtils.isEmpty(icon)){
	        				ImageLoader.getInstance().displayImage(icon, iv_persondetail_icon);//显示头像
	        				SPManager.setString("user_icon", icon);//头像保存到本地
	        				SPManager.EditCommit();
	        			}
	        			if(!TextUtils.isEmpty(phonebinding)){
	        				// Keeps the first three and last four digits, for example
	        				// "12345678901" becomes "123****8901" (characters 0–2, then 7–10).
	        				tv_persondetail_phonebinding.setText(phonebinding.substring(0, 3)+"****"+phonebinding.substring(7,11));
	        				tv_persondetail_phonebinding.setTextColor(getApplication().getResources().getColor(R.color.black));
	        			}else{
	        				tv_persondetail_phonebinding.setTextColor(getApplication().getResources().getColor(R.color.gray));
	        			}
	        			setTextIsDefined(tv_persondetail_nickname, nickname);
	        			// The nickname is cached locally on every successful fetch, whatever its
	        			// value.
	        			SPManager.setString("nickname", nickname);
	        			SPManager.EditCommit();
	        			setTextIsDefined(tv_persondetail_emailbinding, emailbinding);
	        			setTextIsDefined(tv_persondetail_personintro, personintro);
	        			// "0" shows 女 and "1" shows 男. Any other gender value leaves the label
	        			// untouched.
	        			if ("0".equals(gender)){
	        				tv_persondetail_sex.setText("女");
	        				tv_persondetail_sex.setTextColor(getApplication().getResources().getColor(R.color.black));
	        			}else{
	        				if ("1".equals(gender)) {
	        					tv_persondetail_sex.setText("男");
	        					tv_persondetail_sex.setTextColor(getApplication().getResources().getColor(R.color.black));
							}
	        			}
	        		}
	        	}
			}
		});
		try {
			String url = "http://www.pethost.example:8080/petin/petin.api?cmd=user.info.get";
			HashMap<String, String> params = new HashMap<String, String>();
			// ID goes both into the form parameters and into postRequest's third argument.
			params.put("id", ID);
			helper.postRequest(url, params, ID);
		} catch (Exception e) {
			// Request failures are only printed, and the user sees no message.
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//判断昵称是否修改
		if(requestCode==ConstantValues.PERSONDETAIL_EDIT_NICKNAME){
			if(resultCode==RESULT_OK){
				setTextContent(NICKNAME,data.getStringExtra("EDIT_NICKNAME"),tv_persondetail_nickname);
			}
		}
		//判断性别是否修改
		if(requestCode==ConstantValues.PERSONDETAIL_EDIT_SEX){
			if(resultCode==RESULT_OK){
				String sexnum;
				// Any answer other than 女 maps to "1", mirroring the display rule in the profile
				// callback.
				if(data.getStringExtra(DialogChooseSexActivity.EDIT_INFO_SEX).equals("女")){
					sexnum = "0";
				}else{
					sexnum = "1";
				}
				// The server key here is "gender", not the SEX extra key used for the intent.
				setTextContent("gender",sexnum,tv_persondetail_sex);
			}
		}
	}
	/**
	 * 
	 * @param mapkey对后台接收数据匹配
	 * @param content.要记录的值
	 * @param textview.未使用
	 */
	public void setTextContent(String mapkey,String content,TextView textview){
		// Only forwards the key and value. The label is refreshed later, by the refetch that a
		// successful save triggers.
		SaveTextContent(mapkey,content);
	}
	/**
	 * @param mapkey对后台接收数据匹配
	 * @param value.要记录的值
	 */
	private void SaveTextContent(final String mapkey,String value) {
		HttpClientUtil helper = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				// The modify reply is parsed as Uuid, and only its status and errorDesc are read.
				Uuid uuid=GsonUtils.jsonToBean(result, Uuid.class);
				if(uuid==null)
				{
					Mytoast.makeText(PersonDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
				else if(uuid.status){
					Mytoast.makeText(PersonDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					// Refetching shows the value the server actually stored, rather than the
					// edited text.
					getMyPersonInfo();
				}else {
					// A rejected change shows the server's errorDesc and leaves the screen as it
					// was.
					Mytoast.makeText(PersonDetailActivity.this, uuid.errorDesc, Toast.LENGTH_SHORT).show();
				}
			}
		});
		try {
			String url = "http://www.pethost.example:8080/petin/petin.api?cmd=user.info.modify";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", mapkey);
			// The concatenation turns a null value into the text "null".
			params.put("value", value+"");
			helper.postRequest(url, params, ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_persondetail_headline:
				onBackPressed();
				break;
			case R.id.rl_persondetail_icon:
				// The avatar screen is not started for a result. The new icon appears through the
				// onResume refetch on return.
				Intent intent1=new Intent(this,MyChangeTXActivity.class);
				intent1.putExtra("icon", icon);
				startActivity(intent1);
				break;
			case R.id.rl_persondetail_nickname:
				Intent intent2=new Intent(this,DialogEditNickname.class);
				takeTextContentToAnother(intent2,tv_persondetail_nickname, NICKNAME,ConstantValues.PERSONDETAIL_EDIT_NICKNAME);
				break;
			case R.id.rl_persondetail_sex:
				Intent intent3=new Intent(this,DialogChooseSexActivity.class);
				takeTextContentToAnother(intent3,tv_persondetail_sex, SEX,ConstantValues.PERSONDETAIL_EDIT_SEX);
				break;
		}
	}
	private void takeTextContentToAnother(Intent intent,TextView tv,String keyname,int request){
        // The label's current text is passed under NICKNAME or SEX so the editor can show it.
        intent.putExtra(keyname, tv.getText().toString());
		startActivityForResult(intent,request);
		// The slide-left transition here is paired with the slide-right transition in
		// onBackPressed.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen refreshes the profile, but only when NetWorkUtil reports a
		// connection. Otherwise a toast is shown.
		if(NetWorkUtil.isNetWork(this)){
			getMyPersonInfo();
		}else{
			Mytoast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
}
