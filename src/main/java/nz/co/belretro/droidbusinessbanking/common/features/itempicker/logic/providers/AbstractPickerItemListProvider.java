/*
 * Turns the accounts that the app state authorises for a set of permissions into picker rows and a
 * preselected row. buildState, createState and createFilteredState all lead into buildPickerItems;
 * they differ only in which of the action permission, the account-number filter and the type
 * filter they pass as null. buildPickerItems filters each account, formats its balance, and fills
 * an AccountPickerModel with text, permission-based flags, an optional debug icon and a warning.
 * It returns an AccountPickerState; when no account is left, a single placeholder row is both the
 * list and the selection.
 */
package nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import accounts.model.store.AccountList;
import app.config.AnalyticsConfig;
import app.payment.picker.contract.AccountPickerContract;
import app.payment.picker.model.AccountPickerState;
import app.state.AppState;
import app.style.UiUtils;
import app.ui.ImageProvider;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Basic implementation for building account picker items and their data.
 */
public abstract class AbstractPickerItemListProvider implements AccountPickerContract
{
    /**
     * Source of the account list, read through getResourceAuthorisation for the requested
     * permissions.
     */
    public final AppState accountRepository;
    /**
     * Given a corner-radius dimension at the start of every build, then used to load account
     * images in debug mode.
     */
    public final ImageProvider dimensionProvider;
    public final IAccountWarningProvider warningProvider;
    /**
     * Its debug flag decides whether account images are loaded and shown.
     */
    public final AnalyticsConfig configProvider;
    @NonNull
    public final Context context;

    /**
     * Kinds of picker row; this class creates only Placeholder and Account rows.
     */
    public static enum ItemType
    {
        Placeholder,
        Account,
        OneOffPayee,
        DalnoTo,
        TaxPayee
    }

    public AbstractPickerItemListProvider( @NonNull Context context,
                                           @NonNull AppState accountRepository,
                                           @NonNull AnalyticsConfig configProvider,
                                           @NonNull IAccountWarningProvider warningProvider,
                                           @NonNull ImageProvider dimensionProvider )
    {
        this.context = context;
        this.accountRepository = accountRepository;
        this.configProvider = configProvider;
        this.warningProvider = warningProvider;
        this.dimensionProvider = dimensionProvider;
    }

    @NonNull
    @Override
    public AccountPickerModel getAccountPickerModel()
    {
        // A new placeholder row asking the user to select an account, built on each call so
        // callers never share one instance.
        AccountPickerModel placeHolderPicker = new AccountPickerModel();
        placeHolderPicker.subtitleText.set( context.getString( R.string.ObjectPicker_SelectAccount ) );
        placeHolderPicker.setPickerType( ItemType.Placeholder );

        return placeHolderPicker;
    }

    /**
     * Produce collection of everything available. All will have selectable status set accurately.
     *
     * @param permissions        array of resource permissions to satisfy.
     * @param selectedItemId     account number of the item to pre-select.
     * @param warningType        Whether warning message needs to be displayed
     * @param actionVerification a permission that determines whether an item is selectable.
     *                           Null value is fine.
     * @return full selection (including placeholder if collection is empty).
     */
    @NonNull
    @Override
    public AccountPickerState buildState( Resource.Permission[] permissions,
                                          Resource.Permission actionVerification,
                                          @Nullable String selectedItemId,
                                          @Nullable IAccountWarningProvider.WarningType warningType )
    {
        // The only entry point that passes a permission for the selectable flag; no filters are
        // applied.
        return buildPickerItems( permissions, actionVerification, selectedItemId, null, null, warningType );
    }

    @Nullable
    @Override
    public IAccountWarningProvider.WarningType getWarningType()
    {
        // Fixed default; subclasses can override it to change which warnings are requested.
        return IAccountWarningProvider.WarningType.PAYMENTS_FROM;
    }

    @NonNull
    @Override
    public AccountPickerState createState( Resource.Permission[] permissions,
                                           @Nullable String selectedItemId,
                                           @Nullable IAccountWarningProvider.WarningType warningType )
    {
        return buildPickerItems( permissions, null, selectedItemId, null, null, warningType );
    }

    @NonNull
    @Override
    public AccountPickerState createFilteredState( Resource.Permission[] permissions,
                                                   @Nullable String selectedItemId,
                                                   @Nullable String filterByAccountNumber,
                                                   @Nullable List<Account.AccountType> filterByAccountType,
                                                   @Nullable IAccountWarningProvider.WarningType warningType )
    {
        // Same as createState but with the account-number exclusion and the type filter applied.
        return buildPickerItems( permissions, null, selectedItemId, filterByAccountNumber, filterByAccountType, warningType );
    }

    @NonNull
    public AccountPickerState buildPickerItems( Resource.Permission[] permissions,
                                                Resource.Permission actionVerification,
                                                @Nullable String selectedItemId,
                                                @Nullable String filterByAccountNumber,
                                                @Nullable List<Account.AccountType> filterByAccountType,
                                                @Nullable IAccountWarningProvider.WarningType warningType )
    {
        // Set before the loop below loads any image.
        dimensionProvider.setImageDensity( R.dimen.SG_Cell_ImageCornerRadius );
        AccountPickerModel preselectedPickerModel = null;
        ArrayList<AccountPickerModel> pickerModels = new ArrayList<>();
        // A null list is treated like an empty one and ends in the placeholder row below.
        AccountList accountList = accountRepository.getResourceAuthorisation( permissions );
        if ( accountList != null )
        {
            for ( final Account account : accountList.accounts )
            {
                // A null or empty type list keeps every type; otherwise only listed types pass, so
                // a list holding one type drops accounts of any other type.
                final boolean verifiedType = !( filterByAccountType != null && !filterByAccountType.isEmpty() ) || ( filterByAccountType.contains( account.accountType ) );
                // An account matching the given account number is left out
                final boolean verifiedAccountNumber = StringUtil.isBlank( filterByAccountNumber ) || !UiUtils.equalsNullSafe( filterByAccountNumber, account.accountNumber );
                if ( !( verifiedType && verifiedAccountNumber ) )
                {
                    continue;
                }
                // Uses the balance's own text when present. Otherwise it formats the balance with
                // thousands separators, sign and fractional digits, and shows the currency code
                // only for FCA accounts. A missing balance leaves the link text null.
                final String balance = account.availableBalance != null
                        ? ( account.availableBalance.hasText()
                        ? account.availableBalance.text
                        : account.formatAvailableBalance(
                                account.isFca() ? Money.CurrencyCodePrefix.AlwaysShow : Money.CurrencyCodePrefix.Hide,
                                Money.CurrencyPrefix.Hide,
                                Money.CurrencySuffix.Hide,
                                Money.ThousandsSeparator.Show,
                                Money.NegativeAmountSymbol.Show,
                                Money.FractionalDigits.Show ) )
                        : null;

                AccountPickerModel picker = new AccountPickerModel();
                picker.subtitle = account.accountNumber;
                picker.setPickerType( ItemType.Account );
                picker.subtitleText.set( account.productName != null ? account.productName : "" );
                picker.dimmed = account.isKiwiSaver();
                picker.captionText.set( account.formattedAccountNumber );
                picker.linkText.set( balance );
                picker.hasValue.set( false );
                // From createState and createFilteredState actionVerification is null, so this is
                // the result of hasPermission(null).
                picker.selectable = account.hasPermission( actionVerification );
                picker.showBalance = account.allowsBillPayment();
                picker.showAccountNumber = account.hasPermission( Resource.AccountPermission.ACCOUNT_PERMISSION_AUTOMATICPAYMENT );
                picker.favourite = account.allowsFundsTransferFrom() || account.hasPermission( Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_TO );
                picker.selected = account.allowsInternationalTransferFrom() || account.hasPermission( Resource.AccountPermission.ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_TO );
                picker.hidden = account.isFca();
                picker.loading = account.isCreditCard();
                picker.currency = account.getCurrency();

                // Account images are loaded only in debug mode; the screens show one only for a model with an icon.
                picker.hasIcon.set( configProvider.isDebugMode() );
                if ( configProvider.isDebugMode() )
                {
                    picker.leftDetails.iconBitmap.set( dimensionProvider.loadImage( account.accountNumber ) );
                }

                // Warnings are looked up only when a type is given; a blank message leaves the
                // row's value text and colour unset.
                if ( warningType != null )
                {
                    final String message = warningProvider.getWarningMessage( account, warningType );
                    if ( !StringUtil.isBlank( message ) )
                    {
                        picker.valueText.set( message );
                        picker.valueColor.set( R.color.SG_Orange );
                    }
                }
                // Rows keep the order of the repository's account list.
                pickerModels.add( picker );

                // Pre-select the first account matching the selected item, or the first account when none is given.
                if ( preselectedPickerModel == null &&
                        ( StringUtil.isBlank( selectedItemId ) || UiUtils.equalsNullSafe( selectedItemId, picker.subtitle ) ) )
                {
                    // The null check keeps the first match, so later matches never replace it. If
                    // a non-blank selectedItemId matches no row, nothing is preselected.
                    preselectedPickerModel = picker;
                }
            }
        }
        // Reached when the list is null, empty or fully filtered out; the placeholder then also
        // becomes the selection, so the returned list is never empty.
        if ( pickerModels.isEmpty() )
        {
            preselectedPickerModel = new AccountPickerModel();
            preselectedPickerModel.subtitleText.set( context.getString( R.string.ObjectPicker_NoAccountsAvailablePrimary ) );
            preselectedPickerModel.setPickerType( ItemType.Placeholder );
            pickerModels.add( preselectedPickerModel );
        }
        // selectedAccount can be null only when rows exist but none matches a non-blank
        // selectedItemId.
        AccountPickerState state = new AccountPickerState();
        state.accounts = pickerModels;
        state.selectedAccount = preselectedPickerModel;
        return state;
    }
}
