/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** A network response: status code and body. */
public class j {

	public final int a;
	public final byte[] b;

	public j(int statusCode, byte[] data) {
		this.a = statusCode;
		this.b = data;
	}
}
