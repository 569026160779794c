package app.viewmodel;

import androidx.lifecycle.J_2;

import app.collection.SparseValueArray;

public class ResettableViewModel extends J_2 {
    public final SparseValueArray entries = new SparseValueArray();

    @Override
    public final void a() {
        SparseValueArray entries = this.entries;
        int count = entries.count;

        // No stored value can have the expected entry type, so any entry fails the cast.
        if (count > 0) {
            entries.values[0].getClass();
            throw new ClassCastException();
        }

        // Reached only with count 0, so the loop does no work and the entries stay empty.
        Object[] array = entries.values;

        for(int i = 0; i < count; ++i) {
            array[i] = null;
        }
        entries.count = 0;
    }
}
