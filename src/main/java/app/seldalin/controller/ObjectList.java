/*
 * Collects values into a public raw ArrayList, either one at a time or by spreading an array,
 * collection, iterable or iterator into it. The first stored element is read back as a
 * SeldaLinDictionaryMainController.
 */
package app.seldalin.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * {@link ArrayList} wrapper whose first element is an
 * {@link SeldaLinDictionaryMainController}
 */
public final class ObjectList {
    public final ArrayList items;

    public ObjectList() {
        items = new ArrayList();
    }

    public ObjectList(int size) {
        items = new ArrayList(size);
    }

    public void add(Object value) {
        items.add(value);
    }

    /**
     * A null value adds nothing, and neither does an empty array. Collection is tested before
     * Iterable because every Collection is also an Iterable, so collections take the bulk addAll
     * path. Any other type throws UnsupportedOperationException naming its class.
     */
    public void addAll(Object value) {
        if (value == null) return;
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            if (array.length > 0) {
                items.ensureCapacity(items.size() + array.length);
                Collections.addAll(items, array);
            }
        } else if (value instanceof Collection) {
            items.addAll((Collection) value);
        } else if (value instanceof Iterable) {
            for (Object element : (Iterable) value) {
                items.add(element);
            }
        } else if (value instanceof Iterator) {
            Iterator<?> iterator = (Iterator) value;
            while (iterator.hasNext()) {
                items.add(iterator.next());
            }
        } else {
            throw new UnsupportedOperationException(
                    "Don't know how to spread " + value.getClass());
        }
    }

    /**
     * Returns null when the list is empty. A non-controller first element fails the cast with
     * ClassCastException.
     */
    public SeldaLinDictionaryMainController first() {
        if (items.size() == 0) return null;
        return (SeldaLinDictionaryMainController) items.get(0);
    }
}
