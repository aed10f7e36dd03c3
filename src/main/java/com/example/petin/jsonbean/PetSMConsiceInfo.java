/*
 * Gson target for a scanned pet's brief record: a status code, an error text and a body with the
 * pet and owner fields. Every class here is Serializable so the result can be passed along whole,
 * and Ym is reused by PetSMDetailInfo.
 */
package com.example.petin.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码获得的宠物简要信息（pet.scan.getBrief）的Gson解析类
 */
public class PetSMConsiceInfo implements Serializable {

	/**
	 * A fixed version id, so serialized copies still read back after unrelated edits to the class.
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
		public String code;	//宠物唯一码
		public String uemail;	//主人邮箱
		public String umobileNo;	//主人手机号
		/**
		 * Ym is declared here and shared by PetSMDetailInfo, so any change to it affects both.
		 */
		public List<Ym> ym;	//已种疫苗
	}

	public static class Ym implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;	//疫苗名称
	}
}
