/*
 * Unchecked, so methods that throw it need not declare it. errorMessage keeps the same text the
 * message carries.
 */
package app.translate;

/**
 * An on-device translation that failed.
 */
public final class TranslationException extends RuntimeException {
    public final String errorMessage;

    public TranslationException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
