/*
 * Keeps a side sheet's state through a parcel round trip. It takes the behavior's h field at
 * construction, writes it after the superstate, and reads it back in that same order. CREATOR
 * comes from a StringLogger built with 4.
 */
package app.sidesheet.behavior;

import parcel.StringLogger;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.sidesheet.state.ParcelableSuperState;

public final class SideSheetSavedState extends ParcelableSuperState {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new StringLogger(4);
    public final int lastState;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Read after super(), so the order matches writeToParcel.
        lastState = source.readInt();
    }

    public SideSheetSavedState(AbsSavedState parcelable, SideSheetBehavior behavior) {
        super(parcelable);
        lastState = behavior.h;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(lastState);
    }
}
