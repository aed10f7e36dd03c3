/*
 * Collects a pet consultation: the user picks a pet, hospital and doctor from drop-down popups
 * filled from string-array resources, types a description, and attaches photos from the camera or
 * a picker screen. Finish posts the form when a network is available. Photos live in the static
 * Bimp lists. A camera result appends its path, update on each resume starts a background thread
 * that decodes pending paths into bitmaps, and a main-thread handler refreshes the grid after each
 * one. The camera file path survives the screen being recreated through the saved state, and going
 * back clears Bimp.
 */
package com.example.petin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.activity.PhotoActivity;
import com.example.petin.activity.TestPicActivity;
import com.example.petin.adapter.GridPicShowAdapter;
import com.example.petin.bean.Bimp;
import com.example.petin.interfaces.OnGetResponseData;
import com.example.petin.jsonbean.PetCode;
import com.example.petin.utils.FileUtils;
import com.example.petin.utils.GsonUtils;
import com.example.petin.utils.HttpClientUtil;
import com.example.petin.utils.Mytoast;
import com.example.petin.utils.NetWorkUtil;
import com.example.petin.view.PopupWindows;
import com.example.petin.view.widget.AbstractSpinerAdapter;
import com.example.petin.view.widget.CustemObject;
import com.example.petin.view.widget.CustemSpinerAdapter;
import com.example.petin.view.widget.SpinerPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问诊
 * 
 * */
@ContentView(R.layout.activity_petinterrogation)
public class PetInterrogationActivity extends Activity implements
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

	@ViewInject(R.id.iv_health_petinterrogt_headline_backimg)
	private ImageView backimg;
	@ViewInject(R.id.tv_health_petinterrogt_headline_txt_finish)
	private TextView tv_health_petinterrogt_headline_txt_finish;
	@ViewInject(R.id.rl_health_petinterrogt_choosehop)
	private RelativeLayout health_petinterrogt_choosehop;
	@ViewInject(R.id.rl_health_petinterrogt_choosedoc)
	private RelativeLayout health_petinterrogt_choosedoc;
	@ViewInject(R.id.rl_health_petinterrogt_petchoose_choose)
	private RelativeLayout health_petinterrogt_petchoose_choose;
	@ViewInject(R.id.tv_health_petinterrogt_choosehop_txt)
	private TextView health_petinterrogt_choosehop_txt;
	@ViewInject(R.id.tv_health_petinterrogt_choosedoc_txt)
	private TextView health_petinterrogt_choosedoc_txt;
	@ViewInject(R.id.et_health_petinterrogt_info)
	private EditText et_health_petinterrogt_info;
	@ViewInject(R.id.sc_petzxzx)
	private ScrollView sc_petzxzx;

	@ViewInject(R.id.noScrollgridview)
	private GridView noScrollgridview;
	private GridPicShowAdapter gridPicShowAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private AbstractSpinerAdapter mAdapter;
	private View view;
	private Context ct;

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;

	private List<CustemObject> hopList = new ArrayList<CustemObject>();
	private List<CustemObject> docList = new ArrayList<CustemObject>();
	private List<CustemObject> petList = new ArrayList<CustemObject>();
	/**
	 * Read by onItemClick: 1 means hospital, 2 means doctor, and any other value, including the
	 * initial 0, goes to the pet list.
	 */
	private int colum = 0;// 判断宠物、医院和医生3个
	/**
	 * Full path of the file the camera was told to write, set before the camera starts and read
	 * when its result arrives.
	 */
	private String path = "";

	// 这里的gridview拿过来，并且获得照片的数量，从而显示在这里
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		if (savedInstanceState != null) {
			// 相机开着时本界面被系统回收：拍照的路径要带回来
			path = savedInstanceState.getString("path", "");
		}

		// initData creates the popup and its adapter used by showSpinWindow, so it must run before
		// any row can be tapped.
		initView();
		initData();
		initonClick();

	}

	/**
	 * 初始化监听 动态添加照片的多选按钮
	 */
	private void initView() {

		gridPicShowAdapter = new GridPicShowAdapter(this);
		// A transparent selector, so grid cells show no highlight when pressed.
		noScrollgridview.setSelector(new ColorDrawable(0));

		update();
		noScrollgridview.setAdapter(gridPicShowAdapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell at index Bimp.bmp.size(), one past the last thumbnail, opens the picker
				// popup. Any other cell opens PhotoActivity at the tapped photo.
				if (arg2 == Bimp.bmp.size()) {
					// 点击拍照按钮的方法写在这里
					initPopupWindows();
				} else {

					// 多选按钮的监听事件
					Intent intent = new Intent(PetInterrogationActivity.this,
							PhotoActivity.class);
					// The tapped position doubles as the photo's index in Bimp.bmp, because
					// thumbnails fill the grid in that order.
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});

	}

	// 选着照片后的弹出窗口；
	private void initPopupWindows() {

		// The popup opens over the scroll view, and its content view supplies the camera, album
		// and cancel buttons wired below.
		final PopupWindows popupWindows = new PopupWindows(this, sc_petzxzx);

		// 处理pop的内容界面
		view = popupWindows.getContentView();

		Button bt_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		// 拍照按钮的监听事件
		bt_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				photo();
				popupWindows.dismiss();

			}
		});

		// 选择图片按钮的监听事件
		bt_photo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// No result is awaited here. When this screen comes back, onResume runs update,
				// which decodes any paths added to Bimp.paths in the meantime.
				Intent intent = new Intent(PetInterrogationActivity.this,
						TestPicActivity.class);
				startActivity(intent);
				popupWindows.dismiss();
			}
		});

		// 给取消按钮设置一个点击监听事件
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindows.dismiss();

			}
		});

	}

	// 启动相机拍照
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 非常重要，指定路径，并且通过Uri给传进去
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/myimage");
		// 如果文件夹不存在的话，就创建
		if (!dir.exists()) {
			dir.mkdir();
		}

		LogUtils.d(dir.exists() + ",,,");
		// Each shot gets its own file named by the current time in milliseconds, so earlier photos
		// are not overwritten.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		path = file.getPath();

		Uri imageUri = Uri.fromFile(file);
		LogUtils.d(path);
		// With EXTRA_OUTPUT set, the camera writes the full image to this file. The stored path is
		// the only record of where it went.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE); // 拍照后的回调

	}

	// 照片回调这个是和gridview的adapter有联系的
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			LogUtils.d(path);
			// A cancelled shot adds nothing. The path is only recorded here; the decoding happens
			// in update when onResume runs afterwards.
			if (resultCode == Activity.RESULT_OK) {

				// 拍照，添加到图片中
				Bimp.paths.add(path);
				System.out.println(Bimp.paths.size() + "," + Bimp.decodedCount);
				LogUtils.d(path);

			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including just after onCreate, so two loader threads
		// can start; the lock in loading keeps them from decoding the same path twice.
		update();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so a camera result that arrives after the screen is
		// recreated still knows the file path.
		outState.putString("path", path);
	}

	/**
	 * 图片集设置。没设置这个，就会接着原来的图片，也会显示的
	 * 
	 */
	private void update() {
		// Only images beyond Bimp.decodedCount are appended, so photos already loaded are not
		// decoded again.
		loading();

	}

	/**
	 * 在后台线程中加载新增的图片，并通知界面刷新
	 */
	private void loading() {
		// The thread holds the lock on Bimp.paths for the whole loop. Example: three paths with
		// decodedCount 1 decode index 1, then index 2, posting a refresh after each. The count
		// then equals 3, so one last refresh is posted and the thread ends. A second thread
		// waiting on the lock finds nothing pending and only posts that final refresh.
		new Thread(new Runnable() {
			public void run() {
				synchronized (Bimp.paths) { // onCreate和onResume各起一个线程：同一张图只解码一次
				while (true) {
					// Bimp.paths holds every chosen path and Bimp.decodedCount counts how many are
					// already decoded into Bimp.bmp. The loop stops when the two match.
					if (Bimp.decodedCount == Bimp.paths.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						try {
							String path = Bimp.paths.get(Bimp.decodedCount);
							Bitmap bm = Bimp.decodeScaledBitmap(path);
							Bimp.bmp.add(bm);
							// Takes the name between the last slash and the last dot, e.g. a path
							// ending in myimage/123.jpg gives 123, which becomes the saved
							// bitmap's name.
							String fileName = path.substring(
									path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, fileName);
							// The count rises only after the bitmap is added, so Bimp.bmp and
							// decodedCount stay in step for the grid's add-cell index.
							Bimp.decodedCount += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							// decodedCount stays the same, so the next pass decodes the path that
							// shifted into that slot: with paths a, b, c, count 1 and b failing,
							// the list becomes a, c and c is tried next.
							Bimp.paths.remove(Bimp.decodedCount); // 读不出的图去掉，不再重试
						}
					}
				}
				}
			}
		}).start();
	}

	// 这里也是用到handler机制
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (gridPicShowAdapter != null) {
					// 这个是提示观察者，进行界面刷新的
					gridPicShowAdapter.notifyDataSetChanged();
				}
				break;

			}
			super.handleMessage(msg);
		};
	};

	// 设置点击事件
	public void initonClick() {
		health_petinterrogt_choosehop.setOnClickListener(this);// 医院选择
		health_petinterrogt_choosedoc.setOnClickListener(this);// 医生选择
		health_petinterrogt_petchoose_choose.setOnClickListener(this);// 宠物选择
		tv_health_petinterrogt_headline_txt_finish.setOnClickListener(this);// 完成
		backimg.setOnClickListener(this);// 返回
	}

	// 初始化设置内容
	@SuppressWarnings("deprecation")
	public void initData() {

		// Each resource string is wrapped in its own object in resource order, so a position in
		// the popup maps directly to the same index in its list.
		String[] hops = getResources().getStringArray(R.array.hospital);
		for (int i = 0; i < hops.length; i++) {
			CustemObject object = new CustemObject();
			object.data = hops[i];
			hopList.add(object);
		}
		String[] docs = getResources().getStringArray(R.array.doctor);
		for (int i = 0; i < docs.length; i++) {
			CustemObject object = new CustemObject();
			object.data = docs[i];
			docList.add(object);
		}
		String[] pets = getResources().getStringArray(R.array.pet);
		for (int i = 0; i < pets.length; i++) {
			CustemObject object = new CustemObject();
			object.data = pets[i];
			petList.add(object);
		}

		mAdapter = new CustemSpinerAdapter(this);
		mSpinerPopWindow = new SpinerPopWindow(this);
		ct = this;
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_health_petinterrogt_headline_backimg:
			onBackPressed();
			break;
		case R.id.tv_health_petinterrogt_headline_txt_finish:
			// 调接口上传到服务器
			if(NetWorkUtil.isNetWork(PetInterrogationActivity.this)){
				publish();
			}else{
				Mytoast.makeText(PetInterrogationActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_health_petinterrogt_petchoose_choose:
			showSpinWindow(health_petinterrogt_petchoose_choose, petList);
			// The type is set right after the popup opens; onItemClick reads it only later, when
			// the user picks an entry.
			colum = 3;
			break;
		case R.id.rl_health_petinterrogt_choosehop:
			showSpinWindow(health_petinterrogt_choosehop, hopList);
			colum = 1;
			break;
		case R.id.rl_health_petinterrogt_choosedoc:
			showSpinWindow(health_petinterrogt_choosedoc, docList);
			colum = 2;
			break;
		}
	}

	private void publish() {

		// Runs when the server replies. A reply that does not parse to PetCode shows a server
		// error toast, code 1 shows a success toast, and any other code shows nothing.
		HttpClientUtil util = new HttpClientUtil(new OnGetResponseData() {

			@Override
			public void OnGetData(String result) {
				PetCode petcode = GsonUtils.jsonToBean(result, PetCode.class);
				if (petcode == null) {
					Mytoast.makeText(PetInterrogationActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				} else {
					if (petcode.code == 1) {
						Mytoast.makeText(PetInterrogationActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		try {

			// 这里写地址
			String url = "http://203.0.113.10/c=user&a=zxzx";
			
			// The description sent under info is trimmed of surrounding whitespace.
			HashMap<String, String> map = new HashMap<String, String>();
			// "session"
			map.put("session", "xx");

			// "pettype" 宠物类型
			map.put("pettype", "xx");

			// "petage" 宠物年龄
			map.put("petage", "xx");

			// "info" 问诊的内容
			map.put("info", et_health_petinterrogt_info.getText().toString()
					.trim());

			// "photo1" 照片
			map.put("photo1", "xx");

			// "photo2" 照片
			map.put("photo2", "xx");

			// "photo3" 照片
			map.put("photo3", "xx");

			util.postRequest(url, map);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示下拉窗口 ，进行选择
	 * 
	 * @param view
	 * @param list
	 */
	private void showSpinWindow(View view, List<CustemObject> list) {
		// One popup and one adapter are shared by all three choosers. Each call sizes the popup to
		// its anchor's width, shows it below that anchor and reloads the adapter with the
		// requested list.
		mSpinerPopWindow.setWidth(view.getWidth());
		mSpinerPopWindow.showAsDropDown(view);
		mAdapter.refreshData(list, 0);
		mSpinerPopWindow.setAdapter(mAdapter);
		mSpinerPopWindow.setItemListener(this);
	}

	@Override
	public void onItemClick(int pos) {
		// A position outside the list of the current type is ignored, leaving the shown text
		// unchanged.
		if (colum == 1) {
			if (pos >= 0 && pos < hopList.size()) {
				CustemObject value = hopList.get(pos);
				health_petinterrogt_choosehop_txt.setText(value.toString());
			}
		} else if (colum == 2) {
			if (pos >= 0 && pos < docList.size()) {
				CustemObject value = docList.get(pos);
				health_petinterrogt_choosedoc_txt.setText(value.toString());
			}
		} else {
			if (pos >= 0 && pos < petList.size()) {
				CustemObject object = petList.get(pos);
				((TextView) findViewById(R.id.tv_health_petinterrogt_petchoose_choose_txt)).setText(object.toString());
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Bimp is static and shared, so the chosen paths, bitmaps and count are cleared here;
		// without this the next visit would show this visit's photos. decodedCount returns to 0 to
		// match the empty lists.
		Bimp.paths.clear();
		Bimp.bmp.clear();
		Bimp.decodedCount = 0;
		finish();
		// The slide-right animation replaces the default exit transition; it is set right after
		// finish so it applies to this closing.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
