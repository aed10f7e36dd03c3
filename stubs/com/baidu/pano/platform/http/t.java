/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** An error of a request, handed to its error listener. */
public class t extends Exception {

	public t(String message) {
		super(message);
	}
}
