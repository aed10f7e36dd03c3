/*
 * Gson target for a scanned pet's full record: a status code, an error text and a body with pet
 * traits and owner contact fields. It reuses PetSMConsiceInfo.Ym for the vaccine list and is
 * Serializable throughout.
 */
package com.example.petin.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码获得的宠物详细信息（pet.scan.get）的Gson解析类
 */
public class PetSMDetailInfo implements Serializable {

	/**
	 * A fixed version id, so serialized copies still read back after unrelated edits.
	 */
	private static final long serialVersionUID = 1L;

	public int code;	//200：成功
	public String errorDesc;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;	//宠物名字
		public int type;	//0：喵咪 1：旺旺
		public int sex;	//0：未知 1：女生 2：男生
		public int age;	//年龄
		public String uemail;	//主人邮箱
		public String uphone;	//主人电话
		/**
		 * Declared with the Ym type from PetSMConsiceInfo, so both records parse vaccines the same
		 * way.
		 */
		public List<PetSMConsiceInfo.Ym> ym;	//已种疫苗
		public String character;	//性格
		public int jy;	//是否绝育 0：否
		public String info;	//介绍
		public String xz;	//星座
		public String ucountry;	//主人所在国家
		public String uprovince;	//主人所在省份
		public String ucity;	//主人所在城市
		public String uqq;	//主人QQ
	}
}
