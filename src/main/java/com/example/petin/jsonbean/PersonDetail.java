/*
 * Gson target for a user's profile: a status flag and a nested Data with the profile fields.
 * gender is a string code, not a number.
 */
package com.example.petin.jsonbean;

/**
 * 用户信息（user.info.get）的Gson解析类
 */
public class PersonDetail {

	public boolean status;
	public Data data;

	public static class Data {
		public String icon;	//头像地址
		public String nickname;	//昵称
		public String mobileNo;	//手机号
		public String mail;	//邮箱
		public String gender;	//性别 0：女 1：男
		public int areaId;	//地区id
		public String description;	//个人介绍
	}
}
