/*
 * Holds the process-wide libphonenumber utility that MatchIterator searches with. instance is the
 * shared slot and stays null until set, and the constructor does not use its Context.
 */
package phone;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * The phone number extractor of the text-info service, over libphonenumber. One instance is
 * shared by the process.
 */
public final class Extractor {
    public static Extractor instance = null;
    public final PhoneNumberUtil util;

    public Extractor(Context context) {
        this.util = PhoneNumberUtil.getInstance();
    }
}
