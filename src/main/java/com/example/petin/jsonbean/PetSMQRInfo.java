/*
 * Wraps a Serializable Data with a pet's QR details; the outer class has no fields of its own.
 */
package com.example.petin.jsonbean;

import java.io.Serializable;

/**
 * 宠物二维码信息的Gson解析类
 */
public class PetSMQRInfo {

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;	//宠物名字
		/**
		 * This type field uses its own coding, different from the Body classes in the scan
		 * records.
		 */
		public int type;	//1：狗 2：猫
		public long birth;	//生日时间戳
		public int price;	//寻回赏金
		public String id;	//宠物id
	}
}
