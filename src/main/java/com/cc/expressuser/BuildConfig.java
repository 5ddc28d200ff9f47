package com.cc.expressuser;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
