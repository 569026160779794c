/*
 * Captures device identity once, at construction: the UI language from the context's configuration
 * locale, the OS release, model and incremental build from Build, and the SIM country and network
 * codes split from the operator code. getInstance lazily creates one shared instance under a class
 * lock; later calls return that same object whatever context they pass.
 */
package device.info;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class DeviceInfo
{
    /**
     * Written only inside the synchronized block of getInstance; volatile makes the assigned
     * object visible to the unlocked read in its return statement.
     */
    public static volatile DeviceInfo instance = null;

    public final String language;

    public final String osVersion;
    public final String model;
    public final String buildIncremental;

    /**
     * Both stay "" when there is no telephony service, the SIM is not ready, or the operator code
     * is null or shorter than 3 characters.
     */
    public String simMcc = "";
    public String simMnc = "";

    // constructor
    public DeviceInfo(final Context context)
    {
        final Resources resource = context.getResources();
        final Configuration configuration = resource.getConfiguration();
        final Locale locale = configuration.locale;
        language = locale.getLanguage();

        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        buildIncremental = Build.VERSION.INCREMENTAL;

        final TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            final String operator = manager.getSimOperator();

            if (operator != null && operator.length() >= 3) {
                // The first 3 characters are the MCC and the rest the MNC, e.g. "310260" gives
                // "310" and "260"; a 3-character operator gives an empty MNC.
                simMcc = operator.substring(0, 3);
                simMnc = operator.substring(3);
            }
        }
    }

    // singleton
    public static DeviceInfo getInstance(final Context context)
    {
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo(context);
            }
        }

        return instance;
    }
}
