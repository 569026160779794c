/*
 * Mutable holder for a single string, null until assigned.
 */
package app.translation.model;

public final class TextValue {

    public String value;
}
