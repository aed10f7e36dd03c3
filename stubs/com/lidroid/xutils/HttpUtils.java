/* Stand-in for xUtils 2's HttpUtils: BasePage only sets the cache expiry and sends nothing. */
package com.lidroid.xutils;

public class HttpUtils {

	private long currentHttpCacheExpiry;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentHttpCacheExpiry = expiry;
		return this;
	}
}
