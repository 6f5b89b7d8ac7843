/*
 * Draws a placeholder of two centred text lines, a no-accounts string and the lowercased available
 * string. They sit in a fixed-height cell whose width is the screen width shared among the
 * pickers.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;

public class PickerCountView extends View {

	/**
	 * Pixel sizes converted once from dp: the cell height and the two text baselines, measured
	 * from the top of the view.
	 */
	public static final int ITEM_HEIGHT = Screen.dpToPx(64);
	public static final int FIRST_LINE_Y = Screen.dpToPx(17);
	public static final int SECOND_LINE_Y = Screen.dpToPx(31);

	public Paint paint;

	public int pickerCount;

	public PickerCountView(Context context)
	{
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(UiUtils.getBoldTypeface());
		paint.setTextSize(Screen.dpToPx(15));
		paint.setColor(0xFF9AB1CF);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		final Rect visible = new Rect();
		this.getLocalVisibleRect(visible);

		canvas.drawColor(0x00000000);

		int textWidth = UiUtils.measureTextSize(getContext().getString(R.string.transferactivity_noaccounts1), paint).x;
		// Each line is centred on the visible width; with 500 visible and text 120 wide, the text
		// starts at 190.
		UiUtils.drawTextAtBaseline(canvas, getContext().getString(R.string.transferactivity_noaccounts1), (visible.width()/2) - (textWidth / 2), FIRST_LINE_Y, paint);

		textWidth = UiUtils.measureTextSize(getContext().getString(R.string.Available).toLowerCase(), paint).x;
		UiUtils.drawTextAtBaseline(canvas, getContext().getString(R.string.Available).toLowerCase(), (visible.width()/2) - (textWidth / 2), SECOND_LINE_Y, paint);
	}

	@Override public void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec)
	{
		// setPickerCount must be called first with a non-zero count, or the integer division
		// throws. A screen 1080 wide with 2 pickers gives a width of 530.
		setMeasuredDimension(Screen.getWidth()/pickerCount - 10, ITEM_HEIGHT);
	}

	public void setPickerCount(int aPickerCount)
	{
		pickerCount = aPickerCount;
	}

}
