/*
 * A message view showing the info icon with mid-blue text and links, set up the same way by both
 * constructors. Outside edit mode nothing is inflated by the parent, so inflateBinding must be
 * called before the icon and title are reached through getBinding().
 */
package nz.co.belretro.droidbanking.styleguide.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import nz.co.belretro.droidbusinessbanking.R;

@SuppressWarnings("unused")
public final class SGTextInfo extends SGTextDotMessage {

    public SGTextInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflateBinding();

            getBinding().icon.setImageResource(R.drawable.sg_icon_status_info);
            getBinding().title.setTextColourResource(R.color.SG_Midblue);
            // The link colour is set separately so that links parsed from HTML match the mid-blue
            // text.
            getBinding().title.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Midblue));
        }
    }

    public SGTextInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inflateBinding();

            getBinding().icon.setImageResource(R.drawable.sg_icon_status_info);
            getBinding().title.setTextColourResource(R.color.SG_Midblue);
            getBinding().title.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Midblue));
        }
    }
}
