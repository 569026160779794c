/*
 * Runs one of two deferred actions on objects passed in, picked by kind. Kind 0 ends a language
 * swap: it stores the swapped pair on the controller and its translation controller, writes it to
 * the preference store, and may switch the toolbar to sentence mode. Any other kind handles a
 * finished recognition. It maps the recognizer's code, picks the text under the highlight centre
 * as a quantity, word, sentence or the whole text, depending on the controller's status. It then
 * either sends that text for translation or ends the transaction with a result code. No state is
 * kept between runs; everything read or written lives on the objects passed in.
 */
package seldalin.main;

import seldalin.LogEncryptUtils;
import seldalin.translation.TranslationRequest;

import android.graphics.Rect;
import android.text.TextUtils;

import app.seldalin.controller.SeldaLinDictionaryMainController;
import app.seldalin.controller.ObjectList;
import app.seldalin.controller.StateListener;
import checks.Assertions;
import app.core.MultiModeHolder;
import logging.Logger2;
import app.kinds.ClassKindMapper;
import app.lang.OcrEntry;
import app.lang.OcrResult;
import app.lang.RecognitionRequest;
import app.locale.LanguageId;
import prefs.PreferenceEditor;
import app.text.TextColumn;
import app.text.TextNode;
import app.text.TextSpan;
import app.ui2.ToolbarMode;
import app.unitconverter.UnitManager;
import units.Quantity;
import store.TranslationDoneCallback;
import translation.TranslatorEngine;
import text.TextRange;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.AbstractCollection;
import java.util.ArrayList;

/**
 * Runs one of two deferred actions chosen by kind. Kind 0 finishes the language exchange, and
 * every other value runs the recognition-finished handler. The types of target, payload and extra
 * depend on the kind.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 runs the language swap, and any other value, negative ones
     * included, runs the recognition handler.
     */
    public final int kind;
    /**
     * For kind 0 the controller whose languages are swapped; otherwise a RecognitionRequest whose
     * listener receives the outcome. It is cast only in run, so a wrong type fails there with
     * ClassCastException, not at construction.
     */
    public final Object target;
    /**
     * For kind 0 the language logged as source, which becomes the new target; otherwise the
     * RecognitionRequest whose result code, pointing rectangle and start time are read.
     */
    public final Object payload;
    /**
     * For kind 0 the language logged as target, which becomes the new source; otherwise the
     * OcrResult from recognition, which may be null.
     */
    public final Object extra;

    /**
     * Stores the four values as given, with no checks. Kind comes last in the argument list,
     * although it is the first field.
     */
    public TaskRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Copies the fields into locals and switches on kind. Every path ends by returning, so one
     * call runs at most one handler.
     */
    @Override // java.lang.Runnable
    public final void run() {
        Object extraObject = this.extra;
        Object payloadObject = this.payload;
        Object targetObject = this.target;
        switch (this.kind) {
            case 0:
                SeldaLinDictionaryController seldaLinDictionaryController = (SeldaLinDictionaryController) targetObject;
                seldaLinDictionaryController.getClass();
                // The log shows the pair as it was before the swap; the assignments below store it
                // the other way round.
                StringBuilder logMessage = new StringBuilder("exchangeLanguages : Language exchange animation finished. source=");
                logMessage.append(payloadObject);
                logMessage.append(" target=");
                LanguageId languageId = (LanguageId) extraObject;
                logMessage.append(languageId);
                Logger2.info("SeldaLinDictionaryMainController", logMessage.toString(), null);
                // Swap step: the new source is the old target (extra) and the new target is the
                // old source (payload). For example, payload A and extra B give source B and
                // target A.
                seldaLinDictionaryController.sourceLanguage = languageId;
                seldaLinDictionaryController.targetLanguage = (LanguageId) payloadObject;
                // The translation controller is fed from the controller's own fields, so the
                // controller, the translation controller and the stored preferences all hold the
                // same pair.
                seldaLinDictionaryController.translationController.setSourceLanguage(languageId);
                seldaLinDictionaryController.translationController.setTargetLanguage(seldaLinDictionaryController.targetLanguage);
                SeldaLinDictionaryService seldaLinDictionaryService = seldaLinDictionaryController.seldaLinService;
                // Writes the swapped pair to the preference store obtained for the controller's
                // service.
                PreferenceEditor preferenceEditor = PreferenceEditor.PreferenceStoreProvider.get(seldaLinDictionaryService);
                preferenceEditor.setSourceLanguage(seldaLinDictionaryController.sourceLanguage);
                preferenceEditor.setTargetLanguage(seldaLinDictionaryController.targetLanguage);
                MultiModeHolder multiModeHolder = seldaLinDictionaryController.languageSettings;
                LanguageId sourceLanguage = seldaLinDictionaryController.sourceLanguage;
                multiModeHolder.getClass();
                // isNonSpacingLanguage is static, so the holder is only null-checked on the line
                // before. If the new source is non-spacing and sentence mode is off, the toolbar
                // is forced to SENTENCE and a toast names the new source. Otherwise nothing more
                // happens; both paths return.
                if (MultiModeHolder.isNonSpacingLanguage(sourceLanguage) && !seldaLinDictionaryController.translationController.isSentenceMode()) {
                    seldaLinDictionaryController.translationController.setToolbarMode(ToolbarMode.SENTENCE);
                    seldaLinDictionaryController.showLanguageChangedToast(seldaLinDictionaryController.sourceLanguage);
                    return;
                }
                return;
            default:
                // If the request has no listener, the result is dropped and no transaction is
                // finished.
                StateListener stateListener = ((RecognitionRequest) targetObject).listener;
                if (stateListener != null) {
                    RecognitionRequest recognitionRequest = (RecognitionRequest) payloadObject;
                    // The recognizer's own code is read from the payload request, not from the
                    // target.
                    int recognitionCode = recognitionRequest.resultCode;
                    SeldaLinDictionaryMainController seldaLinDictionaryMainController = stateListener.controller;
                    seldaLinDictionaryMainController.getClass();
                    // Map the recognizer's result code to the transaction's result code
                    int resultCode = 8;
                    // Mapping, traced through the branches: 0 gives 2, 11 gives 3, 101 gives 5, 5
                    // gives 7, 6 gives 4, and 7 gives 6. Any other code keeps the default 8. For
                    // example, recognizer code 6 ends the transaction with 4 below.
                    if (recognitionCode != 0) {
                        if (recognitionCode == 11) {
                            resultCode = 3;
                        } else if (recognitionCode == 101) {
                            resultCode = 5;
                        } else if (recognitionCode == 5) {
                            resultCode = 7;
                        } else if (recognitionCode == 6) {
                            resultCode = 4;
                        } else if (recognitionCode == 7) {
                            resultCode = 6;
                        } else {
                            // An unknown code is only logged; it still ends the transaction with
                            // 8.
                            Logger2.warn("AbstractTransaction", "getResultCodeFromRecognitionResultCode : Unknown recognition result code - " + recognitionCode, null);
                        }
                    } else {
                        resultCode = 2;
                    }
                    // Elapsed time is the wall-clock difference in milliseconds from the request's
                    // startTime.
                    Logger2.info("AbstractTransaction", "onFinishRecognization : resultCode=" + resultCode + " pointing=" + recognitionRequest.requestRect + " elapsed=" + (System.currentTimeMillis() - recognitionRequest.startTime), null);
                    // Only mapped code 2, which comes from recognizer code 0, goes on to text
                    // selection. Every other mapped code is stored as is and the transaction is
                    // finished at the end of this branch.
                    if (resultCode == 2) {
                        OcrResult ocrResult = (OcrResult) extraObject;
                        // Stored even when null. A null result skips selection and ends with code
                        // 7 through the empty-text path.
                        seldaLinDictionaryMainController.sourceInfo = ocrResult;
                        if (ocrResult != null) {
                            // The centre of highlightBound is the pointing position used by every
                            // selection mode, so the bound must be set before recognition
                            // finishes.
                            Assertions.notNull(seldaLinDictionaryMainController.highlightBound);
                            int centerX = seldaLinDictionaryMainController.highlightBound.centerX();
                            int centerY = seldaLinDictionaryMainController.highlightBound.centerY();
                            // Selection mode from the controller's status: 0 tries a quantity and
                            // then a word, 1 a sentence, and 2 the whole text. Any other value
                            // hits unreachable and yields no selection.
                            int selectionKind = ClassKindMapper.kindOf(seldaLinDictionaryMainController.status);
                            OcrResult selected;
                            // The label lets the blank-span case leave with no selection, skipping
                            // the word walks.
                            selection:
                            {
                                if (selectionKind == 0) {
                                    OcrResult sourceInfo = seldaLinDictionaryMainController.sourceInfo;
                                    SeldaLinDictionaryService service = seldaLinDictionaryMainController.service;
                                    LanguageId sourceLocale = seldaLinDictionaryMainController.sourceLocale;
                                    sourceInfo.getClass();
                                    Logger2.info("TextPlacementRepository", "getWordInfoByLocation : x=" + centerX + ", y=" + centerY, null);
                                    ArrayList spans = sourceInfo.spans;
                                    ArrayList entries = new ArrayList();
                                    StringBuilder textBuilder = new StringBuilder();
                                    // The running offset makes each span's range the sum of the
                                    // earlier lengths, end exclusive. Spans "12", " ", "km" give
                                    // "12 km" with ranges [0,2), [2,3) and [3,5).
                                    int offset = 0;
                                    for (TextSpan textSpan : (ArrayList<TextSpan>) spans) {
                                        String text = textSpan.text;
                                        Assertions.notNull(text);
                                        int length = text.length();
                                        OcrEntry ocrEntry = new OcrEntry();
                                        TextRange range = new TextRange(0, 0);
                                        range.start = offset;
                                        range.end = length + offset;
                                        ocrEntry.range = range;
                                        ocrEntry.span = textSpan;
                                        entries.add(ocrEntry);
                                        textBuilder.append(text);
                                        offset += text.length();
                                    }
                                    // Span texts are joined with nothing in between, so quantity
                                    // offsets found in fullText count characters across the spans
                                    // in list order.
                                    String fullText = textBuilder.toString();
                                    AbstractCollection quantities;
                                    // A missing unit manager or a thrown exception both leave
                                    // quantities null, so word selection still runs.
                                    try {
                                        UnitManager unitInstance = UnitManager.getUnitInstance(service);
                                        if (unitInstance != null) {
                                            quantities = unitInstance.extractQuantities(fullText, sourceLocale);
                                        } else {
                                            quantities = null;
                                        }
                                    } catch (Exception e) {
                                        Logger2.logError("getUnitInfoInfoByLocation : e=", e, "TextPlacementRepository", e);
                                        quantities = null;
                                    }
                                    // A matching quantity breaks out of this label with selected
                                    // already set, which skips the null assignment at its end.
                                    // Reaching that assignment means no quantity covered the
                                    // pointer.
                                    units:
                                    {
                                        if (quantities != null) {
                                            for (Quantity unitMatch : (AbstractCollection<Quantity>) quantities) {
                                                // Merge the number and unit ranges of the match
                                                TextRange numberRange = unitMatch.numberRange;
                                                TextRange combinedRange;
                                                // A match with neither a number range nor a unit
                                                // range is skipped.
                                                if (numberRange == null && unitMatch.unitRange == null) {
                                                    combinedRange = null;
                                                } else {
                                                    // Sentinels make the first min and max take the real
                                                    // values, so the result spans both ranges. For
                                                    // example, number [0,2) and unit [3,5) give [0,5).
                                                    combinedRange = new TextRange(Integer.MAX_VALUE, Integer.MIN_VALUE);
                                                    if (numberRange != null) {
                                                        combinedRange.start = Math.min(Integer.MAX_VALUE, numberRange.start);
                                                        combinedRange.end = Math.max(combinedRange.end, unitMatch.numberRange.end);
                                                    }
                                                    TextRange unitRange = unitMatch.unitRange;
                                                    if (unitRange != null) {
                                                        combinedRange.start = Math.min(combinedRange.start, unitRange.start);
                                                        combinedRange.end = Math.max(combinedRange.end, unitMatch.unitRange.end);
                                                    }
                                                }
                                                if (combinedRange != null) {
                                                    int firstIndex = sourceInfo.spanIndexAt(combinedRange.start);
                                                    // Ends are exclusive, so end - 1 is the last
                                                    // character. For [0,5), spanIndexAt is asked for
                                                    // offsets 0 and 4.
                                                    int lastIndex = sourceInfo.spanIndexAt(combinedRange.end - 1);
                                                    // A quantity is chosen whole if the pointer lies in
                                                    // any one of its spans; spans without bounds are
                                                    // skipped. The first quantity in iteration order
                                                    // that matches wins.
                                                    for (int index = firstIndex; index <= lastIndex; index++) {
                                                        Rect bounds = ((TextSpan) spans.get(index)).bounds;
                                                        if (bounds != null && bounds.contains(centerX, centerY)) {
                                                            selected = OcrResult.ofRange((TextSpan) spans.get(firstIndex), (TextSpan) spans.get(lastIndex));
                                                            break units;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Only reached when no quantity matched the pointer.
                                        selected = null;
                                    }
                                    if (selected != null) {
                                        Logger2.info("TextPlacementRepository", "getWordInfoByLocation : Unit detected", null);
                                    } else {
                                        // Word path: the deepest node under the pointer in the
                                        // page tree is the target.
                                        TextNode node = sourceInfo.page.findDeepestChildAt(centerX, centerY);
                                        if (node != null) {
                                            boolean isSpan = node instanceof TextSpan;
                                            // Only a TextSpan can be a target; any other node
                                            // leaves targetSpan null.
                                            Assertions.check(null, isSpan);
                                            TextSpan targetSpan;
                                            if (isSpan) {
                                                targetSpan = (TextSpan) node;
                                            } else {
                                                targetSpan = null;
                                            }
                                            if (targetSpan != null) {
                                                Logger2.info("TextPlacementRepository", "getWordInfoByLocation : leaf text=" + targetSpan.text + " / " + targetSpan.bounds, null);
                                                // A blank target gives no selection, and the
                                                // transaction ends later with code 7.
                                                if (targetSpan.isBlank()) {
                                                    Logger2.warn("TextPlacementRepository", "getWordInfoByLocation : target element is white space element!", null);
                                                    selected = null;
                                                    break selection;
                                                }
                                            }
                                            // Walk back to the first span of the word
                                            int startIndex = spans.indexOf(targetSpan);
                                            Assertions.check(null, startIndex >= 0);
                                            TextSpan following = targetSpan;
                                            TextSpan startSpan;
                                            while (true) {
                                                if (startIndex < 0) {
                                                    Assertions.check("Should not reach to here!", false);
                                                    startSpan = null;
                                                    break;
                                                }
                                                startSpan = (TextSpan) spans.get(startIndex);
                                                // A span with no previous sibling is first in its
                                                // parent, so it is taken as the start.
                                                if (startSpan.getPreviousSibling() == null) {
                                                    break;
                                                }
                                                // An earlier span whose last character is a
                                                // separator means the word begins at the span after
                                                // it. For spans A, B, C with target C, where only A
                                                // ends in a separator, the start is B.
                                                if (startSpan != targetSpan) {
                                                    String text = startSpan.text;
                                                    // Null text counts as no separator and empty text
                                                    // counts as a separator; otherwise the character is
                                                    // tested with isWordSeparator.
                                                    if (text == null ? false
                                                            : text.isEmpty() ? true
                                                            : OcrResult.isWordSeparator(text.charAt(text.length() - 1))) {
                                                        startSpan = following;
                                                        break;
                                                    }
                                                }
                                                String text = startSpan.text;
                                                // A span whose first character is a separator is
                                                // itself the start and is kept; this test also
                                                // applies to the target.
                                                if (text == null ? false : text.isEmpty() ? true : OcrResult.isWordSeparator(text.charAt(0))) {
                                                    break;
                                                }
                                                startIndex--;
                                                following = startSpan;
                                            }
                                            // Walk forward to the last span of the word
                                            int endIndex = spans.indexOf(targetSpan);
                                            Assertions.check(null, endIndex >= 0);
                                            int size = spans.size();
                                            TextSpan preceding = targetSpan;
                                            TextSpan endSpan;
                                            while (true) {
                                                if (endIndex >= size) {
                                                    Assertions.check("Should not reach to here!", false);
                                                    endSpan = null;
                                                    break;
                                                }
                                                endSpan = (TextSpan) spans.get(endIndex);
                                                // A span with no next sibling is last in its parent,
                                                // so it ends the word.
                                                if (endSpan.getNextSibling() == null) {
                                                    break;
                                                }
                                                // A later span starting with a separator ends the
                                                // word at the span before it.
                                                if (endSpan != targetSpan) {
                                                    String text = endSpan.text;
                                                    if (text == null ? false
                                                            : text.isEmpty() ? true : OcrResult.isWordSeparator(text.charAt(0))) {
                                                        endSpan = preceding;
                                                        break;
                                                    }
                                                }
                                                String text = endSpan.text;
                                                // A span whose last character is a separator is
                                                // itself the end and is kept.
                                                if (text == null ? false
                                                        : text.isEmpty() ? true : OcrResult.isWordSeparator(text.charAt(text.length() - 1))) {
                                                    break;
                                                }
                                                endIndex++;
                                                preceding = endSpan;
                                            }
                                            // The word runs from startSpan to endSpan, both
                                            // included.
                                            selected = OcrResult.ofRange(startSpan, endSpan);
                                        } else {
                                            Logger2.warn("TextPlacementRepository", "getWordInfoByLocation : No target element!", null);
                                            selected = null;
                                        }
                                    }
                                } else {
                                    if (selectionKind != 1) {
                                        if (selectionKind != 2) {
                                            Assertions.unreachable();
                                            selected = null;
                                        } else {
                                            // Mode 2 selects every span from first to last. An
                                            // empty list yields no selection and so code 7.
                                            ArrayList allSpans = seldaLinDictionaryMainController.sourceInfo.spans;
                                            int size = allSpans.size();
                                            if (size == 0) {
                                                selected = null;
                                            } else {
                                                selected = OcrResult.ofRange((TextSpan) allSpans.get(0), (TextSpan) allSpans.get(size - 1));
                                            }
                                        }
                                    } else {
                                        OcrResult sourceInfo = seldaLinDictionaryMainController.sourceInfo;
                                        ArrayList spans = sourceInfo.spans;
                                        // sentenceInfo repeats the offset build of the word path
                                        // and also gets the joined text, and isSentenceBoundary
                                        // reads it below. Unlike the word path, a blank target is
                                        // not rejected here.
                                        OcrResult sentenceInfo = new OcrResult();
                                        sentenceInfo.spans = new ArrayList<>();
                                        StringBuilder sentenceBuilder = new StringBuilder();
                                        int offset = 0;
                                        for (TextSpan textSpan : (ArrayList<TextSpan>) spans) {
                                            String text = textSpan.text;
                                            Assertions.notNull(text);
                                            int endOffset = text.length() + offset;
                                            OcrEntry ocrEntry = new OcrEntry();
                                            TextRange range = new TextRange(offset, endOffset);
                                            ocrEntry.range = range;
                                            ocrEntry.span = textSpan;
                                            sentenceInfo.spans.add(ocrEntry);
                                            sentenceBuilder.append(text);
                                            offset += text.length();
                                        }
                                        sentenceInfo.text = sentenceBuilder.toString();
                                        TextNode node = sourceInfo.page.findDeepestChildAt(centerX, centerY);
                                        if (node != null) {
                                            boolean isSpan = node instanceof TextSpan;
                                            Assertions.check(null, isSpan);
                                            TextSpan targetSpan;
                                            if (isSpan) {
                                                targetSpan = (TextSpan) node;
                                            } else {
                                                targetSpan = null;
                                            }
                                            // Walk back to the first span of the sentence
                                            int startIndex = spans.indexOf(targetSpan);
                                            Assertions.check(null, startIndex >= 0);
                                            TextSpan following = targetSpan;
                                            TextSpan startSpan;
                                            // Backward walk for the sentence start. Unlike the
                                            // word walk, it may cross into an earlier line, and
                                            // layout as well as punctuation can stop it.
                                            while (true) {
                                                if (startIndex < 0) {
                                                    Assertions.check("Should not reach to here!", false);
                                                    startSpan = null;
                                                    break;
                                                }
                                                startSpan = (TextSpan) spans.get(startIndex);
                                                // Index 0 ends the walk with the first span as the
                                                // start.
                                                if (startIndex == 0) {
                                                    break;
                                                }
                                                // When the span opens its line, two layout tests
                                                // against the previous line can stop the walk with
                                                // this span as the start. With no previous line,
                                                // only the boundary test below applies.
                                                if (startSpan.getPreviousSibling() == null) {
                                                    TextColumn line = (TextColumn) startSpan.parent;
                                                    TextColumn previousLine = (TextColumn) line.getPreviousSibling();
                                                    if (previousLine != null) {
                                                        Rect previousBounds = previousLine.getBoundsRange(0, -1);
                                                        Rect currentBounds = line.getBoundsRange(0, -1);
                                                        // The previous line ends left of the current line's
                                                        // horizontal centre. For example, previous right 300
                                                        // and current 100..700 with centre 400 gives 300 <
                                                        // 400, so it stops.
                                                        if (previousBounds.right < currentBounds.centerX()) {
                                                            Logger2.info("TextPlacementRepository",
                                                                    "getStartElementOfSentence : Previous line is much shorter than current line. prev="
                                                                    + previousBounds + " cur=" + currentBounds, null);
                                                            break;
                                                        }
                                                        int currentSize = line.getAverageLineOffset();
                                                        int previousSize = previousLine.getAverageLineOffset();
                                                        // The sizes differ by more than 30% of the larger
                                                        // one, truncated. For 40 and 25, the gap 15 is over
                                                        // 12, so it stops; for 40 and 30, the gap 10 is not
                                                        // over 12, so it goes on. Two zero sizes never stop.
                                                        if (Math.abs(currentSize - previousSize) > (int) (Math.max(currentSize, previousSize) * 0.3F)) {
                                                            Logger2.info("TextPlacementRepository",
                                                                    Logger2.buildMessage(previousSize, currentSize,
                                                                    "getStartElementOfSentence : The text size previous line is much different with current line. prev=",
                                                                    " cur="), null);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The target never ends the backward walk, and a
                                                // span that is not a sentence boundary is also
                                                // stepped past.
                                                if (targetSpan == startSpan || !OcrResult.isSentenceBoundary(sentenceInfo, startSpan)) {
                                                    startIndex--;
                                                    following = startSpan;
                                                    continue;
                                                }
                                                // At a boundary span the sentence starts just after
                                                // it. If that span is blank and has a next sibling,
                                                // the start moves one span further; only one blank
                                                // is skipped.
                                                if (following.isBlank() && following.getNextSibling() != null) {
                                                    startSpan = (TextSpan) following.getNextSibling();
                                                } else {
                                                    startSpan = following;
                                                }
                                                break;
                                            }
                                            // Walk forward to the last span of the sentence
                                            int endIndex = spans.indexOf(targetSpan);
                                            Assertions.check(null, endIndex >= 0);
                                            int size = spans.size();
                                            TextSpan endSpan;
                                            // Forward walk for the sentence end, with the same
                                            // layout tests applied to the next line.
                                            while (true) {
                                                if (endIndex >= size) {
                                                    Assertions.check("Should not reach to here!", false);
                                                    endSpan = null;
                                                    break;
                                                }
                                                endSpan = (TextSpan) spans.get(endIndex);
                                                // The last span of the list always ends the walk.
                                                if (endIndex == size - 1) {
                                                    break;
                                                }
                                                if (endSpan.getNextSibling() == null) {
                                                    TextColumn line = (TextColumn) endSpan.parent;
                                                    TextColumn nextLine = (TextColumn) line.getNextSibling();
                                                    if (nextLine != null) {
                                                        Rect nextBounds = nextLine.getBoundsRange(0, -1);
                                                        Rect currentBounds = line.getBoundsRange(0, -1);
                                                        // The current line ends left of the next line's
                                                        // centre, so the sentence ends with this line.
                                                        if (currentBounds.right < nextBounds.centerX()) {
                                                            Logger2.info("TextPlacementRepository",
                                                                    "getEndElementOfSentence : Current line is much shorter than next line. cur="
                                                                    + currentBounds + " next=" + nextBounds, null);
                                                            break;
                                                        }
                                                        int currentSize = line.getAverageLineOffset();
                                                        int nextSize = nextLine.getAverageLineOffset();
                                                        // Same 30% size rule as the backward walk, between
                                                        // the current line and the next one.
                                                        if (Math.abs(currentSize - nextSize) > (int) (Math.max(currentSize, nextSize) * 0.3F)) {
                                                            Logger2.info("TextPlacementRepository",
                                                                    Logger2.buildMessage(currentSize, nextSize,
                                                                    "getEndElementOfSentence : The text size next line is much different with current line. cur=",
                                                                    " next="), null);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Unlike the backward walk, the target is tested
                                                // too, and a boundary span is kept as the end rather
                                                // than excluded.
                                                if (OcrResult.isSentenceBoundary(sentenceInfo, endSpan)) {
                                                    break;
                                                }
                                                endIndex++;
                                            }
                                            // The sentence runs from startSpan to endSpan, both
                                            // included.
                                            selected = OcrResult.ofRange(startSpan, endSpan);
                                        } else {
                                            Logger2.warn("TextPlacementRepository", "getSentenceInfoByLocation : No target element!", null);
                                            selected = null;
                                        }
                                    }
                                }
                            }
                            // A selection with null or empty text falls through to the
                            // empty-result path and code 7.
                            if (selected != null) {
                                String resultText = selected.text;
                                if (!TextUtils.isEmpty(resultText)) {
                                    Logger2.info("AbstractTransaction", "onFinishRecognization : success", null);
                                    // The recognized text is passed to encryptLog rather than to
                                    // the plain info log.
                                    LogEncryptUtils.encryptLog("onFinishRecognization", resultText);
                                    ObjectList objectList = seldaLinDictionaryMainController.selectionInfo;
                                    objectList.getClass();
                                    // Translation goes on only when this controller is the first
                                    // entry of selectionInfo; otherwise the transaction ends with
                                    // code 10.
                                    if (seldaLinDictionaryMainController == objectList.first()) {
                                        ArrayList items = seldaLinDictionaryMainController.selectionInfo.items;
                                        int indexOf = items.indexOf(seldaLinDictionaryMainController);
                                        // The entry at the next index after this controller is the
                                        // one compared against. There is none if this controller
                                        // is not in items or is the last entry.
                                        SeldaLinDictionaryMainController previousTransaction = (indexOf < 0 || indexOf >= items.size() - 1) ? null : (SeldaLinDictionaryMainController) items.get(indexOf + 1);
                                        if (previousTransaction != null) {
                                            OcrResult previousInfo = previousTransaction.highlightInfo;
                                            String previousText = previousInfo != null ? previousInfo.text : null;
                                            if (previousText != null) {
                                                // If the text matches that entry's highlight text,
                                                // the transaction ends with code 10 and no
                                                // translation is sent, and highlightInfo is left
                                                // unchanged.
                                                if (previousText.equals(resultText)) {
                                                    Logger2.info("Transaction", "canSkipTranslation : Current recognized text is same with previous", null);
                                                    Logger2.warn("AbstractTransaction", "onFinishRecognization : canSkipTranslation() returns false", null);
                                                    seldaLinDictionaryMainController.resultCode = 10;
                                                    seldaLinDictionaryMainController.finishTransaction();
                                                    return;
                                                }
                                            }
                                        }
                                        // highlightInfo is set only on the path that sends a
                                        // translation, so it holds the text a later comparison
                                        // will read.
                                        seldaLinDictionaryMainController.highlightInfo = selected;
                                        // Line separators are removed, not replaced with spaces.
                                        // On a "\n" platform, "selda\nlin" is sent as "seldalin".
                                        String requestText = resultText.replace(System.lineSeparator(), "");
                                        seldaLinDictionaryMainController.text = requestText;
                                        LanguageId sourceLocale = seldaLinDictionaryMainController.sourceLocale;
                                        LanguageId targetLocale = seldaLinDictionaryMainController.targetLocale;
                                        StateListener transactionListener = seldaLinDictionaryMainController.finishCallback;
                                        MultiModeHolder translator = seldaLinDictionaryMainController.translationHelper;
                                        translator.getClass();
                                        // The request carries the cleaned text, both locales and
                                        // the controller's finishCallback listener.
                                        TranslationRequest translationRequest = new TranslationRequest(requestText, sourceLocale, targetLocale, transactionListener);
                                        Logger2.info("TranslationController", "requestTranslation : srcLang = " + sourceLocale + " targetLang = " + targetLocale, null);
                                        LogEncryptUtils.encryptLog("requestTranslation", requestText);
                                        // The engine comes from the holder's secondary slot and
                                        // the done callback from its tertiary slot. With no
                                        // engine, nothing is sent and the method returns without
                                        // finishing the transaction.
                                        TranslatorEngine translationEngine = (TranslatorEngine) translator.secondary;
                                        if (translationEngine != null) {
                                            translationEngine.translate(translationRequest, (TranslationDoneCallback) translator.tertiary);
                                        }
                                        return;
                                    }
                                    // This path is taken when this controller is not the first
                                    // entry of selectionInfo.
                                    Logger2.warn("Transaction", "canSkipTranslation : This transaction is not last transaction.", null);
                                    Logger2.warn("AbstractTransaction", "onFinishRecognization : canSkipTranslation() returns false", null);
                                    seldaLinDictionaryMainController.resultCode = 10;
                                    seldaLinDictionaryMainController.finishTransaction();
                                    return;
                                }
                            }
                        }
                        // Reached for a null OcrResult, no selection (blank target, no node under
                        // the pointer, empty span list, no matching mode) or empty text; each of
                        // these ends with code 7.
                        Logger2.warn("AbstractTransaction", "onFinishRecognization : empty result text", null);
                        seldaLinDictionaryMainController.resultCode = 7;
                        seldaLinDictionaryMainController.finishTransaction();
                        return;
                    }
                    // Every mapped code other than 2 is stored unchanged before the transaction is
                    // finished.
                    seldaLinDictionaryMainController.resultCode = resultCode;
                    seldaLinDictionaryMainController.finishTransaction();
                    return;
                }
                // Reached only when the request has no listener; nothing is recorded.
                return;
        }
    }
}
