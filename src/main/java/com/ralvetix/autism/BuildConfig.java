package com.ralvetix.autism;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
