/*
 * Pet training screen that opens a video player and echoes the seek bar position. onCreate hides
 * the title bar and injects views with xUtils. initView then makes this activity the click
 * listener for the back icon, the three video tiles, save, new and pause, and attaches a seek bar
 * listener. Each video tile starts PlayVedioActivity with no extras, so all three open the same
 * player. Save, new and pause fall to the default branch.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.petin.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pettrain)
public class PetTrainActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.iv_pettrain_back)
	private ImageView iv_pettrain_back;
	@ViewInject(R.id.seekbar)
	private SeekBar seekbar;
	@ViewInject(R.id.rl_pettrain_save)
	private RelativeLayout rl_pettrain_save;
	@ViewInject(R.id.rl_pettrain_newbuilt)
	private RelativeLayout rl_pettrain_newbuilt;
	@ViewInject(R.id.iv_pettrain_pause)
	private ImageView iv_pettrain_pause;
	@ViewInject(R.id.iv_vedio_1)
	private RelativeLayout iv_vedio_1;
	@ViewInject(R.id.iv_vedio_2)
	private RelativeLayout iv_vedio_2;
	@ViewInject(R.id.iv_vedio_3)
	private RelativeLayout iv_vedio_3;
	/**
	 * Created on the first progress change and reused afterwards.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before ViewUtils.inject, which sets the ContentView
		// layout, because Android rejects window features requested after content is added.
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//注入view和事件
		ViewUtils.inject(this);
		//初始化数据
		initData();
		//初始化View
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		iv_pettrain_back.setOnClickListener(this);
		iv_vedio_1.setOnClickListener(this);
		iv_vedio_2.setOnClickListener(this);
		iv_vedio_3.setOnClickListener(this);
		rl_pettrain_save.setOnClickListener(this);
		rl_pettrain_newbuilt.setOnClickListener(this);
		iv_pettrain_pause.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			/**
			 * 在进度发生变化的时候会响应
			 * progress 代表当前滑动到得位置
			 **/
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 一个 Toast 反复换字，不为每一格排一个
				if (toast == null) {
					// The empty text is overwritten by setText before every show.
					toast = Toast.makeText(PetTrainActivity.this, "", Toast.LENGTH_LONG);
				}
				// Progress 42 shows "42%"; no maximum is set here, so the number reads as a
				// percentage only when the bar's maximum is 100.
				toast.setText(progress+"%");
				toast.show();
			}
		});
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back icon and the three video tiles act; the other registered views reach
		// default.
		switch (v.getId()) {
		case R.id.iv_pettrain_back:
			onBackPressed();
			break;
		
		case R.id.iv_vedio_1:
			Intent intent = new Intent(PetTrainActivity.this, PlayVedioActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_vedio_2:
			Intent intent2 = new Intent(PetTrainActivity.this, PlayVedioActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_vedio_3:
			Intent intent3 = new Intent(PetTrainActivity.this, PlayVedioActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// finish() follows the default back handling that super performs.
		finish();
	}
}
