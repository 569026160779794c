/*
 * Controls a floating translator toolbar that is positioned through its translationX/translationY.
 * It can also show a first-run guide popup. The constructor looks up the child views, gives them
 * one shared click listener, sizes the language labels and restores a collapsed state when the
 * saved position asks for it. setToolbarPosition clamps the position and then re-lays out the
 * guide popup. updateTouchableRect copies the position and measured width into touchableRect, and
 * getTouchRegion joins that rectangle with the visible popup's bounds. The
 * "show_toolbar_guide_popup" preference, stored as the string "true" or "false", decides whether
 * the guide view is kept at all.
 */
package toolbar;

import app.seldalin.ui.AnimationUpdateHandler;
import app.core.MultiModeHolder;
import app.translate.SupportedLanguage;
import com.samsung.android.feature.SemFloatingFeature;
import app.locale.LanguageId;
import logging.Logger2;
import seldalin.main.MainClickListener;
import app.ui2.ToolbarMode;
import prefs.PreferenceEditor;
import app.ui.SupportedLanguageRepository;
import seldalin.SeldaLinUtils;
import app.ui.GlobalLayoutListener;

import androidx.picker.widget.LanguagePicker;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.ui.toolbar.LanguageSelectionView;
import com.samsung.android.service.airviewdictionary.widget.TranslatorToolbarView;

public final class ToolbarController {
    public final Context context;
    public final FrameLayout guidePopup;
    public final TranslatorToolbarView toolbarView;
    public boolean guideShown = false;
    public MainClickListener mainClickListener;
    public final MultiModeHolder translatorManager;
    public final int toolbarHeight;
    public int toolbarWidth;
    /**
     * Wall-clock millis of the last time hideGuidePopup actually hid a visible popup.
     */
    public long lastDismissTime;
    /**
     * isAnimating reads this field and both animator sets below; a null field counts as not
     * running.
     */
    public ValueAnimator scaleAnimator = null;
    public AnimatorSet primaryAnimatorSet = null;
    public AnimatorSet secondaryAnimatorSet = null;
    /**
     * Cubic Bézier with control points (0.5, 0) and (0.1, 1), used by animateTopMenuScale.
     */
    public final PathInterpolator interpolator = new PathInterpolator(0.5f, 0.0f, 0.1f, 1.0f);
    /**
     * Copied from the saved position's count only when the constructor restores the collapsed
     * state.
     */
    public int savedOffset = 0;
    public final ViewGroup toolbarContainer;
    public final FrameLayout switchButtonFrame;
    public final LanguageSelectionView sourceLanguageView;
    public final LanguageSelectionView targetLanguageView;
    public final ImageView leftIcon;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final ImageView flipButton;
    public final AnimatedVectorDrawable primaryIconDrawable;
    public final AnimatedVectorDrawable secondaryIconDrawable;
    public final VisibilityAnimatorListener firstAnimationListener;
    public final VisibilityAnimatorListener secondAnimationListener;
    /**
     * Toolbar bounds in screen pixels. updateTouchableRect changes this one instance in place, and
     * getTouchRegion copies it into a new Region.
     */
    public final Rect touchableRect = new Rect();
    public boolean hasLayout = false;
    public int layoutDirection;
    public boolean wasPositioned = false;
    /**
     * When true, flex-mode landscape positioning keeps the caller's x and y unless
     * setToolbarPosition is forced.
     */
    public boolean positionLocked = false;
    /**
     * Only together with landscape orientation does this switch to the centred fold position and
     * the landscape guide arrows.
     */
    public boolean flexMode = false;
    /**
     * 0 when the constructor restores the collapsed state from an animated saved position; 1
     * otherwise, including when no saved position is given.
     */
    public int positionState;
    public int orientation;

    /**
     * Builds the controller around an inflated toolbar. The second view is the guide popup, and
     * toolbarPosition is handed to the first-layout listener. A null toolbarSavedPosition means a
     * fresh, expanded toolbar.
     */
    public ToolbarController(TranslatorToolbarView toolbarView, View view, Point toolbarPosition, ToolbarPosition toolbarSavedPosition) {
        int state;
        this.firstAnimationListener = new VisibilityAnimatorListener(this, 0);
        this.secondAnimationListener = new VisibilityAnimatorListener(this, 1);
        Context context = toolbarView.getContext();
        this.context = context;
        this.translatorManager = MultiModeHolder.getInstance(context);
        this.layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        this.orientation = context.getResources().getConfiguration().orientation;
        this.toolbarView = toolbarView;
        // The default "true" shows the guide until hideGuidePopup(true) stores "false".
        boolean isShowPopup = Boolean.parseBoolean(PreferenceEditor.PreferenceStoreProvider.getInstance(context).getString("show_toolbar_guide_popup", "true"));
        if (isShowPopup) {
            this.guidePopup = (FrameLayout) view;
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
            this.guidePopup = null;
        }
        this.toolbarView.setViewEventListener(new LanguagePicker(16, this));
        ((ViewGroup) this.toolbarView.getParent()).addOnLayoutChangeListener(new ToolbarLayoutChangeListener(this));
        ViewGroup viewGroup = (ViewGroup) this.toolbarView.findViewById(R.id.layout_translator_menu_content_wrapper);
        this.toolbarContainer = viewGroup;
        // 0 is View.VISIBLE.
        viewGroup.setVisibility(0);
        final ToolbarButtonClickListener toolbarClickListener = new ToolbarButtonClickListener(this);
        Drawable switchLanguagesDrawable = context.getDrawable(R.drawable.toolbar_ic_switch_languages);
        if (switchLanguagesDrawable != null) {
            switchLanguagesDrawable.setAutoMirrored(true);
        }
        FrameLayout switchButtonFrame = (FrameLayout) this.toolbarView.findViewById(R.id.switch_button_frame);
        this.switchButtonFrame = switchButtonFrame;
        switchButtonFrame.setOnClickListener(toolbarClickListener);
        LanguageSelectionView languageSelectionView = (LanguageSelectionView) this.toolbarView.findViewById(R.id.right_layout);
        this.sourceLanguageView = languageSelectionView;
        languageSelectionView.setOnClickListener(toolbarClickListener);
        ImageView imageView = (ImageView) this.toolbarView.findViewById(R.id.left_layout);
        this.leftIcon = imageView;
        imageView.setOnClickListener(toolbarClickListener);
        LanguageSelectionView languageSelectionView2 = (LanguageSelectionView) this.toolbarView.findViewById(R.id.dst_language_layout);
        this.targetLanguageView = languageSelectionView2;
        languageSelectionView2.setOnClickListener(toolbarClickListener);
        // Must be set before updateToolbarWidth, because that call reaches updateTouchableRect,
        // which adds toolbarHeight to the rect's top.
        this.toolbarHeight = (int) context.getResources().getDimension(R.dimen.translator_toolbar_height);
        // Runs only after both language views are assigned, since it reads their current language
        // names.
        updateToolbarWidth();
        final ImageView imageView2 = (ImageView) this.toolbarView.findViewById(R.id.iv_primaryTranslate);
        this.primaryIcon = imageView2;
        imageView2.setOnClickListener(toolbarClickListener);
        final ImageView imageView3 = (ImageView) this.toolbarView.findViewById(R.id.iv_secondaryTranslate);
        this.secondaryIcon = imageView3;
        imageView3.setOnClickListener(toolbarClickListener);
        AnimatedVectorDrawable primaryIconDrawable = (AnimatedVectorDrawable) this.primaryIcon.getDrawable();
        this.primaryIconDrawable = primaryIconDrawable;
        if (primaryIconDrawable != null) {
            // Callback index 1 goes with the primary icon and index 0 with the secondary one.
            primaryIconDrawable.registerAnimationCallback(new DrawableAnimationCallback(1, this));
        }
        AnimatedVectorDrawable secondaryIconDrawable = (AnimatedVectorDrawable) this.secondaryIcon.getDrawable();
        this.secondaryIconDrawable = secondaryIconDrawable;
        if (secondaryIconDrawable != null) {
            secondaryIconDrawable.registerAnimationCallback(new DrawableAnimationCallback(0, this));
        }
        ImageView flipButton = (ImageView) this.toolbarView.findViewById(R.id.imgBtnFlip);
        this.flipButton = flipButton;
        if (SeldaLinUtils.isRtl(context)) {
            flipButton.setImageResource(R.drawable.ic_seldalin_btn_flip_rtl);
        }
        flipButton.setOnClickListener(toolbarClickListener);
        // The starting position is applied after the first global layout, once the view has real
        // sizes.
        this.toolbarView.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this, toolbarPosition));
        checkButtonBackground();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float textSizeSp;
        // Converts the label's pixel size back to sp; the zero check avoids dividing by zero and
        // then uses 0. For example, 42px at a scaledDensity of 3.5 gives 12sp.
        if (scaledDensity != 0.0f && this.targetLanguageView != null) {
            textSizeSp = this.targetLanguageView.getTextSize() / scaledDensity;
        } else {
            textSizeSp = 0.0f;
        }
        // The system font scale is capped at 1.2 for the language labels
        float fontScale = context.getResources().getConfiguration().fontScale;
        // With fontScale 1.5 the factor is 1.2, so 12sp becomes 14.4. The unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP, which is not scaled by font size again, and that is what
        // makes the cap hold.
        float scaleFactor = Math.min(fontScale, 1.2f);
        LanguageSelectionView targetView = this.targetLanguageView;
        if (targetView != null) {
            TextView targetTextView = targetView.languageNameText;
            if (targetTextView != null) {
                targetTextView.setTextSize(1, textSizeSp * scaleFactor);
            }
        }
        LanguageSelectionView sourceView = this.sourceLanguageView;
        if (sourceView != null) {
            TextView sourceTextView = sourceView.languageNameText;
            if (sourceTextView != null) {
                sourceTextView.setTextSize(1, textSizeSp * scaleFactor);
            }
        }
        if (toolbarSavedPosition != null) {
            // An animated saved position restores the collapsed look. The content wrapper gets
            // width 0, the flip button is turned 180 degrees and the language views and left icon
            // are made transparent.
            if (toolbarSavedPosition.animated) {
                this.savedOffset = toolbarSavedPosition.count;
                this.toolbarView.setTranslationX(toolbarSavedPosition.scale);
                this.toolbarContainer.getLayoutParams().width = 0;
                this.toolbarContainer.requestLayout();
                this.flipButton.setRotation(180.0f);
                this.flipButton.requestLayout();
                this.sourceLanguageView.setAlpha(0.0f);
                this.leftIcon.setAlpha(0.0f);
                this.targetLanguageView.setAlpha(0.0f);
                state = 0;
            } else {
                state = 1;
            }
        }
        else {
            state = 1;
        }
        this.positionState = state;
        app.seldalin.util2.SeldaLinUtils.insertScreenLog(202);
    }

    /**
     * Places the guide popup next to the toolbar. It goes above the toolbar only when the screen
     * is in landscape and flex mode is on; otherwise it goes below. Does nothing if the guide was
     * removed in the constructor.
     */
    public final void updateGuidePopupLayout() {
        if (this.guidePopup != null) {
            boolean landscape;
            if (this.context.getResources().getConfiguration().orientation == 2 && this.flexMode) {
                landscape = true;
            } else {
                landscape = false;
            }
            final TextView textView = (TextView)guidePopup.findViewById(R.id.text_guide);
            final ImageView bottomArrow = (ImageView)this.guidePopup.findViewById(R.id.imtemBottomArrow);
            final ImageView topArrow = (ImageView)this.guidePopup.findViewById(R.id.imtemTopArrow);
            if (landscape) {
                bottomArrow.setBackgroundResource(R.drawable.translator_toolbar_landscape_bottom_arrow_img_mask);
                topArrow.setBackgroundResource(R.drawable.translator_toolbar_landscape_top_arrow_img_mask);
            } else {
                bottomArrow.setBackgroundResource(R.drawable.translator_toolbar_bottom_arrow_img_mask);
                topArrow.setBackgroundResource(R.drawable.translator_toolbar_top_arrow_img_mask);
            }
            // The text takes the bottom arrow's start padding on both sides, with the arrow's top
            // and bottom padding.
            textView.setPadding(bottomArrow.getPaddingStart(), bottomArrow.getPaddingTop(), bottomArrow.getPaddingStart(), bottomArrow.getPaddingBottom());
            final TypedValue typedValue = new TypedValue();
            this.context.getResources().getValue(R.dimen.translator_toolbar_guide_popup_width_limit_ratio, typedValue, true);
            // Caps the popup width at a resource ratio of the root width. For example, if the
            // ratio were 0.8 on a 1080px root, a wider popup would shrink to 864px.
            int maxWidth = (int)((float)getRootViewSize().x * typedValue.getFloat());
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.guidePopup.getLayoutParams();
            if (layoutParams.width > maxWidth) {
                layoutParams.width = maxWidth;
            }
            if (landscape) {
                // Above the toolbar, the top margin is the toolbar's y minus the arrow image's
                // height.
                layoutParams.topMargin = (int)this.toolbarView.getTranslationY() - topArrow.getHeight();
            } else {
                layoutParams.topMargin = (int)this.toolbarView.getTranslationY() + this.toolbarHeight;
            }
            // 8388613 is Gravity.END and 1 is Gravity.CENTER_HORIZONTAL.
            if (landscape || SeldaLinUtils.isTablet()) {
                layoutParams.gravity = 8388613;
            } else {
                layoutParams.gravity = 1;
            }
            this.guidePopup.setLayoutParams(layoutParams);
            // A listener is added on every call, so follow-up work runs after the layout pass
            // these new params cause.
            this.toolbarView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(2, this));
        }
    }

    /**
     * Reads the system setting "show_button_background"; a missing value counts as 0. Any value
     * above 0 gives the three round buttons the dark-mode background, and otherwise they get the
     * default one.
     */
    public final void checkButtonBackground() {
        boolean isShowButton;
        ContentResolver contentResolver = this.context.getContentResolver();
        if (Settings.System.getInt(contentResolver, "show_button_background", 0) > 0) {
            isShowButton = true;
        } else {
            isShowButton = false;
        }
        Logger2.info("ToolbarController", "checkButtonBackground => isShowButton : " + isShowButton, null);
        if (isShowButton) {
            this.sourceLanguageView.setBackgroundResource(R.drawable.toolbar_round_button_dark_mode);
            this.targetLanguageView.setBackgroundResource(R.drawable.toolbar_round_button_dark_mode);
            this.switchButtonFrame.setBackgroundResource(R.drawable.toolbar_round_button_dark_mode);
            return;
        }
        this.sourceLanguageView.setBackgroundResource(R.drawable.toolbar_round_button_def);
        this.targetLanguageView.setBackgroundResource(R.drawable.toolbar_round_button_def);
        this.switchButtonFrame.setBackgroundResource(R.drawable.toolbar_round_button_def);
    }

    /**
     * In flex mode the screen folds along its middle, so the toolbar sits centred in the upper
     * half, just above the fold.
     */
    public static Point getFlexModePosition(int toolbarWidth, int toolbarHeight, Point rootSize) {
        // For example, a 2208x1768 root with a 600x120 toolbar gives x = 804 and y = 884 - 120 =
        // 764. max(0, ...) keeps y at 0 when the toolbar is taller than half the root.
        return new Point((rootSize.x - toolbarWidth) / 2, Math.max(0, rootSize.y / 2 - toolbarHeight));
    }

    public final Point getRootViewSize() {
        // Uses the window's root view, so sizes are those of the whole overlay and not of the
        // toolbar's parent.
        View view = this.toolbarView.getRootView();
        return new Point(view.getWidth(), view.getHeight());
    }

    public final int getExpectedToolbarWidth() {
        // MeasureSpec value 0 is UNSPECIFIED for both axes, so the result is the content's natural
        // width whatever room the parent has.
        this.toolbarView.measure(0, 0);
        int expectedWidth = this.toolbarView.getMeasuredWidth();
        Logger2.debug("ToolbarController", "getExpectedToolbarWidth : expectedWidth=" + expectedWidth);
        return expectedWidth;
    }

    /**
     * In SCS mode, prefers the repository's display name for the language. If the language is not
     * found, or outside SCS mode, it falls back to the holder's localized string. The display name
     * uses the controller's context, and the fallback uses the argument.
     */
    public final String getTranslatedLabel(Context context, LanguageId languageId) {
        if (SeldaLinUtils.isScsMode(context)) {
            SupportedLanguage languageDictionary = SupportedLanguageRepository.instance.findLanguage(languageId);
            if (languageDictionary != null) {
                return languageDictionary.getDisplayName(this.context, true);
            }
        }
        return MultiModeHolder.getLocalizedString(context, languageId);
    }

    public final Point getToolbarPosition() {
        // Float translations are truncated toward zero.
        return new Point((int) toolbarView.getTranslationX(), (int) toolbarView.getTranslationY());
    }

    public final Region getTouchRegion() {
        Region region = new Region();
        FrameLayout frameLayout = this.guidePopup;
        Rect rect = this.touchableRect;
        // The popup's bounds are added only while it is VISIBLE (0); otherwise touches are limited
        // to the toolbar rectangle.
        if (frameLayout != null && frameLayout.getVisibility() == 0) {
            region.set(rect);
            region.op(SeldaLinUtils.getRelativeBounds(this.guidePopup), Region.Op.UNION);
        } else {
            region.set(rect);
        }
        return region;
    }

    /**
     * Hides a visible guide and records the dismissal time. With persist set, it also stores
     * "false" so later controllers drop the guide view at construction. Has no effect if the popup
     * is null or already not visible.
     */
    public final void hideGuidePopup(boolean persist) {
        FrameLayout guidePopup = this.guidePopup;
        if (guidePopup != null && guidePopup.getVisibility() == 0) {
            // 8 is View.GONE.
            guidePopup.setVisibility(8);
            app.seldalin.util2.SeldaLinUtils.insertEventLog(null, 201, 2003);
            if (persist) {
                PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).putString("show_toolbar_guide_popup", String.valueOf(false));
            }
            this.lastDismissTime = System.currentTimeMillis();
        }
    }

    public final boolean isAnimating() {
        AnimatorSet animatorSet = this.primaryAnimatorSet;
        if (animatorSet != null && animatorSet.isRunning()) {
            return true;
        }
        AnimatorSet secondaryAnimatorSet = this.secondaryAnimatorSet;
        if (secondaryAnimatorSet != null && secondaryAnimatorSet.isRunning()) {
            return true;
        }
        ValueAnimator animator = this.scaleAnimator;
        // Reached only when neither animator set is running, so the scale animator alone decides
        // the result.
        if (animator == null || !animator.isRunning()) {
            return false;
        }
        return true;
    }

    /**
     * Animates an int from one value to another over 400 ms. Handler index 4 applies each value
     * and listener index 2 sees the end. It is stored in scaleAnimator so isAnimating reports it
     * while it runs.
     */
    public final void animateTopMenuScale(int from, int to) {
        Logger2.debug("ToolbarController", "playTopMenuLayoutScaleAnimation");
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(from, to);
        scaleAnimator.setDuration(400L);
        scaleAnimator.setInterpolator(this.interpolator);
        scaleAnimator.addUpdateListener(new AnimationUpdateHandler(4, this));
        scaleAnimator.addListener(new VisibilityAnimatorListener(this, 2));
        this.scaleAnimator = scaleAnimator;
        scaleAnimator.start();
    }

    public final void scheduleToolbarUpdate(boolean useAnimation, boolean mirrorDirection) {
        TranslatorToolbarView toolbarView = this.toolbarView;
        // 4 is View.INVISIBLE. An invisible toolbar gets no repositioning, but a GONE one (8)
        // still gets it.
        if (toolbarView != null && toolbarView.getVisibility() != 4) {
            // The 300 ms delay lets the pending layout settle before ToolbarRepositioner runs.
            this.toolbarView.postDelayed(new ToolbarRepositioner(this, useAnimation, mirrorDirection), 300L);
        }
    }

    public final void setToolbarEnabled(boolean enabled) {
        ImageView imageView = this.leftIcon;
        if (imageView != null) {
            imageView.setEnabled(enabled);
        }
        LinearLayout linearLayout = this.sourceLanguageView;
        // Both language views are changed only when both exist, so they always share one enabled
        // state.
        if (linearLayout != null && this.targetLanguageView != null) {
            linearLayout.setEnabled(enabled);
            this.targetLanguageView.setEnabled(enabled);
        }
    }

    /**
     * Moves the toolbar to x and y and then re-lays out the guide popup. In flex-mode landscape,
     * the centred fold position replaces x and y unless positionLocked is set and forceUpdate is
     * false.
     */
    public final void setToolbarPosition(int x, int y, boolean forceUpdate) {
        boolean landscape;
        Logger2.debug("ToolbarController", "setToolbarPosition => x : " + x + ", y : " + y + " isFlexMode ? " + flexMode);
        Point rootView = getRootViewSize();
        int height = toolbarView.getHeight();
        if (context.getResources().getConfiguration().orientation == 2) {
            landscape = true;
        } else {
            landscape = false;
        }
        if (flexMode && landscape) {
            if (!positionLocked || forceUpdate) {
                Point flexPos = getFlexModePosition(toolbarWidth, toolbarHeight, rootView);
                x = flexPos.x;
                y = flexPos.y;
            }
        }
        // x is held between 0 and the root width; y has only an upper limit. For example, a
        // 2340px-high root with a 120px toolbar turns y = 2300 into 2220, while a negative y is
        // kept.
        int clampedX = Math.min(Math.max(x, 0), rootView.x);
        int clampedY = Math.min(y, rootView.y - height);
        if (SeldaLinUtils.isRtl(context)) {
            // In RTL, x counts leftward from the right edge, so the translation is negated.
            // updateTouchableRect undoes this by adding the screen width.
            toolbarView.setTranslationX(-clampedX);
        } else {
            toolbarView.setTranslationX(clampedX);
        }
        toolbarView.setTranslationY(clampedY);
        updateGuidePopupLayout();
    }

    public final void setTranslateMode(ToolbarMode mode) {
        final AnimatedVectorDrawable secondaryDrawable = this.secondaryIconDrawable;
        // Mode changes are ignored while either icon animation is running, and then the preference
        // is not written either.
        if (secondaryDrawable == null || !secondaryDrawable.isRunning()) {
            final AnimatedVectorDrawable primaryDrawable = this.primaryIconDrawable;
            if (primaryDrawable == null || !primaryDrawable.isRunning()) {
                final PreferenceEditor preferences = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context);
                preferences.putString("translate_mode", mode.name());
                // Ordinal 1 shows the primary icon and ordinal 2 the secondary. Any other mode is
                // only saved.
                final int ordinal = mode.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        this.switchToSecondaryIcon();
                    }
                }
                else {
                    this.switchToPrimaryIcon();
                }
            }
        }
    }

    public final void showGuidePopup() {
        // Nothing is shown, and no screen log is written, on devices reporting this floating
        // feature or in SCS mode. Otherwise the log is written even when the guide view was
        // removed.
        if (!SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK")) {
            if (!SeldaLinUtils.isScsMode(this.context)) {
                if (this.guidePopup != null) {
                    this.updateGuidePopupLayout();
                    this.guidePopup.setVisibility(0);
                }
                app.seldalin.util2.SeldaLinUtils.insertScreenLog(201);
            }
        }
    }

    public final void showToolbar() {
        TranslatorToolbarView toolbarView = this.toolbarView;
        // Acts only on the change to VISIBLE, so calling it again does not re-show a guide the
        // user dismissed.
        if (toolbarView != null && toolbarView.getVisibility() != 0) {
            this.toolbarView.setVisibility(0);
            if (Boolean.parseBoolean(PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("show_toolbar_guide_popup", "true"))) {
                showGuidePopup();
            }
        }
    }

    /**
     * Hides the primary icon, shows the secondary one and starts its animation. The secondary
     * drawable's callback was registered in the constructor.
     */
    public final void switchToSecondaryIcon() {
        primaryIcon.setVisibility(8);
        secondaryIcon.setVisibility(0);
        secondaryIconDrawable.start();
    }

    public final void switchToPrimaryIcon() {
        primaryIcon.setVisibility(0);
        secondaryIcon.setVisibility(8);
        primaryIconDrawable.start();
    }

    /**
     * Gives both language views one shared width and then measures the toolbar again. The width is
     * the cap from the resource maxWidthPx, or 21% of the shorter screen side (17.5% on tablets),
     * whichever rule the label sizes select.
     */
    public final void updateToolbarWidth() {
        String sourceLanguageName = sourceLanguageView.getLanguageName();
        String targetLanguageName = targetLanguageView.getLanguageName();
        Rect screenBounds = SeldaLinUtils.getScreenBounds(context);
        Point screenSize = new Point(screenBounds.width(), screenBounds.height());
        int minScreenDimension = Math.min(screenSize.x, screenSize.y);
        int maxWidthPx = (int) context.getResources().getDimension(R.dimen.translator_tool_bar_language_layout_max_width);
        int maxTotalWidthPx;
        if (SeldaLinUtils.isTablet()) {
            maxTotalWidthPx = (int) ((float) minScreenDimension * 0.175f);
        } else {
            maxTotalWidthPx = (int) ((float) minScreenDimension * 0.21f);
        }
        int horizontalPadding = (int) context.getResources().getDimension(R.dimen.translator_toolbar_text_horizontal_padding);
        int sourceLanguageWidth = SeldaLinUtils.measureTextWidth(horizontalPadding, context, sourceLanguageName);
        int targetLanguageWidth = SeldaLinUtils.measureTextWidth(horizontalPadding, context, targetLanguageName);
        Logger2.debug("ToolbarHelper", "updateToolbarWidth : srcLangExpectedWidth : " + sourceLanguageWidth + ", targetLangExpectedWidth : " + targetLanguageWidth);
        int finalLanguageViewWidth;
        // If a label is wider than maxWidthPx, the width follows the wider label up to maxTotal,
        // or is exactly maxTotal when both together exceed twice that. For example, src 250, tgt
        // 150, max 200 and maxTotal 226 give a sum of 400, which is at most 452, so the width is
        // min(250, 226) = 226.
        if (sourceLanguageWidth > maxWidthPx || targetLanguageWidth > maxWidthPx) {
            if (sourceLanguageWidth + targetLanguageWidth <= maxTotalWidthPx * 2) {
                finalLanguageViewWidth = Math.min(Math.max(sourceLanguageWidth, targetLanguageWidth), maxTotalWidthPx);
            } else {
                finalLanguageViewWidth = maxTotalWidthPx;
            }
        } else if (maxTotalWidthPx < maxWidthPx) {
            finalLanguageViewWidth = maxTotalWidthPx;
        } else {
            finalLanguageViewWidth = maxWidthPx;
        }
        sourceLanguageView.setWidth(finalLanguageViewWidth);
        targetLanguageView.setWidth(finalLanguageViewWidth);
        toolbarWidth = getExpectedToolbarWidth();
        Logger2.debug("ToolbarController", "updateToolbarWidth => mToolbarWidth : " + toolbarWidth + ", newWidth : " + finalLanguageViewWidth);
        // Uses no animation; after the width change, the position is refreshed and the touch
        // rectangle follows.
        scheduleToolbarUpdate(false, false);
        updateTouchableRect();
    }

    /**
     * Rebuilds touchableRect from the current translation and a new measurement, and keeps
     * toolbarWidth up to date as it goes.
     */
    public final void updateTouchableRect() {
        TranslatorToolbarView toolbarView = this.toolbarView;
        if (toolbarView != null) {
            Point toolbarPosition = getToolbarPosition();
            int posX = toolbarPosition.x;
            int posY = toolbarPosition.y;
            this.toolbarWidth = getExpectedToolbarWidth();
            Rect rect = this.touchableRect;
            if (SeldaLinUtils.isRtl(this.context)) {
                Rect screenBounds = SeldaLinUtils.getScreenBounds(this.context);
                Point screenSize = new Point(screenBounds.width(), screenBounds.height());
                // In RTL, posX is zero or negative. For example, a 1080px screen, posX -100 and
                // width 600 give right 980 and left 380.
                rect.right = screenSize.x + posX;
                rect.left = rect.right - this.toolbarWidth;
            } else {
                rect.left = posX;
                rect.right = posX + this.toolbarWidth;
            }
            rect.top = posY;
            rect.bottom = posY + this.toolbarHeight;
            Logger2.debug("ToolbarController", "updateTouchableToolbarRect : touchableRect=" + rect);
            // Asks for a redraw after the bounds change.
            toolbarView.invalidate();
        }
    }
}
