/*
 * Runs two kinds of message work on one Handler, chosen by the type given at construction: type 0
 * drives a handwriting recognizer held by a HandwritingManager, and type 3 relays hover events to
 * a LanguagePicker held by a SpenGestureHoverStub. For type 0, message 2000 builds the SDK and
 * TextRecognizer and picks a language, so it has to run before 2001, which turns each stroke's
 * points into coordinate arrays and asks for recognition. Message 2002 forwards the best candidate
 * to the callback's owner and then queues 2003 on the manager's handler, which closes the
 * recognizer. The HandwritingManager's sdk, recognizer, context, callback, handler and
 * recognitionListener fields carry the state shared between these steps. Any other type handles
 * messages without doing anything.
 */
package app.handler;

import seldalin.hover.SpenGestureHoverStub;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.picker.widget.LanguagePicker;

import app.handwriting.HandwritingException;
import app.handwriting.HandwritingSdk;

import app.seldalin.ui.MultiCallback;

import com.samsung.android.infoextraction.SemStrokeData;

import handwriting.HandwritingManager;
import handwriting.api.AsyncRecognizer;
import handwriting.recognizer.RecognizerException;
import handwriting.recognizer.TextRecognizer;

import java.util.Iterator;
import java.util.List;

import app.callback.LanguageListener;

import logging.Logger2;

import sdk.SdkInitException;

import extractor.HandwritingExtractor;

public final class MultiTaskHandler extends Handler
{
    /**
     * Selects the branch in handleMessage; values other than 0 and 3 match no case, so every
     * message is ignored.
     */
    public final int type;
    /**
     * Cast anew on every message to the class that type expects, so one handler instance serves
     * only one kind of target.
     */
    public final Object target;

    /**
     * type 0 expects a HandwritingManager and 3 a SpenGestureHoverStub. A mismatched target fails
     * with ClassCastException on the first message it handles.
     */
    public MultiTaskHandler(Object target, Looper looper, int type)
    {
        super(looper);
        this.type = type;
        this.target = target;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one.
     */
    public MultiTaskHandler(HandwritingManager extractor)
    {
        super();
        type = 0;
        target = extractor;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (type)
        {
            case 0:
            {
                // Handwriting recognition: init, strokes, results and close
                int what = message.what;
                if (what == 2000)
                {
                    Logger2.debug("TextExtractor", "MSG_WHAT_REC_INIT", null);
                    HandwritingManager extractor = (HandwritingManager) target;
                    // A new SDK object with all three flags false replaces any earlier one on the
                    // manager before initialize is called, so every init message starts from a
                    // fresh SDK.
                    HandwritingSdk sdk = new HandwritingSdk();
                    sdk.available = false;
                    sdk.sdkInstalled = false;
                    sdk.sdlSupported = false;
                    extractor.sdk = sdk;
                    try
                    {
                        // Lets the checked exception below be caught
                        if (false)
                        {
                            throw (SdkInitException) null;
                        }
                        HandwritingManager current = (HandwritingManager) target;
                        ((HandwritingSdk) current.sdk).initialize((Context) current.context);
                    }
                    catch (SdkInitException initException)
                    {
                        // Initialization and native library failures are only logged, so
                        // recognizer creation below still runs against the same SDK object.
                        Logger2.error("TextExtractor", "Fail to initialize Samsung SDK instance", null);
                    }
                    catch (UnsatisfiedLinkError unsatisfiedLinkError)
                    {
                        unsatisfiedLinkError.printStackTrace();
                        Logger2.error("TextExtractor", "Fail to load DLL", null);
                    }
                    // If construction throws, the recognizer field keeps whatever it held before,
                    // null on a first init, and the language step below runs only when that value
                    // is non-null.
                    try
                    {
                        ((HandwritingManager) target).recognizer = new TextRecognizer((HandwritingSdk) ((HandwritingManager) target).sdk);
                    }
                    catch (HandwritingException handwritingException)
                    {
                        Logger2.error("TextExtractor", "Fail to create Recognizer instance", null);
                    }
                    TextRecognizer recognizer = (TextRecognizer) ((HandwritingManager) target).recognizer;
                    if (recognizer != null)
                    {
                        List list = recognizer.recognizer.getSupportedLanguages();
                        if (list != null && list.size() > 0)
                        {
                            Logger2.debug("TextExtractor", "mRecognizer.getSupportedLanguages = " + list, null);
                        }
                        HandwritingManager current = (HandwritingManager) target;
                        TextRecognizer currentRecognizer = (TextRecognizer) current.recognizer;
                        Context context = (Context) current.context;
                        // Stays null, and falls back to en_US below, when the context, input
                        // method service or subtype is missing or no supported language matches.
                        String language = null;
                        if (context != null && currentRecognizer != null)
                        {
                            // "input_method" is the system service name for InputMethodManager.
                            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                            if (inputMethodManager != null)
                            {
                                InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
                                if (subtype != null)
                                {
                                    String locale = subtype.getLocale();
                                    Logger2.logConcat("device Locale = ", locale, "TextExtractor", null);
                                    Iterator iterator = ((TextRecognizer) current.recognizer).recognizer.getSupportedLanguages().iterator();
                                    while (iterator.hasNext())
                                    {
                                        String supported = (String) iterator.next();
                                        Logger2.debug("TextExtractor", "supportedLanguages = " + supported, null);
                                        // The first supported language whose name contains the
                                        // keyboard locale string wins. For example, locale "en_GB"
                                        // against ["en_US", "en_GB"] skips en_US and selects
                                        // en_GB.
                                        if (supported.contains(locale))
                                        {
                                            Logger2.debug("TextExtractor", "setCurrentRecognizerLocale = ".concat(supported), null);
                                            language = supported;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (language == null)
                        {
                            Logger2.debug("TextExtractor",
                                    "Device handwriting locale doesn't match Recognizer supportedLanguages default =>en_US",
                                    null);
                            language = "en_US";
                        }
                        Log.d("b", "language = ".concat(language));
                        currentRecognizer.recognizer.setLanguage(language);
                    }
                }
                else if (what == 2001)
                {
                    // message.obj must be a List of SemStrokeData; each element is one stroke.
                    TextRecognizer recognizer = (TextRecognizer) ((HandwritingManager) target).recognizer;
                    if (recognizer != null)
                    {
                        // Locking the recognizer makes adding the whole batch and requesting
                        // recognition one step for any other code that synchronizes on the same
                        // object.
                        synchronized (recognizer)
                        {
                            for (SemStrokeData data : (List<SemStrokeData>) message.obj)
                            {
                                List points = data.getPoints();
                                int size = points.size();
                                // Parallel arrays sized by the point count, so a three-point
                                // stroke yields two three-element arrays filled in list order.
                                float[] xs = new float[size];
                                float[] ys = new float[size];
                                int index = 0;
                                for (PointF point : (List<PointF>) points)
                                {
                                    xs[index] = point.x;
                                    ys[index] = point.y;
                                    index++;
                                }
                                Logger2.debug("TextExtractor", "size = " + size + " i = " + index + " ptx size = " + size,
                                        null);
                                TextRecognizer current = (TextRecognizer) ((HandwritingManager) target).recognizer;
                                // A stroke with no points throws IllegalArgumentException out of
                                // handleMessage. Strokes earlier in the same list are already
                                // added and marked pending, but no recognition is requested for
                                // that batch.
                                if (size <= 0)
                                {
                                    throw new IllegalArgumentException("stroke x point data is invalid");
                                }
                                if (size <= 0)
                                {
                                    throw new IllegalArgumentException("stroke y point data is invalid");
                                }
                                current.recognizer.addStroke(xs, ys);
                                // Cleared again only by message 2003.
                                current.pending = true;
                            }
                            try
                            {
                                // One recognition request per message, made after all strokes are
                                // added; a RecognizerException is only printed.
                                HandwritingManager extractor = (HandwritingManager) target;
                                ((TextRecognizer) extractor.recognizer).requestRecognition((LanguageListener) extractor.recognitionListener);
                            }
                            catch (RecognizerException recognizerException)
                            {
                                recognizerException.printStackTrace();
                            }
                        }
                    }
                }
                else if (what == 2002)
                {
                    // message.obj is the candidate array and index 0 is treated as the best
                    // result, sent with code 1. Whether or not a callback is set, message 2003 is
                    // queued afterwards, so the recognizer is closed after every result.
                    if (((HandwritingManager) target).callback != null)
                    {
                        String[] results = (String[]) message.obj;
                        if (results != null && results.length > 0)
                        {
                            int length = results.length;
                            for (int candidate = 0; candidate < length; candidate++)
                            {
                                Logger2.debug("TextExtractor", "MSG_WHAT_REC_RESULT results candidates = " + results[candidate], null);
                            }
                            Logger2.debug("TextExtractor", "Send HWR result to SmartSelect  = " + results[0], null);
                            MultiCallback callback = (MultiCallback) ((HandwritingManager) target).callback;
                            String best = results[0];
                            ((HandwritingExtractor) callback.owner).sendResult(1, best);
                        }
                        else
                        {
                            // A null or empty array still sends code 1 with a null text, so the
                            // owner always gets a reply.
                            Logger2.debug("TextExtractor", "MSG_WHAT_REC_RESULT results is NULL", null);
                            ((HandwritingExtractor) ((MultiCallback) ((HandwritingManager) target).callback).owner).sendResult(1, null);
                        }
                    }
                    ((MultiTaskHandler) ((HandwritingManager) target).handler).sendEmptyMessage(2003);
                }
                else if (what == 2003)
                {
                    // Closing keeps the TextRecognizer object on the target. pending is cleared
                    // even when its async recognizer is null.
                    TextRecognizer recognizer = (TextRecognizer) ((HandwritingManager) target).recognizer;
                    if (recognizer != null)
                    {
                        AsyncRecognizer asyncRecognizer = recognizer.recognizer;
                        if (asyncRecognizer != null)
                        {
                            asyncRecognizer.close();
                        }
                        recognizer.pending = false;
                        Log.d("b", "recognizer closed");
                    }
                }
                else
                {
                    // Unknown what codes for type 0 are only logged.
                    Logger2.error("TextExtractor", "Not implemented yet!", null);
                }
                return;
            }
            case 3:
            {
                // Hover events forwarded to the hover callback
                int what = message.what;
                SpenGestureHoverStub stub = (SpenGestureHoverStub) target;
                // Maps 1 to hover event 0 (enter), 2 to 1 (exit), 4 to 3 (back) and 5 to 2 (stay).
                // When the stub has no picker, the event is dropped.
                if (what != 1)
                {
                    if (what != 2)
                    {
                        if (what != 4)
                        {
                            if (what == 5 && stub.picker != null)
                            {
                                // For stay, message.obj must be a Bundle with int "rawX" and
                                // "rawY"; Bundle.getInt gives 0 for a missing key. The other
                                // events pass -1, -1 instead of coordinates.
                                Bundle data = (Bundle) message.obj;
                                int rawX = data.getInt("rawX");
                                int rawY = data.getInt("rawY");
                                LanguagePicker callback = stub.picker;
                                Logger2.debug("HoverMonitor", "onHoverStay", null);
                                callback.postHoverEvent(2, rawX, rawY);
                            }
                        }
                        else
                        {
                            LanguagePicker callback = stub.picker;
                            if (callback != null)
                            {
                                Logger2.debug("HoverMonitor", "onBackPressed", null);
                                callback.postHoverEvent(3, -1, -1);
                            }
                        }
                    }
                    else
                    {
                        LanguagePicker callback = stub.picker;
                        if (callback != null)
                        {
                            Logger2.debug("HoverMonitor", "onHoverExit", null);
                            callback.postHoverEvent(1, -1, -1);
                        }
                    }
                }
                else
                {
                    LanguagePicker callback = stub.picker;
                    if (callback != null)
                    {
                        Logger2.debug("HoverMonitor", "onHoverEnter", null);
                        callback.postHoverEvent(0, -1, -1);
                    }
                }
                // Only the hover branch calls the base Handler.handleMessage, which does nothing
                // by default.
                super.handleMessage(message);
                return;
            }
        }
    }
}
