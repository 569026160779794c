/*
 * A plain holder of public mutable fields with no behaviour; other code fills it and reads it.
 */
package app.viewing;

import android.content.Context;

import app.lang.OcrResultParser;

/**
 * Settings of the screen text recognition: the height of the band around a pointed position that
 * is recognised (cropMargin, grown with the font scale), the context and the OCR result parser.
 */
public final class OcrController {
    public int cropMargin;
    public Context context;
    public OcrResultParser resultParser;
}
