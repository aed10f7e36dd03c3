/*
 * Home screen fragment: onCreateView inflates the layout, finds each view, adds a label listener
 * to the 3D image switcher, and wires one shared click handler. The handler dispatches on view id,
 * mostly to open other activities. The take-photo image starts the camera instead, writing to a
 * timestamped file under external storage. The bluetooth image only shows a notice. The view
 * fields are null until onCreateView runs, so initView and onClick depend on it having run first.
 */
package com.example.petin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.Image3DSwitchView;
import com.example.petin.Image3DView;
import com.example.petin.PetInterrogationActivity;
import com.example.petin.PetNewsActivity;
import com.example.petin.PetinformationMainActivity;
import com.example.petin.PictureFindPetActivity;
import com.example.petin.R;
import com.example.petin.ResideMenu.ResideMenu;
import com.example.petin.ScanPetInfoActivity;
import com.example.petin.activity.LocationActivity;
import com.example.petin.activity.PetTrainActivity;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "HomeFragment";
	/**
	 * Set in onAttach; the handlers below use getActivity() instead.
	 */
	private Activity mActivity;
	private TextView mTitleTv;
	private View mContent;
	private ResideMenu resideMenu;
	private ImageView nextpage;
	private RelativeLayout rl_mainmenu_scanpet,rl_mainmenu_picturefindpet,rl_mainmenu_petinterrogation;
	private ImageView iv_bluetooth_button;
	private Image3DView igv_bluetooth, igv_takephoto, igv_gps, igv_trainpet,
			igv_news;
	private TextView tv_buletooth_text;
	private Image3DSwitchView imageSwitchView;
	private RelativeLayout petvoice;

	/**
	 * Builds an instance with no arguments bundle, so the fragment needs no saved state to
	 * rebuild.
	 */
	public static HomeFragment newInstance() {
		HomeFragment homefragment = new HomeFragment();
		return homefragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Registers this fragment as the click listener for the nine views found in onCreateView. It
	 * must run after those lookups, which is why onCreateView calls it last.
	 */
	private void initView() {
		nextpage.setOnClickListener(this);
		igv_bluetooth.setOnClickListener(this);
		igv_takephoto.setOnClickListener(this);
		igv_gps.setOnClickListener(this);
		igv_trainpet.setOnClickListener(this);
		igv_news.setOnClickListener(this);
		rl_mainmenu_scanpet.setOnClickListener(this);
		rl_mainmenu_picturefindpet.setOnClickListener(this);
		rl_mainmenu_petinterrogation.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		nextpage = (ImageView) view.findViewById(R.id.iv_petdetail_nextpage);
		rl_mainmenu_scanpet=(RelativeLayout) view.findViewById(R.id.rl_mainmenu_item1);
		rl_mainmenu_picturefindpet=(RelativeLayout) view.findViewById(R.id.rl_mainmenu_item2);
		rl_mainmenu_petinterrogation=(RelativeLayout) view.findViewById(R.id.rl_mainmenu_item3);
		igv_bluetooth = (Image3DView) view.findViewById(R.id.igv_bluetooth);
		igv_takephoto = (Image3DView) view.findViewById(R.id.igv_takephoto);
		igv_gps = (Image3DView) view.findViewById(R.id.igv_gps);
		igv_trainpet = (Image3DView) view.findViewById(R.id.igv_trainpet);
		igv_news = (Image3DView) view.findViewById(R.id.igv_news);
		tv_buletooth_text = (TextView) view
				.findViewById(R.id.tv_startbuletooth_text);
		imageSwitchView = (Image3DSwitchView) view
				.findViewById(R.id.image_switch_view);
		imageSwitchView.setOnClickListener(this);
		// Maps the switcher's current index to the label text; for example, index 2 shows "GPS".
		// An index outside 0 to 4 matches no branch and leaves the previous text in place.
		imageSwitchView.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {
			@Override
			public void onImageSwitch(int curImage) {
				if (curImage == 0) {
					tv_buletooth_text.setText("关闭蓝牙");
				} else if (curImage == 1) {
					tv_buletooth_text.setText("训宠");
				} else if (curImage == 2) {
					tv_buletooth_text.setText("GPS");
				} else if (curImage == 3) {
					tv_buletooth_text.setText("拍照");
				} else if (curImage == 4) {
					tv_buletooth_text.setText("新闻");
				}
			}
		});
		// The listener is registered before this call, so any switch callback it triggers can
		// already update the label.
		imageSwitchView.setCurrentImage(1);
		initView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	Intent intent = new Intent();

	@Override
	public void onClick(View v) {
		// The image switch view also sends its clicks here, but its id has no case, so those
		// clicks do nothing.
		switch (v.getId()) {
		case R.id.rl_mainmenu_item1:
			Intent intent1=new Intent(getActivity(), ScanPetInfoActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_mainmenu_item2:
			Intent intent2=new Intent(getActivity(), PictureFindPetActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_mainmenu_item3:
			Intent intent3=new Intent(getActivity(), PetInterrogationActivity.class);
			startActivity(intent3);
			break;
		case R.id.igv_bluetooth:
			// The bluetooth image shows this notice instead of opening a screen.
			Toast.makeText(getActivity(), "此功能暂未开通", Toast.LENGTH_LONG).show();
			break;
		case R.id.igv_trainpet:
			Intent intent4 = new Intent(getActivity(), PetTrainActivity.class);
			startActivity(intent4);
			break;
		case R.id.igv_gps:
			Intent intent5 = new Intent(getActivity(), LocationActivity.class);
			startActivity(intent5);
			break;
		// Unlike the other entries, this one starts the camera through photo() rather than opening
		// an app screen.
		case R.id.igv_takephoto:
			photo();
			break;
		case R.id.igv_news:
			Intent intent6 = new Intent(getActivity(), PetNewsActivity.class);
			startActivity(intent6);
			break;
		case R.id.iv_petdetail_nextpage:
			Intent intent7 = new Intent(getActivity(), PetinformationMainActivity.class);
			startActivity(intent7);
			break;
		}
	}

	/**
	 * Request code that photo() passes to startActivityForResult to tag the camera request.
	 */
	private static final int TAKE_PICTURE = 0;
	/**
	 * Target path of the most recent camera request. It is empty until photo() first runs and is
	 * overwritten on each call.
	 */
	private String path = "";

	/**
	 * Builds a camera intent whose EXTRA_OUTPUT points at a new file named from the current
	 * millisecond time plus ".jpg" under a homeimage folder. The camera app writes the full image
	 * to that Uri rather than returning it in the intent.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/homeimage");
		// mkdir creates only this one directory, and its result is not checked; the log line after
		// it records whether the folder exists.
		if (!dir.exists()) {
			dir.mkdir();
		}
		LogUtils.d(dir.exists() + ",,,");
		File file = new File(dir, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		// The path is kept in a field so it outlives this call.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		LogUtils.d(path);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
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

}
