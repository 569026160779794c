/*
 * Tracks one dictionary transaction from creation to finish. The constructor stamps the start time
 * and sets status and result code to 1, and finishTransaction stamps the finish time and then
 * routes on the result code. Both StateListener fields point back at this instance, so a listener
 * callback sets resultCode and then calls finishTransaction. A cancelled transaction is marked
 * finished but changes no UI. A successful result fills the result model, hides progress, draws
 * highlight areas and places the result popup; other codes retry recognition, hide, show an error,
 * dismiss or only stop loading.
 */
package app.seldalin.controller;

import seldalin.main.SeldaLinDictionaryController;
import seldalin.main.MainClickListener;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import app.seldalin.util2.SeldaLinUtils;
import app.core.MultiModeHolder;
import app.lang.OcrResult;
import app.locale.LanguageId;
import app.ui2.DictionaryResultViewModel;
import app.ui2.SelectionOverlayController;
import app.ui2.ToolbarMode;
import app.ui2.LanguageController;
import app.unitconverter.UnitManager;
import app.viewing.OcrController;
import checks.Assertions;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.service.airviewdictionary.widget.TextHighlightMarkerView;
import logging.Logger2;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import app.kinds.ClassKindMapper;
import result.ResultViews;
import units.QuantityList;

/**
 * Holds the state of a single dictionary transaction (recognition,
 * translation) and shows its result once it is finished.
 */
public final class SeldaLinDictionaryMainController {

    /**
     * Callback state listeners for translation toolbar.
     */
    public final StateListener cancelCallback;
    /**
     * Both callbacks end this transaction; onTranslationFailed sets result code 11 and onShow
     * sets 9.
     */
    public final StateListener finishCallback;

    // whole recognition status.
    public int status;
    /**
     * This is the raw code. finishTransaction passes it through ClassKindMapper.toIndex, so the
     * switch case numbers there are mapped indices, not these values; StateListener writes 9 or 11
     * here.
     */
    public int resultCode;

    // creation time of this transaction.
    public final long startTime;

    // status of the service request.
    public boolean cancelled;
    /**
     * Set at the very start of finishTransaction, so it is true even for a cancelled transaction.
     */
    public boolean finished;

    // time when the transaction has been finished (success or fail)
    public long finishTime;

    /**
     * finishTransaction reads its controller field directly, so it must be set before a
     * non-cancelled finish. In sentence mode it also becomes the selection overlay's presenter.
     */
    public MainClickListener state;

    public final SeldaLinDictionaryService service;
    public final OcrController settings;
    public final MultiModeHolder translationHelper;

    public String eventTag;

    public String text;
    public OcrResult sourceInfo, highlightInfo;
    public ObjectList selectionInfo;
    public LanguageId sourceLocale, targetLocale;
    public Rect highlightBound;

    public String translatedText;

    public SeldaLinDictionaryMainController(
            SeldaLinDictionaryService service,
            OcrController settings,
            MultiModeHolder translationHelper) {
        // With status 1, isActive returns false, since only status 3 counts as active.
        this.status = 1;
        this.resultCode = 1;
        this.text = "";
        this.cancelled = false;
        this.finished = false;
        this.finishTime = 0;
        this.cancelCallback = new StateListener(this);
        this.finishCallback = new StateListener(this);
        // Only settings and translationHelper are checked here; service is stored as given.
        Assertions.assertNotNull(settings);
        Assertions.assertNotNull(translationHelper);
        this.service = service;
        this.settings = settings;
        this.translationHelper = translationHelper;
        // finishTime uses the same wall clock, so finishTime minus startTime is the duration in
        // milliseconds once finished. Before that, finishTime stays 0.
        this.startTime = System.currentTimeMillis();
    }

    public final boolean isActive() {
        return status == 3;
    }

    public final void finishTransaction() {
        finished = true;
        finishTime = System.currentTimeMillis();
        MainClickListener state = this.state;
        int resultCode = this.resultCode;
        // The finish is stamped before this check, so a cancelled transaction still records when
        // it ended but returns before any UI work.
        if (cancelled) {
            Logger2.log("SeldaLinDictionaryMainController",
                    "onFinishTransaction : Already cancelled transaction.", null);
            return;
        }
        boolean active = isActive();
        SeldaLinDictionaryController controller = state.controller;
        // For an active transaction (status 3), loading is stopped before any result branch runs.
        if (active) {
            controller.translationController.stopLoading();
        }
        Logger2.log("SeldaLinDictionaryMainController",
                "onFinishTransaction : resultCode=" + resultCode, null);
        switch (ClassKindMapper.toIndex(resultCode)) {
            case 1:
                // The failure counter is reset as soon as this branch is taken, even if the
                // empty-text check below then retries recognition.
                controller.failedRecognitionCount = 0;
                if (controller.translationController != null) {
                    OcrResult highlight = this.highlightInfo;
                    Assertions.assertNotNull(highlight);
                    // An empty recognised text never reaches the popup; recognition is retried
                    // instead.
                    if (TextUtils.isEmpty(this.text)) {
                        SeldaLinDictionaryController.retryFailedRecognition(controller);
                        break;
                    }
                    // A non-spacing source language forces the toolbar into sentence mode, and a
                    // toast announces the language.
                    if (MultiModeHolder.isNonSpacingLanguage(this.sourceLocale)
                            && !controller.translationController.isSentenceMode()) {
                        controller.translationController.setToolbarMode(ToolbarMode.SENTENCE);
                        controller.showLanguageChangedToast(this.sourceLocale);
                    }
                    String text = this.text;
                    QuantityList converted;
                    // Unit extraction is optional. A missing UnitManager or any exception leaves
                    // converted null, and the popup is still shown without quantities.
                    try {
                        UnitManager unitManager = UnitManager.getUnitInstance(controller.seldaLinService);
                        if (unitManager != null) {
                            converted = unitManager.extractQuantities(text, this.sourceLocale);
                        } else {
                            converted = null;
                        }
                    } catch (Exception e) {
                        Logger2.logError("getTextToTranslate : Exception thrown during unit conversion. e=", e,
                                "SeldaLinDictionaryMainController", e);
                        converted = null;
                    }
                    // The popup shows the languages this transaction was started with.
                    LanguageId sourceLanguage = this.sourceLocale;
                    LanguageController uiManager = controller.translationController;
                    LanguageId targetLanguage = this.targetLocale;
                    OcrResult highlightResult = this.highlightInfo;
                    String requestText;
                    if (highlightResult != null) {
                        requestText = (String) highlightResult.text;
                    } else {
                        requestText = null;
                    }
                    String resultText = this.translatedText;
                    DictionaryResultViewModel resultModel = uiManager.resultModel;
                    String trimmedRequest = requestText.trim();
                    String trimmedResult = resultText.trim();
                    Intrinsics.checkNotNull(trimmedRequest, "sourceText");
                    Intrinsics.checkNotNull(trimmedResult, "translatedText");
                    resultModel.query = trimmedRequest;
                    // query is always the trimmed request. The languages and detectedText change
                    // only when both trimmed texts are non-empty and both languages are set. For
                    // example, a request of "  cat " and a result of " Katze" give query "cat" and
                    // detectedText "cat\nKatze".
                    if (trimmedRequest.length() > 0 && trimmedResult.length() > 0
                            && targetLanguage != null && sourceLanguage != null) {
                        resultModel.sourceLanguage = sourceLanguage;
                        resultModel.targetLanguage = targetLanguage;
                        resultModel.detectedText = trimmedRequest + "\n" + trimmedResult;
                    }
                    ResultViews views = uiManager.resultViews;
                    Logger2.log("TranslationUiController",
                            "showTranslationResultUi : reqStr : " + requestText + ", resultStr : " + resultText, null);
                    View progressView = (View) views.progressView;
                    if (progressView != null) {
                        progressView.setVisibility(View.INVISIBLE);
                    }
                    ArrayList areas = highlight.highlightAreas;
                    TextHighlightMarkerView markerView = (TextHighlightMarkerView) views.highlightMarkerView;
                    if (markerView != null) {
                        // The marker view draws the areas of the highlightInfo captured at the top
                        // of this branch.
                        markerView.setHighlightingAreas(areas);
                    }
                    Rect bound = highlight.getBound();
                    Assertions.assertNotNull(bound);
                    Logger2.log("TranslationUiController", "showTranslationResultUi : highlightBound=" + bound, null);
                    DictionaryResultView resultView = (DictionaryResultView) views.resultView;
                    FrameLayout layout = markerView;
                    // A null from showResult means no popup position was found, so every result
                    // view is hidden. Otherwise the highlight marker layout is made visible.
                    if (resultView.showResult(requestText, resultText, bound, sourceLanguage, targetLanguage,
                            converted) == null) {
                        Logger2.log("TranslationUiController",
                                "showTranslationResultUi : Failed to determine translation result popup position",
                                null);
                        views.hide();
                    } else if (layout != null) {
                        Logger2.log("TranslationUiController", "showTextHighlightView", null);
                        layout.setVisibility(View.VISIBLE);
                    }
                    // In sentence mode, the selection overlay is shown, set to state 1 and
                    // enabled, given this transaction's state as presenter, and fitted to the
                    // highlight bound.
                    if (controller.translationController.isSentenceMode()) {
                        LanguageController sentenceUi = controller.translationController;
                        Rect overlayBound = highlight.getBound();
                        SelectionOverlayController overlay = sentenceUi.selectionOverlay;
                        overlay.container.setVisibility(View.VISIBLE);
                        overlay.setState(1);
                        overlay.presenter = state;
                        overlay.container.setEnabled(true);
                        overlay.updateSelection(overlayBound);
                    }
                    // The event log entry is written only when an event tag was set.
                    if (!TextUtils.isEmpty(this.eventTag)) {
                        SeldaLinUtils.insertEventLog(this.eventTag, 202, 2007);
                    }
                }
                break;
            case 2:
            // These codes retry recognition first, then hide the translation UI when one exists.
            case 5: {
                SeldaLinDictionaryController.retryFailedRecognition(controller);
                LanguageController uiManager = controller.translationController;
                if (uiManager != null) {
                    uiManager.hide();
                }
                break;
            }
            case 3: {
                LanguageController uiManager = controller.translationController;
                if (uiManager != null) {
                    // The error is shown only when a UI manager exists; with none, this code has
                    // no effect.
                    uiManager.showError();
                }
                break;
            }
            case 4: {
                LanguageController uiManager = controller.translationController;
                // Dismissing and clearing the translation both need a UI manager, but the floating
                // features are updated either way.
                if (uiManager != null) {
                    uiManager.dismiss();
                    controller.clearTranslation();
                }
                controller.updateFloatingFeatures();
                break;
            }
            case 6:
                // This code only retries recognition and leaves the current UI as it is.
                SeldaLinDictionaryController.retryFailedRecognition(controller);
                break;
            // Loading ends only when a UI manager exists; what is shown stays.
            case 8:
            case 10:
                if (controller.translationController != null) {
                    controller.translationController.stopLoading();
                }
                break;
            // Indices not listed above change no UI, though an active transaction has already had
            // its loading stopped.
            default:
                break;
        }
    }
}
