/*
 * Wraps one TextToSpeech connection. The constructor starts it with this object as the init
 * listener, onInit records whether it succeeded and forwards the status, and isLanguageSupported
 * answers only after a successful init.
 */
package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

import logging.Logger2;

/**
 * The text-to-speech engine of the result popup. It connects on creation; connected turns true
 * once the engine is ready, and listener (if any) is told the engine's init status.
 */
public final class TtsManager implements TextToSpeech.OnInitListener {
    public final Context context;
    public TextToSpeech tts;
    public boolean connected;
    public TextToSpeech.OnInitListener listener;

    public TtsManager(Context context) {
        this.context = context;
        // Until onInit runs, connected stays false, so isLanguageSupported returns false.
        this.tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        Logger2.info("TtsManager", "onInit : status=" + status, null);
        // Any status other than SUCCESS leaves connected false.
        this.connected = status == TextToSpeech.SUCCESS;
        // A listener set after onInit has already run is not told the status.
        if (this.listener != null) {
            this.listener.onInit(status);
        }
    }

    /**
     * Whether the engine can speak the language of the code ("en", "zh-CN"); false before the
     * engine is ready or after it is shut down.
     */
    public boolean isLanguageSupported(String code) {
        if (this.tts == null || !this.connected || TextUtils.isEmpty(code)) {
            return false;
        }
        // LANG_AVAILABLE and the country and variant levels above it all count, so an engine with
        // only generic English still reports en-GB as supported.
        return this.tts.isLanguageAvailable(Locale.forLanguageTag(code)) >= TextToSpeech.LANG_AVAILABLE;
    }
}
