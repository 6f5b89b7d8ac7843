/*
 * Pairs a fragment, which may be null, with a color resource id. Both fields are public and
 * mutable.
 */
package app.whatsnew.ui;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class WhatsNewPage {
    public Fragment fragment;
    public int colorRes;

    public WhatsNewPage(@Nullable Fragment fragment, @ColorRes int colorRes) {
        this.fragment = fragment;
        this.colorRes = colorRes;
    }

}
