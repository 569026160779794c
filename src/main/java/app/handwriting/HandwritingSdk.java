/*
 * Sets up handwriting recognition on Samsung devices and records which backend is present.
 * initialize checks the library ABI, stores the context, rejects other vendors, then probes the
 * platform recognizer class and the separate SDK package. If only the package exists, its version
 * must be at least the built-in major.minor. available ends true when either backend exists;
 * otherwise an exception is thrown, and every failure leaves through sneakyThrow. The static ABI
 * and bit fields are shared by all instances and are passed to SemRecognizer.initialize and
 * SystemSeparators.setMode.
 */
package app.handwriting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;

import app.util.SystemSeparators;

import com.samsung.android.handwriting.SemRecognizer;

import sdk.SdkInitException;

public final class HandwritingSdk {
    public static int libraryBits = -1;
    public static int abiVersion = -1;
    public boolean available = false;
    public boolean sdkInstalled = false;
    public boolean sdlSupported = false;
    public Context context = null;

    public final void initialize(Context context) {
        try {
            Log.d("a", "HwrSdk version code = 1");
            Log.d("a", "HwrSdk version name = 1.0.0.33");
            Log.d("a", "Library eabi = 1");
            // abiVersion is static, so a value other than -1 or 1 left by earlier code stops
            // initialization before anything is stored.
            if (abiVersion != -1 && abiVersion != 1) {
                throw new IllegalArgumentException("library abi mismatch: " + abiVersion + "-->1");
            }
            abiVersion = 1;
            libraryBits = 1;
            Log.i("a", "32 bit library will be activated");
            if (context == null) {
                throw new IllegalArgumentException("context is invalid.");
            }
            Log.d("a", "Client package name = " + context.getPackageName());
            this.context = context;
            if (Build.BRAND == null || Build.MANUFACTURER == null) {
                throw new SdkInitException("Vendor is not supported");
            }
            // Passes when either the brand or the manufacturer equals Samsung, ignoring case.
            if ("Samsung".compareToIgnoreCase(Build.BRAND) != 0 && "Samsung".compareToIgnoreCase(Build.MANUFACTURER) != 0) {
                throw new SdkInitException("Vendor is not supported");
            }
            try {
                // Class.forName probes for the recognizer class first; if it is absent,
                // sdlSupported stays false and the package check still runs.
                Class.forName("com.samsung.android.handwriting.SemRecognizer");
                SemRecognizer.initialize(context, libraryBits);
                this.sdlSupported = SemRecognizer.isHandwritingSupported();
            } catch (ClassNotFoundException e) {
                Log.d("a", "No SDL apis");
                this.sdlSupported = false;
            }
            PackageManager packageManager = this.context.getPackageManager();
            Parcel parcel = Parcel.obtain();
            PackageInfo packageInfo = null;
            try {
                // Flag 128 is PackageManager.GET_META_DATA; a missing package only clears
                // sdkInstalled and does not throw here.
                packageInfo = packageManager.getPackageInfo("com.samsung.android.sdk.handwriting", 128);
                SystemSeparators.setMode(libraryBits);
                this.sdkInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                this.sdkInstalled = false;
                Log.d("a", "No SDK apis");
            }
            parcel.recycle();
            if (!this.sdlSupported && this.sdkInstalled) {
                if (packageInfo != null) {
                    Log.d("a", "APK Version = " + packageInfo.versionName);
                }
                Log.d("a", "SDK Version = 1.0.0.33");
                String[] apkParts = packageInfo.versionName.split("\\.");
                String[] sdkParts = "1.0.0.33".split("\\.");
                int[] apkVersion = new int[4];
                int[] sdkVersion = new int[4];
                // Missing or empty parts become 0. APK 1.2 parses to 1,2,0,0 against SDK 1,0,0,33
                // and passes, while APK 0.9 fails on the major part.
                for (int i = 0; i < 4; i++) {
                    if (apkParts.length <= i) {
                        apkVersion[i] = 0;
                    } else if (apkParts[i].isEmpty()) {
                        apkVersion[i] = 0;
                    } else {
                        apkVersion[i] = Integer.parseInt(apkParts[i]);
                    }
                }
                for (int i2 = 0; i2 < 4; i2++) {
                    if (sdkParts.length <= i2) {
                        sdkVersion[i2] = 0;
                    } else if (sdkParts[i2].isEmpty()) {
                        sdkVersion[i2] = 0;
                    } else {
                        sdkVersion[i2] = Integer.parseInt(sdkParts[i2]);
                    }
                }
                // The installed APK must be at least the SDK's major.minor version.
                if (sdkVersion[0] > apkVersion[0] || (sdkVersion[0] == apkVersion[0] && sdkVersion[1] > apkVersion[1])) {
                    Log.e("a", "UPDATE sdk apk file!!!");
                    this.sdkInstalled = false;
                    throw new SdkInitException("latest HwrSDK apk is required");
                }
            }
            boolean supported = this.sdkInstalled || this.sdlSupported;
            this.available = supported;
            if (supported) {
                return;
            }
            throw new SdkInitException("HwrSDK apk is not installed");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
