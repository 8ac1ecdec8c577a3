package com.dalrobex.luma;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
