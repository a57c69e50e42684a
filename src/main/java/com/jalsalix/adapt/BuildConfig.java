package com.jalsalix.adapt;

/**
 * The build's constants (an Android build generates this class; this build has none of that step).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
