/*
 * Subclasses implement extract and finish and cast context, typed Object, to Context. listener
 * must be a ServiceCallback before any result arrives, because ExtractorCallback casts it.
 */
package extractor;

import android.content.Context;
import android.os.Bundle;

/**
 * Reads the text of one request of the text-info service from its data (an image, handwriting
 * strokes) and hands it to the request's listener, a ServiceCallback, through its callback.
 */
public abstract class TextExtractor {
    public final Object context;
    public Object listener;

    public TextExtractor(Context context) {
        this.context = context;
    }

    public abstract void extract(Bundle bundle);

    /**
     * Ends the request with the text read (null when none could be read); later calls do nothing.
     */
    public abstract void finish(String text);
}
