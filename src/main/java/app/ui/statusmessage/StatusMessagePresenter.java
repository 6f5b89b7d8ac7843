/*
 * Service proxy over the StatusMessageDisplay interface. It holds the context and preference store
 * for status messages and maps a status type to a display duration read from integer resources.
 */
package app.ui.statusmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class StatusMessagePresenter extends ServiceProxy<StatusMessagePresenter.StatusMessageDisplay>
{

    /**
     * Read and written by the swipe-dismiss listener to record that the user dismissed a message.
     */
    public PreferenceStore preferences;
    public Context context;

    public interface StatusMessageDisplay
    {
        void setStatusBackgroundColor(int colorResId);

        void setDisplayDuration(int milliDuration);
    }

    public StatusMessagePresenter(Context context, PreferenceStore preferenceStore)
    {
        super(StatusMessagePresenter.StatusMessageDisplay.class);
        this.context = context;
        this.preferences = preferenceStore;
    }

    /**
     * statusType must be non-null, because ordinal() is called on it; the duration integers are
     * read from resources on each call.
     */
    public final int getDisplayDuration(@NonNull StatusMessageView.StatusType statusType)
    {
        // The status type with ordinal 1 is shown for the medium duration, all others for the short one
        return statusType.ordinal() != 1
                ? context.getResources().getInteger(R.integer.StatusMessageView_DisplayDurationShort)
                : context.getResources().getInteger(R.integer.StatusMessageView_DisplayDurationMedium);
    }
}
