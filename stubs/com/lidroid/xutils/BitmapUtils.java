/* Stand-in for xUtils 2's BitmapUtils: only a field type here, nothing calls it. */
package com.lidroid.xutils;

public class BitmapUtils {
}
