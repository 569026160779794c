/*
 * Each call to recognize scales the strokes' bounding box to a height of 40 px. For example, a box
 * 100 wide and 20 tall gives scale 2 and, with the 20 px margins, an image 240 by 80. Consecutive
 * points are joined by discs of radius 2. The engine is initialised for each call and
 * deinitialised after it, and an empty array comes back when it cannot start or fails. The single
 * lines follow the joined text only when there is more than one line.
 */
package com.samsung.android.handwriting;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.ocr.MOCR;
import com.samsung.android.ocr.MOCROptions;
import com.samsung.android.ocr.MOCRResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the vendor framework's handwriting recogniser. The strokes are drawn, black on
 * white and scaled to a 40 px line height (a size tesseract reads well), into a bitmap that the
 * OCR stand-in (tesseract) reads; each line of text it finds is one candidate, the whole text first.
 */
public class SemRecognizer {
    private static final int HEIGHT = 40;
    private static final int MARGIN = 20;
    private static final int PEN = 2;

    private final List<float[][]> strokes = new ArrayList<>();

    public static void initialize(Context context, int libraryBits) {
    }

    /** Handwriting is supported when the OCR engine is there. */
    public static boolean isHandwritingSupported() {
        return MOCR.getInstance(new MOCROptions.Builder().build()) != null;
    }

    /** The languages the OCR engine reads, as language codes ("en"). */
    public List<String> getSupportedLanguages() {
        List<String> languages = new ArrayList<>();
        MOCR mocr = MOCR.getInstance(new MOCROptions.Builder().build());
        if (mocr != null && mocr.initialize(0) == 0) {
            for (String language : mocr.getLanguages()) {
                for (String code : Locale.getISOLanguages()) {
                    if (new Locale(code).getISO3Language().equals(language)) {
                        languages.add(code);
                    }
                }
            }
            mocr.deinitialize();
        }
        return languages;
    }

    public void addStroke(float[] x, float[] y) {
        strokes.add(new float[][]{x.clone(), y.clone()});
    }

    public void clearStrokes() {
        strokes.clear();
    }

    /** The candidates for the strokes added so far; none without strokes or text. */
    public String[] recognize() {
        if (strokes.isEmpty()) {
            return new String[0];
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (float[][] stroke : strokes) {
            for (int i = 0; i < stroke[0].length; i++) {
                left = Math.min(left, stroke[0][i]);
                right = Math.max(right, stroke[0][i]);
                top = Math.min(top, stroke[1][i]);
                bottom = Math.max(bottom, stroke[1][i]);
            }
        }
        float scale = HEIGHT / Math.max(1f, bottom - top);
        int width = (int) ((right - left) * scale) + 2 * MARGIN;
        int height = HEIGHT + 2 * MARGIN;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (float[][] stroke : strokes) {
            for (int i = 0; i < stroke[0].length; i++) {
                int j = Math.max(0, i - 1);
                float x0 = (stroke[0][j] - left) * scale + MARGIN, y0 = (stroke[1][j] - top) * scale + MARGIN;
                float x1 = (stroke[0][i] - left) * scale + MARGIN, y1 = (stroke[1][i] - top) * scale + MARGIN;
                int steps = (int) Math.max(1, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)));
                for (int s = 0; s <= steps; s++) {
                    int cx = Math.round(x0 + (x1 - x0) * s / steps);
                    int cy = Math.round(y0 + (y1 - y0) * s / steps);
                    for (int dy = -PEN; dy <= PEN; dy++) {
                        for (int dx = -PEN; dx <= PEN; dx++) {
                            int px = cx + dx, py = cy + dy;
                            if (px >= 0 && px < width && py >= 0 && py < height && dx * dx + dy * dy <= PEN * PEN) {
                                pixels[py * width + px] = 0xFF000000;
                            }
                        }
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        MOCR mocr = MOCR.getInstance(new MOCROptions.Builder().setGetCharResult(true).build());
        if (mocr == null || mocr.initialize(0) != 0) {
            return new String[0];
        }
        MOCRResult.Page page = new MOCRResult.Page();
        int result = mocr.process_ARGB_bmp(bitmap, page);
        mocr.deinitialize();
        if (result != 0) {
            return new String[0];
        }
        List<String> lines = new ArrayList<>();
        for (MOCRResult.Block block : page.blocks) {
            for (MOCRResult.Line line : block.lines) {
                StringBuilder text = new StringBuilder();
                for (MOCRResult.Word word : line.words) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    for (MOCRResult.Char c : word.chars) {
                        text.append(c.getText());
                    }
                }
                if (text.length() > 0) {
                    lines.add(text.toString());
                }
            }
        }
        List<String> candidates = new ArrayList<>();
        if (!lines.isEmpty()) {
            candidates.add(String.join(" ", lines));
            if (lines.size() > 1) {
                candidates.addAll(lines);
            }
        }
        return candidates.toArray(new String[0]);
    }
}
