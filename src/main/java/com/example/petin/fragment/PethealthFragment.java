/*
 * Health menu fragment: onCreateView inflates the layout, finds five rows and registers this
 * fragment as their click listener. onClick then opens one activity per row: consultation, nearby
 * hospitals, medicine, insurance or consultation details. Row clicks need no login check or
 * network call.
 */
package com.example.petin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.petin.PetInsuranceActivity;
import com.example.petin.PetInterrogationActivity;
import com.example.petin.PetMedicineActivity;
import com.example.petin.PetNearbyHospitalActivity;
import com.example.petin.R;
import com.example.petin.activity.InterrogationDetailsActivity;

/**
 * The unmodified lifecycle overrides below only call super.
 */
public class PethealthFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "CollectFragment";
	private TextView mTitleTv;
	private RelativeLayout health_menu_petwenzhen, health_menu_hospital,
			health_menu_medicine, health_menu_insurance,
			rl_healty_outpatient_item;

	/**
	 * Returns an instance with no arguments bundle, so nothing has to be restored before
	 * onCreateView.
	 */
	public static PethealthFragment newInstance() {
		PethealthFragment pethealthfragment = new PethealthFragment();
		return pethealthfragment;
	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pethealth, container,
				false);
		health_menu_petwenzhen = (RelativeLayout) view
				.findViewById(R.id.rl_health_menu_petwenzhen);
		health_menu_hospital = (RelativeLayout) view
				.findViewById(R.id.rl_health_menu_hospital);
		health_menu_medicine = (RelativeLayout) view
				.findViewById(R.id.rl_health_menu_medicine);
		health_menu_insurance = (RelativeLayout) view
				.findViewById(R.id.rl_health_menu_insurance);
		rl_healty_outpatient_item=(RelativeLayout) view
				.findViewById(R.id.rl_healty_outpatient_item);
		initView();
		return view;
	}
	
	/**
	 * Must run after the lookups in onCreateView, because it dereferences all five row fields;
	 * onCreateView calls it just before returning.
	 */
	private void initView() {
		health_menu_petwenzhen.setOnClickListener(this);
		health_menu_hospital.setOnClickListener(this);
		health_menu_medicine.setOnClickListener(this);
		health_menu_insurance.setOnClickListener(this);
		rl_healty_outpatient_item.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

	@Override
	public void onClick(View v) {
		// Each case builds an explicit intent from getActivity() and starts it. An id with no
		// case, including any view not registered in initView, falls to default and does nothing.
		switch (v.getId()) {
			case R.id.rl_health_menu_petwenzhen:
				// 宠物问诊
				Intent interrogationIntent=new Intent(getActivity(), PetInterrogationActivity.class);
				startActivity(interrogationIntent);
				break;
			case R.id.rl_health_menu_hospital:
				// 附近医院
				Intent hospitalIntent=new Intent(getActivity(), PetNearbyHospitalActivity.class);
				startActivity(hospitalIntent);
				break;
			case R.id.rl_health_menu_medicine:
				//宠物用药
				Intent medicineIntent=new Intent(getActivity(), PetMedicineActivity.class);
				startActivity(medicineIntent);				
				break;
			case R.id.rl_health_menu_insurance:
				// 宠物保险
				Intent insuranceIntent=new Intent(getActivity(), PetInsuranceActivity.class);
				startActivity(insuranceIntent);
				break;
			// The outpatient row opens the details screen directly, with no extras on the intent.
			case R.id.rl_healty_outpatient_item:
				// 问诊详情
				Intent outpatientIntent = new Intent(getActivity(),InterrogationDetailsActivity.class);
				startActivity(outpatientIntent);
				break;

			default:
				break;
		}
		
	}

}
