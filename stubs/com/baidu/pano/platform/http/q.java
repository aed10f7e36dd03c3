/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** A retry policy. */
public interface q {

	/** The current timeout in milliseconds. */
	int a();
}
