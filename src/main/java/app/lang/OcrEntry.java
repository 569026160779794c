/*
 * Pairs one recognised span with its character range in the joined text, so a sentence view can
 * map a span back to its characters.
 */
package app.lang;

import app.text.TextSpan;

import text.TextRange;

/**
 * One recognised span and the range its text takes in the text of all spans.
 */
public final class OcrEntry {
    public TextSpan span;
    public TextRange range;
}
