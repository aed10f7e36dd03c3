/*
 * Image3DSwitchView calls setRotateOffset from onLayout to turn each image about its Y axis by 35
 * degrees per step from the middle and shrink every image except the middle one to 0.8 of its
 * size.
 */
package com.example.petin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image3DSwitchView 里的一张图片：按离中间的距离绕 Y 轴转动并缩小，看起来像立体的转盘
 */
public class Image3DView extends ImageView {

	/**
	 * 每离中间一格转动的角度
	 */
	private static final float ROTATE_DEGREE = 35f;

	public Image3DView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * offset 为离当前图片的格数，负数在左边，正数在右边，0 为当前图片
	 */
	void setRotateOffset(int offset) {
		// The sign flip turns images inward: offset 1 (right side) gives -35 degrees and offset -1
		// gives 35.
		setRotationY(-offset * ROTATE_DEGREE);
		float scale = offset == 0 ? 1f : 0.8f;
		setScaleX(scale);
		setScaleY(scale);
	}
}
