package com.veldavio.android;

/**
 * Build constants, written by hand because this build has no Android Gradle plugin to generate
 * them. isHuawei is false: this is the Google Play flavour.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.veldavio.android";
    public static final int VERSION_CODE = 33;
    public static final String VERSION_NAME = "3.0.6";
    public static final boolean isHuawei = false;

    private BuildConfig() {
    }
}
