package com.samsung.android.content.smartclip;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the vendor's pen gesture service interface. The host has no such system service,
 * so asInterface answers with the in-process stand-in service (SpenGestureService) whatever
 * binder it is given.
 */
public interface ISpenGestureService extends IInterface {
    static ISpenGestureService asInterface(IBinder binder) {
        return SpenGestureService.getInstance();
    }

    void registerHoverListener(ISpenGestureHoverListener listener);

    void unregisterHoverListener(ISpenGestureHoverListener listener);

    void setHoverStayDetectEnabled(boolean enabled);

    void setHoverStayValues(int distanceX, int distanceY, int stayMillis);

    abstract class Stub {
        public static ISpenGestureService asInterface(IBinder binder) {
            return ISpenGestureService.asInterface(binder);
        }
    }
}
