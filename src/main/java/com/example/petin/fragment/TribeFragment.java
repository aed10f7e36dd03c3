/*
 * Shows the tribe menu with three rows and opens the friends, lost-pet or community Activity when
 * the matching row is tapped. The fragment itself is the click listener for all three rows and
 * tells them apart by view id in onClick.
 */
package com.example.petin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.petin.CommunityActActivity;
import com.example.petin.PetFoundActivity;
import com.example.petin.PetFriendsActivity;
import com.example.petin.R;

/**
 * 部落：宠友、寻宠、社区活动三项，各打开一个界面
 */
public class TribeFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "TribeFragment";
	private RelativeLayout rl_tribe_menu_friend, rl_tribe_menu_perfound,
			rl_tribe_menu_percommunity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching, since the fragment manager attaches
		// the returned view.
		View view = inflater.inflate(R.layout.fragment_tribe, container, false);
		rl_tribe_menu_friend = (RelativeLayout) view.findViewById(R.id.rl_tribe_menu_friend);
		rl_tribe_menu_perfound = (RelativeLayout) view.findViewById(R.id.rl_tribe_menu_perfound);
		rl_tribe_menu_percommunity = (RelativeLayout) view.findViewById(R.id.rl_tribe_menu_percommunity);
		// One listener for all three rows; onClick dispatches on the view id.
		rl_tribe_menu_friend.setOnClickListener(this);
		rl_tribe_menu_perfound.setOnClickListener(this);
		rl_tribe_menu_percommunity.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Ids not listed do nothing; ct is the Activity stored by BaseFragment in onAttach.
		switch (v.getId()) {
		case R.id.rl_tribe_menu_friend:// 宠友
			startActivity(new Intent(ct, PetFriendsActivity.class));
			break;
		case R.id.rl_tribe_menu_perfound:// 寻宠
			startActivity(new Intent(ct, PetFoundActivity.class));
			break;
		case R.id.rl_tribe_menu_percommunity:// 社区活动
			startActivity(new Intent(ct, CommunityActActivity.class));
			break;
		}
	}

	@Override
	public String getFragmentName() {
		// The tag constant doubles as the fragment name.
		return TAG;
	}
}
