package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.di.ThemeAttrs;
import app.ui.UiHelper;
import app.ui.picker.tooltip.PayeeTooltipView;
import app.core.WeakValueMap;
import app.databinding2.DrawableTextLabel;
import app.style.UiUtils;

import java.lang.reflect.Field;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * A text field that draws its own hint, shows a tooltip in an anchor frame while focused, and can
 * merge an extra drawable into its right compound drawable.
 */
public class BNZEditText extends EditText implements PayeeTooltipView.TooltipConfig {

    public Paint hintPaint = null;
    public String hintText;
    public int hintSize;
    public Rect visibleRect = new Rect(), hintBounds = new Rect();
    public int anchorId; // id of the frame layout to anchor the tooltip to
    public String toolTipText; // tooltip to show when this control is focused
    public FrameLayout anchorLayout;
    public PayeeTooltipView toolTipView;
    public Drawable endDrawable; // contains the drawable created via the attributes, and also the default right drawable
    /*
     * The drawable to show right of the text when made visible via setDrawableToImmediateRightOfTextVisible,
     * If null then the endDrawable is shown instead.
     */
    public Drawable immediateRightDrawable;
    /*
     * The drawable actually shown on the right: the immediate right drawable, combined with the end drawable
     * when there is one.
     */
    public Drawable visibleRightDrawable;

    public OnRightDrawableTouchListener rightTouchListener;
    public boolean rightDrawableVisible = false;

    /**
     * Two drawables have been provided to the right of the text in the right, this entry listens for touch events on the
     * right hand drawable and fires out its own event.
     */
    public BNZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has read the standard attributes, so getCompoundDrawables
        // already returns any drawables set in layout XML.
        initAttributes(attrs);
    }

    /**
     * Two drawables have been provided to the right of the text in the right, this entry listens for touch events on the
     * right hand drawable and fires out its own event.
     */
    public BNZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * All this method does is combines two drawables into one drawable so that they can both be shown to the right of the
     * text and treated as one item eg.
     * 
     * [ content, text hint, customDrawable, defaultDrawable]
     * 
     * Ths is so that we get a single touch event for both drawables and they appear in the same position
     */
    public final void combineRightDrawables() {
        // Without an immediate drawable the merged one is cleared, and applyCompoundDrawables
        // falls back to endDrawable.
        if (immediateRightDrawable == null) {
            this.visibleRightDrawable = null;
        }
        else if (endDrawable == null) {
            this.visibleRightDrawable = this.immediateRightDrawable;
            visibleRightDrawable.setBounds(0, 0, immediateRightDrawable.getIntrinsicWidth(), immediateRightDrawable.getIntrinsicHeight());
        }
        else {

            int immediateRightWidth = immediateRightDrawable.getIntrinsicWidth();
            int endWidth = endDrawable.getIntrinsicWidth();
            int rightDrawableX = immediateRightWidth + getCompoundDrawablePadding();
            // Both drawables are painted side by side into one bitmap, so they share one slot and
            // one touch area. An immediate width of 20, padding of 8 and end width of 30 give a 58
            // wide bitmap, with the end drawable starting at x=28.
            int width = immediateRightWidth + getCompoundDrawablePadding() + endWidth;
            // mix the immediate right drawable and the compound drawable right

            int height1 = immediateRightDrawable.getIntrinsicHeight();
            int height2 = endDrawable.getIntrinsicHeight();
            int maxHeight = Math.max(height1, height2);

            // The shorter drawable is centred vertically: heights 24 and 16 give a 24 high bitmap,
            // with the 16 high one drawn at y=4.
            int leftNonDefaultY = height1 >= height2 ? 0 : (height2 - height1) / 2;
            int defaultDefaultY = height2 >= height1 ? 0 : (height1 - height2) / 2;
            Bitmap merge = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(merge);
            canvas.drawBitmap(UiUtils.toBitmap(immediateRightDrawable), 0, leftNonDefaultY, null);
            canvas.drawBitmap(UiUtils.toBitmap(endDrawable), rightDrawableX, defaultDefaultY, null);
            canvas.save();
            this.visibleRightDrawable = new BitmapDrawable(getResources(), merge);
            this.visibleRightDrawable.setBounds(0, 0, width, maxHeight);
            int width1 = visibleRightDrawable.getIntrinsicWidth();
            int height = this.visibleRightDrawable.getIntrinsicHeight();

        }
        // Re-applied on every merge so the right slot shows the new result at once.
        applyCompoundDrawables();
    }

    public void setEnabledStyle() {
        setLeftTextLabelColour(R.color.black);
        setTextColor(getResources().getColor(R.color.black));
        setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * With focus turned off the field cannot gain focus, so its tooltip is not shown.
     */
    public void setDisabledStyle() {
        setLeftTextLabelColour(R.color.grey);
        setTextColor(getResources().getColor(R.color.grey));
        setEnabled(false);
        setFocusable(false);

    }

    public final void initAttributes(AttributeSet attrs) {
        if (!isInEditMode()) {
            UiHelper.applyBoldTypeface(this);
        }
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ThemeAttrs.toolbarAttrs);
            anchorId = ta.getResourceId(1, -1);
            // Without a positive anchor id no focus listener is installed, and setToolTip has no
            // visible effect.
            if (anchorId > 0) {// we have a anchor id, so turn on the focus listener, this listener is used for showing
                // and hiding the tooltip
                setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (anchorLayout == null) {
                            // The anchor is looked up from the root view on the first focus change
                            // and then kept. It must be a FrameLayout.
                            anchorLayout = (FrameLayout) getRootView().findViewById(anchorId);
                        }
                        if (anchorLayout != null && !StringUtil.isBlank(toolTipText)) {
                            if (hasFocus) {
                                // The tooltip is built and positioned only once, on the first
                                // focus. Later layout changes do not move it.
                                if (toolTipView == null) {
                                    toolTipView = new PayeeTooltipView(getContext());
                                    FrameLayout parent = anchorLayout;
                                    int[] edittextXY = { 0, 0 };
                                    int[] parentXY = { 0, 0 };
                                    getLocationOnScreen(edittextXY);
                                    parent.getLocationOnScreen(parentXY);
                                    // This is the screen distance from the anchor's top to this
                                    // field's top. It becomes the tooltip's height, so the tooltip
                                    // ends at the field.
                                    int top = edittextXY[1] - parentXY[1];
                                    int left = getPaddingLeft();
                                    int right = parent.getMeasuredWidth() + getPaddingRight() - getMeasuredWidth()
                                            - edittextXY[0] - parentXY[0];
                                    Point offset = getToolTipOffset();
                                    // The y offset is -15, so the tooltip reaches 15 px down over
                                    // the field's top edge.
                                    top = top - offset.y;
                                    right += offset.x;
                                    // When the field is wider than the space between its compound
                                    // drawables, a larger left margin narrows the tooltip to that
                                    // width.
                                    if (getMeasuredWidth() > getMaxToolTipWidth()) {
                                        left = parent.getMeasuredWidth() + getPaddingLeft() - getMaxToolTipWidth()
                                                - right;
                                    }
                                    // The tooltip is added invisible and only shown after its
                                    // layout params are set.
                                    toolTipView.setVisibility(View.INVISIBLE);
                                    parent.addView(toolTipView);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, top);
                                    params.setMargins(left, 0, right, 0);
                                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                                    toolTipView.setLayoutParams(params);
                                    toolTipView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                                    toolTipView.setText(toolTipText);

                                }
                                toolTipView.setVisibility(View.VISIBLE);
                            }
                            else {
                                if (toolTipView != null) {
                                    // Hidden with GONE when focus is lost, and reused on the next
                                    // focus.
                                    toolTipView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
            String text = ta.getString(4); // hint text
            if (text != null) {
                setHintText(text);
            }
            // The value is in pixels, whatever the parameter name of setHintSize says.
            int size = ta.getDimensionPixelOffset(3, // hint size
                    0);
            if (size > 0) {
                setHintSize(size);
            }
            Drawable[] comp = getCompoundDrawables();

            Drawable left = createTextDrawable(ta.getResourceId(5, // left text label
                    0), comp[0]);
            Drawable up = createTextDrawable(ta.getResourceId(8, // top text label
                    0), comp[1]);
            endDrawable = createTextDrawable(ta.getResourceId(6, // right text label
                    0), comp[2]);
            Drawable down = createTextDrawable(ta.getResourceId(0, // bottom text label
                    0), comp[3]);
            // Each slot falls back to the drawable already set, so this call is skipped only when
            // all four are null. It goes through the override below, which records endDrawable.
            if ((left != null) || (up != null) || (endDrawable != null) || (down != null)) {
                setCompoundDrawablesWithIntrinsicBounds(left, up, endDrawable, down);
            }
            int drawableId = ta.getResourceId(2, // drawable to the immediate right of the text
                    0);
            setDrawableToImmediateRightOfText(drawableId);

            int fontStyleId = ta.getInteger(7, 0); // font style
            // Style 0 and any unknown value both give the bold typeface.
            switch (fontStyleId) {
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
                WeakValueMap cache = UiHelper.activityRegistry;
                setTypeface(UiUtils.getSemiboldItalicTypeface());
                break;
            default:
                UiHelper.applyBoldTypeface(this);
                break;
            }

            ta.recycle();
        }
        // The paint is built once here. A hint size or typeface set later does not reach it, while
        // hintText is read at draw time.
        hintPaint = new Paint();
        hintPaint.setColor(0xff999999);
        hintPaint.setAntiAlias(true);
        // A hint size of 0 means the hint uses the field's own text size.
        hintPaint.setTextSize(getHintSize() == 0 ? getTextSize() : getHintSize());
        hintPaint.setTypeface(getTypeface());
        hintPaint.setTextScaleX(getTextScaleX());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rightTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable d = immediateRightDrawable;
                    if (d != null && rightDrawableVisible) {
                        int[] drawablePos = getDrawableOnImmediateRightXPosition();
                        int x = (int) event.getRawX();
                        // Raw screen x is compared with the drawable's screen start, widened to
                        // the left by the compound padding. Any touch to the right of that counts.
                        if (drawablePos[0] - getCompoundDrawablePadding() <= x) {
                            rightTouchListener.onRightDrawableTouched(BNZEditText.this);
                            // Consuming ACTION_DOWN keeps the field from handling this touch
                            // itself.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Given a string id to create a text drawable with, creates the drawable if the stringId is not zero, otherwise
     * returns the default drawable. This method is only usd when the custom attributes are given.
     * 
     * @param stringId
     *            the string to use as the base of the drawable (if not zero)
     * @param defaultDrawable
     *            the drawable to use if string id is zero
     * @return A drawable created with the underlying text as the stringId's text, or the default drawable
     */
    public final Drawable createTextDrawable(int stringId, Drawable defaultDrawable) {
        if (stringId == 0) {
            return defaultDrawable;
        }
        Drawable d;
        if (isInEditMode()) {
            String s = getResources().getString(stringId);
            // The layout editor gets a fixed 24 px label without the bold typeface.
            d = new DrawableTextLabel(s, 24, 0xff000000, null);
        }
        else {
            String s = getResources().getString(stringId);
            Typeface t = UiUtils.getBoldTypeface();
            float fsp = 16;
            // Sixteen is scaled by the system display density, so at density 2 the label text is
            // 32 px.
            float fpx = fsp * Resources.getSystem().getDisplayMetrics().density;
            d = new DrawableTextLabel(s, fpx, 0xff000000, t);
        }
        return d;
    }

    public final void applyCompoundDrawables() {
        // Calls super.setCompoundDrawables so the override below does not record the merged
        // drawable as endDrawable and merge it again.
        if (this.visibleRightDrawable != null & rightDrawableVisible) {
            Drawable d[] = getCompoundDrawables();
            // Skips the call when the slot already holds the wanted drawable.
            if (d[2] != visibleRightDrawable) {
                super.setCompoundDrawables(d[0], d[1], visibleRightDrawable, d[3]);
            }
        }
        else {
            Drawable d[] = getCompoundDrawables();
            if (d[2] != endDrawable) {
                super.setCompoundDrawables(d[0], d[1], endDrawable, d[3]);
            }
        }
    }

    /**
     * Returns an x_start, x_end position of the immediate, the customRightDrawable, drawable. If no drawable is set to
     * the immediate right of the text, or it is not visible, this method returns null
     * 
     * @return a position array containing the start x,end x position of the drawable in the current place.
     */
    public int[] getDrawableOnImmediateRightXPosition() {
        if (visibleRightDrawable != null && rightDrawableVisible) {
            int[] pos = new int[2];
            this.getLocationOnScreen(pos);
            int width = this.visibleRightDrawable.getIntrinsicWidth();
            int width2 = this.immediateRightDrawable.getIntrinsicWidth();
            // The merged drawable sits against the right padding, and the immediate part is its
            // left portion. The range runs from the merged start for the immediate width: screen x
            // 10, width 300, right padding 12 and merged width 58 give a start of 240.
            int x = pos[0] + this.getWidth() - getPaddingRight() - width;

            int[] arr = new int[] { x, x + width2 };
            int left = arr[0];
            int right = arr[1];
            int l = pos[0];
            int cr = getWidth();
            int rp = getPaddingRight();
            return arr;
        }
        return null;
    }

    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
        // A left edge beyond ±100000 is moved to 0 and the width is kept, so 200000..200050
        // becomes 0..50.
        if (r.left > 100000 || r.left < -100000) {
            int diff = r.left;
            int r2 = r.right - diff;
            r.left = 0;
            r.right = r2;
        }
    }

    /**
     * @return the hint text size
     */
    public int getHintSize() {
        return hintSize;
    }

    /**
     * @return the text
     */
    public String getHintText() {
        return hintText;
    }

    @Override
    public int getMaxToolTipWidth() {
        Drawable[] dArray = getCompoundDrawables();
        // The view width less the left and right compound widths, so 300 - 40 - 30 gives 230.
        // Before layout the width is 0 and the result can be negative.
        int w = getWidth();
        if (dArray[0] != null) {
            w -= dArray[0].getIntrinsicWidth();
        }
        if (dArray[2] != null) {
            w -= dArray[2].getIntrinsicWidth();
        }
        return w;
    }

    @Override
    public Point getToolTipOffset() {
        Drawable[] dArray = getCompoundDrawables();
        int right = 0;
        if (dArray[2] != null) {
            right = dArray[2].getIntrinsicWidth();
        }
        // The x value moves the tooltip's right margin past the right drawable. The y value of -15
        // lowers its bottom edge.
        return new Point(right, -15);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Field f = null;
        String text = null;
        try {
            try {
                // The hint is read from TextView's private field and blanked for the superclass
                // draw, so only the custom hint below is painted. If the field cannot be found the
                // platform hint is drawn as usual.
                f = TextView.class.getDeclaredField("mHint");
            }
            catch (Throwable t) {
                // suppress checked exception from declaredField
            }
            if (f != null) {
                f.setAccessible(true);
                text = (String) f.get(this);
                // set this to null so that the underlying text is not drawn (yes i know this is a hack)
                f.set(this, null);
            }
        }
        catch (Throwable t) {
            // suppress checked exception from reflection operations
        }
        super.onDraw(canvas);
        try {
            if (f != null && text != null) {
                // The hint is restored straight after drawing, so later frames still have it.
                f.set(this, text);
            }
        }
        catch (Throwable t) {
            // suppress checked exception from reflection operations
        }

        // draw the custom hint text while the field is empty
        if (getText().toString().length() == 0 && getHintText() != null && getHintText().length() > 0) {
            getLocalVisibleRect(visibleRect);
            hintPaint.getTextBounds(getHintText(), 0, getHintText().length(), hintBounds);
            int x = getPaddingLeft();
            int hGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (hGravity == Gravity.CENTER_HORIZONTAL) {
                int centerX = (int) visibleRect.exactCenterX();
                int hintOffsetX = hintBounds.width() / 2;
                x = centerX - hintOffsetX;
            }
            else if (hGravity == Gravity.RIGHT) {
                int right = visibleRect.right - getPaddingRight() - hintBounds.width();
                // Right-aligned hints sit a further 2 dp in from the padding, and none in the
                // layout editor.
                int compoundPadding = isInEditMode() ? 0 : Screen.dpToPx(2);
                x = right - compoundPadding;
            }

            Drawable rightDrawable = getCompoundDrawables()[2];
            int rightWidth = rightDrawable == null ? 0 : rightDrawable.getIntrinsicWidth();
            // A centred or right-aligned hint is moved left of any right compound drawable and its
            // padding. A left-aligned hint stays at the left padding, clear of that drawable.
            if (rightWidth > 0 && (hGravity == Gravity.CENTER_HORIZONTAL || hGravity == Gravity.RIGHT)) {
                x -= getCompoundDrawablePadding() + rightWidth;
            }
            int textHeight = UiUtils.measureTextSize(getHintText(), hintPaint).y;

            int y = 0;
            int top = visibleRect.top;
            // When part of the field is clipped, the hint is shifted by half the clipped height to
            // stay centred on the visible part. A measured height of 100 with a visible bottom of
            // 80 moves it down 10.
            if (top > 0) {
                y = -(top / 2);
            }
            else if (visibleRect.bottom < getMeasuredHeight()) {
                y = (getMeasuredHeight() - visibleRect.bottom) / 2;
            }
            y += visibleRect.centerY() - textHeight / 2;
            UiUtils.drawTextAtBaseline(canvas, getHintText(), x, y, hintPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Any right drawable set from outside becomes endDrawable and is merged again with the
        // immediate drawable.
        super.setCompoundDrawables(left, top, right, bottom);
        if (endDrawable != right) {
            this.endDrawable = right;
            combineRightDrawables();

        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (endDrawable != right) {
            this.endDrawable = right;
            combineRightDrawables();

        }
    }

    public void setDrawableToImmediateRightOfText(int resourceId) {

        // Resource id 0 removes the immediate drawable.
        Drawable d = resourceId == 0 ? null : getResources().getDrawable(resourceId);
        if (d != immediateRightDrawable) {
            this.immediateRightDrawable = d;
            combineRightDrawables();
        }
    }

    public void setDrawableToImmediateRightOfTextVisible(boolean isVisible) {
        if (rightDrawableVisible != isVisible) {
            this.rightDrawableVisible = isVisible;
        }
        // Applied even when the flag did not change.
        applyCompoundDrawables();

    }

    /**
     * @param sizeSp
     *            the sizeSp to set
     */
    public void setHintSize(int sizeSp) {
        this.hintSize = sizeSp;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setHintText(String text) {
        this.hintText = text;
    }

    public void setLeftTextLabelColour(int id) {
        Drawable[] cmp = getCompoundDrawables();
        // Only a left label built from a text attribute can be recoloured. Any other left drawable
        // is left as it is.
        if (cmp != null && cmp.length > 0 && cmp[0] instanceof DrawableTextLabel) {
            DrawableTextLabel t = (DrawableTextLabel) cmp[0];
            int x = getResources().getColor(id);
            t.paint.setColor(x);
            t.invalidateSelf();
        }
    }

    public void setOnRightDrawableTouchListener(OnRightDrawableTouchListener rightTouchListener) {
        this.rightTouchListener = rightTouchListener;
    }

    public void setToolTip(String text) {
        this.toolTipText = text;
    }

    public interface OnRightDrawableTouchListener {

        public void onRightDrawableTouched(BNZEditText element);
    }
}
