/*
 * Lists start empty for callers to fill; each Char's corners form an axis-aligned box from four
 * edges.
 */
package com.samsung.android.ocr;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor OCR engine's result: a page of text blocks, each of lines of words of
 * characters; a character has its four corners (top-left, top-right, bottom-right, bottom-left).
 */
public class MOCRResult {

    public static class Page {
        public final List<Block> blocks = new ArrayList<>();
    }

    public static class Block {
        public final List<Line> lines = new ArrayList<>();
    }

    public static class Line {
        public final List<Word> words = new ArrayList<>();
    }

    public static class Word {
        public final List<Char> chars = new ArrayList<>();
    }

    public static class Char {
        public final Point[] cRect;
        private final String text;

        public Char(String text, int left, int top, int right, int bottom) {
            this.text = text;
            this.cRect = new Point[]{new Point(left, top), new Point(right, top), new Point(right, bottom), new Point(left, bottom)};
        }

        public String getText() {
            return text;
        }
    }
}
