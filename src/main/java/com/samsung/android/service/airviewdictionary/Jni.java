/*
 * Loads the native library "jni" when the class initializes and exposes three static wrappers that
 * pass a service, a context or any object to native methods returning strings.
 */
package com.samsung.android.service.airviewdictionary;

import android.content.Context;

public abstract class Jni {
    private static native String gt(Object obj);

    private static native String od(Object obj);

    private static native String bdt(Object obj);

    static {
        System.loadLibrary("jni");
    }

    public static String describeService(SeldaLinDictionaryService aService) {
        return bdt(aService);
    }

    public static String describeContext(Context context) {
        return gt(context);
    }

    public static String describeObject(Object object) {
        return od(object);
    }
}
