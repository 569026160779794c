/*
 * Runs regular expressions over a text and records each accepted match as a SemExtractedInfo in
 * the result list inherited from MapCollections. For each pattern, extractMatches scans text,
 * blanks the matched spans out of normalizedText and filters each match by keywords, duplicates
 * and length. It then trims one whitespace character from each edge, cuts places to three words
 * and hands the result to addExtractedInfo. When resultBuilder is set, it collects every accepted
 * result across calls and acts as the duplicate filter for later patterns. currentType and
 * currentResult hold the last accepted match, and addExtractedInfo logs them. Every collection
 * hook throws UnsupportedOperationException.
 */
package selnoza;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.infoextraction.SemExtractedInfo;
import com.samsung.android.infoextraction.SemInfoExtractionManager;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public final class PatternAnalyzer extends MapCollections {
    public String text;
    public StringBuilder resultBuilder;
    public String currentType;
    public String normalizedText;
    public String currentResult;
    // The base's context and result list, and the callback of the finished analysis, under the
    // names SelnoZaService uses.
    public final Object context;
    public final Object results;
    public Object resultCallback;

    public PatternAnalyzer(Context context) {
        super(context);
        // Copies the references once at construction, so if target is later reassigned, results
        // still points at the original list.
        this.context = this.source;
        this.results = this.target;
    }

    /**
     * Does nothing when the result list is null. value picks the info type by matching a
     * constant's toString, and anything unknown becomes ORIGINAL. type is passed as the first
     * string argument, content as the second, and the third is null.
     */
    public final void addExtractedInfo(String type, String value, String content) {
        ArrayList arrayList = (ArrayList) this.target;
        if (arrayList != null) {
            // Logs the fields from the last accepted match, not the arguments, so callers set
            // currentType and currentResult first.
            Logger2.log("hermesservice", "AddSemExtractedInfo type = " + this.currentType + " / src = " + type + " / result = " + this.currentResult, null);
            int originalOrdinal = SemInfoExtractionManager.ExtractedInfoType.ORIGINAL.ordinal();
            for (SemInfoExtractionManager.ExtractedInfoType extractedInfoType : SemInfoExtractionManager.ExtractedInfoType.values()) {
                if (extractedInfoType.toString().equals(value)) {
                    Logger2.log("HermesService", Logger2.concat("setResultPatternAnalyzer Exised Key matchType = ", value, " ExtractedInfoType = ") + extractedInfoType.ordinal(), null);
                    originalOrdinal = extractedInfoType.ordinal();
                    break;
                }
            }
            arrayList.add(new SemExtractedInfo(originalOrdinal, type, content, null, 0, 0, 0.0f));
        }
    }

    /**
     * Adds each match that, after keyword removal, is non-empty, not already in resultBuilder and
     * at least minLength long (0 means no minimum). Every match in normalizedText is replaced by a
     * space regardless of these filters. Both text and normalizedText must be set first.
     */
    public final void extractMatches(Pattern pattern, SemInfoExtractionManager.ExtractedInfoType type, int minLength, ArrayList keywords) {
        String result;
        // Matching runs on the untouched text, while only normalizedText has earlier matches
        // blanked out.
        Matcher matcher = pattern.matcher(this.text);
        this.normalizedText = pattern.matcher(this.normalizedText).replaceAll(" ");
        while (matcher.find()) {
            String group = matcher.group(0);
            // Keywords are joined into one case-insensitive alternation and every occurrence is
            // removed from the match. Example: ["at", "in"] gives "(?i)(at|in)". Keywords are used
            // as regex text, so any metacharacters in them act as regex syntax.
            if (keywords != null && !keywords.isEmpty()) {
                StringBuilder sb = new StringBuilder("(?i)(");
                Iterator it = keywords.iterator();
                while (it.hasNext()) {
                    sb.append((String) it.next());
                    sb.append("|");
                }
                // Drops the trailing "|" left by the join loop.
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
                if (sb.length() > 0) {
                    group = group.replaceAll(sb.toString(), "");
                }
            }
            if (!TextUtils.isEmpty(group)) {
                // The duplicate check is substring containment. If resultBuilder already holds
                // "Main Street", a later match "Main" is rejected. With minLength 3, "ab" is
                // rejected, while minLength 0 accepts any length.
                if ((this.resultBuilder == null || !this.resultBuilder.toString().contains(group)) && (minLength <= group.length() || minLength == 0)) {
                    StringBuilder trimmed = new StringBuilder(group);
                    // Only one leading space or newline is removed, so "  x" becomes " x".
                    if (group.startsWith("\n") || group.startsWith(" ")) {
                        trimmed.deleteCharAt(0);
                    }
                    // The length guard covers a single-space match: after the leading delete it is
                    // empty, and deleting again would throw.
                    if (trimmed.length() > 0 && (group.endsWith("\n") || group.endsWith(" "))) {
                        trimmed.deleteCharAt(trimmed.length() - 1);
                    }
                    String trimmedText = trimmed.toString();
                    if (SemInfoExtractionManager.ExtractedInfoType.PLACE.equals(type)) {
                        // Places keep at most their first three words.
                        StringBuilder firstWords = new StringBuilder();
                        int i = 0;
                        // Splitting on single whitespace characters leaves empty tokens between
                        // repeated spaces, and those are skipped. Example: "12 Main  Street North"
                        // keeps "12 Main Street".
                        for (String word : trimmedText.split("\\s")) {
                            if (!TextUtils.isEmpty(word)) {
                                if (i >= 3) {
                                    break;
                                }
                                firstWords.append(word);
                                firstWords.append(" ");
                                i++;
                            }
                        }
                        // Removes the space added after the last kept word.
                        if (firstWords.length() > 0) firstWords.deleteCharAt(firstWords.length() - 1);
                        result = firstWords.toString();
                    } else {
                        result = trimmedText;
                    }
                    this.currentType = type.toString();
                    this.currentResult = result;
                    // The full source text, the type name used for the enum lookup, and the
                    // trimmed result are passed in that order.
                    addExtractedInfo(this.text, this.currentType, result);
                    // The result is added only after recording, so it blocks later matches but not
                    // the current one.
                    if (this.resultBuilder != null) {
                        this.resultBuilder.append(this.currentResult);
                    }
                }
            }
        }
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
