/*
 * A banner that slides down over the top of an activity with a message, coloured by status type,
 * and is hidden again after a delay chosen by StatusMessagePresenter. The presenter's target is a
 * weak proxy of this view, so showStatus sets the colour and duration by calling back into this
 * view through the presenter. The handler and pending hide runnable are static and shared by every
 * instance. Each showStatus therefore cancels whatever hide was last scheduled, even one posted by
 * another instance. A touch listener and, unless disabled, a focus-change listener are also
 * attached.
 */
package nz.co.belretro.droidbusinessbanking.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.di2.AppComponent;
import app.di.ThemeAttrs;
import app.proxy.WeakProxies;
import app.ui.statusmessage.HideAnimationRunnable;
import app.ui.statusmessage.HideOnAnimationEndListener;
import app.ui.statusmessage.StatusFocusLossListener;
import app.ui.statusmessage.StatusMessagePresenter;
import app.ui.statusmessage.SwipeDismissTouchListener;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * A Status Message view that displays a slide in status message on the top of
 * the activity
 *
 */
@SuppressWarnings("squid:S1710")
public class StatusMessageView extends LinearLayout implements StatusMessagePresenter.StatusMessageDisplay {

    public TextView messageText;
    public boolean focusDisabled;
    public StatusMessagePresenter presenter;

    public Animation slideDownAnimation;
    public Animation slideUpAnimation;

    /**
     * Written by setDisplayDuration during showStatus and used there as the hide delay in
     * milliseconds.
     */
    public int displayDuration;

    /**
     * Static, so a later showStatus can cancel the hide queued by an earlier one; null until the
     * first call.
     */
    public static Handler handler;
    public static Runnable hideRunnable;

    /**
     * Status types to put the StatusMessageView into different states for displaying purposes.
     */
    public enum StatusType {
        SUCCESS, INFORMATION,
    }

    public StatusMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // focusDisabled comes from the first attribute of ThemeAttrs.tabAttrs and stays false when
        // no attributes are given; the TypedArray must be recycled once read.
        if(attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.tabAttrs, 0, 0);
            focusDisabled = a.getBoolean(0, false);
            a.recycle();
        }

        // The layout editor has no app component, so presenter stays null there.
        if(!isInEditMode()) {
            AppComponent component = UiUtils.getAppComponent();
            presenter = new StatusMessagePresenter(component.contextProvider.get(), component.getAccountSummary());
            presenter.target = WeakProxies.newProxy(this, StatusMessagePresenter.StatusMessageDisplay.class);
        }

        // Inflates the message layout into this view, which must happen before the findViewById
        // below.
        LayoutInflater.from(context).inflate(R.layout.status_message, this);

        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        // Only the slide-up animation gets an end listener; slide-down has none.
        slideUpAnimation.setAnimationListener(new HideOnAnimationEndListener(this));

        messageText = (TextView) findViewById(R.id.statusMessageTextView);

        setOnTouchListener(new SwipeDismissTouchListener(this));

        // With focusDisabled no focus-change listener is installed, so losing focus does nothing
        // to the banner.
        if (!focusDisabled) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            setOnFocusChangeListener(new StatusFocusLossListener(this));
        }
    }

    /**
     * Sets up the status view to slide down from the top of the screen with a specific
     * status type and message to be displayed
     *
     * @param statusType One of the types specified in {@link StatusType}
     * @param message Display message to be placed into the view
     */
    public void showStatus(@NonNull StatusType statusType, @NonNull String message) {
        messageText.setText(message);
        switch (statusType) {
            case SUCCESS:
            case INFORMATION:
                // Both types share this branch: INFORMATION gets the information colour and any
                // other value the success colour. The default case is reached only by a type added
                // to the enum without a case here.
                presenter.target.setStatusBackgroundColor(statusType == StatusType.INFORMATION
                        ? R.color.StatusMessageView_InformationMessageBackground
                        : R.color.StatusMessageView_SuccessMessageBackground);
                presenter.target.setDisplayDuration(presenter.getDisplayDuration(statusType));
                break;
            default:
                throw new RuntimeException("Unsupported status type, cannot configure view.  status type: "
                        + statusType.name());
        }
        // Read after the switch because setDisplayDuration, called through presenter.target, writes
        // this field.
        final int displayDuration = this.displayDuration;

        // Brought to the front so the banner draws above sibling views, then shown, focused and
        // animated in.
        bringToFront();
        setVisibility(View.VISIBLE);
        requestFocus();
        startAnimation(slideDownAnimation);

        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // The no-argument Handler binds to the calling thread's Looper, so showStatus must run on
        // a thread that has one, normally the main thread.
        handler = new Handler();
        hideRunnable = new HideAnimationRunnable(this);

        // Example: a duration of 3000 queues the hide runnable 3 seconds after the slide-down
        // starts.
        handler.postDelayed(hideRunnable, displayDuration);
    }

    @Override
    public void setDisplayDuration(int duration) {
        displayDuration = duration;
    }

    @Override
    public void setStatusBackgroundColor(int backgroundColor) {
        // The argument is a colour resource ID, resolved here to a colour value.
        setBackgroundColor(getResources().getColor(backgroundColor));
    }

}
