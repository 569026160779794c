/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package sdk;

/**
 * Handwriting cannot be used: the vendor, the platform recogniser or the SDK package is missing.
 */
public final class SdkInitException extends Exception {
    public SdkInitException(String message) {
        super(message);
    }
}
