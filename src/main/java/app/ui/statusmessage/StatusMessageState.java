/*
 * Typed view over a saved Bundle that holds a status message and its status type under two fixed
 * keys.
 */
package app.ui.statusmessage;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.core.BundleWrapper;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class StatusMessageState extends BundleWrapper
{

    private static final String MESSAGE = "SMBWMESS";
    private static final String STATUS_TYPE = "SMBWSMT";

    public StatusMessageState(@NonNull Bundle override)
    {
        super(override);
    }

    @NonNull
    public String getStatusMessage()
    {
        String storedMessage = bundle.getString(MESSAGE);
        // A missing message reads as the empty string.
        return storedMessage != null ? storedMessage : "";
    }

    @NonNull
    public StatusMessageView.StatusType getStatusType()
    {
        // The stored string must name a StatusType constant; Enum.valueOf throws if the string is
        // absent or unknown.
        return StatusMessageView.StatusType.valueOf(bundle.getString(STATUS_TYPE));
    }
}
