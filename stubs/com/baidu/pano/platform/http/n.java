/* Stand-in for a class of the Baidu SDK beside m, which no registry serves: written from m's calls alone. */
package com.baidu.pano.platform.http;

import java.util.HashSet;
import java.util.Set;

/** The request queue: it keeps the requests in flight and forgets each one that finishes. */
public class n {

	protected final Set<m<?>> a = new HashSet<m<?>>();

	void b(m<?> request) {
		synchronized (a) {
			a.remove(request);
		}
	}
}
