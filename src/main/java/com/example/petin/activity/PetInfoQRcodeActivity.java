/*
 * Shows the QR-code view of a pet, passed as the PetSMQRInfo.Data extra "petsmqrinfo", and lets
 * the user request that pet's full record. onCreate reads the stored "uuid" through SPManager,
 * reads the extra and wires the back and check controls. It then fills in the name, type, birthday
 * and reward. The check tap posts the pet's id together with the uuid. The callback toasts the raw
 * reply and parses it with GsonUtils; on code 200 it opens PetInfoDetailedActivity with the record
 * under "petsmdetail". Unlike the summary screen, no connectivity check is made first.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetSMDetailInfo;
import com.example.petin.jsonbean.PetSMQRInfo;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 *宠物的二维码信息
 */
@ContentView(R.layout.activity_petinfoqrcode)
public class PetInfoQRcodeActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.iv_petinqrcode_back)
	private ImageView iv_petinqrcode_back;
	@ViewInject(R.id.rl_petinfoconsice_check)//查看详情
	private RelativeLayout rl_petinfoconsice_check;
	@ViewInject(R.id.pb_loaddetailinfo)
	private ProgressBar pb_loaddetailinfo;
	@ViewInject(R.id.pet_qrcode_petname)
	private TextView pet_qrcode_petname;//宠物昵称
	@ViewInject(R.id.pet_qrcode_type)
	private TextView pet_qrcode_type;//宠物类型
	@ViewInject(R.id.pet_qrcod_age)
	private TextView pet_qrcod_age;//宠物生日
	@ViewInject(R.id.pet_qrcode_price)
	private TextView pet_qrcode_price;//宠物寻回赏金
	@ViewInject(R.id.tv_petinfoconsice_petemail)//主人邮箱
	private TextView tv_petinfoconsice_petemail;
	@ViewInject(R.id.tv_petinfoconsice_petphonenum)//手机号
	private TextView tv_petinfoconsice_petphonenum;
	@ViewInject(R.id.tv_petinfoconsice_petyimiao)//已种疫苗
	private TextView tv_petinfoconsice_petyimiao;
	
	private SPManager sp;
	/**
	 * The stored uuid, or an empty string when none was saved; it is passed as the third argument
	 * of postRequest.
	 */
	private String ID;
	private StringBuffer ym = new StringBuffer();
	private PetSMQRInfo.Data petsmqrinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注入view和事件
		ViewUtils.inject(this);
		// The instance is fetched first, and the uuid is then read through the static getString.
		sp = SPManager.getInstance(getBaseContext());
		ID = SPManager.getString("uuid", "");
		petsmqrinfo = (PetSMQRInfo.Data)getIntent().getExtras().getSerializable("petsmqrinfo");//获得宠物信息
		initView();
		initData();
	}

	private void initData() {
		if (petsmqrinfo != null) {
			pet_qrcode_petname.setText(petsmqrinfo.name);//设置宠物昵称
			// This payload codes 2 as cat and 1 as dog, unlike the detail record, where 0 is cat;
			// other values leave the layout text.
			if(petsmqrinfo.type==2){//1狗 2 猫 其他
				pet_qrcode_type.setText("猫咪");//设置宠物类型
			}else if(petsmqrinfo.type==1){
				pet_qrcode_type.setText("狗狗");//设置宠物类型
			}
		
			
		}
		// Without data the method returns before formatting the birthday, so no toast or
		// placeholder appears.
		if (petsmqrinfo == null) {
			return;
		}
		// birth is taken as milliseconds since the epoch and formatted in the device's default
		// time zone. So 86400000 shows as 1970-01-02 in UTC but as 1970-01-01 in zones behind UTC.
		Date d = new Date(petsmqrinfo.birth);//生日时间戳转日期
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");//日期格式
		String bir = sdf.format(d);//日期类型转化成string类型
		
			pet_qrcod_age.setText(bir);//宠物生日
			// The reward is shown through String.valueOf, with no unit or number formatting.
			pet_qrcode_price.setText(String.valueOf(petsmqrinfo.price));//宠物寻回赏金

	}

	private void initView() {
		iv_petinqrcode_back.setOnClickListener(this);
		rl_petinfoconsice_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_petinqrcode_back://后退
			onBackPressed();
			break;
		case R.id.rl_petinfoconsice_check://查看详情
			getPetDetailInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取二维码详细信息
	 */
	private void getPetDetailInfo() {
		// Visible while the request is out; the success branch, the null branch and the catch hide
		// it.
		pb_loaddetailinfo.setVisibility(View.VISIBLE);
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				// The raw reply text is shown before any parsing.
				Mytoast.makeText(PetInfoQRcodeActivity.this,result, Toast.LENGTH_SHORT).show();
				PetSMDetailInfo petsmdetail = GsonUtils.jsonToBean(result, PetSMDetailInfo.class);
				if(petsmdetail==null){
					Mytoast.makeText(PetInfoQRcodeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					pb_loaddetailinfo.setVisibility(View.INVISIBLE);
				}else{
					if(petsmdetail.code==200){
						Intent intent = new Intent(PetInfoQRcodeActivity.this, PetInfoDetailedActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("petsmdetail",petsmdetail);
						intent.putExtras(bundle);
						startActivity(intent);
						pb_loaddetailinfo.setVisibility(View.INVISIBLE);
				 	}else{
						Mytoast.makeText(PetInfoQRcodeActivity.this, petsmdetail.errorDesc, Toast.LENGTH_SHORT).show();
				 	}
				}
			}
		});
		try {
			String url = "http://api.petservice.example:8080/petin/petin.api?";//获取宠物二维码信息的接口
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cmd", "pet.info.qrCode");
			// The request names the operation in "cmd" and identifies the pet by the id taken from
			// the extra.
			map.put("petId", petsmqrinfo.id);
			// Unlike the call on the summary screen, this one also passes the stored uuid.
			util.postRequest(url, map,ID);
		} catch (Exception e) {
			e.printStackTrace();
			pb_loaddetailinfo.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
