/*
 * Turns one hover event into an action on the dictionary controller. The event is an action code
 * and pointer coordinates captured when the object is built, and the work is done later in run.
 * Code 0 keeps the screen on. Code 1 clears that flag and decides whether to dismiss the current
 * result. Code 2 checks whether the pointer is over detectable text and whether the current
 * transaction blocks a new one, then starts a transaction at that point. The current transaction
 * is the first entry of the controller's view stack, and codes 1 and 2 both read it.
 */
package seldalin.hover;

import seldalin.SeldaLinUtils;
import seldalin.main.SeldaLinDictionaryController;
import seldalin.main.MainClickListener;

import androidx.picker.widget.LanguagePicker;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import hover.HoverMonitor;
import logging.Logger2;
import prefs.PreferenceEditor;
import app.toast.ToastHelper;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import result.ResultViews;
import app.ui2.SelectionOverlayController;
import app.ui2.LanguageController;

import com.samsung.android.app.SemUiSupportService;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.service.airviewdictionary.widget.TextHighlightMarkerView;

import java.util.ArrayList;

/**
 * 호버 이벤트가 발생되었을 때 호출되는 Runnable 객체
 */
public final class HoverEventRunnable implements Runnable {

    /**
     * Only 0, 1 and 2 are handled by the switch in run; any other value is logged and ignored.
     */
    public final int eventAction;
    /**
     * Screen coordinates, used only by action 2. A negative X or Y makes the position invalid from
     * the start.
     */
    public final int pointerX;
    public final int pointerY;
    /**
     * Its target must be a HoverMonitor, because run casts it without checking.
     */
    public final LanguagePicker picker;

    /**
     * Only stores the values, so run works on this snapshot even if it runs later.
     */
    public HoverEventRunnable(LanguagePicker picker, int eventAction, int pointerX, int pointerY) {
        this.picker = picker;
        this.eventAction = eventAction;
        this.pointerX = pointerX;
        this.pointerY = pointerY;
    }

    @Override
    public final void run() {
        // With no callback the event is dropped, and nothing is logged.
        MainClickListener mainClickListener = ((HoverMonitor) this.picker.target).callback;
        if (mainClickListener != null) {
            SeldaLinDictionaryController controller = mainClickListener.controller;
            // May be null, which both action 1 and action 2 treat as having no transaction in
            // progress.
            SeldaLinDictionaryMainController currentTransaction = controller.viewStack.first();
            int action = this.eventAction;
            int x = this.pointerX;
            int y = this.pointerY;

            Logger2.debug("SeldaLinDictionaryMainController", "onHoverEvent : " + action + ", x = " + x + ", y = " + y, null);
            switch (action) {
                case 0:
                    // The screen is kept on only while the pointer hovers; action 1 turns the flag
                    // off again.
                    app.seldalin.util.SeldaLinUtils.setKeepScreenOnFlag(controller.seldaLinService, ((SemUiSupportService) controller.seldaLinService).getWindow(), true);
                    break;
                case 1:
                    app.seldalin.util.SeldaLinUtils.setKeepScreenOnFlag(controller.seldaLinService, ((SemUiSupportService) controller.seldaLinService).getWindow(), false);
                    // Resets the controller's move counter on each hover exit.
                    controller.moveCount = 0;

                    // Defaults to dismissing. A null transaction has nothing to dismiss. A
                    // finished one is dismissed if it is inactive, has no visible result view, or
                    // finished more than 3000 ms ago. For example, an active finished result shown
                    // 1200 ms ago is kept, while one shown 3500 ms ago is dismissed.
                    boolean dismiss = true;
                    if (currentTransaction == null) {
                        dismiss = false;
                    } else if (currentTransaction.finished) {
                        long elapsedSinceFinish = System.currentTimeMillis() - currentTransaction.finishTime;
                        dismiss = !currentTransaction.isActive() || controller.translationController == null
                                || ((DictionaryResultView) controller.translationController.resultViews.resultView).getVisibility() != View.VISIBLE
                                || elapsedSinceFinish > 3000L;

                        // Sentence mode overrides the age and visibility tests and always keeps a
                        // finished result.
                        if (dismiss && controller.translationController != null && controller.translationController.isSentenceMode()) {
                            dismiss = false;
                        }
                    } else if (currentTransaction.isActive()) {
                        // An unfinished transaction that is still active is left running.
                        dismiss = false;
                    } else {

                        // An unfinished, inactive transaction is marked cancelled, and dismiss
                        // stays true.
                        Logger2.debug("SeldaLinDictionaryMainController", "mHoverMonitorListener : Cancels the current transaction", null);
                        currentTransaction.cancelled = true;
                    }

                    // Keep the result while the recognition area selection UI is shown in mode 2
                    if (controller.translationController != null) {
                        // This check runs after the cancelled flag was set, so a cancellation
                        // stands even when the overlay then keeps the result.
                        SelectionOverlayController overlay = controller.translationController.selectionOverlay;
                        if (overlay.container.getVisibility() == View.VISIBLE && overlay.state == 2) {
                            dismiss = false;
                        }
                    }

                    if (dismiss) {
                        // Reached only when no rule above chose to keep the result.
                        controller.dismissTranslation();
                    }
                    break;
                case 2:
                    // Action 2 does nothing unless the service is enabled and a translation
                    // controller exists.
                    if (controller.serviceEnabled && controller.translationController != null) {
                        // Checks after this line can only turn valid false, never back to true.
                        boolean valid = x >= 0 && y >= 0;
                        // Position checks run only while the language picker is not processing.
                        if (!controller.languagePicker.isProcessing()) {
                            boolean detectable = false;
                            LanguageController uiController = controller.translationController;
                            Logger2.debug("UiController", "isTextDetectablePosition : state = " + uiController.webViewVisible, null);
                            // Leaving this block early through break detection leaves detectable
                            // false. Only the UI-area cases also call setDetectable(false); the
                            // web view, data warning and Knox cases do not.
                            detection:
                            {
                                // While the web view is shown, no position is detectable.
                                if (!uiController.webViewVisible) {
                                    Context context = uiController.context;
                                    // Continues only if no data warning is required or the stored
                                    // flag parses as true. Boolean.parseBoolean is true only for
                                    // "true", ignoring case.
                                    if (!SeldaLinUtils.isDataWarningRequired(context)
                                            || Boolean.parseBoolean(PreferenceEditor.Companion.getInstance(context).getString("data_warning_granted", "false"))) {
                                        // For the main user the Knox checks are skipped, and the
                                        // code goes straight to the geometry tests.
                                        if (!SeldaLinUtils.isMainUser(context)) {
                                            int focusedKnoxId = ((SemPersonaManager) context.getSystemService("persona")).getFocusedKnoxId();
                                            // An ID of 0 is mapped to -2, and -2 skips the log
                                            // line below.
                                            if (focusedKnoxId == 0) {
                                                focusedKnoxId = -2;
                                            }
                                            if (focusedKnoxId != -2) {
                                                Logger2.debug("Utils", "isSecureMode : current user ID =" + focusedKnoxId, null);
                                            }
                                            // Only Knox or Secure Folder IDs need the second
                                            // check. Any other ID goes on to the geometry tests.
                                            if (SemPersonaManager.isSecureFolderId(focusedKnoxId)
                                                    || SemPersonaManager.isKnoxId(focusedKnoxId)) {
                                                // Queries the focused ID again and applies the same
                                                // 0-to-minus-2 mapping instead of reusing the value
                                                // above.
                                                int secureFolderKnoxId = ((SemPersonaManager) context.getSystemService("persona")).getFocusedKnoxId();
                                                if (secureFolderKnoxId == 0) {
                                                    secureFolderKnoxId = -2;
                                                }
                                                Logger2.debug("Utils", "isSecureFolderMode : current user ID =" + secureFolderKnoxId, null);
                                                if (!SemPersonaManager.isSecureFolderId(secureFolderKnoxId)) {
                                                    // Knox mode outside the Secure Folder: show the notice unless a toast is already showing
                                                    ArrayList toasts = ToastHelper.manager.toasts;
                                                    int size = toasts.size();
                                                    if (size > 0) {
                                                        for (int index = size - 1; index >= 0; index--) {
                                                            Toast toast = (Toast) toasts.get(index);
                                                            if (toast != null) {
                                                                View view = toast.getView();
                                                                if (view != null && view.isShown()) {
                                                                    Logger2.debug("ToastManager", "isShowingToast : " + index + " th toast is showing", null);
                                                                    break detection;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    Logger2.debug("ToastManager", "isShowingToast : mToastArray size is " + size + " & toast is NOT showing", null);
                                                    // The notice is shown only if no toast was visible.
                                                    // In both cases detection stops with detectable
                                                    // false.
                                                    ToastHelper.show(context, 2131821039);
                                                    break detection;
                                                }
                                            }
                                        }
                                        // Regions are tested in order: toolbar, selection overlay,
                                        // highlight marker, result popup. The first hit marks the
                                        // position not detectable. The toolbar bounds are shifted
                                        // by the controller's offsets before the test.
                                        Rect toolbarRect = Logger2.offset(uiController.toolbar.getTouchRegion().getBounds(), uiController.offsetX, uiController.offsetY);
                                        if (toolbarRect.contains(x, y)) {
                                            Logger2.debug("UiController", "isTextDetectablePosition : inner pointer in toolbar area. toolbarRect=" + toolbarRect, null);
                                            uiController.setDetectable(false);
                                        } else {
                                            // A null region means the selection overlay is
                                            // skipped.
                                            Region selectionRegion = uiController.selectionOverlay.getTouchRegion();
                                            if (selectionRegion != null && selectionRegion.contains(x, y)) {
                                                Logger2.debug("UiController", "isTextDetectablePosition : inner position of recognition area selection UI", null);
                                                uiController.setDetectable(false);
                                            } else {
                                                ResultViews translationUi = uiController.resultViews;
                                                int offsetX = uiController.offsetX;
                                                int offsetY = uiController.offsetY;
                                                TextHighlightMarkerView highlightView = (TextHighlightMarkerView) translationUi.highlightMarkerView;
                                                Region highlightRegion;
                                                boolean inTranslationUi;
                                                // Through short-circuit evaluation, highlightRegion
                                                // is assigned only when the view is visible. It is
                                                // read in the else branch only when it is non-null
                                                // and holds the point.
                                                if (highlightView.getVisibility() != View.VISIBLE
                                                        || (highlightRegion = highlightView.getHighlightRegion(offsetX, offsetY)) == null
                                                        || !highlightRegion.contains(x, y)) {
                                                    LinearLayout resultView = (DictionaryResultView) translationUi.resultView;
                                                    Rect resultRect;
                                                    if (resultView.getVisibility() != View.VISIBLE) {
                                                        resultRect = null;
                                                    } else {
                                                        // Bounds are taken only for a visible result view;
                                                        // otherwise resultRect stays null and the point
                                                        // counts as outside.
                                                        resultRect = SeldaLinUtils.getBoundsOnScreen(resultView);
                                                    }
                                                    if (resultRect != null) {
                                                        // Uses the same offsets as the toolbar, so all
                                                        // rectangles are compared in one coordinate space.
                                                        Rect popupRect = Logger2.offset(resultRect, offsetX, offsetY);
                                                        if (popupRect.contains(x, y)) {
                                                            Logger2.debug("TranslationUiController", "isUiArea : inner pointer in translation result popup view. rect=" + popupRect, null);
                                                            inTranslationUi = true;
                                                        } else {
                                                            inTranslationUi = false;
                                                        }
                                                    } else {
                                                        inTranslationUi = false;
                                                    }
                                                } else {
                                                    Logger2.debug("TranslationUiController", "isUiArea : inner position in text highlight view. Bound=" + highlightRegion.getBounds(), null);
                                                    inTranslationUi = true;
                                                }
                                                if (inTranslationUi) {
                                                    Logger2.debug("UiController", "isTextDetectablePosition : inner position of translation UI", null);
                                                    uiController.setDetectable(false);
                                                } else {
                                                    // The only path that sets detectable to true.
                                                    detectable = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The keyguard is checked only when the position passed detection. A
                            // locked keyguard blocks the request.
                            if (!detectable || SeldaLinUtils.isKeyguardOn(controller.seldaLinService)) {
                                valid = false;
                            }
                        } else {
                            // An open language picker rejects every position.
                            valid = false;
                        }
                        // Transaction checks run whatever the picker state, but they too can only
                        // clear valid.
                        if (currentTransaction != null) {
                            if (currentTransaction.finished) {
                                long elapsedSinceFinish = System.currentTimeMillis() - currentTransaction.finishTime;
                                // A finished, active transaction whose result is still visible
                                // blocks a new request for under 3000 ms. At 2999 ms it blocks,
                                // and at 3000 ms it does not.
                                if (currentTransaction.isActive()
                                        && ((DictionaryResultView) controller.translationController.resultViews.resultView).getVisibility() == View.VISIBLE
                                        && elapsedSinceFinish < 3000L) {
                                    valid = false;
                                }
                            } else {
                                // An unfinished transaction blocks unless it started at least 4000
                                // ms ago and is no longer active. Started 4500 ms ago and
                                // inactive, it allows the request; started 2000 ms ago, it blocks.
                                long elapsedSinceStart = System.currentTimeMillis() - currentTransaction.startTime;
                                boolean isTimeout;
                                if (elapsedSinceStart >= 4000L) {
                                    Logger2.debug("Transaction", "isTimeout : true, elapsed=" + elapsedSinceStart, null);
                                    isTimeout = true;
                                } else {
                                    isTimeout = false;
                                }
                                if (!isTimeout || currentTransaction.isActive()) {
                                    valid = false;
                                }
                            }
                        }
                        if (valid) {
                            // Type 2 is used in sentence mode and type 1 otherwise; each type has
                            // its own counter.
                            int requestType = controller.translationController.isSentenceMode() ? 2 : 1;
                            if (requestType == 2) {
                                controller.translationCount++;
                            } else {
                                controller.dictionaryCount++;
                            }
                            // Clears any previous result before the new transaction starts.
                            controller.dismissTranslation();
                            // The request area is a zero-size rectangle at the pointer.
                            controller.startTransaction(requestType, new Rect(x, y, x, y));
                            break;
                        } else {
                            Logger2.debug("SeldaLinDictionaryMainController", "mHoverMonitorListener : Not valid hover position", null);
                            break;
                        }
                    }
                    break;
            }

        }
    }
}
