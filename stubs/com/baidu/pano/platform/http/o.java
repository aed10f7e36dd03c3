/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

/** A parsed response. */
public class o<T> {

	public final T b;

	public o(T result) {
		this.b = result;
	}

	/** Told of a request's error. */
	public interface a {
		void a(t error);
	}
}
