/*
 * Carries one OCR run from engine output to the request listener. It stamps its creation time,
 * stores the final code and result, shifts the page by the crop origin, and hands both to the
 * RecognitionRequest for posting.
 */
package app.lang;

import android.graphics.Rect;

import app.locale.LanguageId;
import app.text.TextPage;
import logging.Logger2;

public final class OcrTask {
    public final long startTime = System.currentTimeMillis();
    public RecognitionRequest session;
    public OcrResult result;
    public int resultCode = 5;
    public LanguageId language;

    public final void deliverResult(int code, OcrResult recognitionResult) {
        Logger2.debug("OcrRecognizer", "invokeResultListener : elapsed=" + (System.currentTimeMillis() - startTime) + "ms", null);
        // With no session nothing is stored or posted. With a session but no listener, the code
        // and result are stored but nothing is posted.
        if (session != null) {
            resultCode = code;
            result = recognitionResult;
            int finalCode = resultCode;
            OcrResult finalResult = result;
            RecognitionRequest request = session;
            if (request.listener == null) {
                Logger2.warning("RecognitionController", "onFinishOcrRecognization : Listener is null", null);
            } else {
                if (finalResult != null) {
                    // Translate the result from crop coordinates to screen coordinates
                    Rect cropRect = request.cropRect;
                    int left = cropRect.left;
                    int top = cropRect.top;
                    ((TextPage) finalResult.page).offset(left, top);
                }
                request.resultCode = finalCode;
                request.postResult(request, finalResult);
            }
        }
    }
}
