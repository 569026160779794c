/*
 * Unchecked exception that carries only a message and adds no fields or behavior.
 */
package app.handwriting;

public final class HandwritingException extends RuntimeException {
    public HandwritingException(String str) {
        super(str);
    }
}
