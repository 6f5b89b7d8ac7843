/*
 * Maps an account and a warning type to a short localized warning string, or an empty string when
 * none applies.
 */
package app.payment.picker.warning;

import android.content.Context;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider;

public class AccountWarningProvider implements IAccountWarningProvider {
    public Context context;

    public AccountWarningProvider(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getWarningMessage(@NonNull Account account, @NonNull WarningType type) {
        // Cases are WarningType ordinals
        switch (type.ordinal()) {
            // Matching on ordinals ties these cases to the declaration order of WarningType;
            // reordering its constants changes which messages appear.
            case 0:
                if (account.isHipAccount()) {
                    return context.getString(R.string.AccountWarningProvider_RapidSaveWarningMessageShort);
                }
                break;
            case 2:
                // The hip account check comes first, so an account that is also a credit card gets
                // the rapid save message.
                if (account.isHipAccount()) {
                    return context.getString(R.string.AccountWarningProvider_RapidSaveWarningMessageShort);
                }
                if (account.isCreditCard()) {
                    return context.getString(R.string.AccountWarningProvider_CreditCardWarningMessageShort);
                }
                break;
        }
        // Any other ordinal, or an account matching none of the checks, yields an empty string.
        return "";
    }
}
