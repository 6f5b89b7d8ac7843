/*
 * Has only the attribute constructor, so layouts can inflate it but code cannot build it from a
 * context alone. It adds no behaviour.
 */
package nz.co.belretro.droidbanking.styleguide.cells.autocompleteform;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Text field of the auto-complete form cell.
 */
public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
