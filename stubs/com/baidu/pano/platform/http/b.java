/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** The response cache. */
public class b {

	/** One cached response: its body and when it expires. */
	public static class a {
		public byte[] a;
		public long b;
	}
}
