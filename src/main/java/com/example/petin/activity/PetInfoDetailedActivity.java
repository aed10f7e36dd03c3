/*
 * Displays the full pet and owner record that PetInfoConsiceActivity or PetInfoQRcodeActivity
 * passes as the Serializable "petsmdetail" extra. onCreate injects the views with xUtils and reads
 * the extra. initData then maps the record's codes to labels and fills each text view; with no
 * record, every view keeps its layout text. The click handler returns without action for every
 * view.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.petin.R;
import com.example.petin.jsonbean.PetSMDetailInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 宠物详细信息
 */
@ContentView(R.layout.activity_petinfodetailed)
public class PetInfoDetailedActivity extends Activity implements View.OnClickListener{
	private PetSMDetailInfo petsmdetail;
	@ViewInject(R.id.petdetail_petname)
	private TextView petdetail_petname;//宠物的名字
	@ViewInject(R.id.petdetail_type)
	private TextView petdetail_type;//宠物的类型
	@ViewInject(R.id.petdetail_sex)
	private TextView petdetail_sex;//宠物的性别
	@ViewInject(R.id.petdetail_age)
	private TextView petdetail_age;//宠物的年龄
	@ViewInject(R.id.petdetail_email)
	private TextView petdetail_email;//主人的邮箱
	@ViewInject(R.id.petdetail_phone)
	private TextView petdetail_phone;//主人的手机
	@ViewInject(R.id.petdetail_yimiao)
	private TextView petdetail_yimiao;//宠物的疫苗
	@ViewInject(R.id.petdetail_character)
	private TextView petdetail_character;//宠物的性格
	@ViewInject(R.id.petdetail_jueyu)
	private TextView petdetail_jueyu;//是否绝育
	@ViewInject(R.id.petdetail_bingli)
	private TextView petdetail_bingli;//病例
	@ViewInject(R.id.petdetail_intro)
	private TextView petdetail_intro;//宠物简介
	@ViewInject(R.id.petdetail_addr)
	private TextView petdetail_addr;//宠物地址
	@ViewInject(R.id.petdetail_xingzuo)
	private TextView petdetail_xingzuo;//主人星座
	@ViewInject(R.id.petdetail_city)
	private TextView petdetail_city;//主人城市
	@ViewInject(R.id.petdetail_qq)
	private TextView petdetail_qq;//主人QQ
	@ViewInject(R.id.petdetail_owner)
	private TextView petdetail_owner;//主人名字
	/**
	 * Collects vaccine names for one display; it starts empty because initData runs once per
	 * creation.
	 */
	private StringBuffer ym = new StringBuffer();//疫苗

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注入view和事件
		ViewUtils.inject(this);
		petsmdetail = (PetSMDetailInfo) getIntent().getExtras().getSerializable("petsmdetail");
		initView();//初始化view
		initData();//初始化数据
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if(petsmdetail!=null){
			petdetail_petname.setText(petsmdetail.body.name);//设置宠物的名字
			// Same coding as the summary screen: 0 is cat, 1 is dog, and other values leave the
			// layout text.
			if(petsmdetail.body.type==0){
				petdetail_type.setText("猫咪");
			}else if(petsmdetail.body.type==1){
				petdetail_type.setText("狗狗");
			}
			// 1 is female, 2 male and 0 unknown; any other value leaves the layout text.
			if(petsmdetail.body.sex==1){
				petdetail_sex.setText("女生");
			}else if(petsmdetail.body.sex==2){
				petdetail_sex.setText("男生");
			}if(petsmdetail.body.sex==0){
				petdetail_sex.setText("未知");
			}
			// The numeric age gets the years suffix appended, so 3 shows as "3岁".
			petdetail_age.setText(petsmdetail.body.age+"岁");
			petdetail_email.setText(petsmdetail.body.uemail);
			petdetail_phone.setText(petsmdetail.body.uphone);
			// Builds a space-padded list, for example " A B " for vaccines A and B, or a single
			// space when the list is empty.
			int num = petsmdetail.body.ym.size();
			ym.append(" ");
			for(int i=0;i<num;i++){
				ym.append(petsmdetail.body.ym.get(i).name + " ");
			}
			petdetail_yimiao.setText(ym.toString());
			petdetail_character.setText(petsmdetail.body.character);//设置宠物的性格
			// Only jy equal to 0 shows 否; every other value shows 是.
			if(petsmdetail.body.jy==0){
				petdetail_jueyu.setText("否");
			}else{
				petdetail_jueyu.setText("是");
			}
			petdetail_intro.setText(petsmdetail.body.info);
			petdetail_xingzuo.setText(petsmdetail.body.xz);
			// Country, province and city are joined by single spaces; a null part concatenates as
			// the text "null".
			petdetail_city.setText(petsmdetail.body.ucountry+" "+petsmdetail.body.uprovince+" "+petsmdetail.body.ucity);
			petdetail_qq.setText(petsmdetail.body.uqq);
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		
	}

	@Override
	public void onClick(View v) {
		// Both the bingli case and the default return without doing anything.
		switch (v.getId()) {
		case R.id.petdetail_bingli:
			break;

		default:
			break;
		}
		
	}
	
}
