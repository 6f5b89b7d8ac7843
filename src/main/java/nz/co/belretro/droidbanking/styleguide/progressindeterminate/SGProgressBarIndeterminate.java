/*
 * Indeterminate spinner whose drawable is tinted with the colour resource named in
 * android:indeterminateTint, or SG_Midblue if none is given.
 */
package nz.co.belretro.droidbanking.styleguide.progressindeterminate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import nz.co.belretro.droidbusinessbanking.R;

public class SGProgressBarIndeterminate extends ProgressBar {

    public SGProgressBarIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);

        setIndeterminate(true);

        Drawable drawable = getIndeterminateDrawable();
        // mutate gives this bar its own drawable state, so the colour filter below does not tint
        // other bars that share the drawable.
        drawable.mutate();

        int attrValue = R.color.SG_Midblue;
        if (attrs != null) {
            AttributeSet attributeSet = attrs;
            String nameSpace = "http://schemas.android.com/apk/res/android";
            // Returns the default when the attribute is missing or is not a resource reference.
            attrValue = attributeSet.getAttributeResourceValue(nameSpace, "indeterminateTint", R.color.SG_Midblue);

        }

        drawable.setColorFilter(ContextCompat.getColor(getContext(), attrValue), PorterDuff.Mode.SRC_IN);
    }
}
