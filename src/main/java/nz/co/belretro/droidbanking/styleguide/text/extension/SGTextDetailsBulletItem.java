/*
 * Text view for one item of a bulleted details list. Every constructor runs applyDefaultStyle,
 * which sets grey text, blue tappable links, a bottom padding, a small text size and a width equal
 * to the screen width. setTextWithBulletPoint then parses an HTML string and puts a bullet span
 * over the whole parsed text before showing it.
 */
package nz.co.belretro.droidbanking.styleguide.text.extension;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public final class SGTextDetailsBulletItem extends SGTextView {

    public SGTextDetailsBulletItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    public SGTextDetailsBulletItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public SGTextDetailsBulletItem(Context context) {
        super(context);
        applyDefaultStyle();
    }

    /**
     * Public, so callers can apply the same style again after changing the view; every constructor
     * already calls it once.
     */
    public final void applyDefaultStyle() {
        setTextColor(getResources().getColor(R.color.SG_Grey4));
        setLinkTextColor(getResources().getColor(R.color.action_blue));
        setFocusable(true);
        setLongClickable(true);
        setFocusableInTouchMode(true);
        // LinkMovementMethod is what makes link spans parsed from HTML react to taps; without it
        // links would be coloured but inert.
        setMovementMethod(LinkMovementMethod.getInstance());
        setLinksClickable(true);
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.SG_Padding1x));
        // getDimensionPixelSize already returns pixels, so the size is applied in COMPLEX_UNIT_PX;
        // the default sp unit would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.SG_TextSize_Small));
        // Screen width comes from the resources' display metrics, so any context works.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        setWidth(displayMetrics.widthPixels);
    }

    @Override
    public SGTextType getTextType() {
        return SGTextType.SGTextDetailsBulletItem;
    }

    public void setTextWithBulletPoint(@NonNull final String text) {
        final SpannableString spannableString = new SpannableString(Html.fromHtml(text));
        // The span ends at the parsed length, not the raw string length: for "<b>Fee</b>" the raw
        // string has 10 characters but the parsed text has 3. The bullet gap is SG_Padding1x
        // pixels and the flags are 0.
        spannableString.setSpan(new BulletSpan(getResources().getDimensionPixelSize(R.dimen.SG_Padding1x)),
                0, Html.fromHtml(text).length(), 0);
        setText(spannableString);
    }
}
