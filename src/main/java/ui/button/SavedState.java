/*
 * Saved view state that adds one checked flag to S.b's state. The flag is written as an int, 1 or
 * 0, after the superclass data and read back in the same order.
 */
package ui.button;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends S.b {
    public static final Parcelable.Creator<SavedState> CREATOR = new C0.f_2(1);
    public boolean checked;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedState.class.getClassLoader();
        }
        // Any stored value other than 1 reads back as false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
