/*
 * Type used for the tag title and subtitle of AccountBalancesItem; its constructor takes a
 * spannable, a font style and a colour resource.
 */
package app.balances.view;

import android.text.SpannableString;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;

public class StyledText {

    public StyledText(@NonNull SpannableString spannable,
                      @NonNull FontHelper.FontStyle style,
                      @ColorRes int color) {

    }

}
