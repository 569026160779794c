/*
 * Gathers static helpers for one app. Screen-view and event analytics maps are built and passed to
 * EventSender. Whether app tracing is on is checked, with a cached reflective fallback. The chosen
 * translation provider is recorded in preferences, and a CSC feature plus the SIM country code
 * decide if the Baidu translator applies. Integers are formatted as fixed-width hex, and the top
 * running activity is looked up. appContext is read only by saveSolutionProvider, which
 * dereferences it with !!, so it must be assigned before that call.
 */
package app.seldalin.util2

import app.actionbar.EventSender
import android.app.ActivityManager
import android.app.ActivityManager.RunningTaskInfo
import android.content.ComponentName
import android.content.Context
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.samsung.android.feature.SemCscFeature
import diagnostics.Diagnostics
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import logging.Logger2
import mapformat.MapFormatter

object SeldaLinUtils {

    /**
     * Must be set from outside before saveSolutionProvider runs, or that call throws a
     * NullPointerException.
     */
    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun insertScreenLog(screenID: Int) {
        val strScreenID: String = screenID.toString()


        Logger2.info("SALogging", "insertScreenLog... screenID:$strScreenID")
        val eventSender = EventSender.getInstance()
        val eventMap: MutableMap<String, String> = HashMap()
        // An Int's string form is never empty, so screenID 5 yields pn=5, t=pv and a millisecond
        // ts in the map sent.
        if (!TextUtils.isEmpty(strScreenID)) {
            eventMap["pn"] = strScreenID
        } else {
            Diagnostics.reportFailure("Failure to set Screen View : Screen name cannot be null.")
        }
        if (TextUtils.isEmpty(eventMap["pn"])) {
            Diagnostics.reportFailure("Failure to build Log : Screen name cannot be null")
        } else {
            eventMap["t"] = "pv"
        }
        // The timestamp is added even when the page or type fields were not set.
        eventMap["ts"] = System.currentTimeMillis().toString()
        eventSender.sendLog(eventMap)
    }


    @JvmStatic
    fun insertEventLog(detail: String?, screenID: Int, eventID: Int) {
        val strScreenID: String = screenID.toString()
        val strEventID: String = eventID.toString()


        Logger2.info(
            "SALogging", "insertEventLog... screenID:" + strScreenID + ", eventID:" + strEventID +
                    ", detail:" + detail
        )
        val eventMap: MutableMap<String, String> = HashMap()
        if (!TextUtils.isEmpty(strScreenID)) {
            eventMap["pn"] = strScreenID
        }
        if (TextUtils.isEmpty(strEventID)) {
            Diagnostics.reportFailure("Failure to build Log : Event id cannot be null")
        }
        eventMap["en"] = strEventID
        // The detail becomes a one-entry map under det, formatted by MapFormatter and encoded with
        // mode 2 into cd; a null detail leaves cd out of the map.
        if (detail != null) {
            val detailMap: MutableMap<String, String> = HashMap()
            detailMap["det"] = detail
            val detString: String = MapFormatter.format(detailMap)
            eventMap["cd"] = Diagnostics.encode(detString, 2)
        }
        val eventSender: EventSender = EventSender.getInstance()
        if (!eventMap.containsKey("en")) {
            Diagnostics.reportFailure("Failure to build Log : Event name cannot be null")
        }
        // ev marks an event, while insertScreenLog marks screen views with pv.
        eventMap["t"] = "ev"
        eventMap["ts"] = System.currentTimeMillis().toString()
        eventSender.sendLog(eventMap)
    }

    /**
     * Returns false whenever reflection fails for a reason other than an exception thrown inside
     * isTagEnabled.
     */
    fun isTraceEnabled(): Boolean {
        try {
            // Trace.isEnabled is used while nothing is cached. If it is missing, the linkage error
            // is swallowed and the reflective path below is tried.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled()
            }
        } catch (e: NoSuchMethodError) {
        } catch (e: NoClassDefFoundError) {
        }
        var isTagEnabled = false

        try {
            if (isTagEnabledMethod == null) {
                // The tag value and isTagEnabled(long) are looked up once, and the cached pair is
                // reused on later calls.
                traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                isTagEnabledMethod = Trace::class.java.getMethod(
                    "isTagEnabled",
                    java.lang.Long.TYPE
                )
            }

            isTagEnabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean


        } catch (e: Exception) {
            // Exceptions raised by isTagEnabled itself are rethrown, unwrapped if they are runtime
            // exceptions. Lookup or access failures are only logged.
            if (e is InvocationTargetException) {
                val cause: Throwable? = e.cause
                if (cause is RuntimeException) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
        }
        return isTagEnabled
    }

    /**
     * Cached reflective lookups, filled together by isTraceEnabled and shared across calls.
     */
    @JvmField
    var traceTagApp = 0L
    @JvmField
    var isTagEnabledMethod: Method? = null


    private const val TAG = "Utils"

    /**
     * Samsung sends event 3002 on screen 301, and anything else sends 3003. The label is stored
     * under key 3001 with apply, which writes asynchronously.
     */
    @JvmStatic
    fun saveSolutionProvider(isSamsung: Boolean) {
        if (isSamsung) {
            insertEventLog(null, 301, 3002)
            val sharedPrefs = appContext!!.getSharedPreferences(
                "air_translate_sa_status_shared_prefs", Context.MODE_PRIVATE
            )
            val prefEditor = sharedPrefs.edit()
            prefEditor.putString("3001", "Samsung")
            prefEditor.apply()
        } else {
            insertEventLog(null, 301, 3003)
            val sharedPrefs = appContext!!.getSharedPreferences(
                "air_translate_sa_status_shared_prefs", Context.MODE_PRIVATE
            )
            val prefEditor = sharedPrefs.edit()
            prefEditor.putString("3001", "3rd party")
            prefEditor.apply()
        }
    }


    /**
     * The CSC value defaults to Google. Baidu in any case returns true. BaiduPref returns true
     * only when the SIM code starts with 460, so 46001 gives true and 31026 gives false. Every
     * other value returns false.
     */
    @JvmStatic
    fun isBaiduTranslator(context: Context): Boolean {
        val carrierId: String?
        var mCurTrn: String? = "Google"
        val mFeature = SemCscFeature.getInstance()
        if (mFeature != null) {
            mCurTrn = mFeature.getString("CscFeature_SPen_ConfigDefTranslatorSolution", "Google")
        }
        if (mCurTrn != null && mCurTrn.equals("Baidu", ignoreCase = true)) {
            return true
        } else if (mCurTrn != null && mCurTrn.equals("BaiduPref", ignoreCase = true)) {
            carrierId = getMcc(context)
            return "460" == carrierId
        }
        return false
    }

    /**
     * Returns the first three characters of the SIM operator code, such as 460 from 46001, or null
     * when it is shorter than three.
     */
    private fun getMcc(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkOperator = tm.simOperator
        Logger2.log("getMcc - networkOperator", networkOperator, TAG, null as Throwable?)
        var mcc: String? = null
        if (networkOperator != null && networkOperator.length >= 3) {
            mcc = if (networkOperator.length == 3) {
                networkOperator
            } else {
                networkOperator.substring(0, 3)
            }
        }
        return mcc
    }

    /**
     * Fills the two digits from the right with the low nibble each time, so higher bits are
     * dropped: 0x1AB gives ab. Digits are lowercase and zero-padded, so 5 gives 05.
     */
    fun byteToHex(value: Int): String {
        var i: Int
        var temp = value
        val main = CharArray(2)
        i = 1
        while (i >= 0) {
            main[i] = Character.forDigit(temp and 0x0F, 16)
            temp = temp shr 4
            i--
        }
        return String(main)
    }

    /**
     * Same right-to-left nibble fill with four digits: 0x12345 gives 2345.
     */
    fun shortToHex(value: Int): String {
        var i: Int
        var temp = value
        val main = CharArray(4)
        i = 3
        while (i >= 0) {
            main[i] = Character.forDigit(temp and 0x0F, 16)
            temp = temp shr 4
            i--
        }
        return String(main)
    }

    /**
     * Eight digits cover every Int bit, so negatives show their two's-complement form: -1 gives
     * ffffffff.
     */
    fun intToHex(value: Int): String {
        var i: Int
        var temp = value
        val main = CharArray(8)
        i = 7
        while (i >= 0) {
            main[i] = Character.forDigit(temp and 0x0F, 16)
            temp = temp shr 4
            i--
        }
        return String(main)
    }

    /**
     * Sixteen digits cover the full Long, for example 255 gives 00000000000000ff.
     */
    fun longToHex(value: Long): String {
        var i: Int
        var temp = value
        val main = CharArray(16)
        i = 15
        while (i >= 0) {
            main[i] = Character.forDigit((temp and 0x0F).toInt(), 16)
            temp = temp shr 4
            i--
        }
        return String(main)
    }

    /**
     * Requests at most one running task. If no task or no top activity is available, a
     * ComponentName with empty package and class is returned instead of null.
     */
    @JvmStatic
    fun getTopActivity(context: Context): ComponentName {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val getTasks: List<RunningTaskInfo>? = activityManager.getRunningTasks(1)
        if (getTasks == null || getTasks.isEmpty()) {
            return ComponentName("", "")
        }

        val taskInfo: RunningTaskInfo = getTasks[0]
        var componentName = taskInfo.topActivity
        if (componentName == null) {
            Logger2.error("RunningTaskInfo", "getTopActivity : Failed to get topmost activity information", null)
            componentName = ComponentName("", "")
        }
        return componentName
    }
}
