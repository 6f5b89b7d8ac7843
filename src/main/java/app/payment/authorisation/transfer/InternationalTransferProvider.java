/*
 * Sends an international transfer authorisation to the server, applies the balances in the reply
 * to the accounts held in SessionState, and posts the result as a SessionSummary event.
 * loadTransferAuthorisation sends the request through ApiService and routes each callback outcome
 * to the inherited target listener. On success it updates balances and the authorised count, then
 * calls postTransferActivity before notifying the listener, because that method reads the count.
 * Accounts are found by the indices lineNumber and sequenceNumber stored on the RatedPayment,
 * which PaymentDetailsProvider fills from the payment details reply. The shared Account objects
 * are changed in place.
 */
package app.payment.authorisation.transfer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Locale;

import com.google.gson.JsonSyntaxException;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.events.api.EventBusApi;
import app.network.api.contract.ApiService;
import app.payments.international.authorisation.contract.TransferAuthorisationContract;
import app.payments.currency.CurrencyRegistry;
import app.payments.model.AuthorisationStatus;
import app.payments.model4.RatedPayment;
import app.proxy.ServiceProxy;
import app.session.summary.SessionSummary;
import app.style.UiUtils;

/**
 * The listener interface class is handed to ServiceProxy, and every result below reaches it
 * through target.
 */
public class InternationalTransferProvider extends
        ServiceProxy<TransferAuthorisationContract.TransferAuthorisationListener>
        implements TransferAuthorisationContract
{
    @NonNull
    public final Context context;
    /**
     * Carries the authorisation request.
     */
    public final ApiService requestClient;
    /**
     * Source of the Account objects whose balances are overwritten, looked up by index.
     */
    public final SessionState accountStore;
    /**
     * Passed to UiUtils when a posted transfer's account cannot be found.
     */
    public final LogSink configStore;
    /**
     * Receives the SessionSummary built by postTransferActivity.
     */
    public final EventBusApi eventBus;


    public InternationalTransferProvider( @NonNull Context context, @NonNull ApiService requestClient,
                                          @NonNull SessionState accountStore, @NonNull LogSink configStore,
                                          @NonNull EventBusApi eventBus )
    {
        super( TransferAuthorisationContract.TransferAuthorisationListener.class );
        this.context = context;
        this.requestClient = requestClient;
        this.accountStore = accountStore;
        this.configStore = configStore;
        this.eventBus = eventBus;
    }

    // --------------
    //  errorMessageOrDefault - Returns the specified error message or a default if it is blank.
    // --------------
	public static String errorMessageOrDefault(
	        InternationalTransferProvider provider, final String errorMessage )
    {
			// A blank message becomes the general international error text from the provider's
			// context; otherwise the message itself is returned, with a null that isBlank lets
			// through turned into an empty string.
			return (StringUtil.isBlank( errorMessage )
					? provider.context.getString
							(R.string.PaymentDetailsInternational_GeneralErrorMessage)
					: (errorMessage == null ? "" : errorMessage));
    }

    // ===============================================================================================================
    // Overridden methods.
    // ===============================================================================================================

    @Override
    public void loadTransferAuthorisation( @NonNull final RatedPayment payment )
    {
        // For memo2 "abc" the path is "/api/fxtransfer/abc/authorisations".
        final StringBuilder transferAuthorisationUrl = new StringBuilder().append( "/api/fxtransfer/" )
                .append( payment.memo2 ).append( "/authorisations" );

        // Sent under the tag "AuthoriseInternationalTransfer", with payment.memo (the updateToken
        // set by PaymentDetailsProvider) and an empty string as the last text argument.
        requestClient.updatePayee("AuthoriseInternationalTransfer",
                transferAuthorisationUrl.toString(),
                payment.memo,
                "",
                new ApiService.ApiErrorCallback()
                {
                    @Override
                    public void onFailure(int alertId, @Nullable String errorMessage)
                    {
                        // Failures reach the listener as a plain message, never empty.
                        target.onMessage( errorMessageOrDefault( InternationalTransferProvider.this, errorMessage ) );
                    }

                    @Override
                    public void onSuccess(@Nullable String s)
                    {
                        final Gson gson = new Gson();
                        try
                        {
							// Parsing runs before any account is touched, so a malformed reply
							// leaves balances and counts unchanged. Gson returns null for a null
							// or empty body.
							final AccountBalancesResponse accountBalancesResponse = gson
									.fromJson(s, AccountBalancesResponse.class);
                            if (accountBalancesResponse == null)
                            {
                                // With no balance data the payment is still posted and reported as
                                // successful, but authorisedCount keeps its earlier value.
                                postTransferActivity( payment );
                                target.onSuccess( payment );
                                return;
                            }

                            // Update from account.
                            Account fromAccount = accountStore.getAccountAt(payment.lineNumber);
                            // The from account at lineNumber is updated only when it exists and
                            // the reply marks its balances available and gives a currency code.
                            // The currency resolved from CurrencyRegistry sets the scale.
                            if (fromAccount != null &&
                                    accountBalancesResponse.getFromAccountBalances() != null &&
                                    accountBalancesResponse.getFromAccountBalances().isBalancesAvailable() &&
                                    accountBalancesResponse.getFromAccountBalances().getCurrency() != null)
                            {
                                Currency currency =
                                    CurrencyRegistry.getInstance().getOrCreateCurrency
										(
                                                accountBalancesResponse.getFromAccountBalances().getCurrency()
											);

                                if (accountBalancesResponse.getFromAccountBalances().getCurrentBalance() != null)
                                {
                                    // The ledger balance is written even for a hidden balance.
                                    // Rounding is half up to the currency's decimal digits: 10.005
                                    // with 2 digits becomes 10.01.
                                    fromAccount.ledgerBalance = new Money(accountBalancesResponse.getFromAccountBalances().getCurrentBalance().setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);
                                }

                                if (accountBalancesResponse.getFromAccountBalances().getAvailableBalance() != null)
                                {
                                    Money availableBalance = new Money(accountBalancesResponse.getFromAccountBalances().getAvailableBalance().setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);

                                    // Only the available balance honours balanceHidden; a hidden
                                    // account keeps its previous available value.
                                    if (!fromAccount.balanceHidden)
                                    {
                                        fromAccount.availableBalance = availableBalance;
                                    }
                                }
                            }

                            // Update to account.
                            Account toAccount = accountStore.getAccountAt(payment.sequenceNumber);
                            // The to account is found by sequenceNumber and passes the same checks
                            // and rounding as the from account.
                            if (toAccount != null &&
                                    accountBalancesResponse.getToAccountBalances() != null &&
                                    accountBalancesResponse.getToAccountBalances().isBalancesAvailable() &&
                                    accountBalancesResponse.getToAccountBalances().getCurrency() != null)
                            {
                                Currency currency =
                                    CurrencyRegistry.getInstance().getOrCreateCurrency
                                        (
                                                accountBalancesResponse.getToAccountBalances().getCurrency()
                                        );

                                if (accountBalancesResponse.getToAccountBalances().getCurrentBalance() != null)
                                {
                                    toAccount.ledgerBalance = new Money(accountBalancesResponse.getToAccountBalances().getCurrentBalance().setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);
                                }

                                if (accountBalancesResponse.getToAccountBalances().getAvailableBalance() != null)
                                {
                                    Money availableBalance = new Money(accountBalancesResponse.getToAccountBalances().getAvailableBalance().setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP), currency);

                                    if (!toAccount.balanceHidden)
                                    {
                                        toAccount.availableBalance = availableBalance;
                                    }
                                }
                            }

                            // Record the authorisation count and notify the listener.
                            payment.statusMapper.authorisedCount = accountBalancesResponse.getNumberAuthorised();
                            // Must follow the authorisedCount update, because postTransferActivity
                            // compares that count with requiredCount to choose the record's
                            // timestamp.
                            postTransferActivity( payment );

                            target.onSuccess( payment );
                        }
                        catch (JsonSyntaxException exception)
                        {
                            // Logs the parse failure and shows the general fatal error instead of
                            // the transfer result.
                            UiUtils.logException( "AuthoriseInternationalTransferProvider", exception,
                                    "Failed to parse transfer authorisation response" );
                            target.onMessage( context.getString( R.string.general_fatal_error ) );
                        }
                    }

                    @Override
                    public void onServerError(int alertId, @NonNull String status, @Nullable String errorMessage)
                    {
                        // Server errors are reported like failures, through onMessage with the
                        // same default.
                        target.onMessage( errorMessageOrDefault( InternationalTransferProvider.this, errorMessage ) );
                    }

                    @Override
                    public void onWarning(int alertId, @Nullable String errorMessage)
                    {
                        // Warnings go to onError and keep the alertId, unlike the other two
                        // failure paths.
                        target.onError( alertId, errorMessageOrDefault( InternationalTransferProvider.this, errorMessage ) );
                    }

                } );
    }

    // --------------
    //  postTransferActivity - Posts the authorised transfer as session activity.
    // --------------
    public final void postTransferActivity( @NonNull RatedPayment payment )
    {
        // A fresh record is built per call, and the event is posted only if the method reaches its
        // end.
        final SessionSummary.Record record = new SessionSummary.Record();

        // The title is the to account's name for transfers and the payee label otherwise.
        if ( payment.isForeignCurrencyTransfer() )
            {
            // Attempt to return the posted transfer's account.
            final Account account = accountStore.getAccountAt( payment.sequenceNumber );
            // A missing to account ends the method after logging, so no SessionSummary is posted
            // for that payment.
            if ( account == null )
                {
                UiUtils.logFormattedMessage( configStore, "AuthoriseInternationalTransferProvider",
                        String.format(Locale.ENGLISH,
                        "Unable to get account with index %d for an authorised this session item",
                        payment.sequenceNumber ) );
                return;
                }

            // Transfers are titled with the to account's product name.
            record.title = account.productName;
            }
        else
            {
            // Other payments are titled with the payee label, with the identifier on the right
            // after a hyphen.
            record.title = payment.formatPayeeLabel(
                    BasePayment.PayeeIdentifierDisplayType.IdentifierOnRightWithHyphen );
            }

        // Resolve the status icon for pending statuses.
        final AuthorisationStatus mapper = payment.statusMapper;
        final int authoriseCount = mapper.authorisedCount;
        final int requiredAuthoriseCount = mapper.requiredCount;
        final int ordinal = payment.paymentStatus.ordinal();
        if ( ordinal == 0 || ordinal == 4 || ordinal == 6 )
            {
            AuthorisationStatus.resolveIcon( R.drawable.icon_status_auth_reqd, authoriseCount,
                    requiredAuthoriseCount );
            }

        // Payment types should be reported in upper case.
        String description = payment.describeType( context );
        // A blank description leaves the body unset.
        if ( !StringUtil.isBlank( description ) )
            {
            record.body = description.toUpperCase( Locale.ENGLISH );
            }

        if ( payment.getTargetMoney() != null )
            {
            // The subtitle is omitted when the payment has no target money.
            record.subtitle = payment.getTargetMoney().formatAs( MoneyFormat.INTERNATIONAL );
            }

        // Issue event. Display the date of the payment or the value date if the payment has been
        // authorised.
        if ( authoriseCount == requiredAuthoriseCount )
            {
            // With 2 of 2 authorisations the value date is used; with 1 of 2 the payment date is
            // used instead.
            record.timestamp = payment.valueDate;
            }
        else
            {
            record.timestamp = payment.paymentDate;
            }

        // The record reaches subscribers only through the event bus.
        eventBus.post( new SessionSummary( record ) );
    }

}
