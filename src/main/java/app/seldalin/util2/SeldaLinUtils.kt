package app.seldalin.util2

import app.actionbar.EventSender
import android.app.ActivityManager
import android.app.ActivityManager.RunningTaskInfo
import android.content.ComponentName
import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.samsung.android.feature.SemCscFeature
import diagnostics.Diagnostics
import logging.Logger2
import mapformat.DateFormatUtil

object SeldaLinUtils {

    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun insertScreenLog(screenID: Int) {
        val strScreenID: String = screenID.toString()


        Logger2.info("SALogging", "insertScreenLog... screenID:$strScreenID")
        val eventSender = EventSender.getInstance()
        val eventMap: MutableMap<String, String> = HashMap()
        // A string built from an Int is never empty, so "pn" is always set and "t" is always "pv".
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
        // Wall-clock time in epoch milliseconds, as text.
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
        if (detail != null) {
            val detailMap: MutableMap<String, String> = HashMap()
            detailMap["det"] = detail
            // The detail goes in a one-entry map, is formatted, then encoded before it is sent
            // under "cd".
            val detString: String = DateFormatUtil.format(detailMap)
            eventMap["cd"] = Diagnostics.encode(detString, 2)
        }
        val eventSender: EventSender = EventSender.getInstance()
        if (!eventMap.containsKey("en")) {
            Diagnostics.reportFailure("Failure to build Log : Event name cannot be null")
        }
        eventMap["t"] = "ev"
        eventMap["ts"] = System.currentTimeMillis().toString()
        eventSender.sendLog(eventMap)
    }

    private const val TAG = "Utils"

    @JvmStatic
    fun saveSolutionProvider(isSamsung: Boolean) {
        if (isSamsung) {
            insertEventLog(null, 301, 3002)
            // appContext must be assigned before this call, or the !! throws. apply() writes in
            // the background, so the value may not yet be on disk when this returns.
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


    @JvmStatic
    fun isBaiduTranslator(context: Context): Boolean {
        val carrierId: String?
        var mCurTrn: String? = "Google"
        val mFeature = SemCscFeature.getInstance()
        // Without the feature service, the default value is kept and the result is false.
        if (mFeature != null) {
            mCurTrn = mFeature.getString("CscFeature_SPen_ConfigDefTranslatorSolution", "Google")
        }
        if (mCurTrn != null && mCurTrn.equals("Baidu", ignoreCase = true)) {
            return true
        } else if (mCurTrn != null && mCurTrn.equals("BaiduPref", ignoreCase = true)) {
            // This value depends on the SIM: only the first three digits of the SIM operator are
            // compared, and a missing or short operator yields false.
            carrierId = getMcc(context)
            return "460" == carrierId
        }
        return false
    }

    private fun getMcc(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkOperator = tm.simOperator
        Logger2.log("getMcc - networkOperator", networkOperator, TAG, null as Throwable?)
        var mcc: String? = null
        // The first three characters are taken; anything shorter than three gives null.
        if (networkOperator != null && networkOperator.length >= 3) {
            mcc = if (networkOperator.length == 3) {
                networkOperator
            } else {
                networkOperator.substring(0, 3)
            }
        }
        return mcc
    }

    @JvmStatic
    fun getTopActivity(context: Context): ComponentName {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Asks for at most one task, the most recent.
        val getTasks: List<RunningTaskInfo>? = activityManager.getRunningTasks(1)
        if (getTasks == null || getTasks.isEmpty()) {
            // An empty ComponentName is returned in place of null, so callers must test for empty
            // package and class names.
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
