package seldalin.translation;

import function.ResultHandler;
import result.VoidResult;
import logging.Logger2;
import app.translate.TranslationException;

/**
 * Only logs. The cast accepts only TranslationException; any other throwable fails here.
 */
public final class TranslateFailureCallback implements ResultHandler {
    @Override
    public final Object handle(Object obj) {
        Throwable th = (Throwable) obj;
        Logger2.error("ScsTranslator", "translate failed with result : " + ((TranslationException) th).errorMessage, null);
        return VoidResult.instance;
    }
}
