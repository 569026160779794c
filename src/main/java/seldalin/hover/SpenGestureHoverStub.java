/*
 * Binder endpoint for the S Pen hover listener interface. createProxy loads the platform Stub
 * class by reflection and sets up this stub. It returns a proxy implementing that Stub's
 * interfaces, which forwards its calls to invoke. Incoming transactions arrive in onTransact,
 * which checks the interface token and posts each event as a Bundle message to a handler on the
 * main looper. Only createProxy sets handler and picker.
 */
package seldalin.hover;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.picker.widget.LanguagePicker;

import app.handler.MultiTaskHandler;
import logging.Logger2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class SpenGestureHoverStub extends Binder implements IInterface, InvocationHandler {

    public LanguagePicker picker;
    /**
     * Receives every forwarded event, with the transaction code as the message's what value.
     */
    public MultiTaskHandler handler;

    /**
     * ISpenGestureHoverListener 서비스에 등록할 호버 이벤트 리스너 프록시를 만든다.
     *
     * @return the ISpenGestureHoverListener proxy, or null if the stub class is not found.
     */
    public static Object createProxy(LanguagePicker picker) {
        String name = "com.samsung.android.content.smartclip.ISpenGestureHoverListener$Stub";
        Class cls = null;
        try {
            // If the class is missing, the failure is logged and the method returns null, so
            // callers must handle null.
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger2.error("ISpenGestureHoverListenerReflection", e.getMessage(), null);
            Logger2.debug("ISpenGestureHoverListenerReflection", "failed getProcessObserverStubClass", null);
        }
        if (cls != null) {
            Logger2.debug("ISpenGestureHoverListenerReflection", "stubClass != null", null);
            ClassLoader classLoader = cls.getClassLoader();
            // getInterfaces returns only the interfaces the Stub declares directly, and the proxy
            // implements just those.
            Class[] clsArr = cls.getInterfaces();

            SpenGestureHoverStub reflection = new SpenGestureHoverStub();
            // Bound to the main looper, so events are handled on the main thread whatever Binder
            // thread delivers them.
            reflection.handler = new MultiTaskHandler(reflection, Looper.getMainLooper(), 3);
            // Registers the descriptor so that queryLocalInterface with it returns this stub.
            reflection.attachInterface(reflection, "com.samsung.android.content.smartclip.ISpenGestureHoverListener");
            reflection.picker = picker;

            // The caller gets the proxy, not the stub; each method called on the proxy goes to
            // invoke.
            return Proxy.newProxyInstance(classLoader, clsArr, reflection);
        }
        Logger2.debug("ISpenGestureHoverListenerReflection", "failed newInstance", null);
        return null;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        Logger2.debug("ISpenGestureHoverListenerReflection", "asBinder", null);
        return this;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String methodName = method.getName();
        Logger2.debug("ISpenGestureHoverListenerReflection", "invoke : method=" + methodName, null);
        if (methodName.equals("asBinder")) {
            asBinder();
            return this;
        }
        return null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Logger2.debug("ISpenGestureHoverListenerReflection", "ISpenGestureHoverListenerReflection onTransact code = " + code, null);
        MultiTaskHandler mTHandler = this.handler;
        switch (code) {
            case 1:
                // enforceInterface throws a SecurityException when the caller's token does not
                // match this descriptor.
                data.enforceInterface("com.samsung.android.content.smartclip.ISpenGestureHoverListener");
                Message.obtain(mTHandler, 1, new Bundle()).sendToTarget();
                return true;
            case 2:
                data.enforceInterface("com.samsung.android.content.smartclip.ISpenGestureHoverListener");
                Message.obtain(mTHandler, 2, new Bundle()).sendToTarget();
                return true;
            case 4:
                data.enforceInterface("com.samsung.android.content.smartclip.ISpenGestureHoverListener");
                Message.obtain(mTHandler, 4, new Bundle()).sendToTarget();
                return true;
            case 5:
                data.enforceInterface("com.samsung.android.content.smartclip.ISpenGestureHoverListener");
                // Read order must match the sender: X first, then Y.
                int readInt = data.readInt();
                int readInt2 = data.readInt();
                Bundle bundle = new Bundle();
                bundle.putInt("rawX", readInt);
                bundle.putInt("rawY", readInt2);
                Message.obtain(mTHandler, 5, bundle).sendToTarget();
                return true;
            // Answers the standard interface query with the descriptor, so callers can confirm
            // which interface this Binder implements.
            case 1598968902: // IBinder.INTERFACE_TRANSACTION
                reply.writeString("com.samsung.android.content.smartclip.ISpenGestureHoverListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

}
