package com.vallerel.instab;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
