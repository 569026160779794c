/*
 * One instance coordinates the pattern stage. A RequestWrapper waits in callbacks under its
 * request key, the worker thread passes requests to the engine, and the engine's call to finish
 * removes the waiter, delivers the results and wakes the thread. The thread starts in the
 * constructor, so creating an instance starts the worker.
 */
package selnoza;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;

import pattern.PatternEngine;

/**
 * The IE-pattern stage shared by all analyses: the pattern engine, the analyzers waiting for a
 * result by request key, and the worker thread that feeds the engine one request at a time.
 */
public final class PatternWorker {
    public static PatternWorker instance = null;
    public final Context context;
    public final PatternEngine engine;
    public final HashMap<String, RequestWrapper> callbacks = new HashMap<>();
    public final PatternWorkerThread workerThread;

    public PatternWorker(Context context, String patternDir) {
        this.context = context;
        this.engine = new PatternEngine(this, patternDir);
        this.workerThread = new PatternWorkerThread(this);
        this.workerThread.start();
    }

    /**
     * Runs before each request of the source: the engine loads its patterns the first time.
     */
    public static void prepare(PatternWorker owner, String sourceKey) {
        Logger2.log("IEPattern", "prepare src = " + sourceKey, null);
        owner.engine.load();
    }

    /**
     * Hands the engine's result (none when null) to the analyzer that queued the request, then
     * lets the worker take the next request.
     */
    public static void finish(PatternWorker owner, String requestKey, List results) {
        RequestWrapper wrapper;
        synchronized (owner.callbacks) {
            // Removal under the map's lock delivers each result at most once. A key with no
            // waiter, such as one already finished, is dropped without notice but still releases
            // the worker.
            wrapper = owner.callbacks.remove(requestKey);
        }
        // The callback runs after the callbacks lock is released, so a callback that touches
        // callbacks does not block on it. Null results arrive as an empty list.
        if (wrapper != null) {
            ((ResultCallback) wrapper.request.extra).onAnalysisFinished(results != null ? results : new ArrayList());
        }
        PatternWorkerThread thread = owner.workerThread;
        // notify must be called while holding thread.lock, or it throws
        // IllegalMonitorStateException. Clearing busy in the same block makes the change visible
        // to the thread that wakes.
        synchronized (thread.lock) {
            thread.busy = false;
            thread.lock.notify();
            thread.waiting = false;
        }
    }
}
