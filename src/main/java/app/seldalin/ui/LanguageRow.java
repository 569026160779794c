/*
 * One row of the language selection list. Rows made with only a type (the dialog uses 1 and 2)
 * carry no language and no names. The three-argument constructor makes a type 3 language row.
 * Ordering compares display names, then localized names, with the default-locale Collator.
 */
package app.seldalin.ui;

import app.locale.LanguageId;
import java.text.Collator;

public final class LanguageRow implements Comparable {

    public final String displayName;
    public final LanguageId language;
    public final String localizedName;
    public final int type;

    public LanguageRow(int type) {
        this.type = type;
        this.language = null;
        this.displayName = null;
        this.localizedName = null;
    }

    public LanguageRow(LanguageId language, String displayName, String localizedName) {
        this.type = 3;
        this.language = language;
        this.displayName = displayName;
        this.localizedName = localizedName;
    }

    public final int compareTo(Object obj) {
        LanguageRow languageRow = (LanguageRow) obj;
        Collator instance = Collator.getInstance();
        String str = languageRow.displayName;
        int compare = instance.compare(this.displayName, str);
        return compare == 0 ? Collator.getInstance().compare(this.localizedName, languageRow.localizedName) : compare;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Distinct rows are equal when both names are
        if (obj != null && LanguageRow.class == obj
                .getClass()) {
            LanguageRow languageRow = (LanguageRow) obj;
            // type and language take no part here. Two rows with equal names but different ids
            // compare equal, and two rows without names always do.
            if (!java.util.Objects.equals(languageRow.displayName, this.displayName)
                    || !java.util.Objects.equals(languageRow.localizedName, this.localizedName)) {
                return false;
            }
            return true;
        }

        return false;
    }

    public final int hashCode() {
        // Hashes the same two names that equals compares.
        return java.util.Objects.hash(this.displayName, this.localizedName);
    }
}
