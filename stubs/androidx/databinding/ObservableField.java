// Stand-in for the data binding runtime's ObservableField (androidx.databinding:databinding-runtime),
// which no registry serves.
package androidx.databinding;

/** An object value that notifies its callbacks when set to a different object. */
public class ObservableField<T> extends BaseObservable {
    /**
     * Unlike the runtime's class, this stub is not Serializable.
     */
    private T mValue;

    public ObservableField() {
    }

    /** Tells its callbacks of each change of a dependency; the subclass's get() recomputes the value. */
    public ObservableField(Observable... dependencies) {
        super(dependencies);
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
