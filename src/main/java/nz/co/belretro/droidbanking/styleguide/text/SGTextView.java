/*
 * A TextView that keeps the style-guide font in step with its styling. Each constructor runs init,
 * which applies the subclass's text type, reads underline, letter spacing and font from the XML,
 * then the android textStyle, and finishes with applyTextStyle. That method turns a pending style
 * number into a font resource, which applyFont loads. Three fields carry this state: textStyle is
 * a style still to apply (or -1 once it has become a font), fontRes is the font to load, and
 * baseFontRes is where NORMAL returns to.
 */
package nz.co.belretro.droidbanking.styleguide.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.FontRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.databinding2.StyleableIds;

import nz.co.belretro.droidbusinessbanking.R;

public class SGTextView extends AppCompatTextView {
    private static final int textStyleAttribute[] = new int[]{
            android.R.attr.textStyle,
    };

    @FontRes
    public int fontRes = R.font.serranopro_regular;
    /**
     * This is replaced whenever a style or the XML supplies a font, so bold followed by normal
     * returns to that font and not to regular.
     */
    @FontRes
    public int baseFontRes = R.font.serranopro_regular;
    /**
     * The default is 0, which is NORMAL, so with nothing set, init loads the base font.
     */
    public int textStyle;

    // region ---------- Constructors ----------

    public SGTextView(Context context) {
        super(context);
        init(context, null);
    }

    public SGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

	@SuppressWarnings("unused")
	public SGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
	}

    // endregion ---------- Constructors ----------

	// region ----------- Getters and Setters -----------

    private void setUnderline(boolean underline) {
        if (underline) {
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public SGTextType getTextType() {
        return SGTextType.INVALID;
    }
	
	public final void setTextColourResource(@ColorRes int resourceId) {
        // Zero and Integer.MIN_VALUE both mean no colour given, and the current colour is left in
        // place.
        if (resourceId != 0 && resourceId != Integer.MIN_VALUE) {
            setTextColor(ContextCompat.getColor(getContext(), resourceId));
        }
	}

	public final void setAllowWrapping(boolean wrapText) {
        if (wrapText) {
            setEllipsize(null);
            setMaxLines(Integer.MAX_VALUE);
            setSingleLine(false);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMaxLines(1);
            setSingleLine(true);
        }
    }
	
	public final void setTextStyle(int style) {
        // Values 0 to 4 are style numbers, and anything else is taken as a font resource id. For
        // example, 1 selects the bold font, while a font id goes straight into fontRes.
        if (Typeface.NORMAL <= style && style <= Typeface_SEMIBOLD) {
            textStyle = style;
            // Apply this later in our styling

        } else {
            textStyle = -1;
            fontRes = style;
        }

        applyTextStyle();
	}

	// endregion ----------- Getters and Setters -----------


	// region ----------- Handle styling -----------

	public final void applyTextStyle() {
	    if (textStyle == -1) {
	        applyFont();
        } else {
	        switch (textStyle) {
                case Typeface.NORMAL:
                default:
                    // Each branch resets textStyle to -1, so a repeat call just reloads fontRes.
                    // Unknown numbers fall back to the base font.
                    textStyle = -1;
                    fontRes = baseFontRes;
                    applyFont();
                    break;

                case Typeface.BOLD:
                    textStyle = -1;
                    fontRes = R.font.serranopro_bold;
                    applyFont();
                    break;

                case Typeface.ITALIC:
                    textStyle = -1;
                    fontRes = R.font.serranopro_regularitalic;
                    applyFont();
                    break;

                case Typeface.BOLD_ITALIC:
                    textStyle = -1;
                    fontRes = R.font.serranopro_bolditalic;
                    applyFont();
                    break;

                case Typeface_SEMIBOLD:
                    textStyle = -1;
                    fontRes = R.font.serranopro_semibold;
                    applyFont();
                    break;
            }
        }
    }

	// Text style value that selects the semibold font
	private static final int Typeface_SEMIBOLD = 4;

    public final void applyFont() {
        final Typeface typeface = ResourcesCompat.getFont(getContext(), fontRes);
        setTypeface(typeface);

        // Anti-aliasing is ORed in after each load, which keeps other paint flags such as
        // underline.
        setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Applies the given text type and its font, returning this view.
     */
    public final SGTextView withTextType(SGTextType textType) {
        applyTextAppearance(textType, null);
        // This call is needed because readAttributes only updates fontRes, so without it a font
        // named by the type's style would never load.
        applyFont();
        return this;
    }

    // endregion ----------- Handle styling -----------

    // region ----------- Handle Attribute Reading -----------

	/**
	 * Applies the text appearance that suits the text type, or the default style when no type is given.
	 * <p>
	 * Also reads the style's attributes to see if the underline, letter spacing and font defaults
	 * are to be altered.
	 * </p>
	 */
	public final void applyTextAppearance(SGTextType textType, AttributeSet attrs) {
		if (textType == null) {
			// With no type, only the default style's underline, spacing and font are read, and no
			// text appearance is set.
			TypedArray attributes = getContext().obtainStyledAttributes(R.style.SGTextDefault, StyleableIds.threeStyleAttrs);
			readAttributes(attributes);
			attributes.recycle();
		} else {
			// The appearance is set first, and then the same style's attributes are read, so its
			// underline, spacing and font take effect on top.
			setTextAppearance(textType.getStyle());
			TypedArray attributes = getContext().obtainStyledAttributes(textType.getStyle(), StyleableIds.threeStyleAttrs);
			readAttributes(attributes);
			attributes.recycle();
		}
	}

    // Styleable indices: 2 underline, 0 letter spacing, 1 font
    public final void readAttributes(TypedArray attributes) {
        // Each attribute is applied only when present, so a style without it keeps the view's
        // current setting.
        if (attributes.hasValue(2)) {
            setUnderline(attributes.getBoolean(2, false));
        }
        if (attributes.hasValue(0)) {
            setLetterSpacing(attributes.getFloat(0, 0));
        }

        if (attributes.hasValue(1)) {
            // A font found here becomes both the current and the base font and cancels any pending
            // textStyle.
            final int fontResId = attributes.getResourceId(1, Integer.MIN_VALUE);
            if (fontResId != Integer.MIN_VALUE) {
                textStyle = -1;
                fontRes = fontResId;
                baseFontRes = fontResId;
            }
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        SGTextType type = getTextType();
        if (type != SGTextType.INVALID) {
            applyTextAppearance(type, attrs);
        }

        if (attrs != null) {
            // These are read after the type's style, so values written on the view override those
            // from the style.
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.threeStyleAttrs);
            readAttributes(attributes);
            attributes.recycle();

            attributes = context.obtainStyledAttributes(attrs, textStyleAttribute);
            int tStyle = attributes.getInt(0, Integer.MIN_VALUE);
            attributes.recycle();
            // Only values up to the semibold number are kept. For example, bold (1) sets textStyle
            // to 1, while a missing attribute leaves the earlier value.
            if (tStyle != Integer.MIN_VALUE && tStyle <= Typeface_SEMIBOLD) {
                textStyle = tStyle;
            }
        }

        // This runs last, so the loaded font reflects whatever the style and the XML decided
        // between them.
        applyTextStyle();
    }

	// endregion ----------- Handle Attribute Reading -----------
	
}
