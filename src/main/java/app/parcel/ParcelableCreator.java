/*
 * Parcelable.Creator that always hands back the shared AbstractSavedState.EMPTY_STATE instead of
 * building a new object from the parcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.savedstate.AbstractSavedState;

/**
 * Creator of AbstractSavedState. The abstract base writes only its parent state, so a parcel reads
 * back as EMPTY_STATE.
 */
public final class ParcelableCreator implements Parcelable.Creator<AbstractSavedState> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public AbstractSavedState createFromParcel(Parcel source) {
        // The parent state is still read so the parcel position moves past it, though its value is
        // dropped.
        source.readParcelable(AbstractSavedState.class.getClassLoader());
        return AbstractSavedState.EMPTY_STATE;
    }

    @Override
    public AbstractSavedState[] newArray(int size) {
        return new AbstractSavedState[size];
    }
}
