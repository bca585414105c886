package com.tc.bug.dd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
