/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** The default retry policy: a fixed timeout. */
public class d implements q {

	private final int timeoutMs = 2500;

	@Override
	public int a() {
		return timeoutMs;
	}
}
