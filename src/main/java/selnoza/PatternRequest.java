/*
 * A mutable record of three strings, all null until assigned.
 */
package selnoza;

/**
 * One text queued for the IE-pattern worker.
 */
public final class PatternRequest {
    public String text;
    public String requestKey;
    public String sourceKey;
}
