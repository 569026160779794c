/*
 * Holds the application context, the start arguments and two main-thread setting observers for the
 * dictionary service, and writes the pen hovering system setting. The observers read
 * seldaLinController when they fire and do nothing while it is null.
 */
package seldalin;

import app.seldalin.ui.ActionBroadcastReceiver;

import seldalin.main.MainClickListener;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import logging.Logger2;

public final class SeldaLinAppController {

    public final Context context;

    public final String providerName;

    public final String[] arguments;

    public final ActionBroadcastReceiver pendingTask;

    public MainClickListener seldaLinController;

    public Integer lastValue;

    public final SettingObserver penHoveringObserver;

    public final SettingObserver airButtonObserver;


    public SeldaLinAppController(SeldaLinDictionaryService service, String[] arguments) {
        this.pendingTask = new ActionBroadcastReceiver(5, this);
        this.providerName = "translate";
        // Keeps the application context rather than the service reference, and all later setting
        // reads and writes use it.
        this.context = ((Context)service).getApplicationContext();
        this.arguments = arguments;

        // Both observers post their callbacks to the main looper. Modes 0 and 1 choose the pen
        // hovering and air button settings.
        this.penHoveringObserver = new SettingObserver(this, new Handler(Looper.getMainLooper()), 0);
        this.airButtonObserver = new SettingObserver(this, new Handler(Looper.getMainLooper()), 1);

    }

    /**
     * Writing system settings can throw SecurityException when the permission is missing. The
     * exception is logged and the write is dropped.
     */
    public final void putPenHoveringValue(int value) {
        ContentResolver contentResolver = this.context.getContentResolver();
        try {
            Settings.System.putInt(contentResolver, "pen_hovering", value);
        } catch(SecurityException e) {
            Logger2.error("SeldaLinAppController", "putSeldaLinSettingValue : failed to write the setting value. e=" + e, e);
        }
    }

}
