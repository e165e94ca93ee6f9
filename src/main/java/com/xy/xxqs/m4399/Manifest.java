/*
 * Holds the app's custom broadcast permission name as a string constant.
 */
package com.xy.xxqs.m4399;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.xy.xxqs.m4399.permission.KW_SDK_BROADCAST";
    }
}
