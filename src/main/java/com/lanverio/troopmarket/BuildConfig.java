package com.lanverio.troopmarket;

/**
 * Written by hand: the Maven build has no Android plugin to generate it.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
