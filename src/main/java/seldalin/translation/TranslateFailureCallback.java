/*
 * Logs the errorMessage of a failed translation under the "ScsTranslator" tag and does nothing
 * else. The throwable is cast to TranslationException, so any other type makes the cast throw
 * ClassCastException.
 */
package seldalin.translation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import app.translate.TranslationException;

public final class TranslateFailureCallback implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        Logger2.error("ScsTranslator", "translate failed with result : " + ((TranslationException) th).errorMessage, null);
        return Unit.INSTANCE;
    }
}
