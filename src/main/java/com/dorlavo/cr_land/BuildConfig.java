package com.dorlavo.cr_land;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
