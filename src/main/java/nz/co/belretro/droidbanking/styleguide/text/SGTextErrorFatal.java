/*
 * A message view showing the error icon with red text and red links, set up the same way by both
 * constructors. Outside edit mode, the parent leaves the binding null until inflateBinding runs,
 * so that call has to come before any getBinding() access.
 */
package nz.co.belretro.droidbanking.styleguide.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import nz.co.belretro.droidbusinessbanking.R;

@SuppressWarnings("unused")
public final class SGTextErrorFatal extends SGTextDotMessage {

    public SGTextErrorFatal(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflateBinding();

            getBinding().icon.setImageResource(R.drawable.sg_icon_status_error);
            getBinding().title.setTextColourResource(R.color.SG_Red);
            // The link colour is separate from the text colour, so without this line links inside
            // the HTML message would not be red.
            getBinding().title.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Red));
        }
    }

    public SGTextErrorFatal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inflateBinding();

            getBinding().icon.setImageResource(R.drawable.sg_icon_status_error);
            getBinding().title.setTextColourResource(R.color.SG_Red);
            getBinding().title.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Red));
        }
    }
}
