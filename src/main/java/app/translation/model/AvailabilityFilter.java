/*
 * Predicate over map entries that passes an entry whose value is AVAILABLE or AVAILABLE_BY_PIVOT.
 * The mode field selects a branch, but both branches apply the same test.
 */
package app.translation.model;

import java.util.Map;
import java.util.function.Predicate;

public final class AvailabilityFilter implements Predicate {
    public final int mode;

    public AvailabilityFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object obj) {
        switch (mode) {
            case 0: {
                // Values are compared by identity, so only AvailabilityStatus constants can match;
                // an argument that is not an entry throws ClassCastException.
                Map.Entry entry = (Map.Entry) obj;
                return entry.getValue() == AvailabilityStatus.AVAILABLE ||
                       entry.getValue() == AvailabilityStatus.AVAILABLE_BY_PIVOT;
            }
            default: {
                Map.Entry entry = (Map.Entry) obj;
                return entry.getValue() == AvailabilityStatus.AVAILABLE ||
                       entry.getValue() == AvailabilityStatus.AVAILABLE_BY_PIVOT;
            }
        }
    }
}
