/*
 * Holds the state of one pattern-extraction request: the shared worker, the source key, the
 * normalized text, the request key and the start time. It sits on top of the context and
 * result-list slots that MapCollections fills. ResultCallback creates it, fills these fields and
 * registers it with the PatternWorker. Every collection hook throws UnsupportedOperationException,
 * so the inherited toArray cannot be used on it. getMatchType turns a type name into an
 * ExtractedInfoType ordinal.
 */
package selnoza;

import android.content.Context;

import com.samsung.android.infoextraction.SemInfoExtractionManager;

import logging.Logger2;

import java.util.Map;


public final class ExtractionAnalyzer extends MapCollections {
    public static final int[] themeAttrs = {2131820626};
    public PatternWorker worker;
    public String sourceKey;
    public long startTime;
    public String text;
    public long requestKey;

    public ExtractionAnalyzer(Context context) {
        super(context);
    }

    /**
     * Returns the ordinal of the first constant whose toString equals matchType, and logs the hit.
     * A null or unknown name falls back to the ORIGINAL ordinal, because equals on a constant's
     * string never matches them.
     */
    public static int getMatchType(String matchType) {
        int originalOrdinal = SemInfoExtractionManager.ExtractedInfoType.ORIGINAL.ordinal();
        for (SemInfoExtractionManager.ExtractedInfoType extractedInfoType : SemInfoExtractionManager.ExtractedInfoType.values()) {
            if (extractedInfoType.toString().equals(matchType)) {
                Logger2.log("hermesservice", Logger2.concat("setResultPatternAnalyzer Exised Key matchType = ", matchType, " ExtractedInfoType = ") + extractedInfoType.ordinal(), null);
                return extractedInfoType.ordinal();
            }
        }
        // The fallback is read before the loop, so it is returned whenever no constant matches.
        return originalOrdinal;
    }

    // Collection operations are not supported by this analyzer.
    @Override
    public Object colGetEntry(int i, int i2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map colGetMap() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int colGetSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int colIndexOfKey(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int colIndexOfValue(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void colPut(Object obj, Object obj2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void colRemoveAt(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object colSetValue(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void colClear() {
        throw new UnsupportedOperationException();
    }
}
