/*
 * Consumer that dispatches on kind. Kind 0 takes a map entry from a LanguageDirection to an
 * integer code, converts the code to an AvailabilityStatus and stores it in the payload map. Any
 * other kind logs the size of an IdList and posts a PostedTask, holding the controller and the
 * list, to the main thread.
 */
package app.translation.model;

import tasks.PostedTask;

import seldalin.main.SeldaLinDictionaryController;

import app.locale.IdList;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sivs.ai.sdkcommon.translation.LanguageDirection;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import logging.Logger2;

/**
 * Kind 0 records entries into a HashMap payload. Every other kind expects an
 * SeldaLinDictionaryController payload.
 */
public final class DirectionStatusConsumer implements Consumer {
    public final int kind;
    public final Object payload;

    public DirectionStatusConsumer(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
                LanguageDirection direction = (LanguageDirection) entry.getKey();
                // Casting to int unboxes the value, so a null value throws NullPointerException
                // and a non-Integer value throws ClassCastException.
                int status = (int) entry.getValue();

                // A code with no matching constant falls back to UNKNOWN; 1 yields
                // AVAILABLE_BY_PIVOT and 7 yields UNKNOWN.
                AvailabilityStatus resultStatus = AvailabilityStatus.UNKNOWN;
                for (AvailabilityStatus s : AvailabilityStatus.values()) {
                    if (s.code == status) {
                        resultStatus = s;
                        break;
                    }
                }

                HashMap map = (HashMap) payload;
                // A repeated direction overwrites its earlier status.
                map.put(direction, resultStatus);
                break;
            }
            default: {
                IdList list = (IdList) obj;
                SeldaLinDictionaryController ctrl = (SeldaLinDictionaryController) payload;
                Logger2.log("SeldaLinDictionaryMainController", "updateLanguageList : " + list.size(), null);
                // The controller work runs on the main looper, whatever thread delivered the list.
                new Handler(Looper.getMainLooper()).post(new PostedTask(ctrl, 5, list));
                break;
            }
        }
    }
}
