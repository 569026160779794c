/*
 * Each call returns a fresh random UUID string, so no two keys match in practice.
 */
package keys;

import java.util.UUID;

/**
 * Keys that tell the IE-pattern requests of one analyzer from those of another.
 */
public final class SourceKey {
    private SourceKey() {
    }

    public static String create() {
        return UUID.randomUUID().toString();
    }
}
