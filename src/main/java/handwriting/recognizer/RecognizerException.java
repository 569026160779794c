/*
 * Checked exception for text recognizer errors, carrying a detail message.
 */
package handwriting.recognizer;

/**
 * This class provides an Exception.
 */
public final class RecognizerException extends Exception
{
    public RecognizerException(String detailMessage)
    {
        super(detailMessage);
    }

    public RecognizerException(String detailMessage, int code)
    {
        super(detailMessage);
    }
}
