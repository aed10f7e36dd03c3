/*
 * A single spinner entry; toString returns data, which the adapter shows as the row text.
 */
package com.example.petin.view.widget;

/**
 * 下拉列表的一项，显示的文字就是data
 */
public class CustemObject {

	public String data = "";

	@Override
	public String toString() {
		return data;
	}
}
