/*
 * A text button for navigation slots that takes its background, an optional left icon and its
 * first text string from a ButtonType. It then styles itself through an overridden
 * setTextAppearance that also reads width, height and drawable padding from the style. The code
 * constructor sets the preset before applying the style, so the padding rule can see which preset
 * it has.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import app.di.ThemeAttrs;
import app.ui.UiHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.nav.OldNavigationMenu.ButtonType;

@Deprecated
public class OldNavigationTextButton extends Button {

    public ButtonType buttonType;

    /**
     * The XML constructor sets no preset, so buttonType stays null.
     */
    public OldNavigationTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonType(null);
    }

    public OldNavigationTextButton(Context context, ButtonType buttonType) {
        super(context);
        // In the layout editor neither the preset nor the style is applied.
        if (!this.isInEditMode()) {
            setButtonType(buttonType);
            setTextAppearance(context, R.style.menuTextButton);
        }
    }

    public final void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
        if (buttonType != null) {
            setBackgroundResource(buttonType.backgroundDrawableResourceId);
            // Text presets have a null foreground array, so only presets with icon ids get a left
            // compound drawable.
            if (buttonType.foregroundDrawableResourceIds != null) {
                setCompoundDrawablesWithIntrinsicBounds(buttonType.foregroundDrawableResourceIds[0], 0, 0, 0);
            }
            setText(buttonType.textResourceIds[0]);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // Any existing params are cast to FrameLayout params, which matches the menu's slot
        // containers. A view built in code has none, so wrap-content defaults are used.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Indexes 0, 1 and 2 are width, height and drawable padding. Each falls back to the
        // current value when the style doesn't define it.
        TypedArray atributes = context.obtainStyledAttributes(resId, ThemeAttrs.rippleAttrs);
        int width = atributes.getLayoutDimension(0, lp.width);
        int height = atributes.getLayoutDimension(1, lp.height);
        int drawablePadding = atributes.getDimensionPixelSize(2, getCompoundDrawablePadding());
        // Back keeps its current left padding. Every other preset, or no preset, gets
        // menu_buttonPadding on the left. The right always gets menu_buttonPadding.
        setPadding(buttonType == ButtonType.Back ? getPaddingLeft() : getResources().getDimensionPixelSize(R.dimen.menu_buttonPadding),
                getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.menu_buttonPadding),
                getPaddingBottom());
        setCompoundDrawablePadding(drawablePadding);
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
        atributes.recycle();
        super.setTextAppearance(context, resId);
        // The primary typeface is applied after the style, so any typeface the style sets is
        // replaced.
        UiHelper.applyPrimaryTypeface(this);
    }
}
