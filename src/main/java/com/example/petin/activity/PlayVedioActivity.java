/*
 * Plays a video in a VideoView driven by a MediaController, with a close icon that acts as Back.
 * onCreate hides the title bar before xUtils injects the layout, wires the close icon and links
 * controller and view both ways. It then installs next and previous handlers that only show
 * toasts, and finally calls start.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_play_vedio)
public class PlayVedioActivity extends Activity{
	@ViewInject(R.id.vv_play)
	private VideoView vv_video;//视频view
	@ViewInject(R.id.iv_canclevedio)
	private ImageView iv_canclevedio;
	/**
	 * Created in onCreate and bound to the VideoView in both directions.
	 */
	private MediaController mController;//视频控制器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//注入view和事件
		ViewUtils.inject(this);
		iv_canclevedio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		//创建一个控制面板（MediaController）
		mController = new MediaController(this);
		//把MediaController设置成VideoView的控制器
		vv_video.setMediaController(mController);
		//把videoView关联到mediaController
		mController.setMediaPlayer(vv_video);
		//上一个，下一个按钮
		mController.setPrevNextListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setPrevNextListeners takes the next handler first, so this toast belongs to the
				// next button.
				Toast.makeText(PlayVedioActivity.this, "下一个", Toast.LENGTH_SHORT).show();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument, which handles the previous button.
				Toast.makeText(PlayVedioActivity.this, "上一个", Toast.LENGTH_SHORT).show();
			}
		});
		// Playback is requested at the end of onCreate, after the controller is attached.
		vv_video.start();
	}
	/**
	 * 屏幕配置发生变化时回调
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
				
		// Only the default handling runs; the activity does nothing extra on a configuration
		// change.
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// finish() follows the default back handling that super performs.
		finish();
	}
}
