/*
 * Coordinates the dictionary overlay: it works out which languages can be used, picks the current
 * source and target languages, builds the translation UI and runs one recognition transaction for
 * each touched rect. initControllers creates recognitionConfig and recognitionController.
 * updateSupportedLanguages relies on both of them: it intersects the OCR languages with the
 * translator engine's source languages, reads the target list from the engine, and then calls
 * initLanguages, which also needs languageSettings. createTranslationController reads the chosen
 * pair, so it must follow language setup, and startTransaction needs translationController to
 * exist. When the "translate_provider" preference changes, the lists are rebuilt and the window is
 * recreated. viewStack holds the recent transactions, newest first.
 */
package seldalin.main;

import seldalin.SeldaLinAppController;
import seldalin.SeldaLinUtils;
import seldalin.FoldStateWatcher;

import app.seldalin.controller.SeldaLinDictionaryMainController;
import app.seldalin.controller.ObjectList;
import app.seldalin.ui.ActionBroadcastReceiver;
import app.seldalin.ui.LanguageListDialog;
import app.seldalin.ui.LanguageListType;
import app.seldalin.ui.LanguageSelectionDialog;
import app.core.MultiModeHolder;
import app.lang.LanguageCodeMapper;
import app.lang.OcrResultParser;
import app.lang.ScreenRecognitionTask;
import app.locale.IdList;
import app.locale.LanguageId;
import app.toast.ToastHelper;
import app.toast.ToastManager;
import app.toast.ToastRunnable;
import app.translate.DictionaryLoader;
import app.ui.SupportedLanguageRepository;
import app.translation.model.DirectionStatusConsumer;
import app.ui2.LanguageController;
import app.ui2.ToolbarMode;
import app.viewing.OcrController;

import checks.Assertions;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

import dialog.LanguageDialog;

import app.translate.SupportedLanguage;

import translation.TranslatorEngine;

import hover.HoverMonitor;

import languagetable.LanguageEntry;


import power.PowerController;

import prefs.PreferenceEditor;


import result.ResultViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.app.SemUiSupportService;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.cover.ScoverManager;
import selnoza.AnalysisResultHolder;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.R;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import toolbar.ToolbarController;
import toolbar.ToolbarPosition;

import updater.SupportedLanguageFetcher;

public final class SeldaLinDictionaryController implements SharedPreferences.OnSharedPreferenceChangeListener {
    public androidx.picker.widget.LanguagePicker accessibilitySettingManager;
    public PowerController powerController;
    public boolean dismissed;
    public boolean ready;
    /**
     * Counts consecutive dismissals made by retryFailedRecognition; once it passes 5, the next
     * call resets it and shows a toast.
     */
    public int failedRecognitionCount;
    public String localeString;
    /**
     * Compared with the current isBaiduMode result in onApiChanged; no shown code writes it.
     */
    public boolean baiduModeAtStart;
    public int retryCount;
    public boolean touchHandled;
    public SeldaLinDictionaryService seldaLinService;
    /**
     * Boxed flag written by setServiceEnabled, which autoboxes the primitive argument.
     */
    public Boolean serviceEnabled = Boolean.TRUE;
    public boolean pendingRecognition = false;
    /**
     * Holds up to five transactions, newest at index 0; startTransaction keeps the cap and
     * clearTranslation empties it.
     */
    public ObjectList viewStack;
    /**
     * Stays null until createTranslationController runs; dismissTranslation and
     * updateFloatingFeatures check for null, startTransaction fails an assertion on null, and
     * recreateTranslationWindow dereferences it directly.
     */
    public LanguageController translationController;
    public SharedPreferences preferences;
	public FoldStateWatcher foldStateWatcher;
	public int attempts;
    public ScoverManager coverManager;
    public LanguageDialog languagePicker;
    public OcrController recognitionConfig;
	public SeldaLinAppController translationSession;
	/**
	 * Its secondary member is cast to TranslatorEngine to read the supported source and target
	 * languages.
	 */
	public MultiModeHolder recognitionController;
    /**
     * Built by updateSupportedLanguages as the OCR languages that the translator engine also
     * accepts as sources.
     */
    public IdList sourceLanguages;
    public IdList targetLanguages;
    public LanguageId sourceLanguage;
    public LanguageId targetLanguage;
    /**
     * initLanguages reads primary as the Context and secondary as the PreferenceEditor holding
     * saved and recent languages.
     */
    public MultiModeHolder languageSettings;
    public CoverStateListener coverStateListener;
    /**
     * Each listener is bound to this controller; onCoverEvent and onRecognitionResult go to the
     * LanguageController, and onDismiss becomes each transaction's state.
     */
    public final MainClickListener onRecognitionResult = new MainClickListener(this);
    public final MainClickListener onTranslationResult = new MainClickListener(this);
    public final MainClickListener onDismiss = new MainClickListener(this);
    public final ActionBroadcastReceiver onLanguageChange = new ActionBroadcastReceiver(2, this);
    public final MainClickListener onCoverEvent = new MainClickListener(this);
    public final MainClickListener onSettingsChange = new MainClickListener(this);
    public HoverMonitor hoverMonitor;
public float fontScale;
public int densityDpi;
    public final InsetsCalculator insetsCalculator = new InsetsCalculator(this);
    public boolean nightMode;
    public boolean isCoverDevice;
    public boolean started;
    public boolean skipRestoreSeldaLinSetting;
    public boolean translationActivityMode;
    public int translationCount;
    public int dictionaryCount;
    public int moveCount;
    public AnalysisResultHolder activitySwitchDetector;


    /**
     * Resets counters and flags to their defaults; serviceEnabled and pendingRecognition get their
     * starting values from field initializers.
     */
    public SeldaLinDictionaryController() {
        this.dismissed = false;
        this.ready = false;
        this.retryCount = 0;
        this.attempts = 0;
        this.touchHandled = false;
        this.failedRecognitionCount = 0;
    }

    /**
     * The threshold test runs before the increment, and the count grows only when
     * translationController exists. Starting from 0 with a controller present, calls one to six
     * raise the count to 6; the seventh call finds 6 > 5, resets it, shows the toast and then
     * raises it to 1.
     */
    public static void retryFailedRecognition(SeldaLinDictionaryController thisController) {
        Logger2.debug("SeldaLinDictionaryMainController", "failedRecognizedText time = " + thisController.failedRecognitionCount, null);
        if (thisController.failedRecognitionCount > 5) {
            thisController.failedRecognitionCount = 0;
            ToastHelper.show(thisController.seldaLinService, R.string.imsnow2019_bda_could_not_read_text);
        }
        if (thisController.translationController != null) {
            thisController.dismissTranslation();
            thisController.failedRecognitionCount++;
        }
    }

    /**
     * Ordinal 0 selects the source list and source language, and ordinal 1 selects the target
     * side. Any other ordinal hands the picker an empty list and a null current language.
     */
    public static void showLanguageList(SeldaLinDictionaryController thisController, LanguageListType languageType) {
        ArrayList languages = new ArrayList();
        LanguageId source = null;
        switch (languageType.ordinal()) {
            case 0:
                languages = thisController.sourceLanguages;
                source = thisController.sourceLanguage;
                break;
            case 1:
                languages = thisController.targetLanguages;
                source = thisController.targetLanguage;
                break;
        }
        thisController.languagePicker.show(thisController.seldaLinService, languageType, source, languages, new MainClickListener(thisController));
    }

    /**
     * baiduModeAtStart holds the Baidu mode of the service's start and is only read here, not updated.
     * A mismatch dismisses the language picker, shows the toast and then stops the UI support service.
     */
    public static void onApiChanged(SeldaLinDictionaryController thisController) {
        boolean isBaidu = SeldaLinUtils.isBaiduMode(thisController.seldaLinService);
        Logger2.debug("SeldaLinDictionaryMainController", "Past API : " + thisController.baiduModeAtStart + ", new API : " + isBaidu, null);
        // The mode captured at start and the current mode are compared each time, so the service
        // stops for as long as they differ.
        if (thisController.baiduModeAtStart != isBaidu) {
            Logger2.debug("SeldaLinDictionaryMainController", "API changed", null);
            thisController.dismissLanguagePicker();
            thisController.showUnsupportedToast();
            thisController.stopUiSupportService2();
        }
    }

    /**
     * Swapping is allowed only when each current language appears in the other side's supported
     * list. For Spanish→English, ENGLISH must be in sourceLanguages and SPANISH in
     * targetLanguages. Both lists must already have been set by updateSupportedLanguages.
     */
    public final boolean canExchangeLanguage() {
        Logger2.debug("SeldaLinDictionaryMainController", "canExchangeLanguage : src=" + this.sourceLanguage + " target=" + this.targetLanguage, null);
        if (this.sourceLanguages.contains(this.targetLanguage) && this.targetLanguages.contains(this.sourceLanguage)) {
            Logger2.debug("SeldaLinDictionaryMainController", "canExchangeLanguage : Can exchange the language.", null);
            return true;
        }
        Logger2.debug("SeldaLinDictionaryMainController", "canExchangeLanguage : Cannot exchange the language", null);
        return false;
    }

    public final void dismissLanguagePicker() {
        LanguageDialog picker = this.languagePicker;
        if (picker != null) {
            picker.stop();
        }
    }

    /**
     * Creates the translation UI.
     */
    public final void createTranslationController(Point toolbarPosition, ToolbarPosition position) {
        // Builds a fresh LanguageController around the service window each time. The toolbar Point
        // and ToolbarPosition let recreateTranslationWindow keep the old placement.
        this.translationController = new LanguageController(seldaLinService, ((SemUiSupportService) this.seldaLinService).getWindow(), onCoverEvent, onRecognitionResult, toolbarPosition, position);
        // With this floating feature set, the pair is forced to Spanish→English, and the fields
        // keep that pair for later use.
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK")) {
            this.sourceLanguage = LanguageId.SPANISH;
            this.targetLanguage = LanguageId.ENGLISH;
        }
        this.translationController.setSourceLanguage(this.sourceLanguage);
        this.translationController.setTargetLanguage(this.targetLanguage);
        // The swap button state is worked out once, from the languages in place at creation.
        this.translationController.setExchangeEnabled(canExchangeLanguage());
        // In SCS mode the saved "translate_mode" name is used. Its default "INVALID" maps to
        // SENTENCE, and ToolbarMode.valueOf throws for a stored name that is not an enum constant.
        // Outside SCS mode, non-spacing source languages get SENTENCE mode and all others get WORD
        // mode.
        if (SeldaLinUtils.isScsMode(this.seldaLinService)) {
            PreferenceEditor editor = PreferenceEditor.PreferenceStoreProvider.getEditor(this.seldaLinService);
			String i = editor.getString("translate_mode", "INVALID");
            Intrinsics.checkNotNull(i);
            ToolbarMode mode = ToolbarMode.valueOf(i);
            if (mode == ToolbarMode.INVALID) {
                this.translationController.setToolbarMode(ToolbarMode.SENTENCE);
            } else {
                this.translationController.setToolbarMode(mode);
            }
        } else if (MultiModeHolder.isNonSpacingLanguage(this.sourceLanguage)) {
            this.translationController.setToolbarMode(ToolbarMode.SENTENCE);
        } else {
            this.translationController.setToolbarMode(ToolbarMode.WORD);
        }

    }

    /**
     * Reads the old toolbar's position, saved offset and side before createTranslationController
     * replaces translationController. A positionState of 0 counts as left.
     */
    public final void recreateTranslationWindow() {
        Point toolbarPosition = this.translationController.toolbar.getToolbarPosition();
        ToolbarController toolbarController = this.translationController.toolbar;
        boolean isLeft = toolbarController.positionState == 0;
        createTranslationController(toolbarPosition, new ToolbarPosition(this.translationController.toolbar.getToolbarPosition().x,
                toolbarController.savedOffset, isLeft));
    }

    /**
     * Dismisses the translation view.
     */
    public final void dismissTranslation() {
        // Result views are hidden before the controller is dismissed; with no controller this does
        // nothing.
        if (this.translationController != null) {
            this.translationController.resultViews.hide();
            this.translationController.dismiss();
        }
    }

    /**
     * Initializes controllers.
     */

    public final void initControllers() {
        Logger2.debug("SeldaLinDictionaryMainController", "initControllers", null);
        Context context = seldaLinService;
        // The margin starts at 120 and is then scaled by the font scale and truncated by the int
        // cast. For example, a scale of 1.5 gives 180 and a scale of 2.0 gives 240.
        OcrController ocrController = new OcrController();
        ocrController.cropMargin = 120;
        ocrController.context = context;
        this.recognitionConfig = ocrController;
        ocrController.resultParser = new OcrResultParser();
        // The recognizable height grows with the system font scale
        float fontScale = context.getResources().getConfiguration().fontScale;
        ocrController.cropMargin = (int) (ocrController.cropMargin * fontScale);
        Logger2.debug("RecognitionController", "setRecognizableHeightbyFontSize = " + ocrController.cropMargin, null);
        // The DirectionStatusConsumer is built with code 1 and this controller.
        this.recognitionController = new MultiModeHolder(seldaLinService, new DirectionStatusConsumer(1, this));
    }

	public final boolean isTranslationActivityForeground() {
		// Compares the class name of the top activity with a fixed activity class name, using the
		// SeldaLinUtils from app.seldalin.util2.
		return "com.samsung.android.app.interpreter.translation.view.TranslationActivity".equals(app.seldalin.util2.SeldaLinUtils.getTopActivity(this.seldaLinService).getClassName());
	}
    /**
     * Picks the source and target languages from preferences, recent languages or the locale.
     */
    public final void initLanguages() {
        // The source is taken from the saved preference if it is supported. Otherwise the recent
        // list is scanned from its last entry backwards. The recent list is consulted only when a
        // saved source exists.
        MultiModeHolder sourceSettings = this.languageSettings;
        AbstractCollection supportedSources = this.sourceLanguages;
        PreferenceEditor sourceEditor = (PreferenceEditor) sourceSettings.secondary;
        LanguageId source = sourceEditor.getSourceLanguage();
        // Starts as ENGLISH and serves as the default in both searches; the source search never
        // changes it, so the target search starts from ENGLISH too.
        LanguageId fallback = LanguageId.ENGLISH;
        sourceSearch:
        {
            if (source != null) {
                if (supportedSources.contains(source)) {
                    break sourceSearch;
                }
                IdList recentSources = sourceEditor.getRecentLanguages("recent_source_languages");
                // Scanning from the end checks the latest entries first. With recent [FRENCH,
                // GERMAN] and GERMAN unsupported, GERMAN is tried first and then FRENCH, which is
                // chosen.
                for (int i = recentSources.size() - 1; i >= 0; i--) {
                    source = (LanguageId) recentSources.get(i);
                    if (supportedSources.contains(source)) {
                        break sourceSearch;
                    }
                }
            }
            // Reached only when no saved or recent source is supported; breaking out of the
            // labeled block skips this default choice.
            String displayLanguage = Locale.getDefault().getDisplayLanguage();
            if (SeldaLinUtils.isScsMode((Context) sourceSettings.primary)) {
                source = LanguageId.AUTO;
            } else if (displayLanguage.equalsIgnoreCase("English")) {
                // On an English display language the default source is SPANISH, so source and
                // target do not both fall back to English.
                source = LanguageId.SPANISH;
            } else {
                source = fallback;
            }
        }
        this.sourceLanguage = source;

        MultiModeHolder targetSettings = this.languageSettings;
        AbstractCollection supportedTargets = this.targetLanguages;
        PreferenceEditor targetEditor = (PreferenceEditor) targetSettings.secondary;
        LanguageId target = targetEditor.getTargetLanguage();
        // Same order as for the source: a supported saved target wins, then the recent targets
        // from newest to oldest, and each match returns at once.
        if (target != null) {
            if (supportedTargets.contains(target)) {
                this.targetLanguage = target;
                return;
            }
            IdList recentTargets = targetEditor.getRecentLanguages("recent_target_languages");
            for (int i = recentTargets.size() - 1; i >= 0; i--) {
                target = (LanguageId) recentTargets.get(i);
                if (supportedTargets.contains(target)) {
                    this.targetLanguage = target;
                    return;
                }
            }
        }
        Context context = (Context) targetSettings.primary;
        boolean scsMode = SeldaLinUtils.isScsMode(context);
        LanguageId matched = null;
        targetSearch:
        {
            if (scsMode) {
                try {
                    Object supportedLanguages = SupportedLanguageRepository.instance.languages;
                    LocaleList locales = context.getResources().getConfiguration().getLocales();
                    // Device locales are tried in order, and the first one whose code matches a
                    // supported language wins. With locales [ko-KR, zh-TW], "ko" is checked
                    // against every entry before "zhtw" is tried.
                    for (int i = 0; i != locales.size(); i++) {
                        Locale locale = locales.get(i);
                        String language = locale.getLanguage();
                        // Chinese variants are told apart by country
                        if (language.equals("zh")) {
                            String country = locale.getCountry();
                            if (country.equalsIgnoreCase("TW")) {
                                language = "zhtw";
                            } else if (country.equalsIgnoreCase("HK")) {
                                language = "zhhk";
                            }
                        }
                        for (Object item : (List) supportedLanguages) {
                            SupportedLanguage entry = (SupportedLanguage) item;
                            if (entry.languageCode.equals(language)) {
                                fallback = entry.languageId;
                                break targetSearch;
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger2.error("LanguageManager", e.getMessage(), null);
                }
                fallback = LanguageId.SCS_EN;
            } else {
                String displayLanguage = Locale.getDefault().getDisplayLanguage();
                // When the display language differs from this resource string, the language table
                // is searched for a matching localized name; otherwise the country picks a Chinese
                // variant.
                if (!displayLanguage.equals(context.getResources().getString(2131820595))) {
                    Assertions.assertNotNull(MultiModeHolder.languageTable);
                    for (Map.Entry entry : MultiModeHolder.languageTable.entrySet()) {
                        LanguageEntry value = (LanguageEntry) entry.getValue();
                        Assertions.expectNotNull(value, "Empty item in hash map. key=" + ((LanguageId) entry.getKey()).name());
                        // The null check skips empty entries. The first entry whose localized name
                        // equals the display language, ignoring case, is used; with no match the
                        // target stays ENGLISH.
                        if (value != null && displayLanguage.equalsIgnoreCase(value.localizedName)) {
                            matched = value.id;
                            break;
                        }
                    }
                    if (matched != null) {
                        fallback = matched;
                    }
                } else {
                    String country = Locale.getDefault().getCountry();
                    // TW or HK selects CHINESE_TRADITIONAL, and any other country, including an
                    // empty one, selects CHINESE_SIMPLIFIED.
                    if (!country.equalsIgnoreCase("TW") && !country.equalsIgnoreCase("HK")) {
                        fallback = LanguageId.CHINESE_SIMPLIFIED;
                    } else {
                        fallback = LanguageId.CHINESE_TRADITIONAL;
                    }
                }
            }
        }
        this.targetLanguage = fallback;
    }

    /**
     * Sets whether the service is enabled.
     */
    public final void setServiceEnabled(boolean v) {
        Logger2.debug("SeldaLinDictionaryMainController", "setSeldaLinDictionaryServiceStatus : isEnable = " + v, null);
        serviceEnabled = v;
    }

    /**
     * Displays "language changed" toast message.
     */
    public final void showLanguageChangedToast(LanguageId language) {
        // The language name goes into the message resource as its format argument.
        String languageName = MultiModeHolder.getLocalizedString(this.seldaLinService, language);
        String message = ((Context) this.seldaLinService).getResources().getString(R.string.BID_SET_LANGUAGE_TOGGLE_ICON_CHANGE, new Object[]{languageName});
        SeldaLinDictionaryService service = this.seldaLinService;
        ToastManager toastManager = ToastHelper.manager;
        // The toast is posted to the toast manager's handler, so it is shown when that handler
        // runs it, not during this call.
        toastManager.handler.post(new ToastRunnable(toastManager, message, false, service));
    }

    public final void updateFloatingFeatures() {
        // Hiding and then showing the controller again and reactivating it refreshes the UI. This
        // happens only when a controller exists and the unpack feature is off.
        if (translationController != null && !SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK")) {
            translationController.hide();
            translationController.show();
            translationController.setActive(true);
        }
    }

    public final void showUnsupportedToast() {
        // The provider name is read first and passed as the format argument of the unsupported
        // message.
        Object[] apiChangedToast = new Object[]{((Context) this.seldaLinService).getString(R.string.BID_TOGGLE_TRANSLATION_PROVIDER_MICROSOFT)};
        Context context = this.seldaLinService;
        String toast = context.getString(R.string.BID_TOGGLE_TRANSLATION_PROVIDER_UNSUPPORTED_TTS_CHANGED, apiChangedToast);
        ToastManager toastManager = ToastHelper.manager;
        toastManager.handler.post(new ToastRunnable(toastManager, toast, false, context));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "translate_provider" key matters here. The translator is updated first so that
        // updateSupportedLanguages reads the new engine. The window is then recreated so that it
        // picks up the new language pair, and finally the UI is refreshed.
        if ("translate_provider".equals(key)) {
            this.recognitionController.updateTranslator(this.seldaLinService);
            updateSupportedLanguages();
            recreateTranslationWindow();
            updateFloatingFeatures();
        }
    }

    /**
     * Starts recognition of the text inside the given rect.
     */
    public final void startTransaction(int status, Rect rect) {
        Logger2.debug("SeldaLinDictionaryMainController", "startTransaction : Rect = " + rect + " mode = " + Logger2.modeName(status), null);
        // Starting a transaction without a translation UI is treated as a broken precondition: it
        // fails the assertion and does nothing.
        if (this.translationController == null) {
            Assertions.fail();
            return;
        }
        this.translationController.setActive(true);
        int centerX = rect.centerX();
        int centerY = rect.centerY();
        ResultViews resultViews = this.translationController.resultViews;
        View progressView = (View) resultViews.progressView;
        if (progressView != null) {
            Logger2.debug("TranslationUiController", Logger2.buildMessage(centerX, centerY, "showProgressView : X = ", " Y =  "), null);
            View parent = (ViewGroup) progressView.getParent();
            Point point = SeldaLinUtils.getLocationOnScreen(parent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressView.getWidth(), progressView.getHeight());
            // Center the progress view on the touched point
            if (SeldaLinUtils.isRtl((Context) resultViews.context)) {
                int offsetX = centerX - point.x;
                params.rightMargin = parent.getWidth() - offsetX - progressView.getWidth() / 2;
            } else {
                params.leftMargin = centerX - point.x - progressView.getWidth() / 2;
            }
            params.topMargin = centerY - progressView.getHeight() / 2 - point.y;
            progressView.setLayoutParams(params);
            progressView.requestLayout();
            progressView.setVisibility(View.VISIBLE);
        }
        SeldaLinDictionaryMainController transaction = new SeldaLinDictionaryMainController(this.seldaLinService, this.recognitionConfig, this.recognitionController);
        ObjectList items = this.viewStack;
        transaction.state = this.onDismiss;
        transaction.selectionInfo = items;
        // Only the newest transaction can still be running, so marking it cancelled lets the new
        // request replace it.
        SeldaLinDictionaryMainController model1 = items.first();
        if (model1 != null && !model1.finished) {
            model1.cancelled = true;
        }
        // Keep at most five transactions, newest first
        ArrayList currentItems = this.viewStack.items;
        int currentSize = currentItems.size();
        // At five entries the oldest, at the last index, is dropped before the insert at index 0.
        // A size of 5 becomes 4 and then 5 again, so the list never grows past five.
        if (currentSize >= 5) {
            currentItems.remove(currentSize-1);
        }
        currentItems.add(0, transaction);
        LanguageId sourceLanguage = this.sourceLanguage;
        LanguageId targetLanguage = this.targetLanguage;
        transaction.status = status;
        transaction.sourceLocale = sourceLanguage;
        transaction.targetLocale = targetLanguage;
        transaction.highlightBound = rect;
		OcrController ocrController = transaction.settings;
		// Recognition runs on a new background thread with the source language and rect; the
		// target language is only stored on the transaction.
		new Thread(new ScreenRecognitionTask(ocrController, sourceLanguage, rect, status, transaction.cancelCallback)).start();
    }

    /**
     * Cancels the unfinished transaction and forgets the earlier ones.
     */
    public final void clearTranslation() {
        // Only the newest entry is cancelled, since startTransaction already cancels each older
        // one when a newer one starts.
        SeldaLinDictionaryMainController current = this.viewStack.first();
        if (current != null && !current.finished) {
            current.cancelled = true;
        }
        this.viewStack.items.clear();
    }

    public final void stopUiSupportService2() {
        ((SemUiSupportService)this.seldaLinService).stopUiSupportService();
    }

    public final void updateSupportedLanguages() {
        // In SCS mode the local dictionary is loaded when the server returns null, the repository
        // rejects the response or the fetch throws.
        if (SeldaLinUtils.isScsMode(this.seldaLinService)) {
            SeldaLinDictionaryService seldaLinService = this.seldaLinService;
            Intrinsics.checkNotNullParameter(seldaLinService, "context");
            DictionaryLoader dictionaryLoader = new DictionaryLoader(seldaLinService);
            try {
                String response = SupportedLanguageFetcher.fetchSupportedLanguages(seldaLinService);
                if (response == null) {
                    Logger2.warn("SupportedLanguageUpdater", "update: Fail, null response from server");
                    dictionaryLoader.loadDictionary();
                } else if (!SupportedLanguageRepository.instance.updateLanguages(response)) {
                    dictionaryLoader.loadDictionary();
                }
            } catch (Throwable e) {
                Logger2.warn("SupportedLanguageUpdater", "update: Fail, " + e);
                dictionaryLoader.loadDictionary();
            }
			this.languagePicker = new LanguageListDialog(this.seldaLinService);
        } else {
			this.languagePicker = new LanguageSelectionDialog();
        }

		java.util.Collection list;
        // Without a result parser the candidate list is empty, so sourceLanguages ends up empty.
        if ((OcrResultParser) this.recognitionConfig.resultParser != null) {
            Logger2.debug("LibraryTypeOcrRecognizer", "getSupportedLanguages", null);
            list = LanguageCodeMapper.supportedLanguages;
        } else {
            list = new IdList();
        }
        AbstractCollection sourceLanguages = ((TranslatorEngine)this.recognitionController.secondary).getSupportedSourceLanguages();
        Iterator itr = list.iterator();
        IdList list2 = new IdList();
        // Keeps the OCR order and filters by the engine's sources. With OCR [ENGLISH, KOREAN,
        // JAPANESE] and engine sources [KOREAN, ENGLISH], the result is [ENGLISH, KOREAN].
        while (itr.hasNext()) {
            LanguageId id = (LanguageId)itr.next();
            if (sourceLanguages.contains(id)) {
                list2.add(id);
            }
        }

		this.sourceLanguages = list2;
        this.targetLanguages = ((TranslatorEngine)this.recognitionController.secondary).getSupportedTargetLanguages();
        // initLanguages needs both lists set just above, because it checks the saved and recent
        // choices against them.
        initLanguages();
        ((TranslatorEngine)this.recognitionController.secondary).updateLanguageList();

    }

    public final void updateRecentLanguages(IdList languages, LanguageListType type) {
        IdList ids;
        if (type == LanguageListType.SOURCE) {
            ids = PreferenceEditor.PreferenceStoreProvider.getEditor(this.seldaLinService).getRecentLanguages("recent_source_languages") ;
        } else {
            ids = PreferenceEditor.PreferenceStoreProvider.getEditor(this.seldaLinService).getRecentLanguages("recent_target_languages");
        }

        // An empty recent list leaves the preferences untouched. Otherwise entries missing from
        // languages are removed, the stored key is cleared, and the kept entries are written back
        // one by one in their current order.
        if (!ids.isEmpty()) {
            // Iterates over a copy, because removing from ids while iterating ids itself would
            // throw ConcurrentModificationException.
            ArrayList<LanguageId> ids2 = new ArrayList<>(ids);
			for (LanguageId id: ids2) {
				if (!languages.contains(id)) {
					ids.remove(id);
				}
			}

            PreferenceEditor editor = PreferenceEditor.PreferenceStoreProvider.getEditor(this.seldaLinService);
            // The key is removed through apply, which updates the in-memory preferences at once,
            // so the re-adding below starts from an empty list.
            if (type == LanguageListType.SOURCE) {
                SharedPreferences pref = editor.getPreferences();
                SharedPreferences.Editor edit = pref.edit();
                edit.remove("recent_source_languages");
                edit.apply();
            } else {
                SharedPreferences pref = editor.getPreferences();
                SharedPreferences.Editor edit = pref.edit();
                edit.remove("recent_target_languages");
                edit.apply();
            }

			// With recent [FRENCH, GERMAN, JAPANESE] and GERMAN not in languages, FRENCH and then
			// JAPANESE are added back under the same key.
			for (LanguageId id: (AbstractCollection<LanguageId>) ids) {
				editor = PreferenceEditor.PreferenceStoreProvider.getEditor(this.seldaLinService);
				if (type == LanguageListType.SOURCE) {
					Intrinsics.checkNotNullParameter(id, "languageId");
					editor.addRecentLanguage("recent_source_languages", id);
				} else {
					Intrinsics.checkNotNullParameter(id, "languageId");
					editor.addRecentLanguage("recent_target_languages", id);
				}
			}
        }

    }
}
