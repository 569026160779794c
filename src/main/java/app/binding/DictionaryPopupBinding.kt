/*
 * Binds the dictionary popup layout. The views found by mapping the root go to the base class,
 * four click listeners are wired to them, and each click comes back through onCallback with the
 * number its listener was built with. A dirty-flag long, guarded by locking on the binding,
 * records pending work. invalidateAll sets the full-rebind bit and requests a rebind, and
 * executeBindings takes and clears the flags, attaching listeners only when that bit is set. Each
 * click reads the current view model and does nothing when it is null.
 */
package app.binding

import android.content.ClipData
import android.content.ClipboardManager
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.databinding.ViewDataBinding
import app.seldalin.util.sendFeatureLog
import app.seldalin.util.LocaleUtils
import app.callback.CallbackHandler
import app.callback.CallbackListener
import checks.Assertions
import feature.FeatureConfig
import app.core.MultiModeHolder
import logging.Logger2
import seldalin.LogEncryptUtils
import tts.TtsManager
import com.samsung.android.service.airviewdictionary.R

/**
 * Slots 0 to 4 of the mapped array hold the five tagged views in the order the base class takes
 * them; a view of the wrong type in any slot fails the cast during construction.
 */
class DictionaryPopupBinding private constructor(view: View, os: Array<Any?>) : TranslatedContentBinding(view, os[4] as ImageView, os[1] as TextView, os[0] as LinearLayout, os[3] as TextView, os[2] as ImageView), CallbackHandler {
    // Bit 1: view model changed, bit 2: full rebind requested
    @JvmField
    var dirtyFlags: Long = -1
    val closeListener: CallbackListener
    val copyListener: CallbackListener
    val dismissListener: CallbackListener
    val speakListener: CallbackListener

    init {
        // The tags that let mapBindings find these views are cleared once the array is built.
        icon.tag = null
        title.tag = null
        container.tag = null
        subtitle.tag = null
        actionIcon.tag = null
        view.setTag(R.id.dataBinding, this)
        // Each number is a case in onCallback: 1 and 3 refresh the translator view, 2 speaks the
        // query, 4 dismisses and copies.
        closeListener = CallbackListener(this, 3)
        copyListener = CallbackListener(this, 4)
        dismissListener = CallbackListener(this, 1)
        speakListener = CallbackListener(this, 2)
        invalidateAll()
    }

    constructor(view: View) : this(view, mapBindings(view))

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped; only bit 2 affects
            // executeBindings.
            dirtyFlags = 2
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun onCallback(i: Int) {
        when (i) {
            1 -> {
                val dictionaryResultViewModel = viewModel
                if (dictionaryResultViewModel != null) {
                    dictionaryResultViewModel.updateTranslatorView()
                }
            }
            2 -> {
                val dictionaryResultViewModel2 = viewModel
                if (dictionaryResultViewModel2 != null) {
                    val longSourceLanguage = dictionaryResultViewModel2.sourceLanguage
                    val owner = dictionaryResultViewModel2.owner
                    val service = owner.service
                    // A null source language skips speech, but the survey and event logs below
                    // still run.
                    if (longSourceLanguage != null) {
                        val ttsManager = owner.ttsManager
                        val languageCode = MultiModeHolder.getInstance(service).getLanguageCode(longSourceLanguage)
                        val query = dictionaryResultViewModel2.query
                        LogEncryptUtils.encryptLog("speakOut", query)
                        if (ttsManager.tts == null) {
                            Logger2.warn("TtsManager", "speakOut : TTS is not ready!", null)
                        } else {
                            // The connection is asserted only once a TTS engine exists; if it is
                            // already speaking or the language code is unsupported, the request is
                            // logged and dropped rather than queued.
                            Assertions.check("TTS connection is not ready", ttsManager.connected)
                            if (ttsManager.tts.isSpeaking) {
                                Logger2.warn("TtsManager", "speakOut : Already speaking", null)
                            } else if (!ttsManager.isLanguageSupported(languageCode)) {
                                Logger2.info("TtsManager", "speakOut : " + languageCode + " is not supported", null)
                            } else {
                                ttsManager.tts.setLanguage(LocaleUtils.getLocale(ttsManager.context, languageCode))
                                // Queue mode 0 flushes anything pending, and the utterance id is
                                // built from the manager's hash code.
                                ttsManager.tts.speak(query, 0, null, "" + ttsManager.hashCode())
                            }
                        }
                    }
                    if (FeatureConfig.surveyMode && service != null) {
                        sendFeatureLog(service, "ADSP", null)
                    }
                    app.seldalin.util2.SeldaLinUtils.insertEventLog(null, 203, 2013)
                }
            }
            3 -> {
                val dictionaryResultViewModel3 = viewModel
                if (dictionaryResultViewModel3 != null) {
                    dictionaryResultViewModel3.updateTranslatorView()
                }
            }
            4 -> {
                val dictionaryResultViewModel4 = viewModel
                if (dictionaryResultViewModel4 != null) {
                    val owner = dictionaryResultViewModel4.owner
                    // Close the popup before copying the detected text
                    Logger2.info("UiController", "onSelfDestroy", null)
                    owner.dismiss()
                    // The clipboard is reached through the owner's service after the popup is
                    // dismissed, and it receives the detected text, not the query.
                    val clipboard = owner.service.getSystemService("clipboard") as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, dictionaryResultViewModel4.detectedText))
                }
            }
        }
    }

    override fun onFieldChange(observable: BaseObservable, fieldId: Int): Boolean {
        // Only field id 0 marks the binding dirty; other ids return false so they are not treated
        // as handled.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        return true
    }

    override fun executeBindings() {
        val flags: Long
        synchronized(this) {
            // Flags are read and cleared under one lock, so a change arriving during binding stays
            // set for the next pass.
            flags = dirtyFlags
            dirtyFlags = 0
        }
        // Listeners are attached only on a full rebind; bit 1 alone leaves the views untouched.
        // The pairing is icon to copy, title and subtitle to refresh, action icon to speak.
        if (flags and 2 != 0L) {
            icon.setOnClickListener(copyListener)
            title.setOnClickListener(dismissListener)
            subtitle.setOnClickListener(closeListener)
            actionIcon.setOnClickListener(speakListener)
        }
    }

    companion object {
        val sViewsWithIds = SparseIntArray()

        private fun mapBindings(view: View): Array<Any?> {
            // Twelve slots: 0 to 4 for the tagged views and 5 to 11 for the views registered by id
            // below.
            val bindings = arrayOfNulls<Any>(12)
            ViewDataBinding.mapBindings(view, bindings, null, sViewsWithIds, true)
            return bindings
        }

        init {
            // Indices start at 5 so these views never land in the five slots the constructor
            // casts.
            sViewsWithIds.put(R.id.card_view, 5)
            sViewsWithIds.put(R.id.content, 6)
            sViewsWithIds.put(R.id.divider, 7)
            sViewsWithIds.put(R.id.footer_bar, 8)
            sViewsWithIds.put(R.id.sound_layout, 9)
            sViewsWithIds.put(R.id.text_layout, 10)
            sViewsWithIds.put(R.id.header_icon, 11)
        }
    }
}
