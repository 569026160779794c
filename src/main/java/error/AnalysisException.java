/*
 * Checked exception for analysis failures, built from a message, a cause, or both.
 */
package error;

public final class AnalysisException extends Exception {
    public AnalysisException(String str) {
        super(str);
    }

    public AnalysisException(Throwable th) {
        super(th);
    }

    public AnalysisException(String str, Throwable th) {
        super(str, th);
    }
}
