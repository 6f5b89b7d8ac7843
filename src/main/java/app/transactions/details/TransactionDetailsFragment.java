/*
 * Shows one transaction's details as a list of cell models bound to a PendingTransactionPresenter.
 * The constructor builds the presenter from providers on the app component, and onCreateView
 * inflates the layout, installs the cell factory and binds the presenter as the view model.
 * onViewCreated then copies the transaction and account strings from the arguments into the
 * presenter, rebuilds its cell list and sets up the pending-information model. The navigator
 * forwards startActivity to the hosting activity and is handed to the presenter as its target.
 * onDestroy refreshes the presenter and drops it, so onViewCreated must not run after it.
 */
package app.transactions.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.core.DateUtil;
import app.databinding.PaymentDetailsBinding5;
import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import transaction.detail.cell.TransactionDetailCellFactory;
import transaction.detail.screen.PendingLearnMoreListener;
import transaction.detail.screen.PendingTransactionPresenter;
import transaction.detail.screen.PendingTransactionPresenter.PendingNavigator;
import ui.bnz.fragment.ReportingFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.SGCellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetailModel;

import org.joda.time.LocalTime;

import kotlin.text.StringsKt;

public class TransactionDetailsFragment extends ReportingFragment
{
    /**
     * Set in the constructor and nulled in onDestroy; onViewCreated uses it without a null check.
     */
    public PendingTransactionPresenter presenter;
    /**
     * Forwards to the hosting activity, so getActivity() must be non-null when the presenter
     * navigates.
     */
    public final PendingNavigator navigator = new PendingNavigator() {
        @Override
        public void startActivity(@NonNull Intent intent) {
            getActivity().startActivity(intent);
        }
    };
    
    /**
     * The presenter is built from three providers on the app component, each resolved once here
     * with get().
     */
    public TransactionDetailsFragment() 
    {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        presenter = new PendingTransactionPresenter(
                component.getPasswordStore.get(),
                component.contextProvider.get(),
                component.getBiometric.get());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        PaymentDetailsBinding5 binding = DataBindingUtil.inflate(inflater, R.layout.transaction_details_item_fragment, container, false);
        binding.cardContainer.setCustomViewHolderGenerator(new TransactionDetailCellFactory());
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check makes a second onDestroy call do nothing.
        if (presenter != null) {
            presenter.refresh();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // arguments may be nested inside a wrapper bundle
        Bundle arguments = getArguments();
        // Needs arguments to be set, which the pager adapter does for every page; the tag comes
        // from the "TDIBWTFE" key, e.g. page index 3 is tagged "Transaction3".
        view.setTag((arguments.containsKey("BundleWrapperBundle") ? arguments.getBundle("BundleWrapperBundle")
                : arguments).getString("TDIBWTFE"));

        PendingTransactionPresenter presenter = this.presenter;
        Bundle presenterArguments = getArguments();
        // The target is set on every onViewCreated, before any argument is read, so it is in place
        // even when the arguments are null.
        presenter.target = WeakProxies.wrap(navigator, presenter.targetClass);
        if (presenterArguments != null) {
            if (presenterArguments.containsKey("BundleWrapperBundle")) {
                presenterArguments = presenterArguments.getBundle("BundleWrapperBundle");
            }
            presenter.subtitleText = presenterArguments.getString("TDIBWAN");
            presenter.titleText = presenterArguments.getString("TDIBWAD");
            // requireNonNull throws at once if the "TDIBWT" entry is missing, rather than failing
            // later at the first use of the transaction.
            presenter.selectedTransaction = Objects.requireNonNull((Transaction) presenterArguments.getSerializable("TDIBWT"));
            presenter.accountHash = presenterArguments.getString("TDIBWTAH");
        }
        // Empty strings replace missing names so the From/To cells below never receive null text.
        if (presenter.titleText == null) {
            presenter.titleText = "";
        }
        if (presenter.subtitleText == null) {
            presenter.subtitleText = "";
        }

        // Clearing first means a repeated onViewCreated rebuilds the list instead of appending a
        // second copy of every cell.
        presenter.viewState.cellModels.clear();
        List cells = presenter.viewState.cellModels;
        Transaction transaction = presenter.selectedTransaction;
        String toAccount = StringsKt.trim(transaction.getReference()).toString();
        // A null label or payee is treated as empty, so trimming never sees null; e.g. a payee of
        // " Shop " becomes "Shop".
        String details = StringsKt.trim(transaction.label == null ? "" : transaction.label).toString();
        String otherPartyName = StringsKt.trim(transaction.payee == null ? "" : transaction.payee).toString();
        // fall back to the other party's name when there are no details
        if (!Objects.equals(details, otherPartyName) && details.length() == 0 && otherPartyName.length() > 0) {
            details = otherPartyName;
        }

        ArrayList<Object> items = new ArrayList<>();
        SGCellCenteredModel headerModel = new SGCellCenteredModel();
        Transaction.Status pending = Transaction.Status.Pending;
        if (transaction.getStatus() == pending) {
            headerModel.getDetailState().imageResource.set(R.drawable.ic_pending);
        }
        headerModel.getTitle().set(transaction.getDisplayText(presenter.context));
        Money amount = transaction.amount;
        String amountText;
        // Null or zero amounts leave the subtitle empty and the header colour unset.
        if (amount != null && !amount.isZero()) {
            String accountHolder = presenter.accountHash;
            // A null account hash is looked up as the empty string instead.
            Account account = presenter.sessionProvider.getAccountById(accountHolder == null ? "" : accountHolder);
            // The currency code is shown only for a non-base currency when the account is unknown
            // or not FCA; an FCA account shows its foreign amounts without the code.
            if (!Objects.equals(amount.currency, Currency.baseCurrency) && (account == null || !account.isFca())) {
                amountText = amount.format(Money.CurrencyCodePrefix.AlwaysShow, Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            } else {
                amountText = amount.format(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            }
            // Colour follows the sign: negative amounts are blue, positive ones green.
            if (amount.isNegative()) {
                headerModel.getColorRes().set(R.color.SG_Blue);
            } else {
                headerModel.getColorRes().set(R.color.SG_Green);
            }
        } else {
            amountText = "";
        }
        headerModel.getSubtitle().set(amountText);

        // The detail cell's slots: reference and description head its two columns, then three rows of
        // label and value (counterparty/memo, category/amount, balance/date); statusCode is the
        // rows' text size and pending shows the second and third rows.
        CellTransactionDetailModel dateModel = new CellTransactionDetailModel();
        dateModel.reference.set(presenter.context.getString(R.string.TransactionDetailsItem_Date));
        Date date = transaction.date;
        if (date != null) {
            // Unlike the time below, the date is formatted outside the DateUtil class lock.
            dateModel.counterparty.set(DateUtil.DATE_FORMAT.format(date));
        }
        LocalTime time = transaction.time;
        if (time != null) {
            dateModel.description.set(presenter.context.getString(R.string.TransactionDetailsItem_Time));
            String timeText;
            // TIME_FORMAT is only used here while holding the DateUtil class lock, serialising
            // this call with any other code that locks the same class.
            synchronized (DateUtil.class) {
                // a time of exactly midnight is left blank
                timeText = time.getHourOfDay() == 0 && time.getMinuteOfHour() == 0 && time.getSecondOfMinute() == 0
                        ? null : DateUtil.TIME_FORMAT.format(time.toDateTimeToday().toDate());
            }
            dateModel.memo.set(timeText);
        }
        // False keeps only the first row (date and time) visible.
        dateModel.pending.set(false);

        SGCellFlexiModel fromModel = new SGCellFlexiModel(null);
        fromModel.clickListener.set(null);
        fromModel.titleText.set(presenter.context.getString(R.string.TransactionDetailsItem_From));
        SGCellFlexiModel toModel = new SGCellFlexiModel(null);
        toModel.clickListener.set(null);
        toModel.titleText.set(presenter.context.getString(R.string.TransactionDetailsItem_To));
        // Credits put the other party in From and this account in To; debits swap them, e.g. a
        // debit shows the account details and name under From and the trimmed label or payee with
        // the reference under To.
        if (transaction.isCredit()) {
            fromModel.subtitleText.set(details);
            fromModel.captionText.set(toAccount);
            toModel.subtitleText.set(presenter.titleText);
            toModel.captionText.set(presenter.subtitleText);
        } else {
            fromModel.subtitleText.set(presenter.titleText);
            fromModel.captionText.set(presenter.subtitleText);
            toModel.subtitleText.set(details);
            toModel.captionText.set(toAccount);
        }

        CellTransactionDetailModel yourDetailsModel = new CellTransactionDetailModel();
        yourDetailsModel.reference.set(presenter.context.getString(R.string.TransactionDetailsItem_Your_Details));
        yourDetailsModel.counterparty.set(presenter.context.getString(R.string.TransactionDetailsItem_Particulars));
        yourDetailsModel.statusCode.set(R.dimen.SG_TextSize_Small);
        yourDetailsModel.memo.set(transaction.getNote());
        yourDetailsModel.category.set(presenter.context.getString(R.string.TransactionDetailsItem_Code));
        yourDetailsModel.amount.set(transaction.getMemo());
        yourDetailsModel.balance.set(presenter.context.getString(R.string.Reference));
        yourDetailsModel.date.set(transaction.getChequeNumber());
        // True shows all three label/value rows: particulars, code and reference.
        yourDetailsModel.pending.set(true);
        // The other party's particulars are kept in code, its code in particulars (see TransactionMapper).
        CellTransactionDetailModel theirDetailsModel = null;
        // The cell is built only when at least one of code, particulars or serial is non-empty;
        // otherwise it is left null and its break is skipped below.
        if (!(transaction.getCode().length() == 0 && transaction.getParticulars().length() == 0
                && transaction.getSerial().length() == 0)) {
            theirDetailsModel = new CellTransactionDetailModel();
            theirDetailsModel.reference.set(presenter.context.getString(R.string.TransactionDetailsItem_Their_Details));
            theirDetailsModel.counterparty.set(presenter.context.getString(R.string.TransactionDetailsItem_Particulars));
            theirDetailsModel.statusCode.set(R.dimen.SG_TextSize_Small);
            theirDetailsModel.memo.set(transaction.getCode());
            theirDetailsModel.category.set(presenter.context.getString(R.string.TransactionDetailsItem_Code));
            theirDetailsModel.amount.set(transaction.getParticulars());
            theirDetailsModel.balance.set(presenter.context.getString(R.string.Reference));
            theirDetailsModel.date.set(transaction.getSerial());
            theirDetailsModel.pending.set(true);
        }

        SGCellFlexiModel typeModel = new SGCellFlexiModel(null);
        typeModel.clickListener.set(null);
        typeModel.titleText.set(presenter.context.getString(R.string.TransactionDetailsItem_TypeLabel));
        typeModel.subtitleText.set(transaction.getSubtitle());
        SGCellSectionLineBreakModel lineBreakModel = new SGCellSectionLineBreakModel();
        // Insertion order is the display order: header, date, break, from/to, break, your details,
        // break, their details and a break when there are any, type.
        items.add(headerModel);
        items.add(dateModel);
        // The same break model instance is added at every break position, so any change to it
        // affects all breaks.
        items.add(lineBreakModel);
        items.add(fromModel);
        items.add(toModel);
        items.add(lineBreakModel);
        items.add(yourDetailsModel);
        items.add(lineBreakModel);
        if (theirDetailsModel != null) {
            items.add(theirDetailsModel);
            items.add(lineBreakModel);
        }
        items.add(typeModel);
        // Cells go into the presenter's list in one addAll after the local list is complete.
        cells.addAll(items);

        // Re-reads the status from the presenter's transaction, which is the same object as
        // transaction above.
        if (presenter.selectedTransaction.getStatus() == pending) {
            presenter.viewState.pendingInformationModel.visible.set(true);
            presenter.viewState.pendingInformationVisibility.set(View.VISIBLE);
            presenter.viewState.pendingInformationModel.colorRes.set(R.color.SG_Grey4);
            presenter.viewState.pendingInformationModel.hint.set(presenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_Title));
            presenter.viewState.pendingInformationModel.errorTextRes.set(R.drawable.icon_transaction_pending);
            presenter.viewState.pendingInformationModel.loading.set(true);
            presenter.viewState.pendingInformationModel.title.set(presenter.context.getString(R.string.PaymentDetails_Status));
            presenter.viewState.pendingInformationModel.paddingRes.set(R.dimen.SG_Padding2x);
            presenter.viewState.pendingInformationModel.subtitle.set(presenter.context.getString(R.string.PaymentDetails_MoreInfo));
            Transaction.PendingMessageType messageType = presenter.selectedTransaction.pendingMessageType;
            // A null message type counts as Merchant; the type named in the check disables the
            // model and sets no action, while every other type gets the merchant message, is
            // enabled and gets a learn-more listener bound to the presenter.
            if ((messageType == null ? Transaction.PendingMessageType.Merchant : messageType) == Transaction.PendingMessageType.BNZ) {
                presenter.viewState.pendingInformationModel.enabled.set(false);
                presenter.viewState.pendingInformationModel.errorMessage.set(presenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_BNZ_Message));
            } else {
                presenter.viewState.pendingInformationModel.errorMessage.set(presenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_Merchant_Message));
                presenter.viewState.pendingInformationModel.enabled.set(true);
                presenter.viewState.pendingInformationModel.action = new PendingLearnMoreListener(presenter);
            }
        } else {
            // Only visibility is reset for settled transactions; the other pending fields keep
            // whatever values they already had.
            presenter.viewState.pendingInformationModel.visible.set(false);
            presenter.viewState.pendingInformationVisibility.set(View.GONE);
        }
    }
}
