/*
 * Keeps one partial wake lock for the whole process in a static field. refresh creates and
 * acquires it only while none exists, so repeated calls do nothing. Reference counting is off, so
 * a single release frees the lock however often acquire ran.
 */
package power;

import android.content.Context;
import android.os.PowerManager;

import logging.Logger2;

/**
 * Holds the translate service's wake lock. refresh acquires it once; the service releases it when
 * it is destroyed. count is the number of acquisitions not yet released.
 */
public final class PowerController {
    public static PowerManager.WakeLock wakeLock;
    public final Context context;
    public int count;

    public PowerController(Context context) {
        this.context = context;
    }

    public final void refresh() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AirTranslate:PowerController");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
            // count rises only on the first call in the process, while wakeLock is null. It is
            // kept per instance, whereas the lock is static.
            count++;
            Logger2.debug("PowerController", "acquire : cnt=" + count, null);
        }
    }
}
