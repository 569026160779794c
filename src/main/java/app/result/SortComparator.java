/*
 * Compares objects by a mode chosen at construction: 0 orders EntityResult by beginIndex, 1 Views
 * by top edge, 3 Strings with null first, 6 int arrays by first element, and any other value falls
 * back to natural Comparable order.
 */
package app.result;

import android.view.View;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
            	EntityResult o1 = (EntityResult) obj;
                EntityResult o2 = (EntityResult) obj2;
                int i = o1.beginIndex;
                int i2 = o2.beginIndex;
                // Explicit comparison avoids the overflow that subtracting large indices could
                // cause.
                return i < i2 ? -1 : i > i2 ? 1 : 0;
            case 1:
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 3:
                String str = (String) obj;
                String str2 = (String) obj2;
                // The same reference, including two nulls, is equal; a null sorts before any
                // non-null string.
                if (str == str2) {
                    return 0;
                }
                if (str == null) {
                    return -1;
                }
                if (str2 != null) {
                    return str.compareTo(str2);
                }
                return 1;
            case 6:
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            default:
                return ((Comparable) obj).compareTo((Comparable) obj2);
        }
    }
}
