/*
 * Lays out every child at half this view's width, centred on the current index and spaced three
 * quarters of an image width apart per step of offset. Positions wrap around both ends, and only
 * the middle image and one neighbour on each side stay visible. Touches come in through
 * onInterceptTouchEvent, which takes over the gesture once horizontal travel passes touch slop; on
 * release onTouchEvent moves one image forward or back, or performs a click. setCurrentImage
 * stores the index, requests a new layout so onLayout repositions and re-rotates every child, then
 * notifies the listener. Every child must be an Image3DView, because onLayout casts each one.
 */
package com.example.petin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 3D 图片切换：子 view 为 Image3DView，当前图片在中间，左右两张露出一部分；
 * 左右滑动切换到下一张或上一张，首尾相连，每次切换通知 OnImageSwitchListener。
 */
public class Image3DSwitchView extends ViewGroup {

	/**
	 * 图片宽度占控件宽度的比例
	 */
	private static final float IMAGE_WIDTH_RATE = 0.5f;

	/**
	 * Index of the middle image; onLayout reads it for every child through offsetOf, and the swipe
	 * handlers step it modulo the child count.
	 */
	private int mCurrentImage;
	private OnImageSwitchListener mListener;
	private int mTouchSlop;
	/**
	 * X of the last ACTION_DOWN, written by both touch methods so that either one can measure the
	 * swipe distance.
	 */
	private float mDownX;
	private boolean mIsBeingDragged;

	public Image3DSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnImageSwitchListener(OnImageSwitchListener listener) {
		mListener = listener;
	}

	/**
	 * 切换到第 currentImage 张图片并通知监听者
	 */
	public void setCurrentImage(int currentImage) {
		mCurrentImage = currentImage;
		requestLayout();
		if (mListener != null) {
			mListener.onImageSwitch(currentImage);
		}
	}

	/**
	 * 离当前图片的格数，首尾相连，取最近的方向
	 */
	private int offsetOf(int index) {
		int count = getChildCount();
		// Raw difference before wrapping, e.g. index 4 with current 0 gives 4.
		int offset = index - mCurrentImage;
		// Wraps to the shorter way round: with 5 children, current 0 and index 4, offset 4 > 2
		// becomes -1, the left neighbour; index 3 becomes -2 and is hidden.
		if (offset > count / 2) {
			offset -= count;
		} else if (offset < -count / 2) {
			offset += count;
		}
		return offset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: width 1000 gives imageWidth 500 for every child, and each child is measured at
		// the full height.
		int imageWidth = (int) (width * IMAGE_WIDTH_RATE);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int imageWidth = (int) (width * IMAGE_WIDTH_RATE);
		// With width 1000 and imageWidth 500 the middle image starts at 250.
		int left = (width - imageWidth) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int offset = offsetOf(i);
			// 只显示当前图片和左右各一张
			child.setVisibility(Math.abs(offset) <= 1 ? View.VISIBLE : View.INVISIBLE);
			// Offset -1 gives 250 - 375 = -125 and offset 1 gives 625, so each neighbour overlaps
			// the middle image by 125 px.
			int childLeft = left + offset * imageWidth * 3 / 4;
			child.layout(childLeft, 0, childLeft + imageWidth, b - t);
			((Image3DView) child).setRotateOffset(offset);
			// 当前图片画在最上层
			child.setTranslationZ(offset == 0 ? 1f : 0f);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this is true the method returns true, so the rest of the gesture goes to
			// onTouchEvent instead of the child.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// Returning true on DOWN keeps the later events of the gesture coming here when no
			// child consumes them.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			int count = getChildCount();
			// A leftward swipe (negative dx) advances; the modulo wraps the last image back to 0.
			if (dx < -mTouchSlop) {
				setCurrentImage((mCurrentImage + 1) % count);
			} else if (dx > mTouchSlop) {
				// Adding count keeps the value non-negative: current 0 with 5 children goes to 4.
				setCurrentImage((mCurrentImage - 1 + count) % count);
			} else {
				performClick();
			}
			// Reset here because onInterceptTouchEvent only clears the flag on the next
			// ACTION_DOWN.
			mIsBeingDragged = false;
			return true;
		}
		return true;
	}

	public interface OnImageSwitchListener {
		void onImageSwitch(int curImage);
	}
}
