/*
 * Turns toolbar taps, language-list choices and dialog styling into changes on one shared
 * SeldaLinDictionaryController. onToolbarClick drops every tap while the language picker is
 * processing, and otherwise dispatches on the button. Most buttons dismiss the current translation
 * first. FLIP and PIN run a hide animation and hand a runnable to an animator listener, which acts
 * once the views are out of sight. EXPAND toggles the toolbar between positionState 1 (full width)
 * and 0 (shrunk), keeping the full width in savedOffset so it can be restored. onSelectLanguage
 * writes a chosen language to the controller fields, the translation controller and stored
 * preferences, in that order.
 */
package seldalin.main;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.samsung.android.service.airviewdictionary.R;

import java.util.LinkedList;
import java.util.List;

import app.animation.PresetPathInterpolator;
import feature.FeatureConfig;
import app.seldalin.ui.LanguageListType;
import app.locale.LanguageId;
import logging.Logger2;
import prefs.PreferenceEditor;
import app.toast.ToastHelper;
import app.toast.ToastManager;
import app.toast.ToastRunnable;
import toolbar.DismissAnimatorListener;
import toolbar.ToolbarAnimatorListener;
import toolbar.ToolbarButton;
import toolbar.ToolbarController;
import app.ui2.DelayedAction;
import app.ui2.LanguageController;
import app.ui2.ToolbarMode;
import app.seldalin.util.SeldaLinUtils;

public final class MainClickListener {

    /**
     * Held for the listener's lifetime; every method reads or changes this controller's language
     * fields, translation controller or picker.
     */
    public final SeldaLinDictionaryController controller;

    public MainClickListener(SeldaLinDictionaryController controller) {
        this.controller = controller;
    }

    public void onToolbarClick(ToolbarButton button) {
        Logger2.log("SeldaLinDictionaryMainController", "onClick : " + button.name(), null);
        SeldaLinDictionaryController mainController = this.controller;
        // Every button is ignored while a language picker is open, so none of the cases below
        // can run alongside one.
        if (mainController.languagePicker.isProcessing()) {
            return;
        }
        // A button with no case here falls out of the switch and does nothing.
        switch (button) {
            case FLIP:
                mainController.dismissTranslation();
                LanguageController languageController = mainController.translationController;
                LanguageId source = mainController.sourceLanguage;
                LanguageId target = mainController.targetLanguage;
                Logger2.log("SeldaLinDictionaryMainController",
                        "exchangeLanguages : source=" + source + " target=" + target, null);

                // Built before the view checks but not run here; ToolbarAnimatorListener receives
                // it, so the language exchange is deferred until the hide animation has played.
                TaskRunnable action = new TaskRunnable(mainController, source, target, 0);

                ToolbarController toolbarControl = languageController.toolbar;
                ImageView imageView = toolbarControl.leftIcon;
                // If any of the three views is missing, no animation starts and the exchange
                // runnable is never handed on, and because this check comes first the toolbar also
                // stays enabled.
                if (imageView == null
                        || toolbarControl.sourceLanguageView == null
                        || toolbarControl.targetLanguageView == null) {
                    break;
                }

                // Disabled before the animation starts; nothing in this method enables it again.
                toolbarControl.setToolbarEnabled(false);
                // The cast assumes the left icon holds an AnimatedVectorDrawable; any other
                // drawable type throws ClassCastException here, while a null drawable only skips
                // the icon animation.
                AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) imageView.getDrawable();
                if (drawable != null) {
                    drawable.start();
                }

                // Slide both language labels apart while fading them out
                List<Animator> animList = new LinkedList<Animator>();

                // The source label moves by +dX and the target label by -dX, so with a 20px
                // dimension the source goes 0→20 and the target 0→-20, both fading 1→0 over 233
                // ms.
                float dX = toolbarControl.context.getResources().getDimension(
                        R.dimen.toolbar_language_translation_x);
                PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0.0f, dX);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        toolbarControl.sourceLanguageView,
                        translationX, alpha);

                hideAnimator.setDuration(233L);
                hideAnimator.setInterpolator(new PresetPathInterpolator(2));
                animList.add(hideAnimator);

                float dTargetX = -toolbarControl.context.getResources().getDimension(
                        R.dimen.toolbar_language_translation_x);
                translationX = PropertyValuesHolder.ofFloat("translationX", 0.0f, dTargetX);
                alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                ObjectAnimator targetHideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        toolbarControl.targetLanguageView,
                        translationX, alpha);

                targetHideAnimator.setDuration(233L);
                targetHideAnimator.setInterpolator(new PresetPathInterpolator(2));
                animList.add(targetHideAnimator);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(animList);
                animSet.start();
                // The listener is attached after start(), so it misses the start callback but
                // still gets the end callback, which comes after the 233 ms run.
                animSet.addListener(new ToolbarAnimatorListener(toolbarControl, action, 1));
                return;
            case TARGET:
                mainController.dismissTranslation();
                SeldaLinDictionaryController.showLanguageList(mainController, LanguageListType.TARGET);
                return;
            case SOURCE:
                mainController.dismissTranslation();
                SeldaLinDictionaryController.showLanguageList(mainController, LanguageListType.SOURCE);
                return;
            case PIN:
                mainController.dismissTranslation();
                // The language picker is dismissed before the toolbar starts hiding.
                mainController.dismissLanguagePicker();
                LanguageController pinController = mainController.translationController;
                ToolbarController pinToolbar = pinController.toolbar;
                // Handed to DismissAnimatorListener below, so it runs only if the hide animation
                // is actually started.
                DelayedAction hideAction = new DelayedAction(pinController, 1);
                Logger2.log("ToolbarController", "hideToolbarWithAnimation", null);
                // With no toolbar view, nothing animates and hideAction is never handed on, yet
                // the toolbar is still disabled below.
                if (pinToolbar.toolbarView != null) {
                    Logger2.log("ToolbarController",
                            "mToolbarView visibility : " + pinToolbar.toolbarView.getVisibility(), null);
                    // Shrink and fade out the whole toolbar
                    PropertyValuesHolder[] holders = {
                            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f),
                            PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)};
                    ObjectAnimator toolbarHideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            pinToolbar.toolbarView, holders);
                    toolbarHideAnimator.setInterpolator(new PresetPathInterpolator(0));
                    toolbarHideAnimator.setDuration(300L);
                    toolbarHideAnimator.start();
                    // Attached after start(); like the flip case, it still receives the end
                    // callback after the 300 ms run.
                    toolbarHideAnimator.addListener(new DismissAnimatorListener(pinToolbar, hideAction));
                }
                // Runs whether or not the hide animation was started.
                pinController.setToolbarEnabled(false);
                return;
            case DEFINITION:
                mainController.dismissTranslation();
                // Tapping DEFINITION moves the toolbar to SENTENCE mode, and tapping SENTENCE
                // moves it to WORD mode, so each button switches to the other mode.
                mainController.translationController.setToolbarMode(ToolbarMode.SENTENCE);
                mainController.translationController.toolbar.hideGuidePopup(true);
                return;
            case SENTENCE:
                mainController.dismissTranslation();
                // For a non-spacing source language the mode is left unchanged and a toast
                // explains why instead.
                boolean result = mainController.languageSettings
                        .isNonSpacingLanguage(mainController.sourceLanguage);
                if (!result) {
                    mainController.translationController.setToolbarMode(ToolbarMode.WORD);
                    return;
                }
                // Word mode is not available for languages written without spaces
                String toastString = ((Context) mainController.seldaLinService).getResources().getString(
                        R.string.toast_is_non_spacing_language,
                        this.controller.languageSettings.getLocalizedString(this.controller.seldaLinService,
                                this.controller.sourceLanguage));
                ToastManager toastManager = ToastHelper.manager;
                // The toast is posted to the manager's handler rather than shown here, so it runs
                // later on that handler's thread.
                toastManager.handler.post(
                        new ToastRunnable(toastManager, toastString, false, mainController.seldaLinService));
                Logger2.log("SeldaLinDictionaryMainController",
                        "mToolbarClickListener : " + this.controller.sourceLanguage
                                + " is non spacing language", null);
                return;
            case EXPAND:
                // Read once before animating: the left icon rests at alpha 1.0 when languages can
                // be exchanged and at 0.3 otherwise, so shrinking fades from that level and
                // expanding restores it.
                boolean exchangeState = mainController.canExchangeLanguage();
                ToolbarController toolbarController = mainController.translationController.toolbar;
                Logger2.log("ToolbarController", "changeModeShrink : " + toolbarController.positionState, null);

                // State 1 is the full-width toolbar; a tap while any toolbar animator is running
                // is ignored.
                if (toolbarController.positionState == 1) {
                    if (toolbarController.isAnimating()) {
                        // don't perform any animations when animators are running.
                        break;
                    }
                    // shrink the toolbar and fade out the language controls
                    toolbarController.savedOffset = toolbarController.toolbarContainer.getWidth();
                    toolbarController.animateTopMenuScale(toolbarController.savedOffset, 0);

                    ObjectAnimator rotateObjectAnimator = ObjectAnimator.ofFloat(toolbarController.flipButton, "rotation", 0.0f, 180.0f);
                    // Auto-cancel is off, so this rotation does not cancel other running animators
                    // on the flip button.
                    rotateObjectAnimator.setAutoCancel(false);
                    rotateObjectAnimator.setInterpolator(toolbarController.interpolator);
                    rotateObjectAnimator.setDuration(400);
                    rotateObjectAnimator.start();

                    toolbarController.secondaryAnimatorSet = new AnimatorSet();
                    ObjectAnimator[] animators = {
                            ObjectAnimator.ofFloat(toolbarController.sourceLanguageView, View.ALPHA, 1.0f, 0.0f),
                            ObjectAnimator.ofFloat(toolbarController.leftIcon, View.ALPHA, exchangeState ? 1.0f : 0.3f, 0.0f),
                            ObjectAnimator.ofFloat(toolbarController.targetLanguageView, View.ALPHA, 1.0f, 0.0f),
                    };

                    // The fades take 150 ms while the flip button's rotation takes 400 ms, so the
                    // labels are gone well before the rotation ends.
                    toolbarController.secondaryAnimatorSet.setDuration(150L);
                    toolbarController.secondaryAnimatorSet.setInterpolator(new PathInterpolator(0.25f, 0.38f, 0.6f, 1.0f));
                    toolbarController.secondaryAnimatorSet.addListener(toolbarController.secondAnimationListener);
                    toolbarController.secondaryAnimatorSet.playTogether(animators);
                    toolbarController.secondaryAnimatorSet.start();
                    // The state flips as soon as the animations start, not when they end; a quick
                    // second tap is stopped by the isAnimating check instead.
                    toolbarController.positionState = 0;
                    return;
                }

                // In state 0 a tap during a running animation is dropped without any effect, and
                // any other positionState value does nothing.
                if (toolbarController.positionState == 0) {
                    if (!toolbarController.isAnimating()) {
                        // restore the toolbar width and fade the language controls back in
                        toolbarController.animateTopMenuScale(toolbarController.toolbarContainer.getWidth(),
                                toolbarController.savedOffset);

                        ObjectAnimator rotateObjectAnimator = ObjectAnimator
                                .ofFloat(toolbarController.flipButton, "rotation", 180.0f, 0.0f);
                        rotateObjectAnimator.setAutoCancel(false);
                        rotateObjectAnimator.setInterpolator(toolbarController.interpolator);
                        rotateObjectAnimator.setDuration(400);
                        rotateObjectAnimator.start();

                        ObjectAnimator[] secondaryAnimators = {
                                ObjectAnimator.ofFloat(toolbarController.sourceLanguageView, View.ALPHA, 0.0f, 1.0f),
                                ObjectAnimator.ofFloat(toolbarController.leftIcon, View.ALPHA, 0.0f, exchangeState ? 1.0f : 0.3f),
                                ObjectAnimator.ofFloat(toolbarController.targetLanguageView, View.ALPHA, 0.0f, 1.0f),
                        };

                        toolbarController.primaryAnimatorSet = new AnimatorSet();
                        toolbarController.primaryAnimatorSet.setDuration(200L);
                        toolbarController.primaryAnimatorSet
                                .setInterpolator(new PathInterpolator(0.32f, 0.94f, 0.6f, 1.0f));

                        toolbarController.primaryAnimatorSet.addListener(toolbarController.firstAnimationListener);
                        // With a 200 ms delay and a 200 ms duration, the fade-in ends at 400 ms,
                        // the same moment as the 400 ms rotation.
                        toolbarController.primaryAnimatorSet.setStartDelay(200L);
                        toolbarController.primaryAnimatorSet.playTogether(secondaryAnimators);
                        toolbarController.primaryAnimatorSet.start();
                        toolbarController.positionState = 1;
                    }
                }
        }
    }

    /**
     * Applies one language chosen from the list of the given type; language must be non-null,
     * since its name is read for logging.
     */
    public void onSelectLanguage(LanguageListType listType, LanguageId language) {
        Logger2.log("SeldaLinDictionaryMainController",
                "onSelectLanguage : " + listType + " / " + language.name(), null);
        // In survey mode a status log is sent, tagged by list type: SOURCE uses one tag and every
        // other list type uses the other.
        if (FeatureConfig.surveyMode) {
            if (listType.equals(LanguageListType.SOURCE)) {
                SeldaLinUtils.sendStatusLog(
                        controller.seldaLinService,
                        "ADSL",
                        language.name());
            } else {
                SeldaLinUtils.sendStatusLog(
                        controller.seldaLinService,
                        "ADTL",
                        language.name());
            }
        }
        PreferenceEditor preferenceEditor = PreferenceEditor.PreferenceStoreProvider.getEditor(
                controller.seldaLinService);
        if (listType == LanguageListType.SOURCE) {
            boolean sentenceMode = controller.languageSettings
                    .isNonSpacingLanguage(language);

            // Choosing a non-spacing source forces SENTENCE mode and shows a toast, but only if
            // the toolbar is not already in sentence mode; choosing a spacing language never
            // switches the mode back.
            if (sentenceMode && !controller.translationController.isSentenceMode()) {
                controller.translationController.setToolbarMode(ToolbarMode.SENTENCE);
                controller.showLanguageChangedToast(language);
            }
            // The controller field is set before canExchangeLanguage is called below, so the
            // exchange check sees the new language pair.
            controller.sourceLanguage = language;
            controller.translationController.setSourceLanguage(language);
            preferenceEditor.setSourceLanguage(language);
            controller.translationController
                    .setExchangeEnabled(controller.canExchangeLanguage());
        }
        // Checked separately from the SOURCE branch, so a list type matching neither branch
        // changes nothing beyond the survey log.
        if (listType == LanguageListType.TARGET) {
            controller.targetLanguage = language;
            controller.translationController.setTargetLanguage(language);
            preferenceEditor.setTargetLanguage(language);
            controller.translationController
                    .setExchangeEnabled(controller.canExchangeLanguage());
        }
    }

    /**
     * Opens the language list of the given type.
     */
    public void show(LanguageListType listType) {
        SeldaLinDictionaryController.showLanguageList(controller, listType);
    }

    /**
     * Disables the toolbar while the picker dialog is shown, then styles that dialog's negative
     * button.
     */
    public void styleDialogButton() {
        controller.translationController.setToolbarEnabled(false);
        AlertDialog dialog = controller.languagePicker.getDialog();
        // With no dialog or no negative button the toolbar stays disabled and nothing is styled;
        // -2 is AlertDialog's negative button id.
        if (dialog != null) {
            Button negativeButton = dialog.getButton(-2);
            if (negativeButton != null) {
                negativeButton.setBackgroundResource(R.drawable.accessibility_info_default_text_color_light);

                // The scale animator is loaded from resources using the service as its context and
                // replaces the button's default press-state animator.
                StateListAnimator animator = AnimatorInflater.loadStateListAnimator(
                        controller.seldaLinService, R.animator.dialog_button_scale);
                negativeButton.setStateListAnimator(animator);
            }
        }
    }
}
