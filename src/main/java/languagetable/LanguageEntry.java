/*
 * A mutable field holder with no behaviour; the reader of the table fills in each field.
 */
package languagetable;

import app.locale.LanguageId;

/** One row of the language table that the language manager reads from its XML. */
public class LanguageEntry {
    public LanguageId id;
    public String localizedName;
    public int stringId;
    public boolean nonSpacing;
}
