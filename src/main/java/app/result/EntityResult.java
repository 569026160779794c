/*
 * Immutable, serializable record of one extracted entity. The constructor fills both naming
 * schemes from the same arguments, so start always equals beginIndex, end equals endIndex and text
 * equals extracted.
 */
package app.result;

import java.io.Serializable;

/**
 * One entity found in a text: what it stands for (content), the text as written (extracted), its
 * span [beginIndex, endIndex) and the kind of extraction (method, an EntityType ordinal + 1).
 */
public class EntityResult implements Serializable {

    public final String content;

    public final String extracted;

    public final int beginIndex;

    public final int endIndex;

    /**
     * Holds the stored form, so ENTITY_DATETIME is 1, ENTITY_MAP_ADDRESS is 2 and 0 means none.
     */
    public final int method;

    // The span and the text as written, under the names the Korean and Chinese extractors use.
    public final int start;

    public final int end;

    public final String text;

    public EntityResult(String content, String extracted, int beginIndex, int endIndex, int method) {
        this.content = content;
        this.extracted = extracted;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.method = method;
        this.start = beginIndex;
        this.end = endIndex;
        this.text = extracted;
    }
}
