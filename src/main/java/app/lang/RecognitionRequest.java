/*
 * Holds one recognition request: the asked-for rect, the crop actually captured, the listener, the
 * result code and the package name of the top app.
 */
package app.lang;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import seldalin.main.TaskRunnable;
import app.seldalin.controller.StateListener;

public final class RecognitionRequest {
    public final Rect requestRect;
    public Rect cropRect;
    public final long startTime;
    public StateListener listener;
    public int resultCode = 5;
    public String appName;

    public RecognitionRequest(Rect requestRect) {
        this.requestRect = requestRect;
        this.startTime = System.currentTimeMillis();
    }

    public final void postResult(final RecognitionRequest session, final OcrResult result) {
        // The result reaches the listener later through the main looper, never inside this call.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new TaskRunnable(this, session, result, 4));
    }
}
