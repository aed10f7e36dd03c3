/*
 * Plain status holder: error code text, numeric code, success flag and error description.
 */
package com.example.petin.jsonbean;

public class PetCode {
	public String errorCode;
	public int code;
	public boolean status;
	public String errorDesc;

}
