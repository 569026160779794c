/*
 * A state holder with no methods. The handler uses the main looper, so events posted to callback
 * run on the main thread, and hoverListener is built once per monitor with this monitor passed in.
 */
package hover;

import android.os.Handler;
import android.os.Looper;

import androidx.picker.widget.LanguagePicker;

import seldalin.main.MainClickListener;

/**
 * Watches the S Pen hover through the pen gesture service. The service calls hoverListener (through
 * listenerProxy), which posts each event on handler to callback. activeCount counts the starts that
 * enabled hover stay detection.
 */
public final class HoverMonitor {
    public Object gestureService;
    public final LanguagePicker hoverListener = new LanguagePicker(19, this);
    public Object listenerProxy;
    public int activeCount;
    public MainClickListener callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
