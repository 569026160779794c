/*
 * Runs one screen text recognition. It turns the requested rect or point into a crop area inside
 * the screen, takes a full-display screenshot, cuts out the crop, runs the OCR engine on it and
 * delivers the parsed result through OcrTask and RecognitionRequest. Out-of-screen and capture
 * failures post code 11 straight from the RecognitionRequest. A missing engine instance or a
 * failed initialize posts 101, and a failed process call or an exception posts 5. Results reach
 * the listener by a post to the main looper, whichever thread runs this.
 */
package app.lang;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.ocr.MOCR;
import com.samsung.android.ocr.MOCROptions;
import com.samsung.android.ocr.MOCRResult;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.view.SemWindowManager;

import seldalin.SeldaLinUtils;
import app.seldalin.controller.StateListener;
import app.locale.LanguageId;
import app.toast.ToastHelper;
import app.viewing.OcrController;
import checks.Assertions;
import logging.Logger2;
import sem.SemCompat;

public final class ScreenRecognitionTask implements Runnable {
    public final Rect requestRect;
    public final OcrController controller;
    /**
     * Only 1 and 2 are handled, and only for point requests, where they pick the height of the
     * band around the point.
     */
    public final int mode;
    public final LanguageId language;
    public final StateListener listener;

    public ScreenRecognitionTask(OcrController controller, LanguageId language, Rect requestRect, int mode, StateListener listener) {
        this.controller = controller;
        this.language = language;
        this.requestRect = requestRect;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        OcrController controller = this.controller;
        Rect requestRect = this.requestRect;
        int mode = this.mode;
        // An empty rect means a single point was requested
        boolean fixedPoint = requestRect.width() == 0 && requestRect.height() == 0;
        LanguageId language = this.language;
        if (fixedPoint) {
            Logger2.debug("RecognitionController", "recognize : srcLang=" + language + " x=" + requestRect.centerX() + " y=" + requestRect.centerY(), null);
        } else {
            Logger2.debug("RecognitionController", "recognize : srcLang=" + language + " rect=" + requestRect, null);
        }
        RecognitionRequest session = new RecognitionRequest(requestRect);
        session.listener = listener;
        Rect desiredArea = new Rect(requestRect);
        Context context = (SeldaLinDictionaryService) controller.context;
        Rect screenRect = SeldaLinUtils.getScreenBounds(context);
        Rect validationRect = new Rect(desiredArea);
        // A zero-size rect on the screen's left or top edge fails Rect.intersects, which needs
        // strict overlap. Widening a point to 1x1 lets, for example, (0,300) pass.
        if (fixedPoint) {
            validationRect.right = validationRect.left + 1;
            validationRect.bottom = validationRect.top + 1;
        }
        if (Rect.intersects(screenRect, validationRect)) {
            if (fixedPoint) {
                // Use a horizontal band of the screen around the requested point
                int x = desiredArea.centerX();
                int y = desiredArea.centerY();
                desiredArea = new Rect(screenRect);
                // The band spans the full screen width. With cropMargin 100 and y 500, mode 1
                // gives top 400 and bottom 700, and mode 2 gives top 300 and bottom 800, so more
                // lies below the point than above.
                if (mode == 1) {
                    desiredArea.top = y - controller.cropMargin;
                    desiredArea.bottom = y + (controller.cropMargin * 2);
                } else if (mode == 2) {
                    desiredArea.top = y - (controller.cropMargin * 2);
                    desiredArea.bottom = y + (controller.cropMargin * 3);
                } else {
                    Assertions.check("Unknown mode : " + Logger2.modeName(mode), false);
                }
                // Clips the band in place; e.g. y 50 in mode 2 with margin 100 gives top -150,
                // which is clipped to 0.
                boolean intersects = desiredArea.intersect(screenRect);
                Assertions.check("Not intersects : defaultRect=" + desiredArea + ", screenRect=" + screenRect + " x=" + x + ", y=" + y, intersects);
                Logger2.debug("RecognitionController", "recognize : Uses default crop area. " + desiredArea, null);
            }
            boolean assertionsEnabled = Assertions.enabled;
            // The copy returned by Logger2.expandRect is clipped to the screen in place. intersect
            // returns false only when there is no overlap, and then the null crop makes the
            // capture step fail with code 11.
            Rect targetRect = Logger2.expandRect(desiredArea, 5, 5);
            if (!targetRect.intersect(screenRect)) {
                Logger2.warning("RecognitionController", "getExpandedRectForOcr : Out of screen - " + desiredArea + " / " + screenRect, null);
                targetRect = null;
            }
            // OcrTask later reads cropRect to shift the page, which needs it to be non-null
            // whenever a result exists. That holds because a null crop never reaches the engine.
            session.cropRect = targetRect;
            session.appName = SeldaLinUtils.getTopMostPackage(context);
            Logger2.debug("RecognitionController", "recognize : targetRect=" + targetRect, null);
            Logger2.debug("RecognitionController", "captureScreenWithRect : rect = " + targetRect + " windowType=2024", null);
            Bitmap bitmapCropped = null;
            if (targetRect == null) {
                Logger2.warning("RecognitionController", "captureScreenWithRect : crop rect is null!", null);
            } else {
                long startTime2 = System.currentTimeMillis();
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Bitmap bitmapOriginal = null;
                // When SemCompat.semMobileKeyboardCovered reports 1, getMetrics gives the app
                // window size; otherwise getRealMetrics gives the full display, including system
                // bars.
                if (SemCompat.semMobileKeyboardCovered(context.getResources().getConfiguration()) == 1) {
                    display.getMetrics(metrics);
                } else {
                    display.getRealMetrics(metrics);
                }
                int displayWidth = metrics.widthPixels;
                int displayHeight = metrics.heightPixels;
                int displayWidthAbsolute = Math.abs(displayWidth);
                int displayHeightAbsolute = Math.abs(displayHeight);
                int rotation = display.getRotation();
                // Sizes are swapped to natural orientation for 90 and 270 degree rotations, then
                // swapped back for a landscape configuration. For example, a portrait-natural
                // device turned 90 degrees reports 2340x1080, which becomes 1080x2340, and the API
                // gets 2340x1080 again.
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    int width = displayWidthAbsolute;
                    displayWidthAbsolute = displayHeightAbsolute;
                    displayHeightAbsolute = width;
                }

                try {
                    int orientation = context.getResources().getConfiguration().orientation;
                    boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                    int widthForAPI = landscape ? displayHeightAbsolute : displayWidthAbsolute;
                    int heightForAPI = landscape ? displayWidthAbsolute : displayHeightAbsolute;
                    int displayId = display.getDisplayId();
                    Rect rectForAPI = new Rect(0, 0, widthForAPI, heightForAPI);
                    // The whole display is captured at its own size, since both scale factors are
                    // 1.0. Any exception leaves bitmapOriginal null, which counts as a failed
                    // capture below.
                    bitmapOriginal = SemWindowManager.getInstance().screenshot(displayId, 2024, false, rectForAPI, (int) (widthForAPI * 1.0f), (int) (heightForAPI * 1.0f), false);
                } catch (Exception e) {
                    Logger2.error("captureScreen : failed to access screenshot API : ", e, "Utils", null);
                }
                if (bitmapOriginal == null) {
                    Logger2.warning("Utils", "captureScreen : Could not capture the screen! lcdWidth=" + displayWidthAbsolute + " lcdHeight=" + displayHeightAbsolute + " rotation=" + rotation, null);
                } else {
                    bitmapOriginal = bitmapOriginal.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
                    Logger2.debug("Utils", "captureScreen : finished successfully. Elapsed = " + (System.currentTimeMillis() - startTime2) + "ms", null);
                }
                if (bitmapOriginal != null) {
                    Rect basicCropRect = new Rect(targetRect);
                    Rect capturedRect = new Rect(0, 0, bitmapOriginal.getWidth(), bitmapOriginal.getHeight());
                    Logger2.debug("RecognitionController", "captureScreenWithRect : BasicCropRect = " + basicCropRect + " w=" + basicCropRect.width() + " h=" + basicCropRect.height(), null);
                    // Overlap alone does not make the crop fit. Bitmap.createBitmap throws when
                    // the rect runs past the bitmap, e.g. right 1085 on a 1080-wide capture, and
                    // the catch leaves bitmapCropped null.
                    if (!Rect.intersects(targetRect, capturedRect)) {
                        Logger2.warning("RecognitionController", "captureScreenWithRect : cropRect is out of captured area! capturedRect=" + capturedRect, null);
                    } else {
                        try {
                            bitmapCropped = Bitmap.createBitmap(bitmapOriginal, basicCropRect.left, basicCropRect.top, basicCropRect.width(), basicCropRect.height());
                        } catch (Exception e3) {
                            Logger2.debug("RecognitionController", basicCropRect + " - Exception about currentScreen = " + e3, null);
                        }
                    }
                } else {
                    Logger2.debug("RecognitionController", "captureScreenWithRect : Failed to capture the screen", null);
                    // A toast is shown only when the screenshot itself failed, not when cropping
                    // failed.
                    ToastHelper.showImmediately(context, 2131821039);
                }
            }
            // Every capture failure ends here, with no OcrTask created: code 11 and a null result
            // are posted through the session.
            if (bitmapCropped == null) {
                Logger2.warning("RecognitionController", "recognize : Capture failed", null);
                session.resultCode = 11;
                session.postResult(session, null);
                return;
            }
            desiredArea.centerX();
            desiredArea.centerY();
            Logger2.debug("LibraryTypeOcrRecognizer", "recognize", null);
            OcrTask task = new OcrTask();
            task.session = session;
            // When language is null, task.language stays null and is passed to LanguageCodeMapper
            // as it is.
            if (language != null) {
                task.language = language;
            }
            MOCR instance;
            // Let the engine detect the language only when automatic detection is available and requested
            if (SeldaLinUtils.isAutoDetectSupported(context) && language == LanguageId.AUTO) {
                instance = MOCR.getInstance(new MOCROptions.Builder().setGetCharResult(true).build());
            } else {
                instance = MOCR.getInstance(new MOCROptions.Builder().setGetCharResult(true).setForceLang(true).build());
            }
            if (instance == null) {
                Logger2.warning("LibraryTypeOcrRecognizer", "recognize : mocr instance is null", null);
                task.deliverResult(101, null);
            } else {
                try {
                    // initialize and then process must both return 0 for a result. process fills
                    // page from the cropped bitmap, and the page is parsed and finished before
                    // delivery with code 0.
                    int initResult = instance.initialize(LanguageCodeMapper.getLanguageCode(task.language));
                    if (initResult == 0) {
                        MOCRResult.Page page = new MOCRResult.Page();
                        int processResult = instance.process_ARGB_bmp(bitmapCropped, page);
                        if (processResult == 0) {
                            OcrResult ocrResult = OcrResultParser.parsePage(page);
                            ocrResult.finish();
                            task.deliverResult(0, ocrResult);
                        } else {
                            Logger2.debug("LibraryTypeOcrRecognizer", "recognize fail : return code - " + processResult, null);
                            task.deliverResult(5, null);
                        }
                    } else {
                        Logger2.warning("LibraryTypeOcrRecognizer", "recognize init fail : return code - " + initResult, null);
                        task.deliverResult(101, null);
                    }
                } catch (Exception e) {
                    Logger2.warning("LibraryTypeOcrRecognizer", "recognize Exception : " + e, null);
                    task.deliverResult(5, null);
                } finally {
                    // deinitialize runs on every path once an instance exists, including after an
                    // exception. deliverResult only posts, so the listener runs after this.
                    instance.deinitialize();
                }
            }
        } else {
            // Here even the 1x1 validation rect missed the screen, so nothing is captured and code
            // 11 is posted with no result.
            Logger2.warning("RecognitionController", "recognize : The requested rect is out of screen! " + desiredArea, null);
            session.resultCode = 11;
            session.postResult(session, null);
        }
    }
}
