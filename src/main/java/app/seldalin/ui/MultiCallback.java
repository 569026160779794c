/*
 * Routes task results and language picks to the object held as owner. handleResult either stores a
 * NeuralTranslator's direction statuses and logs its available, pivot and downloadable directions,
 * or hands the task to one of several callback types. onLanguageSelected is what
 * LanguageItemClickListener calls. It saves the pick as recent on the owning LanguageListDialog
 * before telling that dialog's MainClickListener.
 */
package app.seldalin.ui;

import seldalin.main.MainClickListener;
import app.async.Task;
import app.async.TaskListener;
import app.locale.LanguageId;
import app.exchange2.BasicEntityExtractor;
import app.translate.DownloadCallback;
import app.translate.LanguageListCallback;
import app.translate.ResultCallback;
import app.translate.TranslateCallback;
import app.translation.model.AvailabilityStatus;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;

import java.util.Map;

/**
 * One class serves several callbacks. Kind decides how handleResult casts the owner, while
 * onLanguageSelected ignores kind.
 */
public final class MultiCallback implements TaskListener {
    /**
     * Its type must match kind for handleResult, and must be a LanguageListDialog for
     * onLanguageSelected; a mismatch throws ClassCastException.
     */
    public final Object owner;

    public final int kind;

    public MultiCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Saving runs before the listener is told, and a null listener only skips the notification.
     * Returning Unit lets this serve Kotlin function-typed callers.
     */
    public Object onLanguageSelected(Object first, Object second) {
        LanguageListType languageListType = (LanguageListType) first;
        LanguageId languageId = (LanguageId) second;
        LanguageListDialog languageListDialog = (LanguageListDialog) this.owner;
        languageListDialog.saveRecentLanguage(languageListType, languageId);
        MainClickListener mainClickListener = languageListDialog.listener;
        if (mainClickListener != null) {
            mainClickListener.onSelectLanguage(languageListType, languageId);
        }
        return kotlin.Unit.INSTANCE;
    }

    public void handleResult(Task result) {
        switch (this.kind) {
            // Kind 2 expects the task result to be a Map. Any other type throws
            // ClassCastException, which the catch below logs.
            case 2:
                NeuralTranslator translator = (NeuralTranslator) this.owner;
                try {
                    // The map is stored before the three availability logs run. If getResult
                    // throws, the old map stays. A RuntimeException from here or from logging
                    // is logged and swallowed.
                    translator.directionStatuses = (Map) result.getResult();
                    StringBuilder availableLog = new StringBuilder();
                    availableLog.append("NeuralTranslator -- refresh() - Available LanguageDirection list [(source, target)]: ");
                    availableLog.append(translator.getLanguageDirections(AvailabilityStatus.AVAILABLE));
                    BasicEntityExtractor.logInfo("ScsApi@NeuralTranslator", availableLog.toString());
                    StringBuilder pivotLog = new StringBuilder();
                    pivotLog.append("NeuralTranslator -- refresh() - Available by pivot LanguageDirection list [(source, target)]: ");
                    pivotLog.append(translator.getLanguageDirections(AvailabilityStatus.AVAILABLE_BY_PIVOT));
                    BasicEntityExtractor.logInfo("ScsApi@NeuralTranslator", pivotLog.toString());
                    StringBuilder downloadableLog = new StringBuilder();
                    downloadableLog.append("NeuralTranslator -- refresh() - Available downloadable LanguageDirection list [(source, target)]: ");
                    downloadableLog.append(translator.getLanguageDirections(AvailabilityStatus.DOWNLOADABLE));
                    BasicEntityExtractor.logInfo("ScsApi@NeuralTranslator", downloadableLog.toString());
                } catch (RuntimeException e) {
                    BasicEntityExtractor.logError("ScsApi@NeuralTranslator", "NeuralTranslator -- Exception: " + e);
                    e.printStackTrace();
                }
                return;

            // Kinds 5 to 8 and the default each pass the whole task to the owner's invoke; 6 and 8
            // both expect a TranslateCallback.
            case 5:

                ((LanguageListCallback) this.owner).invoke(result);
                return;

            case 6:

                ((TranslateCallback) this.owner).invoke(result);
                return;

            case 7:

                ((DownloadCallback) this.owner).invoke(result);
                return;

            case 8:

                ((TranslateCallback) this.owner).invoke(result);
                return;

            // Any kind not listed, such as 0, 1, 3 or 4, treats the owner as a ResultCallback.
            default:

                ((ResultCallback) this.owner).invoke(result);
                return;
        }
    }
}
