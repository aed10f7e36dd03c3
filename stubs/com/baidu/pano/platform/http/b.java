/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** The response cache. */
public class b {

	/** One cached response; m only hands it on. */
	public static class a {
	}
}
