/*
 * Holds one entry of the RecyclerView language list: a language id and a display name. Sorting
 * compares names with the default-locale Collator. Equality and hashing both use the id and the
 * name, so they stay consistent with each other.
 */
package app.seldalin.ui;

import app.locale.LanguageId;
import java.text.Collator;
import java.util.Objects;

public final class LanguageItem implements Comparable {
    public final LanguageId language;
    public final String name;

    // The localized name is not kept; it always reads as null.
    public LanguageItem(LanguageId languageId, String name, String localizedName) {
        this.language = languageId;
        this.name = name;
    }

    public final int compareTo(Object obj) {
        LanguageItem languageItem = (LanguageItem) obj;
        // The localized name is never kept, so names alone decide the order.
        return Collator.getInstance().compare(this.name, languageItem.name);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LanguageItem)) {
            return false;
        }
        LanguageItem languageItem = (LanguageItem) obj;
        if (this.language != languageItem.language) {
            return false;
        }
        if (!Objects.equals(this.name, languageItem.name)) {
            return false;
        }
        return true;
    }

    /**
     * Example: a null id and the name "a" (hash 97) give (0 + 97) * 31 = 3007.
     */
    public final int hashCode() {
        LanguageId languageId = this.language;
        int hashCode = (languageId == null ? 0 : languageId.hashCode()) * 31;
        String str = this.name;
        return (hashCode + (str == null ? 0 : str.hashCode())) * 31;
    }

    public final String toString() {
        // Output reads LanguageItem(id=<id>, name=<name>, localizedName=null).
        StringBuilder sb = new StringBuilder("LanguageItem(id=");
        sb.append(this.language);
        sb.append(", name=");
        return sb.append(this.name).append(", localizedName=null)").toString();
    }
}
