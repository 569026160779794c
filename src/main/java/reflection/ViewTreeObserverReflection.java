/*
 * Invokes hidden methods by name on whatever object it is given, looking the method up on the
 * object's runtime class on every call. Any exception, including a missing method, becomes a
 * logged null. instance is a shared slot, and classCache and listener are only held here for
 * callers.
 */
package reflection;

import java.lang.reflect.Method;
import java.util.HashMap;

import logging.Logger2;

/**
 * Calls hidden ViewTreeObserver methods by reflection. classCache keeps the hidden classes found by
 * name, and listener the insets listener that was added last, so that it can be removed again.
 */
public final class ViewTreeObserverReflection {
    public static ViewTreeObserverReflection instance;
    public final HashMap classCache = new HashMap();
    public Object listener;

    /** Failures are logged, never thrown. */
    public final Object invokeMethod(Object target, String name, Class[] parameterTypes, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, parameterTypes);
            return method.invoke(target, args);
        } catch (Exception e) {
            Logger2.error("ViewTreeObserverReflection", "invokeMethod : " + name + " e=" + e, null);
            return null;
        }
    }
}
