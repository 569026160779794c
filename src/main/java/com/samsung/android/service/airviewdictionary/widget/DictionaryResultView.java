/*
 * Shows a translation popup next to a highlighted piece of screen text. showResult fills the
 * request and result text views and, from the given quantities, builds a footnote of unit and
 * currency conversions. It then sizes the popup with repeated measure passes, asks
 * estimateResultUiArea for a position, and plays a scale-and-fade entry animation.
 * estimateResultUiArea chooses between above, below, top edge and bottom edge placement, and calls
 * placeFootnoteView to move the footnote to the matching side. hide plays the reverse animation
 * and records it in mOutAnimator, which showResult cancels if it is set. A touch outside the popup
 * dismisses it through mController, and detaching shuts down the text-to-speech engine held by
 * mTtsManager.
 */
package com.samsung.android.service.airviewdictionary.widget;

import app.ui2.LanguageController;

import app.animation.PresetPathInterpolator;

import app.core.MultiModeHolder;

import app.exchange.ExchangeHelper;

import rate.RateSource;

import app.exchange2.ExchangeVendor;

import rates.RateHolder;

import app.locale.LanguageId;

import app.locale.UnitId;

import app.seldalin.ui.ViewAnimatorListener;

import app.toast.ToastHelper;

import app.unitconverter.UnitManager;

import seldalin.SeldaLinUtils;

import seldalin.LogEncryptUtils;

import logging.Logger2;

import feature.FeatureConfig;

import app.kinds.ClassKindMapper;

import units.CurrencyInfo;

import units.Quantity;

import units.QuantityList;

import units.UnitEntry;

import units.UnitTerm;

import text.TextRange;

import tts.TtsManager;

import checks.Assertions;

import sem.SemCompat;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

public class DictionaryResultView extends LinearLayout implements View.OnTouchListener {
    public final Context mContext;
    public ImageView mCopyIcon;
    public ImageView mCopyMenuImageView;
    /**
     * Dismissed when a touch lands outside the popup. If it is null, outside touches are only
     * consumed.
     */
    public LanguageController mController;
    public View mFootNoteView;
    public View mMenuButtonView;
    public View mMenuImageView;
    /**
     * Assigned by hide when it creates the exit animation. While it is non-null, hide returns
     * early, and showResult cancels it before starting the entry animation.
     */
    public ObjectAnimator mOutAnimator;
    /**
     * After the first measure pass in showResult, the measured width of this view is the floor for
     * the menu width.
     */
    public View mOutsizeMinWidthView;
    public View mRequestMenuView;
    public TextView mRequestTextView;
    public View mResultAreaView;
    /**
     * Trimmed copy of the last accepted request text. It is empty until showResult succeeds.
     */
    public String mRequestText = "";
    public View mResultMessageMenuView;
    public TextView mResultTextView;
    public String mResultText = "";
    public ImageView mTtsIcon;
    /**
     * Not assigned in this class, yet showResult and onDetachedFromWindow use it without a null
     * check, so it has to be set before either of them runs.
     */
    public TtsManager mTtsManager;
    public LanguageId sourceLanguage;

    public DictionaryResultView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    // Puts the footnote view right before (above) or right after (below) the content view.
    public final void placeFootnoteView(boolean above) {
        // The existing params object is reused when the view is added again, so only the two
        // margins change.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mFootNoteView.getLayoutParams();
        removeView(this.mFootNoteView);
        // The index is looked up after the removal, so index + 1 points just past the content view
        // in the list without the footnote.
        int findContentViewIndex = findContentViewIndex();
        int pixelSize = getPixelSize(2131165210);
        // If the result area is not a direct child, the footnote stays detached and only the
        // assertion reports it.
        if (findContentViewIndex >= 0) {
            if (above) {
                addView(this.mFootNoteView, findContentViewIndex);
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = pixelSize;
            } else {
                addView(this.mFootNoteView, findContentViewIndex + 1);
                layoutParams.topMargin = pixelSize;
                layoutParams.bottomMargin = 0;
            }
            this.mFootNoteView.setLayoutParams(layoutParams);
            return;
        }
        Assertions.check("Cannot find content view!", false);
    }

    /**
     * Compares by identity and returns -1 when mResultAreaView is not among the direct children.
     */
    private int findContentViewIndex() {
        View view = this.mResultAreaView;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (view == getChildAt(i)) {
                return i;
            }
        }
        return -1;
    }

    public final int getPixelSize(int resId) {
        return this.mContext.getResources().getDimensionPixelSize(resId);
    }

    private void setPopupResultAreaViewHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mResultAreaView.getLayoutParams();
        layoutParams.height = height;
        this.mResultAreaView.setLayoutParams(layoutParams);
    }

    private void setPopupResultMenuViewWidth(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mRequestMenuView.getLayoutParams();
        layoutParams.width = width;
        this.mRequestMenuView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the popup rectangle in the parent's coordinates. It shows a toast and returns null
     * when either text is empty after trimming or either language is null. rect is the highlight
     * in screen coordinates, and footnote may be null or empty, in which case no conversion line
     * is shown.
     */
    public final Rect showResult(String requestText, String resultText, Rect rect, LanguageId sourceLanguageId, LanguageId languageId, QuantityList footnote) {
        float rate;
        this.mRequestText = requestText.trim();
        this.mResultText = resultText.trim();
        Logger2.debug("DictionaryResultView", "show : sourceLanguage : " + sourceLanguageId + ", targetLanguage  " + languageId, null);
        LogEncryptUtils.encryptLog("show - reqStr", this.mRequestText);
        LogEncryptUtils.encryptLog("show - resultStr", this.mResultText);
        if (this.mRequestText.isEmpty() || this.mResultText.isEmpty() || languageId == null || sourceLanguageId == null) {
            ToastHelper.show(this.mContext, 2131820874);
            return null;
        }
        // Most child views are looked up on the first call and cached in fields, so later calls
        // reuse them.
        if (this.mRequestTextView == null) {
            this.mRequestTextView = findViewById(2131296712);
            SemCompat.semSetMultiSelectionEnabled(this.mRequestTextView, false);
        }
        if (this.mResultTextView == null) {
            this.mResultTextView = findViewById(2131296929);
            SemCompat.semSetMultiSelectionEnabled(this.mResultTextView, false);
        }
        if (this.mRequestMenuView == null) {
            this.mRequestMenuView = findViewById(2131296925);
        }
        if (this.mResultMessageMenuView == null) {
            this.mResultMessageMenuView = findViewById(2131296926);
        }
        if (this.mOutsizeMinWidthView == null) {
            this.mOutsizeMinWidthView = findViewById(2131296933);
        }
        if (this.mMenuButtonView == null) {
            this.mMenuButtonView = findViewById(2131296711);
        }
        if (this.mMenuImageView == null) {
            this.mMenuImageView = findViewById(2131296713);
        }
        if (this.mTtsIcon == null) {
            this.mTtsIcon = findViewById(2131296931);
        }
        if (this.mCopyMenuImageView == null) {
            this.mCopyMenuImageView = findViewById(2131296409);
        }
        if (this.mCopyIcon == null) {
            this.mCopyIcon = findViewById(2131296445);
        }
        // This view is hidden on each show. It becomes visible again only for currency matches
        // when the rate source is a RateHolder and not an ExchangeVendor.
        findViewById(2131296648).setVisibility(8);
        // Unlike the cached views, the footnote and result area are looked up again on every call.
        // The footnote starts hidden each time.
        this.mFootNoteView = findViewById(2131296927);
        this.mResultAreaView = findViewById(2131296924);
        this.mFootNoteView.setVisibility(8);
        app.seldalin.util2.SeldaLinUtils.insertScreenLog(203);
        setOnTouchListener(this);
        // Each quantity is converted to the unit found for the current country. The lines are
        // joined with newlines, and count tracks how many were produced, so a list whose
        // conversions all fail leaves the footnote hidden.
        if (!(footnote == null || footnote.isEmpty())) {
            String footNote = "";
            UnitManager unitInstance = UnitManager.getUnitInstance(this.mContext);
            UnitManager currencyInstance = UnitManager.getCurrencyInstance(this.mContext);
            Iterator<Quantity> it = footnote.iterator();
            boolean hasCurrency = false;
            int count = 0;
            while (it.hasNext()) {
                Quantity next = it.next();
                UnitEntry unitConvertUnit = next.unit;
                UnitId countryUnit = unitConvertUnit.findConversion(this.mContext, currencyInstance.getCountryId());
                UnitId id = unitConvertUnit.id;
                if (countryUnit != null) {
                    // A rate is fetched for every quantity that has a country unit. A saved ratio
                    // is preferred; when it is zero or negative, the rate source is asked and a
                    // nonzero answer is saved. Any exception leaves the rate at 0.
                    ExchangeHelper exchangeHelper = ExchangeHelper.getInstance(this.mContext);
                    rate = 0.0f;
                    try {
                        rate = exchangeHelper.delegate.getSavedRatio(id, countryUnit);
                        if (rate <= 0.0f) {
                            rate = exchangeHelper.source.getRate(id, countryUnit);
                            if (rate != 0.0f) {
                                exchangeHelper.delegate.saveExchangeRatio(id, countryUnit, rate);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error("ExchangeController", e.getMessage(), null);
                    }
                    double value = next.value;
                    double convertUnit = 0.0d;
                    // A null id or an id equal to the target leaves convertUnit at 0, so that
                    // quantity gets no line.
                    if (id == null) {
                        Logger2.debug("UnitManager", "convert fail : srcUnitId : " + id + " / destUnitId : " + countryUnit, null);
                    } else if (id == countryUnit) {
                        Logger2.debug("UnitManager", "convert fail : srcUnitId / destUnitId same Id : " + id, null);
                    } else {
                        UnitManager unitManager = UnitManager.getUnitInstance(unitInstance.context);
                        UnitEntry srcUnit = unitManager.getUnitById(id);
                        UnitEntry destUnit = unitManager.getUnitById(countryUnit);
                        if (srcUnit != null && destUnit != null) {
                            // Kind 4 converts temperatures, kind 6 currencies; the others scale by unit factors.
                            switch (ClassKindMapper.kindOf(srcUnit.type)) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                    // Scales by the source ratio and divides by the target ratio.
                                    // For example, ratios 1000 and 1 turn 2.5 into 1000 * 2.5 / 1
                                    // = 2500.
                                    convertUnit = srcUnit.ratio * value / destUnit.ratio;
                                    break;
                                case 4:
                                    // Only the Celsius-Fahrenheit pairs are handled. For example,
                                    // 100 C gives 1.8 * 100 + 32 = 212 F, and 212 F gives (212 -
                                    // 32) / 1.8 = 100 C. Any other pair leaves 0 and fails the
                                    // assertion.
                                    if (srcUnit.id == UnitId.CELSIUS && destUnit.id == UnitId.FAHRENHEIT) {
                                        convertUnit = 1.8d * value + 32.0d;
                                    } else if (srcUnit.id == UnitId.FAHRENHEIT && destUnit.id == UnitId.CELSIUS) {
                                        convertUnit = (value - 32.0d) / 1.8d;
                                    } else {
                                        Logger2.error("UnitManager", "Fail : convertTemperature Has occurred", null);
                                        Assertions.fail();
                                    }
                                    break;
                                case 6:
                                    if (srcUnit instanceof CurrencyInfo && destUnit instanceof CurrencyInfo) {
                                        // Multiplies by the rate fetched above. A rate of 0 from a
                                        // failed lookup gives 0, which drops the line.
                                        convertUnit = ((double) rate) * value;
                                        Logger2.debug("UnitManager", "CURRENCY : srcCountryCode " + srcUnit + " /  dstCountryCode : " + destUnit, null);
                                    } else {
                                        Logger2.error("UnitManager", "CURRENCY failed : srcUnit " + srcUnit + " /  destUnit : " + destUnit, null);
                                        Assertions.fail();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Only positive results produce a line. For example, 10 F converts to about
                    // -12.2 C and is skipped.
                    if (convertUnit > 0.0d) {
                        // Type 7 sets hasCurrency, which later decides whether the view hidden at
                        // the start is shown again.
                        if (next.unit.type == 7) {
                            hasCurrency = true;
                        }
                        UnitEntry unitDefinition = unitInstance.getUnitById(countryUnit);
                        if (unitDefinition != null) {
                            if (count > 0) {
                                footNote = footNote + "\n";
                            }
                            Double sourceValue = Double.valueOf(value);
                            TextRange range = next.unitRange;
                            int start = range.start;
                            int end = range.end;
                            String substring = next.text.substring(start, end);
                            Double convertedValue = Double.valueOf(convertUnit);
                            LanguageId language = sourceLanguageId;
                            UnitTerm unitNames = unitDefinition.names;
                            // The label falls back from suffix, to prefix, to a localized string
                            // in the source language. A stringId of -1 leaves it null, which
                            // String.format prints as "null".
                            String unitName = unitNames.suffix;
                            if (TextUtils.isEmpty(unitName)) {
                                unitName = unitNames.prefix;
                                if (TextUtils.isEmpty(unitName)) {
                                    int resourceId = unitNames.stringId;
                                    unitName = resourceId != -1 ? UnitTerm.getLocalizedString(this.mContext, resourceId, language) : null;
                                }
                            }
                            // Appends the source value via Double.toString, the unit text cut from
                            // the quantity's own text, the converted value at two decimals in the
                            // default locale, and the label. For example, 100.0, "C", 212 and "F"
                            // give "100.0 C = 212.00 F".
                            footNote = String.format("%s%s %s = %.2f %s", footNote, sourceValue, substring, convertedValue, unitName);
                            count++;
                        } else {
                            Logger2.error("DictionaryResultView", "getFootNote : Could not find target unit. id=" + countryUnit, null);
                        }
                    }
                } else {
                    Logger2.error("DictionaryResultView", "getFootNote : Could not find target unit id. srcUnit=" + id, null);
                }
            }
            // No successful line sets the footnote to null, so the footnote view stays hidden.
            if (count <= 0) {
                footNote = null;
            }
            if (hasCurrency) {
                RateSource rateSource = ExchangeHelper.getInstance(this.mContext).source;
                // The extra view is shown only for a currency line whose rate source is a
                // RateHolder and not an ExchangeVendor.
                if (!(rateSource instanceof ExchangeVendor) && (rateSource instanceof RateHolder)) {
                    findViewById(2131296648).setVisibility(0);
                }
            }
            if (footNote != null) {
                this.mFootNoteView.setVisibility(0);
                TextView textView = findViewById(2131296714);
                SemCompat.semSetMultiSelectionEnabled(textView, false);
                textView.setText(footNote);
                // ScrollingMovementMethod lets a long footnote scroll inside its text view.
                // scrollTo(0, 0) clears any scroll position left over from the previous result.
                textView.setMovementMethod(new ScrollingMovementMethod());
                textView.scrollTo(0, 0);
            }
            // A second pass counts every quantity by type, whether or not it converted, to choose
            // the logged event label: "c" for both, "b" for type 7 only, and "a" for the rest
            // only.
            Iterator<Quantity> kindIterator = footnote.iterator();
            int unitCount = 0;
            int currencyCount = 0;
            while (kindIterator.hasNext()) {
                if (kindIterator.next().unit.type == 7) {
                    currencyCount++;
                } else {
                    unitCount++;
                }
            }
            Logger2.debug("DictionaryResultView", Logger2.format(unitCount, currencyCount, "UnitConversion result Count Unit : ", "  / currency : "), null);
            if (currencyCount > 0 && unitCount > 0) {
                app.seldalin.util2.SeldaLinUtils.insertEventLog("c", 203, 2015);
            } else if (currencyCount > 0) {
                app.seldalin.util2.SeldaLinUtils.insertEventLog("b", 203, 2015);
            } else if (unitCount > 0) {
                app.seldalin.util2.SeldaLinUtils.insertEventLog("a", 203, 2015);
            }
        }
        this.sourceLanguage = sourceLanguageId;
        // -2 is WRAP_CONTENT. It removes any height cap left from an earlier call before measuring
        // again.
        setPopupResultAreaViewHeight(-2);
        requestLayout();
        // If the request view could not be found, the texts are not filled, but sizing and
        // positioning still run.
        if (this.mRequestTextView == null) {
            Logger2.debug("DictionaryResultView", "Failed to setResult cause mRequestTextView is null", null);
        } else {
            int fontSize = getPixelSize(2131165216);
            this.mCopyIcon.setVisibility(0);
            this.mCopyMenuImageView.setVisibility(0);
            this.mResultTextView.setVisibility(0);
            int horizontalMargin = getPixelSize(2131166016);
            int textEndPadding = getPixelSize(2131166014) + horizontalMargin;
            TtsManager ttsManager = this.mTtsManager;
            LanguageId requestLanguage = this.sourceLanguage;
            MultiModeHolder multiModeHolder = MultiModeHolder.getInstance(this.mContext);
            // The speak icon is shown only when the engine supports the language code mapped from
            // the source language.
            if (!ttsManager.isLanguageSupported(multiModeHolder.getLanguageCode(requestLanguage))) {
                this.mTtsIcon.setVisibility(8);
            } else {
                this.mTtsIcon.setVisibility(0);
            }
            this.mRequestTextView.setText(this.mRequestText);
            this.mRequestTextView.setTextColor(this.mContext.getColor(2131100389));
            this.mRequestTextView.setMaxLines(1);
            this.mRequestTextView.setEllipsize(TextUtils.TruncateAt.END);
            // In RTL the end padding goes on the left, otherwise on the right. The block below
            // applies the same rule to both text views.
            if (SeldaLinUtils.isRtl(this.mContext)) {
                this.mRequestTextView.setPadding(textEndPadding, 0, 0, 0);
            } else {
                this.mRequestTextView.setPadding(0, 0, textEndPadding, 0);
            }
            this.mResultTextView.setVisibility(0);
            this.mResultTextView.setText(this.mResultText);
            if (SeldaLinUtils.isRtl(this.mContext)) {
                this.mRequestTextView.setPadding(textEndPadding, 0, 0, 0);
                this.mResultTextView.setPadding(textEndPadding, 0, 0, 0);
            } else {
                this.mRequestTextView.setPadding(0, 0, textEndPadding, 0);
                this.mResultTextView.setPadding(0, 0, textEndPadding, 0);
            }
            int requestTextWidth = SeldaLinUtils.measureTextWidth(fontSize, this.mContext, this.mRequestText);
            int resultTextWidth = SeldaLinUtils.measureTextWidth(fontSize, this.mContext, this.mResultText);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mResultMessageMenuView.getLayoutParams();
            // The menu width is the wider of the two text widths plus end padding, capped at the
            // popup width minus two side margins. For example, text widths 120 and 300 with
            // padding 40 and a cap of 280 give max(160, 340) = 340, capped to 280.
            int maxWidth = getPixelSize(2131165223) - (getPixelSize(2131165213) * 2);
            int requestWidth = textEndPadding + requestTextWidth;
            int resultWidth = textEndPadding + resultTextWidth;
            if (requestWidth <= resultWidth) {
                requestWidth = resultWidth;
            }
            if (requestWidth <= maxWidth) {
                maxWidth = requestWidth;
            }
            layoutParams.width = maxWidth;
            this.mResultMessageMenuView.setLayoutParams(layoutParams);
            ImageView modeIcon = findViewById(2131296932);
            // Ordinal 0 hides the mode icon, and ordinals 1 and 2 each set their own image. Any
            // other ordinal leaves the icon as it was.
            int ordinal = SeldaLinUtils.getTranslateMode(this.mContext).ordinal();
            if (ordinal == 0) {
                modeIcon.setVisibility(8);
            } else if (ordinal != 1) {
                if (ordinal == 2) {
                    modeIcon.setImageResource(2131230833);
                    modeIcon.setVisibility(0);
                }
            } else {
                modeIcon.setImageResource(2131230834);
                modeIcon.setVisibility(0);
            }
            setVisibility(0);
        }
        int popupWidth = getPixelSize(2131165223);
        int maxHeight = getPixelSize(2131165222);
        // The available height is the parent height minus the screen margin at the top and bottom.
        // This needs the view to already have a parent View.
        int availableHeight = ((View) getParent()).getHeight() - (getPixelSize(2131165225) * 2);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the popup may be narrower or shorter than
        // these limits but never larger.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(popupWidth, Integer.MIN_VALUE);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, Integer.MIN_VALUE);
        measure(widthSpec, heightSpec);
        int measuredWidth = this.mResultMessageMenuView.getMeasuredWidth();
        int minWidth = this.mOutsizeMinWidthView.getMeasuredWidth();
        Logger2.debug("DictionaryResultView", Logger2.format(measuredWidth, minWidth, "setViewWidth : parentWidth : ", ", minWidth : "), null);
        // Equal widths also take this branch, which additionally puts the minimum width on both
        // text views.
        if (measuredWidth <= minWidth) {
            setPopupResultMenuViewWidth(minWidth);
            this.mRequestTextView.setMinimumWidth(minWidth);
            this.mResultTextView.setMinimumWidth(minWidth);
        } else {
            setPopupResultMenuViewWidth(measuredWidth);
        }
        // A second measure is needed because the menu width just changed the popup's size.
        measure(widthSpec, heightSpec);
        int expectedWidth = getMeasuredWidth();
        int expectedHeight = getMeasuredHeight();
        Logger2.debug("DictionaryResultView", Logger2.format(expectedWidth, expectedHeight, "show : expectedWidth : ", ", expectedHeight : "), null);
        // A result area taller than maxHeight is capped and measured a third time, so the returned
        // size respects the cap.
        if (this.mResultAreaView.getMeasuredHeight() > maxHeight) {
            Logger2.debug("DictionaryResultView", "show : translation popup height is too large. measure=" + this.mResultAreaView.getMeasuredHeight() + " max=" + maxHeight, null);
            setPopupResultAreaViewHeight(maxHeight);
            measure(widthSpec, heightSpec);
            expectedWidth = getMeasuredWidth();
            expectedHeight = getMeasuredHeight();
            Logger2.debug("DictionaryResultView", Logger2.format(expectedWidth, expectedHeight, "show : adjusted expectedWidth : ", ", expectedHeight : "), null);
        }
        ViewGroup parent = (ViewGroup) getParent();
        Point locationOnScreen = SeldaLinUtils.getLocationOnScreen(parent);
        Rect highlightRect = new Rect(rect);
        // Subtracting the parent's screen location moves the highlight from screen coordinates
        // into the parent frame that the margins use.
        highlightRect.offset(-locationOnScreen.x, -locationOnScreen.y);
        Rect resultRect = estimateResultUiArea(highlightRect, parent, expectedWidth, expectedHeight);
        Logger2.debug("DictionaryResultView", "setPosition = " + resultRect, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expectedWidth, expectedHeight);
        if (SeldaLinUtils.isRtl(this.mContext)) {
            // The right margin equals parent width minus the rect's right edge. For example, a
            // parent of 1080, left 200 and width 400 give 1080 - 200 - 400 = 480.
            params.rightMargin = ((ViewGroup) getParent()).getWidth() - resultRect.left;
            params.rightMargin -= resultRect.width();
        } else {
            params.leftMargin = resultRect.left;
        }
        params.topMargin = resultRect.top;
        setLayoutParams(params);
        ObjectAnimator objectAnimator = this.mOutAnimator;
        // Any exit animation is cancelled before the entry animation grows scale and alpha from 0
        // to 1 over 200 ms.
        if (objectAnimator != null) {
            Logger2.debug("DictionaryResultView", "show : hide animation is in progress", null);
            objectAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        animator.setInterpolator(new PresetPathInterpolator(0.33f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(200L);
        animator.start();
        setVisibility(0);
        Logger2.debug("DictionaryResultView", "TranslatedResultRect = " + resultRect + " Req = " + this.mRequestText + " Result = " + this.mResultText, null);
        // In survey mode, the foreground package is logged and sent as a feature log.
        if (FeatureConfig.surveyMode) {
            String topMostPackage = SeldaLinUtils.getTopMostPackage(this.mContext);
            Logger2.log("Air translation is executed on : ", topMostPackage, "DictionaryResultView", null);
            app.seldalin.util.SeldaLinUtils.sendFeatureLog(this.mContext, "ADLA", topMostPackage);
        }
        return resultRect;
    }

    /**
     * The vertical choice goes in order: above if the space above the highlight fits the view,
     * otherwise below if the space below fits. Failing both, it pins to the top edge when there is
     * strictly more room above, and to the bottom edge otherwise. For example, with parent height
     * 1000, highlight top 300 and bottom 350, and view height 400: 300 < 400, then 650 >= 400, so
     * the top becomes 350 + gap.
     */
    private Rect estimateResultUiArea(Rect rect, ViewGroup parent, int viewWidth, int viewHeight) {
        Rect resultRect;
        Logger2.debug("DictionaryResultView", "estimateResultUiArea : highlight rect =>  left : " + rect.left + ", right : " + rect.right + ", top : " + rect.top + ", bottom : " + rect.bottom, null);
        int parentHeight = parent.getHeight();
        int gap = getPixelSize(2131165209);
        int top = rect.top;
        int bottom = rect.bottom;
        int spaceBelow = parentHeight - bottom;
        if (top >= viewHeight) {
            Rect area = new Rect();
            area.bottom = top - gap;
            area.top = area.bottom - viewHeight;
            // With the popup above, the footnote sits before the content, on the side away from
            // the highlight. The other branches follow the same rule.
            placeFootnoteView(true);
            resultRect = area;
        } else if (spaceBelow >= viewHeight) {
            Rect area = new Rect();
            area.top = bottom + gap;
            area.bottom = area.top + viewHeight;
            placeFootnoteView(false);
            resultRect = area;
        } else if (top > spaceBelow) {
            Rect area = new Rect();
            area.top = 0;
            area.bottom = viewHeight;
            placeFootnoteView(true);
            resultRect = area;
        } else {
            Rect area = new Rect();
            area.bottom = parentHeight;
            area.top = parentHeight - viewHeight;
            placeFootnoteView(false);
            resultRect = area;
        }
        int parentWidth = parent.getWidth();
        // The popup is centred on the highlight, then clamped to the parent. For example, a centre
        // of 100 with width 400 gives -100, which clamps to 0.
        int centerX = rect.centerX() - (viewWidth / 2);
        resultRect.left = centerX;
        if (centerX < 0) {
            resultRect.left = 0;
        } else if (centerX + viewWidth > parentWidth) {
            resultRect.left = parentWidth - viewWidth;
        }
        resultRect.right = resultRect.left + viewWidth;
        int screenMargin = getPixelSize(2131165225);
        int maxRight = parent.getWidth() - screenMargin;
        int maxBottom = parent.getHeight() - screenMargin;
        int areaLeft = resultRect.left;
        // The popup is shifted inside the screen margin. The right and bottom checks overwrite the
        // left and top shifts, so a view too big for both margins ends flush with the right or
        // bottom margin.
        int dx = areaLeft < screenMargin ? screenMargin - areaLeft : 0;
        int areaRight = resultRect.right;
        if (areaRight > maxRight) {
            dx = maxRight - areaRight;
        }
        int areaTop = resultRect.top;
        int dy = areaTop < screenMargin ? screenMargin - areaTop : 0;
        int areaBottom = resultRect.bottom;
        if (areaBottom > maxBottom) {
            dy = maxBottom - areaBottom;
        }
        resultRect.offset(dx, dy);
        Logger2.debug("DictionaryResultView", "estimateResultUiArea : result view rect => left : " + resultRect.left + ", right : " + resultRect.right + ", top : " + resultRect.top + ", bottom : " + resultRect.bottom, null);
        // A side under 10 px is only logged; the rectangle is still returned.
        if (resultRect.width() < 10 || resultRect.height() < 10) {
            Logger2.debug("DictionaryResultView", "show : incorrect rect", null);
        }
        return resultRect;
    }

    /**
     * Shrinks and fades the shown popup out over 200 ms; it ends invisible (ViewAnimatorListener
     * kind 0), unless a show cancels the animation first.
     */
    public final void hide() {
        // Skips when the popup is not visible or when an exit animation has already been recorded.
        if (getVisibility() != 0 || this.mOutAnimator != null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        animator.setInterpolator(new PresetPathInterpolator(0.33f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(200L);
        animator.addListener(new ViewAnimatorListener(0, this));
        this.mOutAnimator = animator;
        animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops and shuts down the engine and drops the listener so nothing speaks or calls back
        // after detach. Nulling tts makes a repeated detach skip the shutdown.
        TtsManager ttsManager = this.mTtsManager;
        TextToSpeech textToSpeech = ttsManager.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            ttsManager.tts.shutdown();
            ttsManager.tts = null;
        }
        ttsManager.listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Logger2.debug("DictionaryResultView", "DictionaryResultView onTouch action = " + motionEvent.getAction(), null);
        // Action 4 is MotionEvent.ACTION_OUTSIDE, and only that action dismisses the popup.
        // Returning true consumes every touch delivered here.
        if (motionEvent.getAction() == 4) {
            LanguageController uiController = this.mController;
            if (uiController != null) {
                Logger2.debug("UiController", "onSelfDestroy", null);
                uiController.dismiss();
            }
        }
        return true;
    }
}
