/*
 * Sends every title request to the support action bar, whether it comes from the title setters or
 * from a fragment through MessageSink. A request is dropped when the theme gives no action bar.
 * The up button goes through onUpNavigation, so a subclass changes up behaviour by overriding that
 * one method. The two public fields are filled in by subclasses and are only carried here.
 */
package nz.co.belretro.droidbusinessbanking.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.DimenRes;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.session.timeout.pool.TimeoutPool;
import app.payments.events.handler.EventHandler;
import ui.bnz.fragment.MessageSink;

/**
 * Base of the screens that show the action bar; the text a fragment dispatches is its title.
 */
public abstract class BNZActionBarActivity extends AppCompatActivity implements MessageSink {

    /** The interaction timeout pool, set by each screen from the app component. */
    public TimeoutPool presenter;
    /** The session event bus, as screens that build their presenters in the constructor set it. */
    public EventHandler activityPresenter;

    public void setActionBarTitle(String title) {
        // getSupportActionBar is null when the theme has no action bar, and the title is then
        // silently dropped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * setScreenTitle and setToolbarTitle both just forward to setActionBarTitle, so all three
     * behave the same.
     */
    public void setScreenTitle(String title) {
        setActionBarTitle(title);
    }

    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    /** The action bar's up button; finishes unless a screen does otherwise. */
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells AppCompat the up press was handled, so it does no navigation of its
        // own.
        onUpNavigation();
        return true;
    }

    /** Shows the text a screen is opened with (e.g. the web view's title) in the action bar. */
    @Override
    public void showMessage(@NonNull String message) {
        setActionBarTitle(message);
    }

    /** Shows the title at the given size (the action bar keeps its own font). */
    @Override
    public void styleText(@NonNull String message, @FontRes int fontRes, @DimenRes int sizeRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            SpannableString title = new SpannableString(message);
            // The size resource is turned into pixels, which is what this AbsoluteSizeSpan
            // constructor takes. The span covers the whole text, for example 0 to 8 for
            // "Payments".
            title.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(sizeRes)), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(title);
        }
    }
}
