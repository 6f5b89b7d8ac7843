package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import app.di.ThemeAttrs;
import app.core.WeakValueMap;
import app.ui.UiHelper;
import app.databinding2.DrawableTextLabel;
import app.style.UiUtils;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Text view that applies styled attributes for compound drawables, typeface and an optional chevron, and can draw a
 * bitmap immediately to the left of its text.
 */
public class BNZTextView extends TextView {

    /** Flag to indicate whether the chevron is enable or not. */
    public boolean chevronEnabled = false;

    /** Flag to indicate whether the layout is loading or not. */
    public boolean loading = false;

    /**
     * Bitmap to display immediately to the left of this text.
     * */
    public Bitmap immediateLeftBitmap = null;

    /** Toggle to display the immediate left drawable or not. */
    public boolean immediateLeftVisible = false;

    /** Spacing between the text and the immediate left drawable. */
    public int spacing;

    /**
     * Constructor.
     * 
     * @param context Application context.
     * @param attrs xml attributes.
     */
    public BNZTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Constructor.
     * 
     * @param context Application context.
     * @param attrs xml attributes.
     * @param defStyle Theme style id.
     */
    public BNZTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * @return the chevron drawable.
     */
    private Drawable getChevronDrawable() {
        return getResources().getDrawable(R.drawable.listviewdisclosure);
    }

    /**
     * Calculate the x-coordinate at which the immediate left drawable is drawn, directly to the left of the text.
     * 
     * @return the drawable immediate to the left of text position
     */
    private synchronized int getDrawableOnImmediateLeftOfTextX() {
        // get the padding to the right of the text
        int rightPad = getPaddingRight();
        // get width of text itself
        int textWidth = (int) getPaint().measureText(this.getText().toString());
        // get width of the drawable
        int leftDrawableWidth = this.immediateLeftBitmap.getWidth();

        // The bitmap sits directly left of right-aligned text, but never left of the text's own
        // start. Example: width 300, right padding 10, text 100, spacing 10 and bitmap 20 give
        // 160. The second term uses getCompoundPaddingLeft(), which already includes the bitmap
        // width: 28 - 20 + 10 = 18. The larger value, 160, wins.
        int right = Math.max(
            // position directly left of right-aligned text
            (this.getWidth() - rightPad - textWidth - this.spacing - leftDrawableWidth),

            // never further left than the edge of the left padding
            (this.getCompoundPaddingLeft() - leftDrawableWidth + this.spacing)
        );

        int compoundPaddingLeft = this.getCompoundPaddingLeft();

        return right;
    }

    /**
     * Reads ThemeAttrs.buttonAttrs by index. Index 5 is the chevron flag and 0 the background.
     * Indexes 3, 7, 4 and 1 are the left, top, right and bottom label strings, 6 the typeface
     * selector and 2 the immediate-left bitmap. With null attrs only the default typeface, the
     * spacing and setWillNotDraw apply.
     */
    public void applyAttributes(AttributeSet attrs) {
        // Convert styled attributes to local variables.
        if (!isInEditMode()) {
            // Typeface and spacing are only applied outside edit mode.
            UiHelper.applyBoldTypeface(this);
            // Calculate spacing between the text and the immediate left drawable.
            spacing = Screen.dpToPx(5);
        }

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.buttonAttrs);

            Drawable[] drawables = getCompoundDrawables();

            // Read first because it decides both the drawable padding and what fills the right
            // slot.
            chevronEnabled = ta.getBoolean(5, false);

            // Set padding when chevron is enabled.
            if (chevronEnabled) {
                setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.paddingNormal));
            }

            Drawable leftResource = loadDrawable(ta.getResourceId(3, 0), drawables[0]);
            Drawable topResource = loadDrawable(ta.getResourceId(7, 0), drawables[1]);
            // An enabled chevron replaces any right label given in attributes.
            Drawable rightResource = chevronEnabled ? getChevronDrawable() : loadDrawable(ta.getResourceId(4, 0), drawables[2]);
            Drawable bottomResource = loadDrawable(ta.getResourceId(1, 0), drawables[3]);

            int bgResource = ta.getResourceId(0, 0);
            if (bgResource != 0) {
                this.setBackgroundResource(bgResource);
            }

            // Unknown selector values fall back to bold, the same as 0.
            switch (ta.getInteger(6, 0)) {
                case 0:
                    UiHelper.applyBoldTypeface(this);
                    break;
                case 1:
                    UiHelper.applyItalicTypeface(this);
                    break;
                case 2:
                    UiHelper.applyPrimaryTypeface(this);
                    break;
                case 3:
                    UiHelper.applySecondaryTypeface(this);
                    break;
                case 4:
                    UiHelper.applyLightTypeface(this);
                    break;
                case 5:
                    WeakValueMap typefaceCache = UiHelper.activityRegistry;
                    this.setTypeface(UiUtils.getSemiboldItalicTypeface());
                    break;
                default:
                    UiHelper.applyBoldTypeface(this);
            }

            // Runs after the chevron padding, so a loaded bitmap's padding (its width plus
            // spacing) overrides it. Spacing is 0 in edit mode.
            setDrawableToImmediateLeftOfText(ta.getResourceId(2, 0));

            // No attribute is read after this point.
            ta.recycle();

            // Slots with a 0 id keep their existing drawable, so nothing is reset when no slot
            // resolves.
            if ((leftResource != null) || (topResource != null) || (rightResource != null) || (bottomResource != null)) {
                setCompoundDrawablesWithIntrinsicBounds(leftResource, topResource, rightResource, bottomResource);
            }
        }

        // Keeps onDraw running so the immediate-left bitmap is painted.
        setWillNotDraw(false);
    }

    /**
     * Convenience method for adding drawables.
     * 
     * @param resourceId - string resource id whose text is drawn
     * @param symbol - drawable returned if we pass in 0 for res id
     * @return a drawable showing the resource text, or the given drawable when the res id is 0
     */
    public final Drawable loadDrawable(int resourceId, Drawable symbol) {
        // A 0 id returns the given drawable unchanged, which may be null. Outside edit mode the
        // label is 16sp-like in pixels: at density 2 that is 32px. It uses the system display
        // metrics.
        Drawable drawable = symbol;
        if (resourceId != 0) {
            String labelText;

            if (isInEditMode()) {
                labelText = getResources().getString(resourceId);
                drawable = new DrawableTextLabel(labelText, 24, Color.BLACK, null);
            } else {
                labelText = getResources().getString(resourceId);
                Typeface typeface = UiUtils.getBoldTypeface();
                float textSize = 16 * Resources.getSystem().getDisplayMetrics().density;
                drawable = new DrawableTextLabel(labelText, textSize, Color.BLACK, typeface);
            }
        }

        return drawable;
    }

    @Override
    public int getCompoundPaddingLeft() {
        // when immediate left drawable is set, increase padding left by the width of this drawable.
        // The text will actually be located at padding left + drawable width.
        int leftPad = super.getCompoundPaddingLeft();

        // Adds the bitmap width whenever a bitmap is set, even while it is hidden, so the text
        // shifts right regardless of visibility.
        int len = this.immediateLeftBitmap != null ? leftPad + this.immediateLeftBitmap.getWidth() : leftPad;
        return len;
    }

    /**
     * Get the drawable immediate left text x positions.
     * 
     * @return an array containing the drawable first coordinate and the second coordinate.
     */
    public int[] getDrawableOnImmediateLeftXPosition() {
        // Null when there is no bitmap. Otherwise it returns the on-screen start and end x of the
        // bitmap.
        if (this.immediateLeftBitmap == null) {
            return null;
        }

        int loc[] = new int[2];
        this.getLocationOnScreen(loc);

        int start = loc[0] + getDrawableOnImmediateLeftOfTextX();
        int end = start + this.immediateLeftBitmap.getWidth();

        return new int[] { start, end };
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw immediate left drawable immediately to the left of the text, after super's onDraw call
        if (immediateLeftVisible && this.immediateLeftBitmap != null) {
            // Skips drawing before layout, when the position cannot be computed yet.
            if (getWidth() > 0) {
                int left = getDrawableOnImmediateLeftOfTextX();

                // center drawable on height of this label
                int top = (getHeight() - this.immediateLeftBitmap.getHeight()) / 2;

                // draw the left bitmap immediately to the left of the text
                canvas.drawBitmap(this.immediateLeftBitmap, left, top, null);
            }
        }
    }

    /**
     * Display the drawable immediately to the left of text.
     * 
     * @param drawableResId - pass 0 to dispose the left immediate
     */
    public void setDrawableToImmediateLeftOfText(int drawableResId) {
        // The previous bitmap is recycled, so any other holder of it can no longer draw it.
        if (this.immediateLeftBitmap != null) {
            // recycle old bitmap if any
            this.immediateLeftBitmap.recycle();
        }
        this.immediateLeftBitmap = (drawableResId == 0) ? null : BitmapFactory.decodeResource(getResources(), drawableResId);

        int leftCompoundDrawablePadding = this.getCompoundDrawablePadding();

        // With a bitmap, the padding becomes its width plus spacing, for example 20 + 10 = 30.
        // When cleared, the current padding is left as it is.
        this.setCompoundDrawablePadding(this.immediateLeftBitmap != null ? this.immediateLeftBitmap.getWidth() + this.spacing : leftCompoundDrawablePadding);
    }

    /**
     * Toggle whether the immediate the left drawable is visible.
     * 
     * @param visible true to set this to show, else false.
     */
    public void setDrawableToImmediateLeftOfTextVisible(boolean visible) {
        // Redraws only on an actual change.
        if (this.immediateLeftVisible != visible) {
            this.immediateLeftVisible = visible;
            this.invalidate();
        }
    }

    /**
     * Set is loading state.
     * 
     * @param value true to set this view to load, else false.
     */
    public void setIsLoading(boolean value) {
        // Without a chevron only the flag changes. With one, loading removes the right drawable
        // and finishing loading puts the chevron back.
        if (loading != value) {
            loading = value;

            if (loading) {
                if (chevronEnabled) {
                    Drawable[] drawables = getCompoundDrawables();
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
                }
            } else {
                if (chevronEnabled) {
                    Drawable[] drawables = getCompoundDrawables();
                    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], getChevronDrawable(), drawables[3]);
                }
            }
        }
    }

    /**
     * Set the text label's left drawable.
     * 
     * @param resourceId The left drawable resource.
     */
    public void setTextLeft(int resourceId) {
        // Always clears the right slot, chevron included. A 0 id leaves the left slot empty.
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftResource = loadDrawable(resourceId, null);
        this.setCompoundDrawablesWithIntrinsicBounds(leftResource, drawables[1], null, drawables[3]);
    }
}
