/*
 * Holds one pet list entry, which carries only a name.
 */
package com.example.petin.bean;

/**
 * 宠物列表的数据
 */
public class PetListData {

	public static class Data {
		public String name;
	}
}
