/*
 * Platform length-limiting InputFilter that keeps its limit in a field, so filters with the same
 * limit compare equal and hash alike.
 */
package app.ui.dialog;

import android.text.InputFilter;

/**
 * Extension to {@link InputFilter.LengthFilter} to add an equals method.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    public int maxLength;

    public MaxLengthFilter(int max) {
        super(max);
        maxLength = max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so subclasses never equal this.
        if (o == null || MaxLengthFilter.class != o.getClass()) return false;

        MaxLengthFilter that = (MaxLengthFilter) o;

        return maxLength == that.maxLength;
    }

    @Override
    public int hashCode() {
        return maxLength;
    }
}
