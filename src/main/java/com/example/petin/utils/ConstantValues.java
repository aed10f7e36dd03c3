/*
 * Central store for server addresses, command query fragments, fragment type indexes and indexes
 * for editable profile items. Command fragments are appended to PATH to form a request address.
 */
package com.example.petin.utils;

/**
 *	把服务器请求的各种接口都放在这里
 */
public class ConstantValues {
	
	/**
	 * Ends with "?" so a command can follow directly; adding LOGIN gives
	 * "...petin.api?cmd=user.login.native".
	 */
	public static final String PATH = "http://www.petin-server.example:8080/petin/petin.api?";
	
	public static final String PATHPIC = "http://203.0.113.10:8080/petin/petin.image";
	
	public static final int LEN = 8;

	//这里的index是用来当做类型传入的，用来区别是哪个Fragment
	public static final int TRIBE_FRAGMENT_INDEX = 0;
	/**
	 * The five indexes run 0 to 4, one per fragment, and are passed as a type to tell the
	 * fragments apart.
	 */
	public static final int PETSTREET_FRAGMENT_INDEX = 1;
	public static final int HOME_FRAGMENT_INDEX = 2;
	public static final int PETHEALTH_FRAGMENT_INDEX = 3;
	public static final int PERSON_FRAGMENT_INDEX = 4;
	
	public static final String LOCATIONGET = "cmd=locate.get"; //location获得
	public static final String LOGIN = "cmd=user.login.native";// 用户登陆
	public static final String LOGOUT = "cmd=user.login.logout";	//退出登陆
	public static final String SENDMESSAGE = "cmd=sms.send"; // 获得验证码
	public static final String VALIDATE = "cmd=sms.validate"; //验证验证码
	public static final String ISEXISTED = "cmd=user.register.isAccountExisted"; //用户是否已存在
	public static final String REGISTER = "cmd=user.register.native"; //用户注册（参数 mobileNo、password）
	public static final String GETUSERINFO = "cmd=user.info.get"; //获取用户信息
	public static final String CHANGEICON = "user.info.modifyIcon"; //更改头像
	public static final String MODIFYPASSWORD = "cmd=user.info.modifyPasswordByMobileNo"; //根据手机修改密码
	public static final String GETMYLOSTPETLIST = "pet.lost.getMyList"; //获取某一个人的丢失宠物list
	public static final String GETLOSTPETLIST = "cmd=pet.lost.getList"; //获取失踪宠物列表
	public static final String LOSTPETPUBLISH = "pet.lost.publish"; //发布失踪宠物信息
	
	/**
	 * 使用用户的明细时，决定是那个条目进行修改
	 */
	public static int PERSONDETAIL_EDIT_NICKNAME = 0;   //昵称
	/**
	 * Plain static ints rather than final constants; the values 0 to 4 pick the profile field to
	 * edit.
	 */
	public static int PERSONDETAIL_EDIT_SEX = 1;   //性别
	public static int PERSONDETAIL_EDIT_PHONENO = 2;   //电话
	public static int PERSONDETAIL_EDIT_EMAIL = 3;   //邮箱
	public static int PERSONDETAIL_EDIT_PERSONINTRRO = 4;   //个人介绍
}
