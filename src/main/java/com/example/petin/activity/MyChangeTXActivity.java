/*
 * Lets the user replace their avatar with a camera shot or a gallery pick, then uploads it. The
 * picked path and the decoded bitmap live in the static Bimp lists, so PhotoActivity and
 * TestPicActivity share this state. onActivityResult adds at most one camera path. onResume
 * decodes the next undecoded path, saves a copy with FileUtils, advances Bimp.decodedCount and
 * shows the first bitmap. Save uploads only decoded files with the modifyIcon command and the
 * stored uuid. onBackPressed empties the shared Bimp state.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.bean.Bimp;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetCode;
import com.example.petin.manager.BitmapHelp;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.FileUtils;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.example.petin.view.PopupWindows;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@ContentView(R.layout.activity_my_changetx)
public class MyChangeTXActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_my_changetx_back)
	private LinearLayout ll_my_changetx_back;
	@ViewInject(R.id.btn_my_changetx)
	private Button btn_my_changetx;
	@ViewInject(R.id.btn_my_changetx_save)
	private Button btn_my_changetx_save;
	@ViewInject(R.id.fl_load_content2)
	private FrameLayout load_content;
	@ViewInject(R.id.iv_my_changetx)
	private ImageView iv_my_changetx;
	@ViewInject(R.id.sc_my_changetx)
	private ScrollView sc_my_changetx;
	
	/**
	 * Set true once a picked image is on screen, and false when the default drawable is shown.
	 */
	private boolean isAdd=false;
	private int upNum=0;
	private Context ct;
	private String priicon;
	private BitmapUtils bitmapUtils;
	private Bitmap bm;
	private String bmpt;
	private SPManager sp;
	private String ID;
	private ProgressDialog pd;
	/**
	 * Empty until photo() sets it to the camera target file; it is saved and restored across
	 * recreation.
	 */
	private String path="";
	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		ViewUtils.inject(this);
		if (savedInstanceState != null) {
			// 相机开着时本界面被系统回收：拍照的路径要带回来
			path = savedInstanceState.getString("path", "");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	private void initView() {
		sp = SPManager.getInstance(getBaseContext());
		ID = SPManager.getString("uuid", "");
		ct=this;
		// The current avatar address from the caller; onResume shows it only while nothing has
		// been picked.
		priicon = getIntent().getStringExtra("icon");
		ll_my_changetx_back.setOnClickListener(this);
		btn_my_changetx.setOnClickListener(this);
		btn_my_changetx_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_changetx_back:
			onBackPressed();
			break;
		case R.id.btn_my_changetx:
			// With nothing picked, the camera/gallery chooser opens. Otherwise the picked image at
			// index 0 is opened in PhotoActivity.
			if (Bimp.paths.size() == 0) {
				initPopupWindows();
			} else {
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("ID", 0);
				startActivity(intent);
			}
			break;
		case R.id.btn_my_changetx_save:
			if (NetWorkUtil.isNetWork(this)) {
				savechange();
			} else {
				Mytoast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void initPopupWindows() {
		// The popup is anchored to the scroll view; every button dismisses it after acting.
		final PopupWindows popupWindows = new PopupWindows(this, sc_my_changetx);
		view = popupWindows.getContentView();
		Button bt_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				popupWindows.dismiss();
			}
		});
		bt_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyChangeTXActivity.this,TestPicActivity.class);
				startActivity(intent);
				popupWindows.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
	}
	
	/**
	 * Creates a single-level myimage folder on external storage and names the file after the
	 * current milliseconds. It passes the file's URI as EXTRA_OUTPUT so the camera writes there,
	 * and remembers the path for onActivityResult.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(Environment.getExternalStorageDirectory()+"/myimage");
		if(!dir.exists()){
			dir.mkdir();
		}
		LogUtils.d(dir.exists()+",,,");
		File file = new File(dir, String.valueOf(System.currentTimeMillis())+".jpg");  
		path=file.getPath();
		Uri imageUri = Uri.fromFile(file);
		LogUtils.d(path);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			LogUtils.d(path);
			// Adds the path only when the list is empty and the capture returned RESULT_OK, so a
			// cancelled shot adds nothing and the list never holds more than one entry this way.
			if (Bimp.paths.size() < 1&&resultCode==RESULT_OK) {
				Bimp.paths.add(path);
				LogUtils.d(path);
			}
			break;
		}
	}
	
	private void savechange() {
		// Sized by decodedCount rather than paths.size(), so only paths already decoded in
		// onResume are uploaded; with none decoded the array is empty and the toast asks for an
		// image.
		File[] imgFiles = new File[Bimp.decodedCount];
		for (int i = 0; i < Bimp.decodedCount; i++) {
			imgFiles[i] = new File(Bimp.paths.get(i));
		}
		if(imgFiles.length!=0){	
    		load_content.setVisibility(View.VISIBLE);	
    		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
				@Override
				public void OnGetData(String result) {
					PetCode petcode = GsonUtils.jsonToBean(result, PetCode.class);
					if(petcode==null){
						load_content.setVisibility(View.GONE);	
						Mytoast.makeText(MyChangeTXActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}else{
						// Success leaves through onBackPressed, which also clears the Bimp state.
						// Failure only hides the loading overlay, with no message.
						if(petcode.status){
							load_content.setVisibility(View.GONE);	
							Mytoast.makeText(MyChangeTXActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
							onBackPressed();	
						}else{
							load_content.setVisibility(View.GONE);
						}
					}
				}
			});
    		try {
    			String url="http://203.0.113.10:8080"+"/petin/petin.image";
    			HashMap<String,String> map = new HashMap<String ,String>();
    			// The command travels as a form field, and the image files go as the last
    			// argument.
    			map.put("cmd", "user.info.modifyIcon");
    			util.postRequest(url, map, ID, imgFiles);		
    		} catch (Exception e) {
    			e.printStackTrace();
    			load_content.setVisibility(View.GONE);	
    		}
		}else{
			Mytoast.makeText(MyChangeTXActivity.this, "请添加图片", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onResume() {
		System.out.println(Bimp.paths.size()+"987654321");
		// With no picked path, shows the caller's avatar, or the default drawable when none was
		// given.
		if (Bimp.paths.size() == 0) {
			if (!TextUtils.isEmpty(priicon)) {
				System.out.println(priicon);
				BitmapHelp.getBitmapHelp().displayProductBitmap(ct, iv_my_changetx, priicon);
			}else{ 
				iv_my_changetx.setImageResource(R.drawable.touxiang);
				isAdd=false;
			}
		} else {
			bmpt = Bimp.paths.get(0);
			try {
				try {
					// Decodes the path at index decodedCount, so each path is handled once. For
					// example, with one path and decodedCount 0, ".../myimage/123.jpg" is decoded
					// and saved under the name "123", and decodedCount becomes 1.
					String path = Bimp.paths.get(Bimp.decodedCount);
					Bitmap bm = Bimp.decodeScaledBitmap(path);
					Bimp.bmp.add(bm);
					String fileName = path.substring(
							path.lastIndexOf("/") + 1, path.lastIndexOf("."));
					FileUtils.saveBitmap(bm, fileName);
					Bimp.decodedCount += 1;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The outer catch means any failure here leaves the previous image in place.
				iv_my_changetx.setImageBitmap(Bimp.bmp.get(0));
				bm = Bimp.bmp.get(0);
				isAdd=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the shared static lists and counter so the next visit, or another screen using
		// Bimp, starts empty.
		Bimp.paths.clear();
		Bimp.bmp.clear();
		Bimp.decodedCount=0;
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
