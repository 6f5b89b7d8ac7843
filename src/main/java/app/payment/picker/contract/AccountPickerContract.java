/*
 * Declares how account picker states are built from payment permissions, an optional restricted
 * account number and an optional warning type, and exposes the current warning type and picker
 * model.
 */
package app.payment.picker.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.payment.picker.model.AccountPickerState;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;

public interface AccountPickerContract {

    /**
     * Unlike createState, this also takes a separate exchange permission; like the other builders
     * it must return a non-null state.
     */
    @NonNull
    AccountPickerState buildState(Resource.Permission[] permissions,
                                  Resource.Permission exchangePermission,
                                  @Nullable String restrictedAccount,
                                  @Nullable IAccountWarningProvider.WarningType warningType);
    /**
     * May return null when no warning type applies.
     */
    @Nullable
    IAccountWarningProvider.WarningType getWarningType();
    @NonNull
    AccountPickerState createState(Resource.Permission[] permissions,
                                          @Nullable String restrictedAccountNumber,
                                          @Nullable IAccountWarningProvider.WarningType warningType);
    /**
     * Adds optional search text and account type filters to the inputs of createState; each of
     * these may be null.
     */
    @NonNull
    AccountPickerState createFilteredState(Resource.Permission[] permissions,
                                                  @Nullable String searchText,
                                                  @Nullable String restrictedAccountNumber,
                                                  @Nullable List<Account.AccountType> accountTypes,
                                                  @Nullable IAccountWarningProvider.WarningType warningType);

    /**
     * Must return a non-null picker model.
     */
    @NonNull
    AccountPickerModel getAccountPickerModel();
}
