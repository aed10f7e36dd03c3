/*
 * Holds a process-wide login flag, phone number and uuid in static fields with plain getters and
 * setters; MainActivity sets the uuid after fetching it. The values last only as long as the
 * process.
 */
package com.example.petin;

import android.app.Application;

public class MyApplication extends Application{
	
	private static boolean isLogin  = false;
	private static String phoneNo;
	private static String uuid;
	public static String getUuid() {
		return uuid;
	}
	public static void setUuid(String uuid) {
		MyApplication.uuid = uuid;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public static boolean getIslogin(){
		return isLogin;
		
	}
	public static void setisLogin(Boolean loggedIn) {
		isLogin = loggedIn;
	}
	public static String getPhoneNo(){
		return phoneNo;
		
	}
	public static void setPhoneNo(String phoneNo) {
		MyApplication.phoneNo = phoneNo;
	}
}
