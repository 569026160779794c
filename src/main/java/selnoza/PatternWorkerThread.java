/*
 * Single background thread that takes PatternRequests from a queue one at a time and hands each to
 * the owner's PatternEngine. All flag changes happen while holding lock. With an empty queue the
 * thread waits with waiting set. Producers add requests and notify only when it is waiting and not
 * busy. After starting an extraction, the thread waits until busy is false. So whoever receives
 * the engine's result must clear busy and notify lock before the next request is taken. An
 * IllegalArgumentException from prepare or extract ends the thread, while an interrupt only logs
 * and loops again.
 */
package selnoza;

import java.util.concurrent.ConcurrentLinkedQueue;

import logging.Logger2;

import pattern.PatternEngine;

public final class PatternWorkerThread extends Thread {
    public static final int WORKER_ID = 0;
    public final PatternWorker owner;
    public final Object lock = new Object();
    public final ConcurrentLinkedQueue requests = new ConcurrentLinkedQueue();
    /**
     * waiting and busy are read and written by producers under the same lock that this thread
     * holds.
     */
    public boolean waiting = false;

    public boolean busy = false;

    public PatternWorkerThread(PatternWorker owner) {
        this.owner = owner;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // The lock is released only inside wait, so producers adding under it block until this
        // thread is waiting.
        synchronized (this.lock) {
            while (true) {
                if (this.requests.isEmpty()) {
                    this.waiting = true;
                    try {
                        // After any wakeup the loop checks the queue again, so a spurious wakeup
                        // with nothing queued simply waits again.
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        Logger2.log("IEPattern", "New Request is requested!!!", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PatternRequest patternRequest = (PatternRequest) this.requests.poll();
                    if (patternRequest != null) {
                        // Busy from before the engine starts, so a result reported at once
                        // clears it and the wait below is skipped.
                        this.busy = true;
                        try {
                            // The source key is prepared on the owner before extraction starts,
                            // since extraction follows immediately.
                            PatternWorker.prepare(this.owner, patternRequest.sourceKey);
                            Logger2.log("IEPattern", "IEPattern extract process start = " + patternRequest.requestKey + ", src = " + patternRequest.text, null);
                            ((PatternEngine) this.owner.engine).extract(patternRequest.text, patternRequest.requestKey);
                        } catch (IllegalArgumentException e) {
                            // A rejected request is finished with a null result and the thread
                            // ends. Producers then see TERMINATED and finish later requests with no
                            // pattern result.
                            e.printStackTrace();
                            this.waiting = false;
                            PatternWorker.finish(this.owner, patternRequest.requestKey, null);
                            return;
                        }
                        // Wait until the current extraction reports back.
                        while (this.busy) {
                            // While busy, producers see waiting but skip notify, so new requests
                            // stay queued until this extraction clears busy.
                            this.waiting = true;
                            try {
                                this.lock.wait();
                            } catch (InterruptedException e) {
                                Logger2.log("IEPattern", "New Request is requested!!!", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
