/*
 * Receives finished result lists for an AnalysisResultHolder and decides the next step, with kind
 * choosing the stage. Kind 0 appends the results and sends them if the holder is ready. Otherwise
 * it builds an ExtractionAnalyzer over the holder's defaultText, normalizes the text and queues a
 * PatternRequest on the shared PatternWorker thread, with a kind 1 callback in the analyzer's
 * extra slot. Any other kind appends its results, marks the holder ready and sends. The analyzer
 * is registered in the worker's callbacks before its request is queued, so the key can be looked
 * up whenever extraction finishes.
 */
package selnoza;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.infoextraction.SemExtractedInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import keys.SourceKey;

import logging.Logger2;

public final class ResultCallback {
    public final int kind;
    public final AnalysisResultHolder owner;

    public ResultCallback(AnalysisResultHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onAnalysisFinished(List list) {
        AnalysisResultHolder holder = owner;
        switch (kind) {
            case 0: {
                Logger2.log("SelnoZaService", "workPatternAnalyzer onFinishAnalyze size = " + list.size(), null);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SemExtractedInfo semExtractedInfo = (SemExtractedInfo) it.next();
                    Logger2.log("SelnoZaService", "workPatternAnalyzer TYPE = " + semExtractedInfo.getResultType() + " TEXT = " + ((Object) semExtractedInfo.getResult()), null);
                    ((ArrayList) holder.results).add(semExtractedInfo);
                }
                // When ready, results go out at once. sendResults still needs the holder to have a
                // request.
                if (holder.ready) {
                    holder.sendResults();
                } else {
                    Context context = holder.context;
                    ExtractionAnalyzer analyzer = new ExtractionAnalyzer(context);
                    analyzer.worker = null;
                    analyzer.sourceKey = null;
                    analyzer.requestKey = 0L;
                    analyzer.text = null;
                    // The pattern directory is "ie_pattern" under the app's files directory.
                    String patternPath = context.getFilesDir().getAbsoluteFile() + File.separator + "ie_pattern";
                    Context analyzerContext = (Context) analyzer.source;
                    // Shared pattern worker, created once per process.
                    synchronized (PatternWorker.class) {
                        // Only the first caller's context and path are used, and later calls reuse
                        // the existing worker whatever path they compute.
                        if (PatternWorker.instance == null) {
                            PatternWorker.instance = new PatternWorker(analyzerContext, patternPath);
                        }
                    }
                    analyzer.worker = PatternWorker.instance;
                    // The kind 1 callback sends the holder's combined results once the pattern
                    // stage reports.
                    analyzer.extra = new ResultCallback(holder, 1);
                    String text = (String) holder.defaultText;
                    Logger2.log("hermesservice", "IEPatternBasedAnalyzerRe analysis = " + text, null);
                    analyzer.startTime = System.currentTimeMillis();
                    analyzer.sourceKey = SourceKey.create();
                    // With a null defaultText nothing is queued, and this method does not send the
                    // holder.
                    if (text != null) {
                        analyzer.text = text;
                        if (TextUtils.isEmpty(text)) {
                            text = null;
                        } else {
                            // Maps the fullwidth tilde to '~' and strips fullwidth colons and
                            // no-break spaces before matching. Empty text becomes null.
                            text = text.replace("\uff5e", "~").replaceAll("([\uff1a\u00a0])", "");
                        }
                        analyzer.text = text;
                        PatternWorker worker = analyzer.worker;
                        // Appending nanoTime digits to the source key gives each request its own
                        // key even when the source key repeats.
                        String requestKey = analyzer.sourceKey + Long.toString(System.nanoTime());
                        String sourceKey = analyzer.sourceKey;
                        RequestWrapper requestWrapper = new RequestWrapper(analyzer);
                        ((HashMap) worker.callbacks).put(requestKey, requestWrapper);
                        PatternRequest patternRequest = new PatternRequest();
                        patternRequest.text = text;
                        patternRequest.requestKey = requestKey;
                        patternRequest.sourceKey = sourceKey;
                        PatternWorkerThread workerThread = (PatternWorkerThread) worker.workerThread;
                        if (workerThread.getState() != Thread.State.TERMINATED) {
                            Object lock = workerThread.lock;
                            synchronized (lock) {
                                Logger2.log("IEPattern", "request = " + requestKey + ", src = " + text, null);
                                workerThread.requests.add(patternRequest);
                                // Notifying only an idle, waiting thread avoids waking it during
                                // an extraction. A request queued while busy is picked up after
                                // the current one.
                                if (workerThread.waiting && !workerThread.busy) {
                                    workerThread.lock.notify();
                                    // Cleared here so another producer does not notify again
                                    // before the thread wakes.
                                    workerThread.waiting = false;
                                }
                            }
                        } else {
                            // An ended worker takes no request: it is finished with no pattern result.
                            PatternWorker.finish(worker, requestKey, null);
                        }
                    }
                }
                return;
            }
            default: {
                holder.getClass();
                Logger2.log("SelnoZaService", "workIEPatternAnalyzer onFinishAnalyze size = " + list.size(), null);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SemExtractedInfo semExtractedInfo = (SemExtractedInfo) it.next();
                    Logger2.log("SelnoZaService", "workIEPatternAnalyzer TYPE = " + semExtractedInfo.getResultType() + " TEXT = " + ((Object) semExtractedInfo.getResult()), null);
                    ((ArrayList) holder.results).add(semExtractedInfo);
                }
                // ready is set first, because sendResults returns without sending while it is
                // false.
                holder.ready = true;
                holder.sendResults();
                return;
            }
        }
    }
}
