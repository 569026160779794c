package com.samsung.android.content.smartclip;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the device's pen gesture service, living in the app's process. It keeps the
 * registered hover listeners, and the host plays the pen with hoverEnter, hoverStay and hoverExit:
 * each sends the listener transaction the real service would (stay only while hover stay detection
 * is enabled).
 */
public final class SpenGestureService implements ISpenGestureService {
    private static final SpenGestureService INSTANCE = new SpenGestureService();

    private final ArrayList<ISpenGestureHoverListener> listeners = new ArrayList<>();
    private boolean hoverStayDetectEnabled;

    public static SpenGestureService getInstance() {
        return INSTANCE;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void registerHoverListener(ISpenGestureHoverListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterHoverListener(ISpenGestureHoverListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setHoverStayDetectEnabled(boolean enabled) {
        hoverStayDetectEnabled = enabled;
    }

    @Override
    public void setHoverStayValues(int distanceX, int distanceY, int stayMillis) {
    }

    public void hoverEnter() {
        send(1, null);
    }

    public void hoverExit() {
        send(2, null);
    }

    public void hoverStay(int x, int y) {
        if (hoverStayDetectEnabled) {
            send(5, new int[]{x, y});
        }
    }

    private void send(int code, int[] args) {
        for (ISpenGestureHoverListener listener : new ArrayList<>(listeners)) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ISpenGestureHoverListener.DESCRIPTOR);
                if (args != null) {
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                }
                data.setDataPosition(0);
                listener.asBinder().transact(code, data, reply, 0);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
