/*
 * A vertical layout that inflates the payee tooltip layout into itself and shows text in its one
 * text view. Each setText re-applies a bold typeface.
 */
package app.ui.picker.tooltip;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.UiHelper;
import nz.co.belretro.droidbusinessbanking.R;

public class PayeeTooltipView extends LinearLayout
{

// Initialized in constructor
	public TextView textView = null;

// Constructors
	public PayeeTooltipView(Context context)
	  {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.payeetooltip, this);
		this.setOrientation(VERTICAL);
		textView = findViewById(R.id.tooltip_textview);
	  }

// TextView API
	public void setText(String text)
	  {
		textView.setText(text);
		UiHelper.applyBoldTypeface(textView);
	  }

// View Overrides
	@Override
	public boolean onTouchEvent(MotionEvent event)
	  {
		// Returning false means touches are not consumed here and go back to the parent's
		// handling.
		return false;
	  }

// Inner-classes
	/**
	 *  TooltipView config
	 */
	static public interface TooltipConfig
	  {
		/**
		 * Supplies a maximum width and a position offset for a tooltip.
		 */
		public int getMaxToolTipWidth();

		public Point getToolTipOffset();
	  }

	}
