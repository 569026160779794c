/*
 * Carries a found number's raw text, exactly as MatchIterator reports it.
 */
package phone;

/**
 * One phone number found in a text, as written there.
 */
public final class Match {
    public final String matchedText;

    public Match(String matchedText) {
        this.matchedText = matchedText;
    }
}
