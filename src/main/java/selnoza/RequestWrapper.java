/*
 * Links a request key in the worker's callback map to the ExtractionAnalyzer that issued it.
 */
package selnoza;

public final class RequestWrapper {
    public final ExtractionAnalyzer request;

    public RequestWrapper(ExtractionAnalyzer analyzer) {
        this.request = analyzer;
    }
}
