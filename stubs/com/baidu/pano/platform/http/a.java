/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** The checked error of building a request's headers or body. */
public class a extends Exception {

	public a(String message) {
		super(message);
	}
}
