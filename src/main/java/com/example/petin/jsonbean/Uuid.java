/*
 * Plain result holder: success flag, error code and description, and one string of data.
 */
package com.example.petin.jsonbean;

public class Uuid {

	public String errorCode;
	public boolean status;
	public String data;
	public String errorDesc;

}
