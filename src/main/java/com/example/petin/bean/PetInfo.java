/*
 * Nested holder shaped like a reply: data carries result, msg and code, and its userdata holds the
 * pet and owner details, all stored as strings.
 */
package com.example.petin.bean;

public class PetInfo {

	public Data data;

	/* 数据实体 */
	public static class Data {
		public String result;
		public String msg;
		public String code;
		public UserData userdata;
	}

	public static class UserData {
		public String petAge;
		public String petName;
		public String patWeight;
		public String petId;
		public String comment;
		public String modifyPerson;
		public String isJueYu;
		public String ownerPhone;
		public String createTime;
		public String isJieZhong;
		public String lastUpdateTime;
		public String ownerEmail;
		public String cityName;
	}
}
