/* Stand-in for xUtils 2's RequestParams: the query parameters of a request, none until added. */
package com.lidroid.xutils.http;

import java.util.List;

public class RequestParams {

	private List<String> queryStringParams;

	/**
	 * String items here, while xUtils returns NameValuePair entries.
	 */
	public List<String> getQueryStringParams() {
		return queryStringParams;
	}
}
