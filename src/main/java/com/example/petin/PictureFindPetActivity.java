/*
 * Shows a grid of six fixed pet drawables through ImgGridViewAdapter and closes itself with a
 * right-slide animation when the header back area is tapped. The views are injected by xUtils
 * first, then the click listener is set and the grid's adapter is attached.
 */
package com.example.petin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.petin.adapter.ImgGridViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_picture_findpet)
public class PictureFindPetActivity extends Activity implements View.OnClickListener
{

	/**
	 * 返回键
	 */
	@ViewInject(R.id.rl_picture_findpet_headline_backimg)
	private RelativeLayout rl_picture_findpet_headline_backimg;
	
	/**
	 * 宠物图片
	 */
	@ViewInject(R.id.gv_picture_findpet_picture)
	private GridView gv_picture_findpet_picture;
	
	/**
	 * gv适配器
	 */
	private ImgGridViewAdapter adapter;
	/**
	 * 图片数组
	 */
	private int[] img = new int[]
	{ R.drawable.indoorpet8, R.drawable.indoorpet9, R.drawable.pet3, R.drawable.pet4,R.drawable.pet1,R.drawable.pet2 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection has to come first; initClick and initData both use injected fields, which are
		// null until this call.
		ViewUtils.inject(this);
		
		initClick();
		initData();
	}

	private void initData()
	{
		// The adapter is built from the drawable-id array declared above, so changing the pictures
		// means editing that array.
		adapter=new ImgGridViewAdapter(this,img);
		gv_picture_findpet_picture.setAdapter(adapter);
	}

	/**
     * 点击监听
     */
    private void initClick()
    {
    	rl_picture_findpet_headline_backimg.setOnClickListener(this);
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Only the back area has a listener, so this is the one case that can be reached.
		case R.id.rl_picture_findpet_headline_backimg://返回键
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// Called right after finishing so the exit uses the slide_right animations instead of the
		// default transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
