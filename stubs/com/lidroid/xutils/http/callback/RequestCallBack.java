/* Stand-in for xUtils 2's RequestCallBack: what a request hands its result to. */
package com.lidroid.xutils.http.callback;

/**
 * Empty here, while xUtils declares abstract onSuccess and onFailure.
 */
public abstract class RequestCallBack<T> {
}
