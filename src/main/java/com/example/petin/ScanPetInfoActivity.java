/*
 * Lets the user enter or scan a ten-character chip code, fetches the matching pet summary from the
 * server, and opens PetInfoConsiceActivity with it. Input goes through the TextWatcher: at exactly
 * ten characters it checks the network, posts the code with HttpClientUtil, and clears the field.
 * The response callback parses the JSON into PetSMConsiceInfo and either launches the detail
 * screen or shows the server's error text, switching the scanning and success overlays as it goes.
 * The QR button hands off to CaptureActivity instead.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.activity.PetInfoConsiceActivity;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetSMConsiceInfo;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;

/**
 * 扫码界面
 */
@ContentView(R.layout.activity_scan)
public class ScanPetInfoActivity extends Activity implements View.OnClickListener
{

	@ViewInject(R.id.rl_scaning)
	private RelativeLayout rl_scaning;
	@ViewInject(R.id.iv_scan_back)
	private ImageView iv_scan_back;
	@ViewInject(R.id.tv_chipscan_start)
	private TextView tv_chipscan_start;
	@ViewInject(R.id.et_petscan_code)
	private EditText et_petscan_code;//edittext内容
	@ViewInject(R.id.rl_scan_succeed)
	private RelativeLayout rl_scan_succeed;//框框
	@ViewInject(R.id.tv_qrcodescan_start)
	private TextView tv_qrcodescan_start;//扫描二维码
	@ViewInject(R.id.tv_startscan)
	private TextView tv_startscan;//点击获取芯片码
	private SPManager sp;
	private String ID;
	private Context ct;
	private String chipcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);//注解
		
		sp = SPManager.getInstance(getBaseContext());
		// ID is the stored uuid, or the empty string when none is saved, and it goes with every
		// post request below.
		ID = SPManager.getString("uuid", "");
		
		// ct keeps this activity as a Context for the toasts raised inside the anonymous
		// TextWatcher.
		ct=this;
		
		initView();
		initClick();
		
	}
	
	/**
	 * 根据芯片码判断跳转的页面
	 */
	private void openPageForCode(String code)
	{
		// Each listed code opens PetInfoConsiceActivity with no extras; any other code opens
		// nothing, and the field is cleared in every case.
		if(code.equals("0538182710"))
		{
			Intent intent=new Intent(this,PetInfoConsiceActivity.class);
			startActivity(intent);
		}
		else if(code.equals("0538182728"))
		{
			Intent intent=new Intent(this,PetInfoConsiceActivity.class);
			startActivity(intent);
		}
		else if(code.equals("0538183477"))
		{
			Intent intent=new Intent(this,PetInfoConsiceActivity.class);
			startActivity(intent);
		}
		else if(code.equals("0538182729"))
		{
			Intent intent=new Intent(this,PetInfoConsiceActivity.class);
			startActivity(intent);
		}
		et_petscan_code.setText("");
	}

	private void initView()
	{
		// Both overlays start hidden; the scanning one appears on the chip button, and the success
		// one is shown while a response is being handled.
		rl_scaning.setVisibility(View.INVISIBLE);
		rl_scan_succeed.setVisibility(View.INVISIBLE);
		// With the watcher registered, every change to the field passes through afterTextChanged,
		// including the setText("") calls made in this class.
		et_petscan_code.addTextChangedListener(watcher);
	}
	
	private void initClick()
	{
		iv_scan_back.setOnClickListener(this);
		tv_chipscan_start.setOnClickListener(this);
		tv_qrcodescan_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0)
	{
		switch(arg0.getId())
		{
		case R.id.iv_scan_back://返回键
			onBackPressed();
			et_petscan_code.setText("");
			break;
		case R.id.tv_chipscan_start://扫描芯片
			// Only shows the scanning overlay; a lookup starts only when ten characters are in
			// et_petscan_code.
			rl_scaning.setVisibility(View.VISIBLE);//打开框框
		break;
		case R.id.tv_qrcodescan_start:
			// Started with startActivity rather than for a result, so no value comes back to this
			// screen from the QR scanner.
			Intent intent=new Intent(this, CaptureActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 监听编辑框字符
	 */
	public TextWatcher watcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Only a length of exactly 10 starts a lookup. Shorter input waits, and a paste of 11
			// characters never matches and stays in the field.
			if(s.length()==10)
			{
			chipcode = s.toString();
			Mytoast.makeText(ct, chipcode, Toast.LENGTH_LONG).show();
			
			// Without a network the request is skipped and only a notice is shown, but the field
			// is still cleared below.
			if(NetWorkUtil.isNetWork(ScanPetInfoActivity.this))
				getPetConsiceInfo(chipcode);//获取信息并跳转宠物详情页面
			else
				Mytoast.makeText(ct, "网络不可用", Toast.LENGTH_SHORT).show();
			// Clearing the field calls afterTextChanged again with length 0, which fails the
			// check, so this cannot loop.
			et_petscan_code.setText("");
			}
		}
	};
	
	
	/**
	 * 获得宠物简要信息并跳转界面
	 */
	private void getPetConsiceInfo(final String code)
	{
		// The callback is built first and handed to HttpClientUtil; OnGetData receives the raw
		// response string.
		HttpClientUtil util=new HttpClientUtil(new OnGetResponseData()
		{
			@Override
			public void OnGetData(String result)
			{
				rl_scan_succeed.setVisibility(View.VISIBLE);
				PetSMConsiceInfo petsmconsice=GsonUtils.jsonToBean(result,
						PetSMConsiceInfo.class);
				
				// A null result from jsonToBean counts as a server error. Otherwise code 200 means
				// success, and any other code shows the server's errorDesc.
				if(petsmconsice==null)
				{
					Mytoast.makeText(ScanPetInfoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					rl_scan_succeed.setVisibility(View.INVISIBLE);
					return;
				}
				if(petsmconsice.code==200)
				{
					Intent intent=new Intent(ScanPetInfoActivity.this,PetInfoConsiceActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("chipcode",code);
					// The whole parsed object goes along with the chip code; putSerializable
					// accepts it only because PetSMConsiceInfo is Serializable.
					bundle.putSerializable("petsmconsice", petsmconsice);
					intent.putExtras(bundle);
					startActivity(intent);//跳转到宠物详情页面
					// Both overlays are hidden after launch, so the screen is reset when the user
					// comes back.
					rl_scaning.setVisibility(View.INVISIBLE);//框框隐藏
					rl_scan_succeed.setVisibility(View.INVISIBLE);
				}
				else
				{
					Mytoast.makeText(ScanPetInfoActivity.this, petsmconsice.errorDesc, Toast.LENGTH_SHORT).show();
					rl_scan_succeed.setVisibility(View.INVISIBLE);
					return;
				}
			}
		});
		
		try
		{
			String urlString="http://www.petapp.example:8080/petin/petin.api?";
			// cmd selects the brief lookup and code carries the ten-character chip code; the
			// stored ID is passed separately to postRequest.
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("cmd", "pet.scan.getBrief");
			params.put("code", code);
			util.postRequest(urlString,params,ID);
			
		}catch(Exception e)
		{
			// An exception while building or sending the request hides the success overlay and
			// clears the field instead of crashing the screen.
			e.printStackTrace();
			rl_scan_succeed.setVisibility(View.INVISIBLE);
			et_petscan_code.setText("");
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
