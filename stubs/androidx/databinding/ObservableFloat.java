// Stand-in for the data binding runtime's ObservableFloat (androidx.databinding:databinding-runtime),
// which no registry serves.
package androidx.databinding;

/** A float value that notifies its callbacks when set to a different value. */
public class ObservableFloat extends BaseObservable {
    /**
     * Unlike the runtime's class, neither Parcelable nor Serializable.
     */
    private float mValue;

    public ObservableFloat() {
    }

    public ObservableFloat(float value) {
        mValue = value;
    }

    public float get() {
        return mValue;
    }

    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
