/*
 * Inflates R.layout.residemenu into itself and, through attachToActivity, takes the activity's
 * content view as its own child above the menu layers. openMenu and closeMenu use that content
 * view, so attachToActivity must run first. dispatchTouchEvent notes on every ACTION_DOWN whether
 * the touch began near a side edge, closes an open menu when the tap lands on the shrunken
 * content, and feeds all events to a GestureDetector. A fling in that detector closes an open menu
 * or opens the menu on the fling's side. Opening and closing animate only the content's scale; the
 * pivot is placed off screen so that shrinking also moves the content sideways.
 */
package com.example.petin.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.petin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：挂到 Activity 的 DecorView 上，菜单在下层，Activity 的内容在上层；
 * 打开时内容缩小并移向另一侧，露出菜单。方向 0 为左侧菜单，1 为右侧菜单。
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;
	private static final int ANIMATION_DURATION = 250;

	private ImageView iv_background;
	private LinearLayout layout_left_menu;
	private LinearLayout layout_right_menu;
	private LinearLayout layout_info;
	private View viewActivity;
	private OnMenuListener menuListener;
	/**
	 * Scale the content shrinks to when a menu opens; 0.5 halves it.
	 */
	private float mScaleValue = 0.5f;
	private boolean isOpened;
	/**
	 * Only the fling path checks this list; calling openMenu directly ignores it.
	 */
	private List<Integer> disabledDirections = new ArrayList<Integer>();
	private List<View> ignoredViews = new ArrayList<View>();
	private GestureDetector gestureDetector;
	/**
	 * Recomputed on every ACTION_DOWN; a fling can open a menu only when its gesture began in an
	 * edge zone.
	 */
	private boolean swipeFromEdge;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.residemenu, this);
		iv_background = (ImageView) findViewById(R.id.iv_background);
		layout_left_menu = (LinearLayout) findViewById(R.id.layout_left_menu);
		layout_right_menu = (LinearLayout) findViewById(R.id.layout_right_menu);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Ignores flings that have no start event or move more vertically than
				// horizontally.
				if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				if (isOpened) {
					closeMenu();
					return true;
				}
				// A rightward fling (positive velocityX) opens the left menu and a leftward one
				// opens the right menu.
				int direction = velocityX > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
				if (swipeFromEdge && !disabledDirections.contains(direction)) {
					openMenu(direction);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 把 Activity 原来的内容移到菜单之上
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is the activity's content; it must be removed from the decor
		// before addView, because a view that already has a parent cannot be added elsewhere.
		viewActivity = viewDecor.getChildAt(0);
		viewDecor.removeViewAt(0);
		addView(viewActivity);
		// Index 0 puts this menu where the content was, so it fills the window and carries the
		// content above the menu layouts.
		viewDecor.addView(this, 0);
	}

	public void setBackground(int imageResource) {
		iv_background.setImageResource(imageResource);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * 打开菜单时内容缩放的比例
	 */
	public void setScaleValue(float scaleValue) {
		this.mScaleValue = scaleValue;
	}

	/**
	 * 该方向不能通过滑动拉开
	 */
	public void setDirectionDisable(int direction) {
		disabledDirections.add(direction);
	}

	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		if (direction == DIRECTION_LEFT) {
			layout_left_menu.addView(menuItem);
		} else {
			layout_right_menu.addView(menuItem);
		}
	}

	public void addMenuInfo(ResideMenuInfo menuInfo) {
		layout_info.addView(menuInfo);
	}

	public void clearIgnoredViewList() {
		ignoredViews.clear();
	}

	public void openMenu(int direction) {
		layout_left_menu.setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
		layout_right_menu.setVisibility(direction == DIRECTION_LEFT ? View.GONE : View.VISIBLE);
		float width = getWidth();
		// Example with width 1000 opening left: pivot 1500 and scale 0.5 map x=0 to 750 and x=1000
		// to 1250, pushing the content right to reveal the left menu; the right case uses pivot
		// -500 and maps the content to -250..250.
		viewActivity.setPivotX(direction == DIRECTION_LEFT ? width * 1.5f : width * -0.5f);
		viewActivity.setPivotY(getHeight() * 0.5f);
		viewActivity.animate().scaleX(mScaleValue).scaleY(mScaleValue)
				.setDuration(ANIMATION_DURATION).start();
		isOpened = true;
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		viewActivity.animate().scaleX(1.0f).scaleY(1.0f)
				.setDuration(ANIMATION_DURATION).start();
		// Both menu layouts are hidden at once while the content is still animating back to full
		// size.
		layout_left_menu.setVisibility(View.GONE);
		layout_right_menu.setVisibility(View.GONE);
		isOpened = false;
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Edge zones are the outer sixths, computed in integer division: width 1080 gives x <
			// 180 or x > 900.
			swipeFromEdge = !isInIgnoredView(ev)
					&& (ev.getX() < getWidth() / 6 || ev.getX() > getWidth() * 5 / 6);
			// 菜单打开时点击缩小后的内容区域即关闭菜单
			if (isOpened) {
				Rect rect = new Rect();
				// getHitRect includes the scale transform, so the rectangle covers the shrunken
				// content, not its full-size bounds.
				viewActivity.getHitRect(rect);
				if (rect.contains((int) ev.getX(), (int) ev.getY())) {
					closeMenu();
					return true;
				}
			}
		}
		// Every event, including the DOWN that may have just closed the menu above, has already
		// been checked before this point.
		if (gestureDetector.onTouchEvent(ev)) {
			// 滑动已经打开或关闭了菜单，子 view 收到的这次触摸作废
			ev.setAction(MotionEvent.ACTION_CANCEL);
			// Children still receive the cancelled event, so they drop the gesture they had
			// started.
			super.dispatchTouchEvent(ev);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		// Returns on the first ignored view whose visible rectangle contains the touch point.
		for (View v : ignoredViews) {
			v.getGlobalVisibleRect(rect);
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
		}
		return false;
	}

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}
}
