package app.result;

import views.ViewDepth;
import views.ViewRegistry;

import android.view.View;

import recycler.Element2;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.WeakHashMap;

import nodes.BaseNode;
import nodes.LeafNode;

import listeners.ImmersiveScrollListener;

import functions.CompareFunctions;
import functions.DefaultScrollListener;

import recognizer.BaseRecognizer;

import sorting.RankedItem;

/**
 * Raw comparator whose behavior is chosen by kind. Each branch casts both arguments, so passing
 * another type throws ClassCastException.
 */
public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
            	// Kind 0 orders EntityResult by ascending beginIndex, compared without
            	// subtraction.
            	EntityResult o1 = (EntityResult) obj;
                EntityResult o2 = (EntityResult) obj2;
                int i = o1.beginIndex;
                int i2 = o2.beginIndex;
                return i < i2 ? -1 : i > i2 ? 1 : 0;
            case 1:
                // Kind 1 orders views by ascending top edge.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 2:
                Element2 task = (Element2) obj;
                Element2 otherTask = (Element2) obj2;
                // Kind 2 puts tasks with a recyclerView first, then immediate ones, then higher
                // velocity, then smaller distance.
                if ((task.recyclerView == null) != (otherTask.recyclerView == null)) {
                    return task.recyclerView == null ? 1 : -1;
                } else {
                    boolean immediate = task.immediate;
                    if (immediate != otherTask.immediate) {
                        return immediate ? -1 : 1;
                    } else {
                        int i3 = otherTask.velocity - task.velocity;
                        if (i3 != 0) {
                            return i3;
                        }
                        i3 = task.distance - otherTask.distance;
                        return i3 == 0 ? 0 : i3;
                    }
                }
            case 3:
                String str = (String) obj;
                String str2 = (String) obj2;
                // Kind 3 sorts null before any string. The same reference, including two nulls,
                // compares equal.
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
            case 4:
                BaseNode first = (LeafNode) obj;
                BaseNode second = (LeafNode) obj2;
                // Kind 4 needs both arguments to be LeafNode and orders them by key().
                return first.key().compareTo(second.key());
            case 5:
                // Kind 5 orders by ascending rank.
                return ((RankedItem) obj).rank - ((RankedItem) obj2).rank;
            case 6:
                // Kind 6 orders by ascending first element, so each array needs at least one
                // entry.
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            case 7:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 8:
                View view = (View) obj;
                View view2 = (View) obj2;
                WeakHashMap viewMap = ViewRegistry.viewMap;
                // Kind 8 puts the higher Z first, so the topmost view sorts first.
                float m = ViewDepth.getZ(view);
                float m2 = ViewDepth.getZ(view2);
                if (m > m2) {
                    return -1;
                }
                if (m < m2) {
                    return 1;
                }
                return 0;
            case 9:
                // Kinds 9 and 10 order by name through BaseRecognizer.compareNames.
                return BaseRecognizer.compareNames(((Method) obj).getName(), ((Method) obj2).getName());
            case 10:
                return BaseRecognizer.compareNames(((DefaultScrollListener) (ImmersiveScrollListener) obj).name(),
                        ((DefaultScrollListener) (ImmersiveScrollListener) obj2).name());
            default:
                // Any other kind delegates to CompareFunctions.comparer, whose result must be a
                // Number.
                return ((Number) CompareFunctions.comparer.apply(obj, obj2)).intValue();
        }
    }
}
