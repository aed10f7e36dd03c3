/*
 * Shows a pet's summary handed over by the launching screen and, on request, fetches the full
 * record for the same chip. onCreate injects views with xUtils and reads two extras: the
 * Serializable "petsmconsice" and the "chipcode" string. It then calls initView, which wires
 * clicks and hides the spinner, and initData, which copies the summary into text views. Tapping
 * the check row, when the network is up, posts the chip code. The callback parses the reply with
 * GsonUtils and, on code 200, passes the PetSMDetailInfo to PetInfoDetailedActivity under
 * "petsmdetail". The spinner is visible only while a request is pending.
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
import com.example.petin.jsonbean.PetSMConsiceInfo;
import com.example.petin.jsonbean.PetSMDetailInfo;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 宠物简化信息
 */
@ContentView(R.layout.activity_petinfoconsice)
public class PetInfoConsiceActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.iv_petinfoconsice_back)
	private ImageView iv_petinfoconsice_back;
	@ViewInject(R.id.rl_petinfoconsice_check)//查看详情
	private RelativeLayout rl_petinfoconsice_check;
	@ViewInject(R.id.pb_loaddetailinfo)
	private ProgressBar pb_loaddetailinfo;
	@ViewInject(R.id.tv_petinfoconsice_petname)//宠物名字
	private TextView tv_petinfoconsice_petname;
	@ViewInject(R.id.tv_petinfoconsice_pettype)//宠物类型
	private TextView tv_petinfoconsice_pettype;
	@ViewInject(R.id.tv_petinfoconsice_pettsex)//宠物性别
	private TextView tv_petinfoconsice_pettsex;
	@ViewInject(R.id.tv_petinfoconsice_petcode)//宠物唯一码
	private TextView tv_petinfoconsice_petcode;
	@ViewInject(R.id.tv_petinfoconsice_petemail)//主人邮箱
	private TextView tv_petinfoconsice_petemail;
	@ViewInject(R.id.tv_petinfoconsice_petphonenum)//手机号
	private TextView tv_petinfoconsice_petphonenum;
	@ViewInject(R.id.tv_petinfoconsice_petyimiao)//已种疫苗
	private TextView tv_petinfoconsice_petyimiao;
	
	
	private PetSMConsiceInfo petsmconsice;
	/**
	 * Sent as the "code" parameter of the detail request; it is never shown on screen.
	 */
	private String chipcode;
	/**
	 * Vaccine names joined by spaces. initData appends to it once per creation, so the buffer
	 * starts empty.
	 */
	private StringBuffer ym = new StringBuffer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注入view和事件
		ViewUtils.inject(this);
		// These reads come after ViewUtils.inject because initView and initData use the injected
		// fields, which are null until injection.
		petsmconsice = (PetSMConsiceInfo)getIntent().getExtras().getSerializable("petsmconsice");//获得宠物简化信息
		chipcode = getIntent().getExtras().getString("chipcode");//获得芯片码
		initView();
		initData();
	}

	private void initData() {
		if (petsmconsice != null) {
			tv_petinfoconsice_petname.setText(petsmconsice.body.name);//设置宠物昵称
			// Type 0 reads as cat and 1 as dog; any other code leaves the layout's default text.
			if(petsmconsice.body.type==0){//0：喵咪 1：旺旺 
				tv_petinfoconsice_pettype.setText("猫咪");//设置宠物类型
			}else if(petsmconsice.body.type==1){
				tv_petinfoconsice_pettype.setText("狗狗");//设置宠物类型
			}
			// Sex 1 is female, 2 male and 0 unknown. The third test is a separate if, but the
			// values are distinct, so at most one branch sets the text.
			if(petsmconsice.body.sex==1){
				tv_petinfoconsice_pettsex.setText("女生");//设置宠物性别
			}else if(petsmconsice.body.sex==2){
				tv_petinfoconsice_pettsex.setText("男生");//设置宠物性别
			}if(petsmconsice.body.sex==0){
				tv_petinfoconsice_pettsex.setText("性别未知");//设置宠物性别
			}
			
			tv_petinfoconsice_petcode.setText(petsmconsice.body.code);//宠物的唯一码
			tv_petinfoconsice_petemail.setText(petsmconsice.body.uemail);//主人邮箱
			tv_petinfoconsice_petphonenum.setText(petsmconsice.body.umobileNo);//主人手机号码
			// For vaccines named A and B the buffer becomes " A B ", with a leading and a trailing
			// space; an empty list gives a single space.
			int num = petsmconsice.body.ym.size();
			ym.append(" ");
			for(int i=0;i<num;i++){
				ym.append(petsmconsice.body.ym.get(i).name + " ");
			}
			tv_petinfoconsice_petyimiao.setText(ym.toString());//设置疫苗
			
		}else{
			Mytoast.makeText(PetInfoConsiceActivity.this, "petsmconsice is null", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		pb_loaddetailinfo.setVisibility(View.INVISIBLE);//设置进度条不可见
		iv_petinfoconsice_back.setOnClickListener(this);
		rl_petinfoconsice_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_petinfoconsice_back://后退
			onBackPressed();
			break;
		case R.id.rl_petinfoconsice_check://查看详情
			// Without connectivity no request is sent, and the toast is the only feedback.
			if(NetWorkUtil.isNetWork(this)){
				getPetDetailInfo();
			}else{
				Mytoast.makeText(PetInfoConsiceActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取二维码详细信息
	 */
	private void getPetDetailInfo() {
		// Shown before the request; every callback branch and the catch below hide it again.
		pb_loaddetailinfo.setVisibility(View.VISIBLE);
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				// A null bean from GsonUtils is reported as a server error.
				PetSMDetailInfo petsmdetail = GsonUtils.jsonToBean(result, PetSMDetailInfo.class);
				if(petsmdetail==null){
					Mytoast.makeText(PetInfoConsiceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					pb_loaddetailinfo.setVisibility(View.INVISIBLE);
				}else{
					// Only code 200 opens the detail screen; any other code shows the server's
					// errorDesc text.
					if(petsmdetail.code==200){
						Intent intent = new Intent(PetInfoConsiceActivity.this, PetInfoDetailedActivity.class);
						Bundle bundle = new Bundle();
						// This key must match the one PetInfoDetailedActivity reads in onCreate.
						bundle.putSerializable("petsmdetail",petsmdetail);
						intent.putExtras(bundle);
						startActivity(intent);
						pb_loaddetailinfo.setVisibility(View.INVISIBLE);
				 	}else{
						Mytoast.makeText(PetInfoConsiceActivity.this, petsmdetail.errorDesc, Toast.LENGTH_SHORT).show();
						pb_loaddetailinfo.setVisibility(View.INVISIBLE);
				 	}
				}
			}
		});
		try {
			String url = "http://api.petservice.example:8080/petin/petin.api?";//扫码获取宠物信息的接口
			HashMap<String, String> map = new HashMap<String, String>();
			// "cmd" selects the server operation, and "code" carries the chip code taken from the
			// extras.
			map.put("cmd", "pet.scan.get");
			map.put("code", chipcode);//芯片码
			util.postRequest(url, map);
		} catch (Exception e) {
			// Any exception thrown while building or sending the request hides the spinner, so the
			// screen does not stay in the loading state.
			e.printStackTrace();
			pb_loaddetailinfo.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Delegates to the default back handling; the back icon in onClick calls it too.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
