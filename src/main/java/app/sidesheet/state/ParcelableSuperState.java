/*
 * Base Parcelable that carries a parent superstate ahead of subclass fields. The in-memory
 * constructor rejects null and stores EMPTY_STATE as null. The parcel constructor replaces a null
 * read with EMPTY_STATE, so a state read from a parcel never holds a null superstate.
 */
package app.sidesheet.state;

import parcel.StringLogger;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableSuperState implements Parcelable {

    // Stands in for a missing superstate; handed back in, it is stored as null.
    public static final DictionaryHelper EMPTY_STATE = new DictionaryHelper();
    public static final Parcelable.Creator<ParcelableSuperState> CREATOR = new StringLogger(3);

    public final Parcelable superState;

    public ParcelableSuperState() {
        superState = null;
    }

    public ParcelableSuperState(Parcelable state) {
        if (state == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // Identity comparison, so only the shared EMPTY_STATE instance is turned into null.
        superState = state != EMPTY_STATE ? state : null;
    }

    public ParcelableSuperState(Parcel in, ClassLoader loader) {
        Parcelable tempState = in.readParcelable(loader);
        superState = tempState != null ? tempState : EMPTY_STATE;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Subclasses call this first and then append their own fields, and read them back after
        // the parcel constructor in the same order.
        out.writeParcelable(superState, flags);
    }
}
