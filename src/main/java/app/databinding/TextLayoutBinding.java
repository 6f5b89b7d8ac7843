/*
 * Declares a binding shape with no variables that keeps one style-guide text view and its
 * containing linear layout as non-null final fields, set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class TextLayoutBinding extends ViewDataBinding {

    @NonNull
    public final SGTextView textView;
    @NonNull
    public final LinearLayout container;

    public TextLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , SGTextView textView
        , LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.container = container;
    }


}
