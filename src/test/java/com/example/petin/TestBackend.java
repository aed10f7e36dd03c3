package com.example.petin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.PetinBackend;

import java.util.function.BooleanSupplier;

/** Starts a fresh backend stand-in for a test and points the JVM's HTTP proxy at it. */
public final class TestBackend {

	public static PetinBackend start() throws Exception {
		PetinBackend backend = PetinBackend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return backend;
	}

	/** Runs the main looper until the condition holds: a server reply arrives on a worker thread. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
