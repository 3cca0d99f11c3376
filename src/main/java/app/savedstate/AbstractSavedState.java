/*
 * Base for Parcelable saved states that wrap a parent state. EMPTY_STATE stands for "no parent"
 * outside the class, while inside it is held as null. The constructor maps EMPTY_STATE to null,
 * and reading from a Parcel maps null back to EMPTY_STATE.
 */
package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableCreator;

public abstract class AbstractSavedState implements Parcelable {
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<AbstractSavedState> CREATOR = new ParcelableCreator(2);
    public final Parcelable superState;

    public AbstractSavedState() {
        this.superState = null;
    }

    public final int describeContents() {
        return 0;
    }

    public AbstractSavedState(Parcelable superState) {
        Parcelable storedState;
        if (superState == null) {
            // Callers with no parent state must pass EMPTY_STATE, not null.
            throw new IllegalArgumentException("superState must not be null");
        }
        // The empty marker state is kept as null
        if (superState == EMPTY_STATE) {
            storedState = null;
        } else {
            storedState = superState;
        }
        this.superState = storedState;
    }

    public AbstractSavedState(Parcel source, ClassLoader classLoader) {
        Parcelable readParcelable = source.readParcelable(classLoader);
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Writes null when the parent was EMPTY_STATE; the Parcel constructor turns that null back
        // into EMPTY_STATE.
        parcel.writeParcelable(this.superState, flags);
    }
}
