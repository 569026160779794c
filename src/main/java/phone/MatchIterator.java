/*
 * Adapts libphonenumber's findNumbers to an iterator of Match. hasNext and next delegate directly
 * to the library's iterator, and next keeps only rawString, dropping the parsed number and its
 * offsets.
 */
package phone;

import com.google.i18n.phonenumbers.PhoneNumberMatch;

import java.util.Iterator;

/**
 * The phone numbers written in a text, in text order, read as numbers of the region (an ISO
 * country code) when they carry no country code.
 */
public final class MatchIterator implements Iterator<Match> {
    private final Iterator<PhoneNumberMatch> matches;

    public MatchIterator(Extractor extractor, CharSequence text, String region) {
        this.matches = extractor.util.findNumbers(text, region).iterator();
    }

    @Override
    public boolean hasNext() {
        return this.matches.hasNext();
    }

    @Override
    public Match next() {
        return new Match(this.matches.next().rawString());
    }
}
