/*
 * Exposes a base address string as an interface constant that implementing classes inherit.
 */
package com.example.petin.interfaces;

public interface PI {
	
	public static String PATH = "http://203.0.113.10/";
}
