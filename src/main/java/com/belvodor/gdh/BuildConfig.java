package com.belvodor.gdh;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
