/*
 * Mutable value holder for one language option whose equality and hash cover every field. equals
 * requires exactly the same class and compares each of the twelve fields with null-safe equality.
 * hashCode combines the same twelve fields, so equal options hash alike and work as map keys or
 * set members as long as they are not changed afterwards.
 */
package app.translation.model;

import java.util.Objects;

public final class LanguageOption {

    public String id;

    public String sourceLanguage;

    public String targetLanguage;

    public String domain;

    public String model;

    /**
     * The boxed flags may be null, and in equals null matches only null.
     */
    public Boolean supported;

    public Boolean downloaded;

    public Boolean enabled;

    public String version;

    public Boolean active;

    public String label;

    /**
     * Primitive, so it defaults to false rather than null.
     */
    public boolean ready;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        LanguageOption that = (LanguageOption) o;
        // A single differing field makes the negated disjunction false.
        return !((!Objects.equals(id, that.id))
                || (!Objects.equals(sourceLanguage, that.sourceLanguage))
                || (!Objects.equals(targetLanguage, that.targetLanguage))
                || (!Objects.equals(domain, that.domain))
                || (!Objects.equals(model, that.model))
                || (!Objects.equals(supported, that.supported))
                || (!Objects.equals(downloaded, that.downloaded))
                || (!Objects.equals(enabled, that.enabled))
                || (!Objects.equals(version, that.version))
                || (!Objects.equals(active, that.active))
                || (!Objects.equals(label, that.label))
                || (!Boolean.valueOf(ready).equals(that.ready)));
    }

    @Override
    public int hashCode() {
        // ready is autoboxed here, so the hash covers the same fields that equals checks.
        return Objects.hash(id,
                            sourceLanguage,
                            targetLanguage,
                            domain,
                            model,
                            supported,
                            downloaded,
                            enabled,
                            version,
                            active,
                            label,
                            ready);
    }
}
