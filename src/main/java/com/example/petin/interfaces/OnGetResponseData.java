/*
 * Callback that receives a result delivered as a single string.
 */
package com.example.petin.interfaces;

public interface OnGetResponseData {
	public void OnGetData(String data);

}
