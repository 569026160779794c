package com.samsung.android.content.smartclip;

import android.os.Binder;
import android.os.IInterface;

/**
 * Stand-in for the vendor's pen hover listener interface. Events reach a listener as binder
 * transactions on asBinder() with this descriptor: 1 enter, 2 exit, 4 back, 5 stay (x, y).
 */
public interface ISpenGestureHoverListener extends IInterface {
    String DESCRIPTOR = "com.samsung.android.content.smartclip.ISpenGestureHoverListener";

    abstract class Stub extends Binder implements ISpenGestureHoverListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
