/*
 * Abstract base with three untyped slots and nine abstract collection hooks for subclasses to
 * implement. toArray copies entries out through those hooks, and setEquals compares a set with any
 * object. The Context constructor puts the context in source and a new ArrayList in target, and
 * leaves extra null. Subclasses read these slots as their context and result list.
 */
package selnoza;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Base with three generic slots and abstract collection hooks. kind records which constructor ran
 * (0 context, 2 none).
 */
public abstract class MapCollections {
    public final int kind;

    public Object source;
    public Object target;
    public Object extra;

    public MapCollections(Context context) {
        this.kind = 0;
        this.source = context;
        this.target = new ArrayList();
        this.extra = null;
    }

    /**
     * Equal when both are the same reference, or when obj is a Set of the same size whose elements
     * are all contained in set. A ClassCastException or NullPointerException from containsAll
     * counts as not equal.
     */
    public static boolean setEquals(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set2 = (Set) obj;
            try {
                if (set.size() == set2.size() && set.containsAll(set2)) {
                    return true;
                }
            } catch (ClassCastException | NullPointerException ignored) {
            }
        }
        return false;
    }

    public abstract Object colGetEntry(int i, int i2);

    public abstract Map colGetMap();

    public abstract int colGetSize();

    public abstract int colIndexOfKey(Object obj);

    public abstract int colIndexOfValue(Object obj);

    public abstract void colPut(Object obj, Object obj2);

    public abstract void colRemoveAt(int i);

    public abstract Object colSetValue(int i, Object obj);

    public abstract void colClear();

    /**
     * Fills slot index with colGetEntry(index, i) for each index below colGetSize. A too-small
     * array is replaced by a new one with the same component type. Example: size 2 and an array of
     * length 5 fill slots 0 and 1, set slot 2 to null, and leave slots 3 and 4 untouched.
     */
    public Object[] toArray(Object[] array, int i) {
        int size = colGetSize();
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int index = 0; index < size; index++) {
            array[index] = colGetEntry(index, i);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    /**
     * Leaves source, target and extra null.
     */
    public MapCollections() {
        this.kind = 2;
    }
}
