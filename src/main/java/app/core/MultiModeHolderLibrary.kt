package app.core

// Library code of further MultiModeHolder modes: the vendor analytics SDK's init and log-sending
// task (mode 4, run/finish), the vendor speech SDK's server-type settings (mode 5's
// getServerType), androidx.core MenuHostHelper.notifyProviders (mode 3) and the vendor
// info-extraction SDK's EntityExtractionProvider wrapper (extractEntities). Nothing constructs or
// calls them. Not compiled (excluded in pom.xml): the SDKs are not served and the androidx member
// is newer than the served core.

import analytics.AnalyticsManager
import analyticsconfig.AnalyticsConfig
import analyticsprefs.AnalyticsPrefs
import analyticsprefs.LogEntry
import analyticstask.AnalyticsTask
import asrsettings.ServerTypeReader
import asrsettings.SettingsStore
import common.EntityExtractor
import corecompat.AgreementReporter
import entities.DateTimeEntity
import entities.ExtractedEntity
import entities.GenericEntity
import extraction.DateTimeField
import helpers.MiscUtils
import logging.LogUtil
import logsender.LogSender
import logsender.LogSenderBase
import support.SupportUtils
import tasks.TaskQueue
import terms.AgreementCallback
import terms.AgreementTask
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.samsung.android.service.AirTranslateApplication
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerFeature
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerType
import app.result.DateTimeResult
import app.result.EntityResult
import java.util.Date
import java.util.EnumSet
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList

internal class MultiModeHolderLibrary(val mode: Int) {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    constructor(manager: AnalyticsManager?, config: AnalyticsConfig?, application: AirTranslateApplication?) {
        mode = 4
        third = manager
        first = config
        second = application
    }

    override fun finish(): Int {
        return when (mode) {
            4 -> 0
            else -> 0
        }

    /**
     * Creates the extractor on first use from the language in first and the country in second.
     * English picks the AU or GB variant, or US for any other country. Any other unsupported
     * language falls back to EN-US and rewrites first and second, so later calls skip that
     * language. Only entities whose type equals requestedType are added: 1 for date and time, 2
     * for generic.
     */
    fun extractEntities(text: String?, date: Date?, requestedType: Int, results: ArrayList<Any?>) {
        if ((first as String).equals("EN", ignoreCase = true) && (third as EntityExtractor?) == null) {
            if ((second as String).equals("AU", ignoreCase = true)) {
                third = EntityExtractor.create("EN-AU", null, null)
            } else if ((second as String).equals("GB", ignoreCase = true)) {
                third = EntityExtractor.create("EN-GB", null, null)
            } else {
                third = EntityExtractor.create("EN-US", null, null)
            }
        } else if ((third as EntityExtractor?) == null) {
            third = EntityExtractor.create(first as String, null, null)
            if (third == null) {
                Log.i("EntityExtractionProvider", (first as String) + " is not supported.")
                third = EntityExtractor.create("EN-US", null, null)
                if (third != null) {
                    Log.i("EntityExtractionProvider", "EntityExtractor for EN-US is created, instaed.")
                    first = "EN"
                    second = "US"
                }
            }
        }
        val extractor = third as EntityExtractor?
        if (extractor == null) {
            Log.i("EntityExtractionProvider", (first as String) + " is not supported.")
        } else {
            val result = extractor.extract(text, date)
            if (result != null) {
                val entities = result.entities as ArrayList<*>
                for (index in entities.indices) {
                    val type = (entities[index] as ExtractedEntity).type
                    if (type == 1 && requestedType == 1) {
                        val entity = entities[index] as DateTimeEntity
                        val startText = entity.startDateText
                        // A 14-zero stamp means no date, so the start or end is left null.
                        val startCalendar = if (startText == "00000000000000") {
                            null
                        } else {
                            DateTimeEntity.parseCalendar(startText)
                        }
                        val startDate = startCalendar?.time
                        val endText = entity.endDateText
                        val endCalendar = if (endText == "00000000000000") {
                            null
                        } else {
                            DateTimeEntity.parseCalendar(endText)
                        }
                        val endDate = endCalendar?.time
                        // The span end is inclusive. For example, an entity with start 3 and end 8
                        // gives (3, 7).
                        val span = Pair(entity.start, entity.end - 1)
                        // A '0' at position 0, 1 or 2 marks the day, time or AM/PM part as missing.
                        val startMissing = EnumSet.allOf(DateTimeField::class.java)
                        startMissing.clear()
                        val startMask = entity.startMask
                        val length = startMask.length
                        val amPm = DateTimeField.AM_PM
                        val time = DateTimeField.TIME
                        val day = DateTimeField.DAY
                        // An empty mask or "111" means no part is missing. For example, "101"
                        // marks only TIME as missing.
                        if (length != 0 && !startMask.equals("111", ignoreCase = true)) {
                            for (position in 0 until startMask.length) {
                                if (startMask.substring(position, position + 1).equals("0", ignoreCase = true)) {
                                    if (position == 0) {
                                        startMissing.add(day)
                                    } else if (position == 1) {
                                        startMissing.add(time)
                                    } else if (position == 2) {
                                        startMissing.add(amPm)
                                    }
                                }
                            }
                        }
                        val endMissing = EnumSet.allOf(DateTimeField::class.java)
                        endMissing.clear()
                        val endMask = entity.endMask
                        if (endMask.length != 0 && !endMask.equals("111", ignoreCase = true)) {
                            for (position in 0 until endMask.length) {
                                if (endMask.substring(position, position + 1).equals("0", ignoreCase = true)) {
                                    if (position == 0) {
                                        endMissing.add(day)
                                    } else if (position == 1) {
                                        endMissing.add(time)
                                    } else if (position == 2) {
                                        endMissing.add(amPm)
                                    }
                                }
                            }
                        }
                        val dateTimeResult = DateTimeResult(1, span, entity.text)
                        dateTimeResult.startDate = startDate
                        dateTimeResult.endDate = endDate
                        dateTimeResult.startMissing = startMissing
                        dateTimeResult.endMissing = endMissing
                        results.add(dateTimeResult)
                    } else if (type == 2 && requestedType == 2) {
                        val entity: ExtractedEntity = entities[index] as GenericEntity
                        val span = Pair(entity.start, entity.end - 1)
                        results.add(EntityResult(2, span, entity.text))
                    }
                }
                return
            }
        }
    }

    fun getServerType(feature: ServerFeature): ServerType? {
        // The key is per feature; for example, the feature with ordinal 3 reads "server_type3".
        // With no preferences the result is null.
        val key = "server_type" + feature.ordinal
        return Optional.ofNullable(third as SharedPreferences?)
            .map(ServerTypeReader(feature, key))
            .orElse(null) as ServerType?
    }

    fun notifyProviders() {
        for (provider in second as CopyOnWriteArrayList<androidx.fragment.app.A_2>) {
            provider.a.s()
        }

    /**
     * Mode 4 initializes analytics. With no saved app version, the current version is stored and
     * initialization runs. With a changed, non-empty version, the version is only stored and
     * initialization is skipped on this run. In every other case initialization runs. Agreements
     * are re-sent afterwards. Every other mode sends the LogEntry in first through the sender in
     * second, and a failure is logged, not thrown.
     */
    override fun run() {
        when (mode) {
            4 -> {
                val manager = third as AnalyticsManager
                if (AnalyticsManager.isReady(manager)) {
                    val context = manager.context as Context
                    val appVersion = AnalyticsPrefs.getAppVersion(context)
                    val savedVersion = MiscUtils.getAnalyticsPreferences(context).getString("appVersionForInit", "")
                    val empty = TextUtils.isEmpty(savedVersion)
                    val config = first as AnalyticsConfig
                    if (empty) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit()
                            .putString("appVersionForInit", appVersion).apply()
                        AnalyticsPrefs.initializeProperties(context, config)
                        AnalyticsPrefs.initializeStatus(context, config)
                    } else if (savedVersion != appVersion && !TextUtils.isEmpty(appVersion)) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit()
                            .putString("appVersionForInit", appVersion).apply()
                    } else {
                        AnalyticsPrefs.initializeProperties(context, config)
                        AnalyticsPrefs.initializeStatus(context, config)
                    }
                    val application = second as AirTranslateApplication
                    val reporter = AgreementReporter(application, config)
                    // Re-send agreements stored before analytics was ready.
                    for (entry in application.getSharedPreferences("SATerms", 0).all.entries) {
                        val key = entry.key
                        // Every value stored in the SATerms preferences must be a Long, or this
                        // cast throws.
                        val timestamp = entry.value as Long
                        SupportUtils.debug("Send previous agreement, timestamp : $timestamp")
                        TaskQueue.getInstance()
                        val callback = AgreementCallback(reporter, key, timestamp)
                        val task = AgreementTask(key, timestamp, callback)
                        TaskQueue.submit(task)
                    }
                }
                return
            }
            else -> {
                try {
                    val sender = second as LogSenderBase
                    val logEntry = first as LogEntry
                    val body = LogUtil.serialize(logEntry.body)
                    val timestamp = logEntry.timestamp
                    val type = logEntry.type
                    (sender as LogSender).send(body, timestamp, type)
                } catch (e: Exception) {
                    SupportUtils.warn("failed to send log" + e.message)
                }
                return
            }
        }
    }

}
