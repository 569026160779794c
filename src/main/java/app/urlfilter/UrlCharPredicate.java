/*
 * Adapts URLCorrection.isUrlChar to IntPredicate so code-point streams can filter or test URL
 * characters.
 */
package app.urlfilter;

import com.samsung.android.ocr.stride.postocr.entity.URLCorrection;

import java.util.function.IntPredicate;

public final class UrlCharPredicate implements IntPredicate
{
    @Override
    public final boolean test(int codePoint)
    {
        return URLCorrection.isUrlChar(codePoint);
    }
}
