package nz.co.belretro.droidbanking.styleguide.text;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import app.ui.binding.ImageTextBinding;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Simple layout for displaying a message with the given icon.
 * <p>
 * Also provides the user with HTML text formatting and setter access to the text.
 */
public abstract class SGTextDotMessage extends LinearLayout {
	
	public ImageTextBinding binding;
	
	public SGTextDotMessage(Context context, AttributeSet attrs) {
		super(context, attrs);

        // In the layout editor the plain layout is inflated. At runtime subclasses call
        // inflateBinding themselves, so binding is null until they do.
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.sg_text_dot_message, this);
        }
	}

	@SuppressWarnings("unused")
	public SGTextDotMessage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.sg_text_dot_message, this);
        }
	}

	/**
	 * This must run before setGravity or any text setter, since those dereference binding.title.
	 * The link movement method makes links in parsed HTML clickable.
	 */
	public final void inflateBinding() {
	    binding = ImageTextBinding.inflate(LayoutInflater.from(getContext()), this, true);
	    binding.title.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final ImageTextBinding getBinding() {
	    return binding;
    }

    public final void setBinding(ImageTextBinding binding) {
        this.binding = binding;
    }

    @Override
    public void setGravity(int gravity) {
	    super.setGravity(gravity);

	    if (binding != null) {
	        binding.title.setGravity(gravity);
	    }
    }
    // region ----------- Getters and Setters -----------

	/**
	 * Use the text to display inside this component. Non-empty text is parsed as HTML.
	 *
	 * @param messageText text to display
	 */
	public final void setMessageText(String messageText) {
	    // Null or empty text is set as is, without HTML parsing.
	    if (messageText == null || messageText.isEmpty()) {
            binding.title.setText(messageText);
        } else {
	        Spanned spanned = Html.fromHtml(messageText);
            binding.title.setText(spanned);
        }
	}
	
	/**
	 * The colour to use for the text.
	 *
	 * @param resourceId the id of the colour resource to use its value from.
	 */
	public final void setTextColour(@ColorRes int resourceId) {
		binding.title.setTextColourResource(resourceId);
	}
	
	/**
	 * The size to make the text.
	 *
	 * @param resourceId a dimension resource to use the value from.
	 */
	public final void setTextSize(@DimenRes int resourceId) {
		// The dimension is truncated to whole pixels and passed as px, so it is not scaled again.
		binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(resourceId));
	}
	
	// endregion
}
