// Stand-in for the data binding runtime's ObservableInt (androidx.databinding:databinding-runtime),
// which no registry serves.
package androidx.databinding;

/** A int value that notifies its callbacks when set to a different value. */
public class ObservableInt extends BaseObservable {
    /**
     * Unlike the runtime's class, neither Parcelable nor Serializable.
     */
    private int mValue;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
