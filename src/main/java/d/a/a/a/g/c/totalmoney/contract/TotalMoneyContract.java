package d.a.a.a.g.c.totalmoney.contract;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

public interface TotalMoneyContract {
    // Marker type handed to the feature's service proxy.
    interface TotalMoneyMarker {
    }

    /**
     * The default feature throws here, so check isEnabled before calling.
     */
    void setAccount(@NonNull final Account account);
    boolean isVisible();
    boolean isEnabled();
}
