/*
 * Locates a hidden service interface and its nested Stub by reflection, finds a public method on
 * either one, invokes it, and turns each reflection failure into a logged null. It also maps a
 * language tag to a Locale. findMethod runs loadClass on each candidate class. invokeMethod takes
 * the Method that findMethod returns, so the caller must check that result for null before
 * invoking.
 */
package app.seldalin.util;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import logging.Logger2;

/**
 * Reflection on the S Pen gesture service interface, which is not part of the public SDK, and the
 * locale of a language code.
 */
public final class LocaleUtils {
    /**
     * Binary name of the interface. Appending "$Stub" gives the JVM name of its nested Stub class.
     */
    static final String SERVICE_CLASS = "com.samsung.android.content.smartclip.ISpenGestureService";

    /**
     * Null when the class is not on this device.
     */
    public static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger2.info("ClassReflectorUtils", name + " is not found", null);
            return null;
        }
    }

    /**
     * Looks in the service's Stub first (for the static asInterface), then in the interface.
     * Null when neither has the method.
     */
    public static Method findMethod(String name, Class<?>[] parameterTypes) {
        // The order matters: when both classes declare the name, the Stub's method is returned.
        // getMethod sees only public methods, including inherited ones.
        for (String className : new String[]{SERVICE_CLASS + "$Stub", SERVICE_CLASS}) {
            Class<?> cls = loadClass(className);
            if (cls != null) {
                try {
                    return cls.getMethod(name, parameterTypes);
                } catch (NoSuchMethodException e) {
                    Logger2.info("ClassReflectorUtils", className + " has no " + name, null);
                }
            }
        }
        return null;
    }

    /**
     * Failures are logged and give null.
     */
    public static Object invokeMethod(Object target, Method method, Object[] args) {
        try {
            // For a static method such as asInterface the target may be null. An exception thrown
            // inside the invoked method arrives as InvocationTargetException and also gives null,
            // so a null here cannot be told apart from a real null result.
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            Logger2.info("ClassReflectorUtils", method.getName() + " invoke " + e, null);
            return null;
        }
    }

    /**
     * The locale of a language code such as "en" or "zh-CN", as the TTS engine takes it.
     */
    public static Locale getLocale(Context context, String languageCode) {
        // forLanguageTag expects hyphens: "zh-CN" gives language zh with country CN, while an
        // underscore form such as "zh_CN" is not parsed into a country.
        return Locale.forLanguageTag(languageCode);
    }
}
