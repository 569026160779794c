package app.handler;

import seldalin.hover.SpenGestureHoverStub;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.picker.widget.a_2;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import app.handwriting.HandwritingException;
import app.handwriting.HandwritingSdk;

import b0.s_2;
import b0.v_2;

import app.seldalin.ui.MultiCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslImmersiveScrollBehavior;
import com.samsung.android.infoextraction.SemStrokeData;

import e0.N_2;

import handwriting.engine.AsyncRecognizer;
import handwriting.recognizer.RecognizerException;
import handwriting.recognizer.TextRecognizer;

import java.util.Iterator;
import java.util.List;

import listeners.DispatchingAnimatorListener;
import listeners.LanguageListener;

import logging.Logger2;

import sdk.SdkInitException;

import smartselect.ResultListener;

import util.StringLogger;

import x0.k_2;

/**
 * One Handler shared by several owners: type picks the handleMessage branch and how target is
 * cast. Both are final, so an instance always takes the same branch.
 */
public final class MultiTaskHandler extends Handler
{
    public final int type;
    public final Object target;

    /**
     * type 0 expects a CompositeElement, 1 an s_2, 2 a RecyclerView, 3 a SpenGestureHoverStub, and
     * any other value a SeslImmersiveScrollBehavior. A mismatched target fails with
     * ClassCastException on the first message it handles.
     */
    public MultiTaskHandler(Object target, Looper looper, int type)
    {
        super(looper);
        this.type = type;
        this.target = target;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none. Type 0 routes messages to handwriting recognition.
     */
    public MultiTaskHandler(CompositeElement extractor)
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
                // Message 2000 creates a new SDK and recognizer on every receipt. It then picks
                // the recognizer language from the current input method subtype, falling back to
                // en_US.
                if (what == 2000)
                {
                    Logger2.debug("TextExtractor", "MSG_WHAT_REC_INIT", null);
                    CompositeElement extractor = (CompositeElement) target;
                    // The new SDK replaces any earlier one on the target before initialize runs,
                    // so it stays stored even when initialization fails.
                    HandwritingSdk sdk = new HandwritingSdk();
                    sdk.initialized = false;
                    sdk.loaded = false;
                    sdk.enabled = false;
                    extractor.sdk = sdk;
                    try
                    {
                        // Lets the checked exception below be caught
                        if (false)
                        {
                            throw (SdkInitException) null;
                        }
                        CompositeElement current = (CompositeElement) target;
                        ((HandwritingSdk) current.sdk).initialize((Context) current.context);
                    }
                    catch (SdkInitException initException)
                    {
                        Logger2.error("TextExtractor", "Fail to initialize Samsung SDK instance", null);
                    }
                    catch (UnsatisfiedLinkError unsatisfiedLinkError)
                    {
                        unsatisfiedLinkError.printStackTrace();
                        Logger2.error("TextExtractor", "Fail to load DLL", null);
                    }
                    // Runs even after a failed initialization. If construction throws, the target
                    // keeps its previous recognizer, which may be null, and the null check below
                    // then skips language setup.
                    try
                    {
                        ((CompositeElement) target).recognizer = new TextRecognizer((HandwritingSdk) ((CompositeElement) target).sdk);
                    }
                    catch (HandwritingException handwritingException)
                    {
                        Logger2.error("TextExtractor", "Fail to create Recognizer instance", null);
                    }
                    TextRecognizer recognizer = (TextRecognizer) ((CompositeElement) target).recognizer;
                    if (recognizer != null)
                    {
                        List list = recognizer.asyncRecognizer.getSupportedLanguages();
                        if (list != null && list.size() > 0)
                        {
                            Logger2.debug("TextExtractor", "mRecognizer.getSupportedLanguages = " + list, null);
                        }
                        CompositeElement current = (CompositeElement) target;
                        TextRecognizer currentRecognizer = (TextRecognizer) current.recognizer;
                        Context context = (Context) current.context;
                        String language = null;
                        if (context != null && currentRecognizer != null)
                        {
                            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                            if (inputMethodManager != null)
                            {
                                InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
                                if (subtype != null)
                                {
                                    String locale = subtype.getLocale();
                                    StringLogger.debugConcat("device Locale = ", locale, "TextExtractor", null);
                                    // Picks the first supported name, in list order, that contains
                                    // the device locale as a substring, so a name longer than the
                                    // locale can still match.
                                    Iterator iterator = ((TextRecognizer) current.recognizer).asyncRecognizer.getSupportedLanguages().iterator();
                                    while (iterator.hasNext())
                                    {
                                        String supported = (String) iterator.next();
                                        Logger2.debug("TextExtractor", "supportedLanguages = " + supported, null);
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
                        // Also reached when the context, the input method manager or its subtype
                        // is null, not only when no name matched.
                        if (language == null)
                        {
                            Logger2.debug("TextExtractor",
                                    "Device handwriting locale doesn't match Recognizer supportedLanguages default =>en_US",
                                    null);
                            language = "en_US";
                        }
                        Log.d("b", "language = ".concat(language));
                        currentRecognizer.asyncRecognizer.setLanguage(language);
                    }
                }
                else if (what == 2001)
                {
                    // message.obj must be a List of SemStrokeData. Adding every stroke and
                    // starting recognition both happen under the recognizer's lock, so another
                    // thread synchronizing on it cannot interleave.
                    TextRecognizer recognizer = (TextRecognizer) ((CompositeElement) target).recognizer;
                    if (recognizer != null)
                    {
                        synchronized (recognizer)
                        {
                            for (SemStrokeData data : (List<SemStrokeData>) message.obj)
                            {
                                List points = data.getPoints();
                                int size = points.size();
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
                                TextRecognizer current = (TextRecognizer) ((CompositeElement) target).recognizer;
                                // A stroke with no points throws out of handleMessage after the
                                // earlier strokes of this message were already added. Recognition
                                // for this message then does not start.
                                if (size <= 0)
                                {
                                    throw new IllegalArgumentException("stroke x point data is invalid");
                                }
                                if (size <= 0)
                                {
                                    throw new IllegalArgumentException("stroke y point data is invalid");
                                }
                                current.asyncRecognizer.addStroke(xs, ys);
                                // Message 2003 clears this flag again.
                                current.hasStrokes = true;
                            }
                            // RecognizerException is only printed, and the handler carries on.
                            try
                            {
                                CompositeElement extractor = (CompositeElement) target;
                                ((TextRecognizer) extractor.recognizer).recognize((LanguageListener) extractor.recognitionListener);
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
                    // obj is a String array or null. The first candidate is sent as the result
                    // with code 1, or null when there are none, and nothing is sent without a
                    // callback. Either way, 2003 is then queued on the target's handler to close
                    // the recognizer.
                    if (((CompositeElement) target).resultCallback != null)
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
                            MultiCallback callback = (MultiCallback) ((CompositeElement) target).resultCallback;
                            String best = results[0];
                            ((ResultListener) callback.resultListener).sendResult(1, best);
                        }
                        else
                        {
                            Logger2.debug("TextExtractor", "MSG_WHAT_REC_RESULT results is NULL", null);
                            ((ResultListener) ((MultiCallback) ((CompositeElement) target).resultCallback).resultListener).sendResult(1, null);
                        }
                    }
                    ((MultiTaskHandler) ((CompositeElement) target).handler).sendEmptyMessage(2003);
                }
                else if (what == 2003)
                {
                    // Closing keeps the TextRecognizer object on the target. hasStrokes is cleared
                    // even when its async recognizer is null.
                    TextRecognizer recognizer = (TextRecognizer) ((CompositeElement) target).recognizer;
                    if (recognizer != null)
                    {
                        AsyncRecognizer asyncRecognizer = recognizer.asyncRecognizer;
                        if (asyncRecognizer != null)
                        {
                            asyncRecognizer.close();
                        }
                        recognizer.hasStrokes = false;
                        Log.d("b", "recognizer closed");
                    }
                }
                else
                {
                    // Any other what value on type 0 is only logged.
                    Logger2.error("TextExtractor", "Not implemented yet!", null);
                }
                return;
            }
            case 1:
                // Binds the preference adapter to the list
                if (message.what == 1)
                {
                    s_2 fragment = (s_2) target;
                    PreferenceGroup screen = fragment.Y.g;
                    if (screen != null)
                    {
                        fragment.Z.setAdapter(new v_2(screen));
                        screen.k();
                    }
                }
                return;
            case 2:
                // Hover scrolling of the list
                if (message.what == 0)
                {
                    // Message 0 performs one hover-scroll step and reposts itself. Without an
                    // adapter it only logs, which ends the chain of steps.
                    RecyclerView recyclerView = (RecyclerView) target;
                    if (recyclerView.p == null)
                    {
                        Log.e("SeslRecyclerView", "No adapter attached; skipping MSG_HOVERSCROLL_MOVE");
                    }
                    else
                    {
                        long now = System.currentTimeMillis();
                        // Truncates to whole seconds, so 4999 ms counts as 4 and 2999 ms still
                        // counts as 2.
                        recyclerView.C1 = (now - recyclerView.D1) / 1000L;
                        boolean hoverStarted = recyclerView.v1;
                        // Throttle: while v1 is set, E1 ms must have passed since G1, and while O0
                        // is set, F1 ms. A throttled message is dropped without reposting, so
                        // stepping stops until another message 0 arrives.
                        if ((!hoverStarted || now - recyclerView.G1 >= recyclerView.E1)
                                && (!recyclerView.O0 || now - recyclerView.G1 >= recyclerView.F1))
                        {
                            // Tells the listener 1 only once, because J1 being set skips this on
                            // later steps.
                            if (hoverStarted && !recyclerView.J1)
                            {
                                N_2 scrollListener = recyclerView.l0;
                                if (scrollListener != null)
                                {
                                    recyclerView.K1 = 1;
                                    scrollListener.a(recyclerView, 1);
                                }
                                recyclerView.J1 = true;
                            }
                            boolean canScrollVertically = recyclerView.q.e();
                            boolean canScrollHorizontally = recyclerView.q.d();
                            boolean isRtl = recyclerView.q.A() == 1;
                            boolean canScrollForward = recyclerView.p();
                            boolean canScrollBackward = recyclerView.q();
                            // Unit 1 is dip. Adding 0.5 before the cast rounds to the nearest
                            // pixel: 10 dip at density 2.63 is 26.3, which gives 26. This is
                            // recomputed on every step.
                            int baseSpeed = (int) (TypedValue.applyDimension(1, RecyclerView.p2,
                                    recyclerView.x0.getResources().getDisplayMetrics()) + 0.5F);
                            recyclerView.A1 = baseSpeed;
                            long elapsedSeconds = recyclerView.C1;
                            // Speeds up the longer the hover lasts
                            if (elapsedSeconds > 2L && elapsedSeconds < 4L)
                            {
                                // With a base of 26 px this gives 28 at 3 s, 31 at 4 s and 33 from
                                // 5 s on, because the cast truncates. Elapsed 0 to 2 s keeps the
                                // base.
                                recyclerView.A1 = baseSpeed + (int) (baseSpeed * 0.1);
                            }
                            else if (elapsedSeconds >= 4L && elapsedSeconds < 5L)
                            {
                                recyclerView.A1 = baseSpeed + (int) (baseSpeed * 0.2);
                            }
                            else if (elapsedSeconds >= 5L)
                            {
                                recyclerView.A1 = baseSpeed + (int) (baseSpeed * 0.3);
                            }
                            int hoverDirection = recyclerView.H1;
                            int scrollAmount;
                            // Direction 2 scrolls by minus A1 and any other direction by plus A1,
                            // with both signs swapped in a horizontal RTL layout.
                            if (hoverDirection == 2)
                            {
                                if (canScrollHorizontally && isRtl)
                                {
                                    scrollAmount = recyclerView.A1;
                                }
                                else
                                {
                                    scrollAmount = -1 * recyclerView.A1;
                                }
                                // Only runs when the direction changed while S1 is already true;
                                // if S1 is false, T1 is not updated.
                                if (recyclerView.T1 != hoverDirection && recyclerView.S1)
                                {
                                    recyclerView.Z0 = null;
                                    recyclerView.b1 = 0;
                                    recyclerView.a1 = recyclerView.V1;
                                    recyclerView.T1 = hoverDirection;
                                    recyclerView.S1 = true;
                                }
                            }
                            else
                            {
                                if (canScrollHorizontally && isRtl)
                                {
                                    scrollAmount = recyclerView.A1 * -1;
                                }
                                else
                                {
                                    scrollAmount = recyclerView.A1;
                                }
                                if (recyclerView.T1 != hoverDirection && recyclerView.S1)
                                {
                                    recyclerView.Z0 = null;
                                    recyclerView.b1 = 0;
                                    recyclerView.a1 = recyclerView.U1;
                                    recyclerView.T1 = hoverDirection;
                                    recyclerView.S1 = true;
                                }
                            }
                            // With no children, getChildCount() - 1 is -1 and getChildAt returns
                            // null, so nothing scrolls and nothing is reposted.
                            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null)
                            {
                                if (scrollAmount < 0 && canScrollBackward || scrollAmount > 0 && canScrollForward)
                                {
                                    recyclerView.D0(canScrollHorizontally ? 1 : 2, 1);
                                    // Horizontal dx is negated again for RTL, so it comes out as
                                    // minus A1 for direction 2 and plus A1 otherwise in either
                                    // layout. Only the sign tested above follows RTL. With A1 =
                                    // 28, direction 2 in RTL has scrollAmount 28 but dx -28.
                                    int dx = canScrollHorizontally ? isRtl ? -scrollAmount : scrollAmount : 0;
                                    int dy = canScrollVertically ? scrollAmount : 0;
                                    if (!((RecyclerView) target).B(dx, dy, null, null, 1))
                                    {
                                        recyclerView.u0(canScrollHorizontally ? isRtl ? -scrollAmount : scrollAmount : 0, !canScrollVertically ? 0 : scrollAmount, null, 0);
                                        recyclerView.setScrollState(1);
                                    }
                                    else
                                    {
                                        recyclerView.n(scrollAmount);
                                    }
                                    // Reposts itself with no delay, so stepping goes on until a
                                    // step is throttled or can no longer scroll that way.
                                    recyclerView.a2.sendEmptyMessageDelayed(0, 0L);
                                }
                                else
                                {
                                    // At an end, overscroll mode 0 (always) allows the overscroll
                                    // effect and 1 (if content scrolls) allows it only when
                                    // content overflows. Any other mode never does.
                                    int overScrollMode = recyclerView.getOverScrollMode();
                                    boolean canOverScroll;
                                    if (overScrollMode != 0)
                                    {
                                        if (overScrollMode == 1)
                                        {
                                            int childCount = recyclerView.getChildCount();
                                            if (childCount != 0)
                                            {
                                                // Fewer children than adapter items means the
                                                // content overflows. Otherwise it overflows only if
                                                // the first child starts above the top padding or
                                                // the last child ends below the bottom padding.
                                                if (childCount != recyclerView.p.a())
                                                {
                                                    canOverScroll = true;
                                                }
                                                else
                                                {
                                                    int top = recyclerView.getChildAt(0).getTop();
                                                    Rect padding = recyclerView.Q1;
                                                    canOverScroll = top < padding.top || recyclerView.getChildAt(childCount - 1).getBottom()
                                                            > recyclerView.getHeight() - padding.bottom;
                                                }
                                            }
                                            else
                                            {
                                                canOverScroll = false;
                                            }
                                        }
                                        else
                                        {
                                            canOverScroll = false;
                                        }
                                    }
                                    else
                                    {
                                        canOverScroll = true;
                                    }
                                    // Runs only while I1 is false, and both this branch and the
                                    // one below set it, so reaching an end triggers the effect at
                                    // most once until I1 is false again.
                                    if (canOverScroll && !recyclerView.I1)
                                    {
                                        if (canScrollHorizontally)
                                        {
                                            recyclerView.E();
                                            recyclerView.F();
                                        }
                                        else
                                        {
                                            recyclerView.G();
                                            recyclerView.D();
                                        }
                                        int direction = recyclerView.H1;
                                        if (direction == 2)
                                        {
                                            if (canScrollHorizontally)
                                            {
                                                // Absorbs on one edge and releases the opposite one
                                                // if it is still running; direction 1 swaps the
                                                // roles.
                                                recyclerView.L.onAbsorb(10000);
                                                if (!recyclerView.N.isFinished())
                                                {
                                                    recyclerView.N.onRelease();
                                                }
                                            }
                                            else
                                            {
                                                recyclerView.M.onAbsorb(10000);
                                                if (!recyclerView.O.isFinished())
                                                {
                                                    recyclerView.O.onRelease();
                                                }
                                            }
                                        }
                                        else if (direction == 1)
                                        {
                                            if (canScrollHorizontally)
                                            {
                                                recyclerView.N.onAbsorb(10000);
                                                if (!recyclerView.L.isFinished())
                                                {
                                                    recyclerView.L.onRelease();
                                                }
                                            }
                                            else
                                            {
                                                recyclerView.O.onAbsorb(10000);
                                                RecyclerView.d(recyclerView, 1);
                                                if (!recyclerView.M.isFinished())
                                                {
                                                    recyclerView.M.onRelease();
                                                }
                                            }
                                        }
                                        recyclerView.invalidate();
                                        recyclerView.I1 = true;
                                    }
                                    if (recyclerView.Q == 1)
                                    {
                                        recyclerView.setScrollState(0);
                                    }
                                    if (!canOverScroll && !recyclerView.I1)
                                    {
                                        recyclerView.I1 = true;
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 3:
            {
                // Hover events forwarded to the hover callback
                int what = message.what;
                // what 1, 2, 5 and 4 reach the callback as codes 0, 1, 2 and 3. Only 5 passes real
                // coordinates; the others pass -1. Nothing is called without a callback, and every
                // message, handled or not, then goes to super.handleMessage.
                SpenGestureHoverStub stub = (SpenGestureHoverStub) target;
                if (what != 1)
                {
                    if (what != 2)
                    {
                        if (what != 4)
                        {
                            if (what == 5 && stub.hoverCallback != null)
                            {
                                // obj must be a Bundle for what 5, and a missing key reads as 0.
                                Bundle data = (Bundle) message.obj;
                                int rawX = data.getInt("rawX");
                                int rawY = data.getInt("rawY");
                                a_2 callback = stub.hoverCallback;
                                Logger2.debug("HoverMonitor", "onHoverStay", null);
                                callback.D(2, rawX, rawY);
                            }
                        }
                        else
                        {
                            a_2 callback = stub.hoverCallback;
                            if (callback != null)
                            {
                                Logger2.debug("HoverMonitor", "onBackPressed", null);
                                callback.D(3, -1, -1);
                            }
                        }
                    }
                    else
                    {
                        a_2 callback = stub.hoverCallback;
                        if (callback != null)
                        {
                            Logger2.debug("HoverMonitor", "onHoverExit", null);
                            callback.D(1, -1, -1);
                        }
                    }
                }
                else
                {
                    a_2 callback = stub.hoverCallback;
                    if (callback != null)
                    {
                        Logger2.debug("HoverMonitor", "onHoverEnter", null);
                        callback.D(0, -1, -1);
                    }
                }
                super.handleMessage(message);
                return;
            }
            default:
                // Animates the app bar out of view
                if (message.what == 100)
                {
                    SeslImmersiveScrollBehavior behavior = (SeslImmersiveScrollBehavior) target;
                    if (behavior.Q())
                    {
                        int range = -behavior.E.getUpNestedPreScrollRange();
                        CoordinatorLayout coordinatorLayout = behavior.F;
                        AppBarLayout appBarLayout = behavior.E;
                        behavior.c0 = range;
                        // A cubic curve with control points (0.17, 0.17) and (0.2, 1), giving a
                        // fast start that eases out.
                        PathInterpolator interpolator = new PathInterpolator(0.17F, 0.17F, 0.2F, 1.0F);
                        float offset = behavior.E.h();
                        float endValue = -behavior.E.getHeight() + offset;
                        int[] lastValue = {0};
                        ValueAnimator animator = behavior.d0;
                        // The animator and its update listener are made once and reused. A running
                        // animation is cancelled before being reconfigured.
                        if (animator == null)
                        {
                            (behavior.d0 = new ValueAnimator()).addUpdateListener(new k_2(behavior, lastValue, coordinatorLayout, appBarLayout));
                        }
                        else
                        {
                            animator.cancel();
                        }
                        behavior.d0.addListener(new DispatchingAnimatorListener(6, behavior));
                        behavior.d0.setDuration(150L);
                        behavior.d0.setInterpolator(interpolator);
                        behavior.d0.setStartDelay(0L);
                        behavior.d0.setIntValues(behavior.a0 ? -behavior.E.getHeight() : (int) endValue, (int) endValue);
                        behavior.d0.start();
                    }
                }
                return;
        }
    }
}
