/*
 * A LinearLayout header for the side menu that inflates the residemenu_info layout into itself and
 * shows an avatar image above a user name. The three-argument constructor loads the avatar from
 * the given icon URI through the shared ImageLoader, or shows a local drawable when the icon is
 * empty, and shows the title or a fixed placeholder text. The one-argument constructor builds the
 * same views through initViews while title and icon are still unset. setIcon and setTitle change
 * the shown values afterwards and rely on the views found by either constructor.
 */
package com.example.petin.ResideMenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.petin.R;
import com.example.petin.manager.SPManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ResideMenuInfo extends LinearLayout {
	private TextView tv_username;
	private ImageView iv_icon;
	private String title;
	private String icon;
	private Context ct;
	private SPManager sp;
	private String ID;
	private Boolean isLogin;
	private String usericon;
	/**
	 * Built in both constructor paths: a fixed drawable appears when the URI is empty or the load
	 * fails, and loaded images are cached in memory and on disc.
	 */
	private DisplayImageOptions options;

	public ResideMenuInfo(Context context) {
		super(context);
		ct = context;
		initViews(context);
	}

	public ResideMenuInfo(Context context, String title, String icon) {
		super(context);
		this.icon=icon;
		this.title = title;
		sp = SPManager.getInstance(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views to this LinearLayout, so
		// findViewById on the returned view reaches the image and text views.
		View con = inflater.inflate(R.layout.residemenu_info, this);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		// ImageLoader is a process-wide singleton and is initialised here, before displayImage,
		// each time a header is built.
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.inpeticon)
				.showImageOnFail(R.drawable.inpeticon).cacheInMemory(true)
				.cacheOnDisc(true).build();

		iv_icon = (ImageView) con.findViewById(R.id.image_icon);
		tv_username = (TextView) con.findViewById(R.id.tv_username);
		// A null or empty icon skips the image load and shows the local avatar drawable instead.
		if (!TextUtils.isEmpty(icon)) {
			ImageLoader.getInstance().displayImage(icon, iv_icon, options);
		} else {
			iv_icon.setImageResource(R.drawable.touxiang);
		}
		// A null or empty title falls back to the fixed placeholder text.
		if (!TextUtils.isEmpty(title)) {
			tv_username.setText(title);
		} else {
			tv_username.setText("未填写");
		}
	}

	/**
	 * Only the one-argument constructor calls this, so title and icon are still null here.
	 */
	private void initViews(Context ct) {
		sp = SPManager.getInstance(ct);
		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View con = inflater.inflate(R.layout.residemenu_info, this);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ct).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.inpeticon)
				.showImageOnFail(R.drawable.inpeticon).cacheInMemory(true)
				.cacheOnDisc(true).build();

		iv_icon = (ImageView) con.findViewById(R.id.image_icon);
		tv_username = (TextView) con.findViewById(R.id.tv_username);
		ImageLoader.getInstance().displayImage(icon, iv_icon, options);
		iv_icon.setImageResource(R.drawable.touxiang);
		tv_username.setText(title);
	}

	/**
	 * Takes a drawable resource id; iv_icon is assigned in both constructors, so this works after
	 * either one.
	 */
	public void setIcon(int iconRes) {
		iv_icon.setImageResource(iconRes);
	}

	public void setTitle(String title) {
		tv_username.setText(title);
	}
}
