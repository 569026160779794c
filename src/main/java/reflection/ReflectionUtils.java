/*
 * findMethod turns a missing public method into null after logging it, so callers test the result
 * before calling invokeMethod. invokeMethod logs access failures and exceptions thrown inside the
 * method and returns null for them. Null therefore also means failure for methods that return
 * values, and void methods give null either way.
 */
package reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger2;

/**
 * Reflection on hidden framework members: a lookup that gives null when the device lacks the
 * method, and a call whose failures are logged.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {}

    public static Method findMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            Logger2.info("ReflectionUtils", cls.getName() + " has no " + name, null);
            return null;
        }
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger2.info("ReflectionUtils", method.getName() + " invoke " + e, null);
            return null;
        }
    }
}
