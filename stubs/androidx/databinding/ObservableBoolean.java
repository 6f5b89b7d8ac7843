// Stand-in for the data binding runtime's ObservableBoolean (androidx.databinding:databinding-runtime),
// which no registry serves.
package androidx.databinding;

/** A boolean value that notifies its callbacks when set to a different value. */
public class ObservableBoolean extends BaseObservable {
    /**
     * Unlike the runtime's class, this stub implements neither Parcelable nor Serializable.
     */
    private boolean mValue;

    public ObservableBoolean() {
    }

    /** Tells its callbacks of each change of a dependency; the subclass's get() recomputes the value. */
    public ObservableBoolean(Observable... dependencies) {
        super(dependencies);
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
