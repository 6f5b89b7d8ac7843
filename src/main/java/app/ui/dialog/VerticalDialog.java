/*
 * Shows an alert-style dialog from a layout with a title bar, main text, footnote, content area
 * and three stacked buttons. Each set*Button call stores a template Message for that button. A
 * shared click listener copies that message and sends it to DialogHandler, which calls the
 * DialogInterface.OnClickListener, and then queues a dismiss. VerticalDialogBuilder gathers title,
 * message, buttons and an optional custom view and applies them in create. Once a custom view is
 * set, the text setters stop changing the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.ui.UiHelper;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;

/**
 * Alert-style dialog whose buttons are vertically laid out.
 */
public class VerticalDialog extends Dialog {
	
	/**
	 * Used as Message.what; the button codes are also passed as the which argument, so listeners
	 * receive 101 to 103 rather than the platform's button constants.
	 */
	private static final int ACTION_DISMISS 			= 1;
	private static final int ACTION_TOP_BUTTON 		= 101;
	private static final int ACTION_MIDDLE_BUTTON 		= 102;
	private static final int ACTION_BOTTOM_BUTTON 		= 103;
	
	public final TextView mainText;
	public final TextView footnoteText;
	public final Button topButton;
	public final Button middleButton;
	public final Button bottomButton;
	public final LinearLayout buttonLayout;
	public final LinearLayout contentLayout;
	public final LinearLayout warningsLayout;
	/**
	 * The dialog itself, carried as the object of the dismiss message.
	 */
	public final DialogInterface dialogInterface;
	public final DialogHandler handler;
	
	/**
	 * Templates built by setButtonListener; null when the button has no listener.
	 */
	public Message topMessage = null;
	public Message middleMessage = null;
	public Message bottomMessage = null;
	/**
	 * Set by setContentView(View); while true, setMainText and setFootnote return at once.
	 */
	public boolean contentSet = false;
	/**
	 * While true, both setTitle overloads do nothing.
	 */
	public boolean titleSuppressed = false;
	
	public VerticalDialog(Context context, boolean allowOnlyOneMessage) {
		super(context);

		// The window feature must be requested before content is set, or the platform throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Uses the layout-resource overload, not the View override below, so contentSet stays
		// false.
		setContentView(R.layout.verticaldialog);
		this.dialogInterface = this;
		this.handler = new DialogHandler(this);

		topButton = (Button)findViewById(R.id.top_button);
		middleButton = (Button)findViewById(R.id.middle_button);
		bottomButton = (Button)findViewById(R.id.bottom_button);
		
		topButton.setOnClickListener(clickListener);
		middleButton.setOnClickListener(clickListener);
		bottomButton.setOnClickListener(clickListener);
		
		warningsLayout = (LinearLayout) findViewById(R.id.warnings_layout);
		mainText = (TextView)findViewById(R.id.main_text);
		// Main text width is three quarters of the screen width, e.g. 810 for a width of 1080.
		mainText.setWidth((int) (Screen.getWidth() * 0.75));
		
		footnoteText = (TextView)findViewById(R.id.footnote_text);
		buttonLayout = (LinearLayout)findViewById(R.id.button_layout);
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);

		UiHelper.applyLightTypeface((TextView) findViewById(R.id.verticaldialog_title));
		// The builder always passes true, giving light main text; false gives bold.
		if (allowOnlyOneMessage) {
			UiHelper.applyLightTypeface(mainText);
		} else {
			UiHelper.applyBoldTypeface(mainText);
		}
		UiHelper.applyBoldTypeface(footnoteText);
		FontHelper.FontStyle style = FontHelper.FontStyle.RegularBold;
		UiUtils.applyFontStyle(style, topButton);
		UiUtils.applyFontStyle(style, middleButton);
		UiUtils.applyFontStyle(style, bottomButton);
	}

	public static class VerticalDialogBuilder {
		public CharSequence title = null;
		public CharSequence message = null;
		public boolean cancelable = true;
		public CharSequence topButtonText = null;
		public CharSequence bottomButtonText = null;
		public OnClickListener topButtonListener = null;
		public OnClickListener bottomButtonListener = null;
		public View customView = null;
		
		public VerticalDialogBuilder() {
			super();
		}
		
		public VerticalDialog create(Context context) {
			VerticalDialog dialog = new VerticalDialog(context, true);

			if (topButtonText != null) {
				dialog.setTopButton(topButtonText, topButtonListener);
			}
			if (bottomButtonText != null) {
				dialog.setBottomButton(bottomButtonText, bottomButtonListener);
			}

			// Checked after the buttons are applied; an empty message may be combined with a
			// custom view.
			if (message != null && message.length() > 0 && customView != null) {
				throw new IllegalStateException("Can not set a message and a custom view");
			}
			dialog.warningsLayout.removeAllViews();
			// Main text is set before any custom view, because setContentView turns later text
			// calls into no-ops; a null message leaves the view visible but empty.
			dialog.setMainText(message);
			// Hides the footnote.
			dialog.setFootnote(null);
			
			if (customView != null) {
				dialog.setContentView(customView);
			}
			if (title != null) {
			    final int titleLength = title.length();
            }
            // An empty title is skipped, leaving the title bar as the layout defines it.
            if (title != null && title.length() > 0) {
				dialog.setTitle(title);
			}
			
			dialog.setCancelable(cancelable);
			
			return dialog;
		}
		
		/**
		 * Creates a dialog, and shows it if we're not finishing.
		 */
		public VerticalDialog showIfActive(Context context) {
			// Prevent adding dialogs if the activity is stopping.
			if (context != null && context instanceof Activity) {
				Activity activity = (Activity) context;
				// A finishing Activity gets no dialog and the caller gets null; other contexts
				// always create and show one.
				if (activity.isFinishing()) {
					activity.getClass().getSimpleName();
					return null;
				}
			}
			
			VerticalDialog dialog = null;
			dialog = create(context);
			dialog.show();
			return dialog;
		}
	};	
	
	
	/**
	 * Handler extracted into a static class to prevent memory leaks.
	 */
	public static final class DialogHandler extends Handler {

		/**
		 * Weak, so queued messages do not keep the dialog alive; onClick receives null once it has
		 * been collected.
		 */
		public final WeakReference<DialogInterface> dialogRef;

		public DialogHandler(DialogInterface dialogInterface) {
			dialogRef = new WeakReference<>(dialogInterface);
		}

		@Override
		public void handleMessage(Message msg) {
			// obj is the listener for the button codes and the dialog for ACTION_DISMISS; other
			// codes are ignored.
			switch (msg.what) {

				case ACTION_TOP_BUTTON:
				case ACTION_MIDDLE_BUTTON:
				case ACTION_BOTTOM_BUTTON:
					((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
					break;

				case ACTION_DISMISS:
					((DialogInterface) msg.obj).dismiss();
					break;
			}

		}
	}

	/**
	 * A null listener still shows the button; clicking it then only dismisses.
	 */
	public void setTopButton(CharSequence text, OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		setButtonListener(ACTION_TOP_BUTTON, null, listener);
		topButton.setVisibility(View.VISIBLE);
		topButton.setText(text);
	}
	
	public void setMiddleButton(CharSequence text, OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		setButtonListener(ACTION_MIDDLE_BUTTON, null, listener);
		middleButton.setVisibility(View.VISIBLE);
		middleButton.setText(text);
	}
	
	public final void setBottomButton(CharSequence text, OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		setButtonListener(ACTION_BOTTOM_BUTTON, null, listener);
		bottomButton.setVisibility(View.VISIBLE);
		bottomButton.setText(text);
	}
	
	public void setMainText(CharSequence text) {
		if (contentSet) return;
		// Passes the plain string form through Html.fromHtml, so markup such as <b>Pay</b> renders
		// bold and spans of a styled argument are dropped.
		text = (text == null) ? null : Html.fromHtml("" + text);
		mainText.setText(text);
		mainText.setVisibility(View.VISIBLE);
	}

	public void setFootnote(CharSequence text) {
		if (contentSet) return;
		// Null or whitespace-only text hides the footnote.
		if (text == null || text.toString().trim().length() == 0) {
			footnoteText.setVisibility(View.GONE);
		} else {
			footnoteText.setText(text);
			footnoteText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setContentView(View view) {
		// Replaces only the children of the content area, not the window's whole content.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
		contentSet = true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key, touch and trackball event first calls the application instance's
		// setupLogging, then dispatches normally.
		BNZApplication.instance.setupLogging();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		BNZApplication.instance.setupLogging();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		BNZApplication.instance.setupLogging();
		return super.dispatchTrackballEvent(ev);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleSuppressed) return;
		// Writes the layout's own title view and reveals its bar, since the window title was
		// removed in the constructor.
		final TextView titleView = (TextView)findViewById(R.id.verticaldialog_title);
		titleView.setText(title);
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int resid) {
		if (titleSuppressed) return;
		final TextView titleView = (TextView)findViewById(R.id.verticaldialog_title);
		titleView.setText(resid);
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
	}

	@Override
	public void show() {
		super.show();
	}

	public final void setButtonListener(int which, Message msg, OnClickListener listener) {
		final Message m;
		
        if (listener != null) {
            // what is the button code and obj the listener, targeted at this dialog's handler.
            m = handler.obtainMessage(which, listener);
        } else {
            m = null;
        }

        switch (which) {
        case ACTION_TOP_BUTTON:
        	topMessage = m;
        	break;
        case ACTION_BOTTOM_BUTTON:
        	bottomMessage = m;
        	break;
        case ACTION_MIDDLE_BUTTON:
        	middleMessage = m;
        	break;
        default:
        	// Any other code, including ACTION_DISMISS, throws.
        	throw new IllegalArgumentException("Button does not exist");
        }
    }


	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Message m;
			
	        if (v == topButton && topMessage != null) {
	            // A copy is sent because the handler recycles a message after handling it; the
	            // template stays reusable for later clicks.
	            m = Message.obtain(topMessage);
	        } else if (v == bottomButton && bottomMessage != null) {
	            m = Message.obtain(bottomMessage);
	        } else if (v == middleButton && middleMessage != null) {
	            m = Message.obtain(middleMessage);
	        } else {
	            m = null;
	        }
	        
	        if (m != null) {
	            // The listener runs later from the handler's queue, not inside this click.
	            m.sendToTarget();
	        }

	        // Post a message so we dismiss after the above handlers are executed
	        handler.obtainMessage(ACTION_DISMISS, dialogInterface).sendToTarget();
		}
	};
}
