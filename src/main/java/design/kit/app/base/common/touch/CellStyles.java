/*
 * Holds shared touch listeners. Returning true from onTouch stops the view's own touch handling,
 * clicks included, from running.
 */
package design.kit.app.base.common.touch;

import android.view.View;

/**
 * Touch behaviours shared by the styleguide cells.
 */
public final class CellStyles
{
	/** Consumes every touch, so a cell's touch area never reacts to the finger itself. */
	public static final View.OnTouchListener DISABLE_TOUCH = (view, event) -> true;

	private CellStyles()
	{
	}
}
