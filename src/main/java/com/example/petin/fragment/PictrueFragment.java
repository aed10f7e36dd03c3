/*
 * Shows one picture and lets the user close the screen or save the picture. The path goes from the
 * constructor into the arguments bundle and is read back in onCreateView. It is then stored as the
 * image view's tag, and the long-press handler reads it from there. A tap finishes the host
 * activity unless the save popup is showing. A long press opens that popup, whose button downloads
 * the picture on a background thread, saves it to the gallery and reports the outcome by toast.
 */
package com.example.petin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.manager.BitmapHelp;
import com.example.petin.popwindow.SavePicPopupWindow;
import com.example.petin.utils.ImageUtils;
import com.example.petin.utils.NetWorkUtil;

@SuppressLint("ValidFragment")
public class PictrueFragment extends Fragment {
	/**
	 * Log tag for the click messages; an instance field, so each fragment carries its own copy.
	 */
	public String TAG = "PictrueFragment";
	/** 系统重建界面时用这个，路径从 arguments 里取回 */
	public PictrueFragment() {
	}
	@SuppressLint("ValidFragment")
	public PictrueFragment(String picPath) {
		this.picPath = picPath;
		Bundle args = new Bundle();
		args.putString("picPath", picPath);
		setArguments(args);
	}
	private SavePicPopupWindow savePicPopupWindow;
	private BitmapHelp bitmapHelp;
	private String picPath;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs arguments holding picPath; a fragment made with the empty constructor and never
		// given a bundle has none here.
		picPath = getArguments().getString("picPath");
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.scale_pic_item, null);
		initView(view);
		return view;
	}
	/**
	 * 初始化view 
	 * @param view
	 */
	private void initView(View view) {
		final ImageView imageView = (ImageView) view.findViewById(R.id.scale_pic_item);
		// The tag carries the path to the long-press listener, which reads it from the view it
		// receives.
		imageView.setTag(picPath);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// While the popup is showing, a tap does nothing here, so the screen stays open.
				if(savePicPopupWindow == null || !savePicPopupWindow.isShowing()){
					getActivity().finish();
					Log.d(TAG,"Click");
				}
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final String path = (String) v.getTag();
				// Each long press builds a new popup and replaces the field that the tap check
				// above reads.
				savePicPopupWindow = new SavePicPopupWindow(getActivity(), new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A null or empty path skips the save, but the popup is still dismissed.
						if(!TextUtils.isEmpty(path)){
							savePic(path);
						}
						savePicPopupWindow.dismiss();
						Log.d(TAG,"Click11");
					}
				});
				Log.d(TAG,"LongClick");
				// The host activity's layout must contain a view with id rl, used as the anchor.
				savePicPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.rl),
						Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				
				// Returning true consumes the long press, so the tap listener does not also run
				// and finish the activity.
				return true;
			}
		});
		this.bitmapHelp = BitmapHelp.getBitmapHelp();
		this.bitmapHelp.displayProductBitmap(getActivity(), imageView, this.picPath);
	}

	/**
	 * 保存图片
	 */
	private void savePic(final String imageUri) {
		// Offline, nothing is downloaded and the toast shows at once on the calling thread.
		boolean isNetWork = NetWorkUtil.isNetWork(getActivity());
		if(isNetWork){
			// The screen may close before the download ends: the thread keeps the application,
			// and shows its message on the main thread, so it ends once the picture is saved.
			final Context context = getActivity().getApplicationContext();
			final Handler main = new Handler(Looper.getMainLooper());
			Thread thread = new Thread(){
				@Override
				public void run() {
					// Runs off the main thread; a null result is treated as a failed fetch and
					// reported as no network.
					Bitmap bitmap = ImageUtils.getbitmap(imageUri);
					if(bitmap == null){//图片获取失败
						main.post(new Runnable() {
							public void run() {
								Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						// The gallery save also runs on this thread, and the success toast is
						// posted only after it returns.
						ImageUtils.saveImageToGallery(context, bitmap);
						main.post(new Runnable() {
							public void run() {
								Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
							}
						});
					}
					// The thread was built without a Runnable target, so this call adds no work.
					super.run();
				}
			};
			thread.start();
		}else{
			Toast.makeText(getActivity(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
