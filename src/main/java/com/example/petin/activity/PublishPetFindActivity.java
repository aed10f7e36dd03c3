/*
 * Builds a lost-pet post from a text description and photos. Photos live in static Bimp state
 * shared with other screens: paths holds file paths, bmp the decoded bitmaps, and decodedCount how
 * many leading entries of paths are already decoded. The camera or TestPicActivity adds paths.
 * Every update call starts a thread that decodes the pending ones, adds them to bmp, saves a copy
 * through FileUtils and posts what=1 to handler, which refreshes the grid on the UI thread. Send
 * uploads the decoded files with the text, area id and phone number. Back clears all Bimp state.
 */
package com.example.petin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.MyApplication;
import com.example.petin.R;
import com.example.petin.adapter.GridPicShowAdapter;
import com.example.petin.bean.Bimp;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetCode;
import com.example.petin.manager.SPManager;
import com.example.petin.utils.FileUtils;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.example.petin.view.PopupWindows;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@ContentView(R.layout.activity_publish_petfind)
public class PublishPetFindActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.ll_petfind_publish_back)
	private LinearLayout ll_petfind_publish_back;
	@ViewInject(R.id.tv_petfind_publish_send)
	private TextView tv_petfind_publish_send;
	@ViewInject(R.id.petfind_publish_noScrollgridview)
	private GridView noScrollgridview;
	@ViewInject(R.id.sv_petfind_publish)
	private ScrollView sv_petfind_publish;
	@ViewInject(R.id.et_petfind_publish)
	private EditText et_petfind_publish;
	
	@ViewInject(R.id.fl_load_content1)
	private FrameLayout load_content;
	
	private GridPicShowAdapter gridPicShowAdapter;
	
	private View view;
	/**
	 * Request code for the camera; it differs from code 1, which the login dialog uses.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Camera output path, set before the camera starts and read in onActivityResult; it survives
	 * process death through onSaveInstanceState.
	 */
	private String path = "";
	private String parentId;
	private SPManager sp;
	private String ID;
	private String phoneNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		if (savedInstanceState != null) {
			// 相机开着时本界面被系统回收：拍照的路径要带回来
			path = savedInstanceState.getString("path", "");
		}
		sp = SPManager.getInstance(getBaseContext());
		ID = SPManager.getString("uuid", "");
		// Area id saved by the location screens; sent as areaId when publishing.
		parentId = SPManager.getString("parentId", "");
		phoneNo = MyApplication.getPhoneNo();
		
		initView();
		initonClick();
	}
	
	/** 设置点击事件 */
	private void initonClick() {
		tv_petfind_publish_send.setOnClickListener(this);
		ll_petfind_publish_back.setOnClickListener(this);
	}
	
	/** 初始化gridview */
	private void initView(){
		gridPicShowAdapter = new GridPicShowAdapter(this);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		update();
		noScrollgridview.setAdapter(gridPicShowAdapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The cell at index bmp.size(), one past the last photo, acts as the add
						// button. With 2 photos, positions 0 and 1 open PhotoActivity and position
						// 2 opens the picker.
						if (arg2 == Bimp.bmp.size()) {
							initPopupWindows();
						} else {
							Intent intent = new Intent(
									PublishPetFindActivity.this,
									PhotoActivity.class);
							// The extra is the photo's index into the Bimp lists.
							intent.putExtra("ID", arg2);
							startActivity(intent);
						}
					}
				});
	}
	
	/** 添加图片选择弹出框 */
	@SuppressWarnings("deprecation")
	private void initPopupWindows() {
		final PopupWindows popupWindows = new PopupWindows(this, sv_petfind_publish);
		view = popupWindows.getContentView();
		Button bt_camera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt_photo = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt_cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		
		bt_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo(); // 拍照
				popupWindows.dismiss();
			}
		});
		
		bt_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublishPetFindActivity.this,
						TestPicActivity.class);
				startActivity(intent);
				popupWindows.dismiss();
			}
		});
		
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
	}
	
	/** 启动相机 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// mkdir creates one directory level under external storage.
		File dir = new File(Environment.getExternalStorageDirectory() + "/myimage");
		if (!dir.exists()) {
			dir.mkdir();
		}
		LogUtils.d(dir.exists()+",,,");
		
		// The millisecond timestamp name keeps each shot from overwriting an earlier file.
		File file = new File(dir,String.valueOf(System.currentTimeMillis()) + ".jpg");
		// The camera writes to EXTRA_OUTPUT and not to the result intent, so this stored path is
		// the only way onActivityResult knows the file.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		
		LogUtils.d(path);
		
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(gridPicShowAdapter != null){
					gridPicShowAdapter.notifyDataSetChanged();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 加载已选图片并刷新gridview */
	private void update() {
		// Runs from onCreate through initView and again from every onResume; each call starts its
		// own decoding thread.
		loading();
	}

	private void loading() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (Bimp.paths) { // onCreate和onResume各起一个线程：同一张图只解码一次
				// decodedCount is the index of the next undecoded path. If paths has 3 entries and
				// decodedCount is 1, indices 1 and 2 are decoded and a refresh is posted after
				// each. When a failed path is removed, the size shrinks and the same index is
				// tried with the next path.
				while (Bimp.decodedCount != Bimp.paths.size()) {
					try {
						String path = Bimp.paths.get(Bimp.decodedCount);
						Bitmap bm = Bimp.decodeScaledBitmap(path);
						Bimp.bmp.add(bm);
						// For ".../myimage/123.jpg" the saved copy is named "123".
						String fileName = path.substring(
								path.lastIndexOf("/") + 1,
								path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, fileName);
						// The counter advances only after both decoding and saving succeed.
						Bimp.decodedCount += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (IOException e) {
						e.printStackTrace();
						Bimp.paths.remove(Bimp.decodedCount); // 读不出的图去掉，不再重试
					}
				}
				}
				// Posted even when nothing was decoded, so the grid refreshes at least once per
				// call.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	/** activity返回数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			LogUtils.d(path);
			// A cancelled capture adds nothing. A successful one is decoded by the thread that the
			// following onResume starts, since onActivityResult runs before onResume.
			if (resultCode == RESULT_OK) {
				Bimp.paths.add(path);
				System.out.println(Bimp.paths.size()+","+Bimp.decodedCount);
				LogUtils.d(path);
			}
			break;
		// Result from DialogSimpleAsk, started when the user is not logged in.
		case 1:
			/**DialogSimpleAsk返回值为1时 跳转登录页*/
			if(resultCode == 1){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				// Going back also clears the photo state before the login screen is shown.
				this.onBackPressed();
			}
			break;
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_petfind_publish_back:
			this.onBackPressed();
			break;
		case R.id.tv_petfind_publish_send:
			if(NetWorkUtil.isNetWork(this)){
				// Logged-out users are asked through DialogSimpleAsk, whose answer arrives as
				// request code 1.
				if(MyApplication.getIslogin()){
					publishPetfindLost();//发布寻宠请求
				}else{
					Intent intent = new Intent(this, DialogSimpleAsk.class);
					startActivityForResult(intent,1);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);
				}
			}else{
				Mytoast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
	}
	/** 发布走失宠 */
	private void publishPetfindLost() {
		// Only the first decodedCount paths are sent; a path still being decoded is left out. With
		// 3 paths and 2 decoded, 2 files are uploaded.
		File[] imgFiles = new File[Bimp.decodedCount];
		for (int i = 0; i < Bimp.decodedCount; i++) {
			imgFiles[i] = new File(Bimp.paths.get(i));
		}
		// The loading overlay is hidden again in every callback branch and in the catch block.
		load_content.setVisibility(View.VISIBLE);
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				PetCode petcode = GsonUtils.jsonToBean(result, PetCode.class);
				if (petcode == null) {
					load_content.setVisibility(View.GONE);
					Mytoast.makeText(PublishPetFindActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}else{
					if(petcode.status){
						load_content.setVisibility(View.GONE);
						Mytoast.makeText(PublishPetFindActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						// After success, back navigation also empties the shared photo lists.
						PublishPetFindActivity.this.onBackPressed();
					}else{
						load_content.setVisibility(View.GONE);
						Mytoast.makeText(PublishPetFindActivity.this, "发送失败" + petcode.errorDesc, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		try {
			String url = "http://203.0.113.10:8080/petin/petin.image";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cmd","pet.lost.publish");
			map.put("areaId",parentId);
			map.put("mobileNo",phoneNo);
			map.put("description",et_petfind_publish.getText().toString());
			// The uuid is passed separately from the form fields, together with the image files.
			util.postRequest(url, map,ID,imgFiles);
		} catch (Exception e) {
			e.printStackTrace();
			load_content.setVisibility(View.GONE);
			Mytoast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onResume() {
		// Starts decoding of any paths added while this screen was hidden, such as by the camera
		// or TestPicActivity.
		update();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}
	
	/** 按键监听：清除图片及状态数据，关闭Activity */
	public void onBackPressed() {
		// Resetting decodedCount to 0 alongside empty lists keeps the counter in step with paths
		// for the next time the screen opens.
		super.onBackPressed();
		Bimp.paths.clear();
		Bimp.bmp.clear();
		Bimp.decodedCount = 0;
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
