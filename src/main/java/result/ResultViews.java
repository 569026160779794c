/*
 * Groups the three views the translate window shows for a result, so that hide can clear them
 * together.
 */
package result;

import android.content.Context;
import android.view.View;

import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.service.airviewdictionary.widget.TextHighlightMarkerView;

import java.util.ArrayList;

/**
 * The translation result views of the translate window: the progress shown while a transaction
 * runs, the highlight over the recognised text and the result popup.
 */
public final class ResultViews {
    public final Context context;
    public final View progressView;
    public final TextHighlightMarkerView highlightMarkerView;
    public final DictionaryResultView resultView;

    public ResultViews(Context context, View progressView, TextHighlightMarkerView highlightMarkerView, DictionaryResultView resultView) {
        this.context = context;
        this.progressView = progressView;
        this.highlightMarkerView = highlightMarkerView;
        this.resultView = resultView;
    }

    public final void hide() {
        // INVISIBLE rather than GONE keeps each view's layout size, so hiding does not make the
        // window lay out again.
        progressView.setVisibility(View.INVISIBLE);
        // The highlight areas are cleared as well as hidden, so no stale rectangles remain in the
        // marker view.
        highlightMarkerView.setHighlightingAreas(new ArrayList<>());
        highlightMarkerView.setVisibility(View.INVISIBLE);
        resultView.hide();
    }
}
