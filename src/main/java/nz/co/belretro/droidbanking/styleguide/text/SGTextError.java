/*
 * A message view showing the warning icon with orange text and orange links, and both constructors
 * do the same setup. The parent inflates a preview layout only in edit mode, so outside it
 * inflateBinding must run before getBinding() is used, since the binding is otherwise null.
 */
package nz.co.belretro.droidbanking.styleguide.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import nz.co.belretro.droidbusinessbanking.R;

@SuppressWarnings("unused")
public final class SGTextError extends SGTextDotMessage {

    public SGTextError(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflateBinding();

            getBinding().icon.setImageResource(R.drawable.sg_icon_status_warning);
            getBinding().title.setTextColourResource(R.color.SG_Orange);
            // The link colour is set on its own so that HTML links in the message stay orange like
            // the body text.
            getBinding().title.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Orange));
        }
    }

    public SGTextError(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inflateBinding();

            getBinding().icon.setImageResource(R.drawable.sg_icon_status_warning);
            getBinding().title.setTextColourResource(R.color.SG_Orange);
            getBinding().title.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Orange));
        }
    }
}
