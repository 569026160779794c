/*
 * Converts stored enum ints, which are the ordinal plus one, to zero-based ordinals, view types
 * and branch indexes. Every method is plain arithmetic or a fixed mapping, with no state.
 */
package app.kinds;

/**
 * Helpers for the enums that the app stores as ints: a value is the enum's ordinal
 * plus one, so 0 means none.
 */
public final class ClassKindMapper {

    /**
     * The ordinal of a stored value, e.g. 1 gives 0.
     */
    public static int kindOf(int value) {
        // A stored 0 (none) gives -1, which is not a valid ordinal, so none must be handled before
        // calling.
        return value - 1;
    }

    /**
     * The view type of a LanguageRow type; the adapter's view types start at 0.
     */
    public static int toViewType(int value) {
        return value - 1;
    }

    /**
     * The stored values of an enum with count constants: 1 to count.
     */
    public static int[] getViewTypes(int count) {
        // For count 3 the result is {1, 2, 3}. Count 0 gives an empty array, and a negative count
        // throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * The branch of SeldaLinDictionaryMainController.finishTransaction for a transaction result
     * code. A translated result (9) is shown by branch 1; a failed translation (11) shows an
     * error like a failed capture (3); no text read (7) counts as a failed recognition like 6.
     * The other codes have the branch of the same number; the initial code 1 has none.
     */
    public static int toIndex(int resultCode) {
        // For example, 9 gives 1, 11 gives 3, 7 gives 6, 1 gives 0 and 4 passes through as 4.
        switch (resultCode) {
            case 1:
                return 0;
            case 9:
                return 1;
            case 11:
                return 3;
            case 7:
                return 6;
            default:
                return resultCode;
        }
    }
}
