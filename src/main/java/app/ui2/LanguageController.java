/*
 * Builds the translate window's view tree in its constructor and then owns it. The constructor
 * inflates the main layout, inserts the result view, binds the view model, creates the toolbar and
 * finally calls show(). show() keeps the toolbar hidden behind a stored consent flag, going
 * through showDataWarningDialog until consent is given. hide, dismiss and close take the UI down
 * in layers. getTouchableRegion gathers the bounds of whatever is visible so that other touches
 * pass through the window.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.picker.widget.LanguagePicker;

import androidx.databinding.DataBindingUtil;

import app.binding.OcrResultBinding;
import app.locale.LanguageId;
import app.seldalin.ui.ChoiceClickListener;

import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.service.airviewdictionary.widget.TextHighlightMarkerView;
import com.samsung.android.service.airviewdictionary.widget.TranslatorToolbarView;

import logging.Logger2;
import prefs.PreferenceEditor;
import result.ResultViews;
import seldalin.SeldaLinUtils;
import seldalin.main.MainClickListener;
import toolbar.ToolbarButtonClickListener;
import toolbar.ToolbarController;
import toolbar.ToolbarPosition;
import tts.TtsManager;

/**
 * The translate window's UI: the floating toolbar with its guide popup, the result views (progress,
 * text highlight, result popup) and the recognition area selection overlay, all in one full-screen
 * layout set into the service's window. languageSelector opens the language lists and
 * seldaLinHolder reaches the controller that stops the service.
 */
public final class LanguageController {
    public final Context context;
    public final SeldaLinDictionaryService service;
    public final Window window;
    public final MainClickListener languageSelector;
    public final MainClickListener seldaLinHolder;
    public final View rootView;
    public final ToolbarController toolbar;
    public final ResultViews resultViews;
    public final SelectionOverlayController selectionOverlay;
    public final DictionaryResultViewModel resultModel;
    public final TtsManager ttsManager;
    /** Targets this controller for the detailed (web) view of a result. */
    public final LanguagePicker picker = new LanguagePicker(20, this);
    public boolean webViewVisible = false;
    public boolean detectable = true;
    /**
     * Set only by setActive. setViewVisibility and show also change rootView's visibility without
     * touching it, so it can differ from what is on screen.
     */
    public boolean active = true;
    /** The window's position on the screen, added to view positions to get screen positions. */
    public int offsetX;
    /**
     * The vertical counterpart of offsetX.
     */
    public int offsetY;
    /**
     * Non-null only from showDataWarningDialog until proceedAfterDataWarning or close clears it.
     * show() relies on it to avoid opening a second dialog.
     */
    public AlertDialog dataWarningDialog;

    public LanguageController(SeldaLinDictionaryService service, Window window, MainClickListener languageSelector,
            MainClickListener seldaLinHolder, Point toolbarPosition, ToolbarPosition savedPosition) {
        this.service = service;
        // context and service are the same object; context is used where only a Context is needed.
        this.context = service;
        this.window = window;
        this.languageSelector = languageSelector;
        this.seldaLinHolder = seldaLinHolder;
        LayoutInflater inflater = LayoutInflater.from(service);
        // Inflated without a parent, so the root receives no parent layout params before it
        // becomes the window's content.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ocr_dictionary_main_view, null);
        this.rootView = root;
        // The result popup goes above the highlight and the area selection, under the toolbar
        root.addView(inflater.inflate(R.layout.ocr_dictionary_result_view, root, false), 3);
        // The result view is inserted before setContentView, so the window takes the complete tree
        // at once.
        window.setContentView(root);
        // The lookups on root also find views of the result layout, because that layout is now its
        // child.
        this.resultViews = new ResultViews(service, root.findViewById(R.id.progress_view),
                (TextHighlightMarkerView) root.findViewById(R.id.text_highlight_view),
                (DictionaryResultView) root.findViewById(R.id.dictionary_result_view));
        // The result popup speaks through the UI's TTS and is dismissed through the UI
        this.ttsManager = new TtsManager(service);
        this.resultViews.resultView.mTtsManager = this.ttsManager;
        this.resultViews.resultView.mController = this;
        this.selectionOverlay = new SelectionOverlayController(root);
        this.selectionOverlay.presenter = seldaLinHolder;
        this.resultModel = new DictionaryResultViewModel(this);
        // The window's layout is bound through its data binding, which pushes the view model down
        // to the result popup's bindings and sets the popup's click listeners
        OcrResultBinding binding = DataBindingUtil.bind(root, R.layout.ocr_dictionary_main_view);
        // Registration comes before the view model is set, and invalidateAll then re-evaluates
        // every binding once with the new viewModel.
        binding.updateRegistration(this.resultModel);
        binding.viewModel = this.resultModel;
        binding.invalidateAll();
        this.toolbar = new ToolbarController((TranslatorToolbarView) root.findViewById(R.id.toolbar_view),
                root.findViewById(R.id.toolbar_guide_popup), toolbarPosition, savedPosition);
        this.toolbar.mainClickListener = languageSelector;
        // The close button uses the toolbar's own listener rather than the language selector set
        // above.
        root.findViewById(R.id.toolbar_close).setOnClickListener(new ToolbarButtonClickListener(this.toolbar));
        // The result views start hidden. show() then reveals the root and the toolbar, or opens
        // the consent dialog first.
        this.resultViews.hide();
        show();
    }

    /**
     * Asks for consent before the third-party translator is used; the toolbar shows once it is
     * given, and the service stops when it is refused.
     */
    public final void showDataWarningDialog() {
        Logger2.info("UiController", "showDataWarningDialog", null);
        // This is the same store show() reads the consent flag from. It is handed, with this
        // controller, to both button listeners.
        PreferenceEditor preferences = PreferenceEditor.PreferenceStoreProvider.getInstance(service);
        // The checkbox is the dialog's custom view and is passed to the OK listener.
        CheckBox neverAsk = new CheckBox(service);
        neverAsk.setText(R.string.data_warning_never_ask);
        AlertDialog dialog = new AlertDialog.Builder(service)
                .setTitle(R.string.data_warning_title)
                .setMessage(R.string.data_warning_message)
                .setView(neverAsk)
                .setPositiveButton(android.R.string.ok, new ChoiceClickListener(this, preferences, neverAsk, 1))
                .setNegativeButton(android.R.string.cancel, new DataWarningDialogListener(this, preferences))
                .setCancelable(false)
                .create();
        // The dialog is built from a service, so it needs the overlay window type (and the overlay
        // permission) to be shown at all.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        // Stored before show(), so a show() call that happens while the dialog is up finds it and
        // does not open another.
        this.dataWarningDialog = dialog;
        dialog.show();
    }

    public final void proceedAfterDataWarning() {
        // Clearing comes first because, when consent is still not stored, show() then opens a
        // fresh dialog instead of returning early.
        this.dataWarningDialog = null;
        show();
    }

    /** Shows the toolbar, or asks for the data-warning consent first while it is not given. */
    public final void show() {
        // parseBoolean is true only for "true" ignoring case, so a missing flag or a value such as
        // "yes" counts as no consent. When isDataWarningRequired is false the flag is not read at
        // all.
        if (SeldaLinUtils.isDataWarningRequired(service) && !Boolean.parseBoolean(
                PreferenceEditor.PreferenceStoreProvider.getInstance(service).getString("data_warning_granted", "false"))) {
            if (this.dataWarningDialog == null) {
                showDataWarningDialog();
            }
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        this.toolbar.showToolbar();
    }

    public final void hide() {
        dismiss();
        this.toolbar.hideGuidePopup(false);
        // Only the toolbar becomes INVISIBLE, which keeps its layout space; rootView stays
        // visible.
        this.toolbar.toolbarView.setVisibility(View.INVISIBLE);
    }

    /** Hides the translation result and the area selection. */
    public final void dismiss() {
        this.resultViews.hide();
        // setState(1) runs only when the overlay is visible, so a hidden overlay keeps whatever
        // state it had.
        if (this.selectionOverlay.container.getVisibility() == View.VISIBLE) {
            this.selectionOverlay.setState(1);
            this.selectionOverlay.container.setVisibility(View.GONE);
        }
    }

    /** Closes the whole UI: result, toolbar and any open dialog. */
    public final void close(boolean animate) {
        Logger2.info("UiController", "close : animate=" + animate, null);
        hide();
        // hide() runs first. Any pending consent dialog is then dismissed and forgotten, so a
        // later show() can open a new one.
        if (this.dataWarningDialog != null) {
            this.dataWarningDialog.dismiss();
            this.dataWarningDialog = null;
        }
    }

    /** The overlay takes part in the screen only while active. */
    public final void setActive(boolean active) {
        this.active = active;
        // With GONE, getTouchableRegion finds rootView not VISIBLE and returns an empty region.
        this.rootView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public final void setViewVisibility(int visibility) {
        // Unlike setActive, this leaves active unchanged.
        this.rootView.setVisibility(visibility);
    }

    public final void setDetectable(boolean detectable) {
        this.detectable = detectable;
    }

    public final void setSourceLanguage(LanguageId languageId) {
        // The width is updated after the label because a new language name can change the
        // toolbar's width.
        this.toolbar.sourceLanguageView.setLanguageName(this.toolbar.getTranslatedLabel(this.context, languageId));
        this.toolbar.updateToolbarWidth();
    }

    public final void setTargetLanguage(LanguageId languageId) {
        this.toolbar.targetLanguageView.setLanguageName(this.toolbar.getTranslatedLabel(this.context, languageId));
        this.toolbar.updateToolbarWidth();
    }

    /** The swap button is dimmed when the languages cannot be exchanged. */
    public final void setExchangeEnabled(boolean enabled) {
        this.toolbar.leftIcon.setEnabled(enabled);
        // Alpha 0.3 dims the disabled button and 1.0 restores it.
        this.toolbar.leftIcon.setAlpha(enabled ? 1.0f : 0.3f);
    }

    public final void setToolbarMode(ToolbarMode mode) {
        this.toolbar.setTranslateMode(mode);
    }

    public final void setToolbarEnabled(boolean enabled) {
        this.toolbar.setToolbarEnabled(enabled);
    }

    /** Sentence mode is the one the stored translate mode names SENTENCE. */
    public final boolean isSentenceMode() {
        // A missing preference reads as INVALID's name, so the result is false until a mode is
        // stored. The comparison is exact and case-sensitive.
        String mode = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("translate_mode", ToolbarMode.INVALID.name());
        return ToolbarMode.SENTENCE.name().equals(mode);
    }

    /** The toolbar is shrunk to its expand button. */
    public final boolean isMinimized() {
        return this.toolbar.positionState == 0;
    }

    /** Re-measures the language labels and places the toolbar again. */
    public final void refreshLayout() {
        this.toolbar.checkButtonBackground();
        this.toolbar.updateToolbarWidth();
    }

    /** Puts the toolbar back at its default place for the current screen. */
    public final void updateLayout() {
        this.toolbar.scheduleToolbarUpdate(false, true);
    }

    public final void stopLoading() {
        // Only the progress view is hidden; the highlight and result views stay as they are.
        View progressView = this.resultViews.progressView;
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    /** Ends a failed transaction's views; the failure was told where it was found (the translator's or the capture's toast). */
    public final void showError() {
        // Hides the whole result set, not just the progress view as stopLoading does.
        this.resultViews.hide();
    }

    /** The region of the window that takes touches; the rest of the screen passes through. */
    public final Region getTouchableRegion() {
        // Starts empty, so a hidden root takes no touches at all.
        Region region = new Region();
        if (this.rootView.getVisibility() != View.VISIBLE) {
            return region;
        }
        if (this.toolbar.toolbarView.getVisibility() == View.VISIBLE) {
            // Each visible part is added by union, and overlapping parts simply merge.
            region.op(this.toolbar.getTouchRegion(), Region.Op.UNION);
        }
        Region selectionRegion = this.selectionOverlay.getTouchRegion();
        // A null region from the overlay is skipped, adding nothing.
        if (selectionRegion != null) {
            region.op(selectionRegion, Region.Op.UNION);
        }
        View resultView = this.resultViews.resultView;
        if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
            region.op(SeldaLinUtils.getRelativeBounds(resultView), Region.Op.UNION);
        }
        return region;
    }
}
