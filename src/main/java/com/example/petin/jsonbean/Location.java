/*
 * Gson target for a list of regions, each with an id, a name and a municipality flag.
 */
package com.example.petin.jsonbean;

import java.util.List;

/**
 * 地区列表（locate.get）的Gson解析类
 */
public class Location {

	public List<Data> data;

	public static class Data {
		public String id;
		public String name;
		public boolean isMunicipality;	//是否直辖市
	}
}
