package com.example.petin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
