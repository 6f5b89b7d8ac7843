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

/**
 * Shows one transaction on a pager page. It reads its arguments under the same keys that
 * TransactionPagerAdapter writes.
 */
public class TransactionDetailsFragment extends ReportingFragment
{
    public PendingTransactionPresenter presenter;
    /**
     * Forwards to the host activity. getActivity() returns null once the fragment is detached, so
     * a call made after that throws.
     */
    public final PendingNavigator navigator = new PendingNavigator() {
        @Override
        public void startActivity(@NonNull Intent intent) {
            getActivity().startActivity(intent);
        }
    };
    
    /**
     * The presenter is built at construction, so it already exists when onCreateView binds it to
     * the layout.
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
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        PaymentDetailsBinding5 binding = DataBindingUtil.inflate(inflater, R.layout.transaction_details_item_fragment, container, false);
        binding.cardContainer.setCustomViewHolderGenerator(new TransactionDetailCellFactory());
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy nulls the field, so the guard stops a second call from dereferencing null.
        if (presenter != null) {
            presenter.refresh2();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // arguments may be nested inside a wrapper bundle
        Bundle arguments = getArguments();
        // Tags the page view with the adapter's per-position label, such as "Transaction2" for
        // index 2. Arguments are read here without a null check.
        view.setTag((arguments.containsKey("BundleWrapperBundle") ? arguments.getBundle("BundleWrapperBundle")
                : arguments).getString("TDIBWTFE"));

        PendingTransactionPresenter presenter = this.presenter;
        Bundle presenterArguments = getArguments();
        // The presenter receives a wrapped navigator rather than this fragment's instance
        // directly.
        presenter.navigator = WeakProxies.wrap(navigator, presenter.callbackExecutor);
        if (presenterArguments != null) {
            if (presenterArguments.containsKey("BundleWrapperBundle")) {
                presenterArguments = presenterArguments.getBundle("BundleWrapperBundle");
            }
            presenter.accountName = presenterArguments.getString("TDIBWAN");
            presenter.accountDetails = presenterArguments.getString("TDIBWAD");
            // Throws if no transaction was passed. Everything below dereferences it.
            presenter.transaction = Objects.requireNonNull((Transaction) presenterArguments.getSerializable("TDIBWT"));
            presenter.accountHolder = presenterArguments.getString("TDIBWTAH");
        }
        // Missing account strings become empty so the From/To cells never receive null.
        if (presenter.accountDetails == null) {
            presenter.accountDetails = "";
        }
        if (presenter.accountName == null) {
            presenter.accountName = "";
        }

        // onViewCreated runs again whenever the view is recreated. Clearing first stops the cells
        // from being appended twice.
        presenter.viewState.cells.clear();
        List cells = presenter.viewState.cells;
        Transaction transaction = presenter.transaction;
        String toAccount = StringsKt.trim(transaction.getToAccount()).toString();
        String details = StringsKt.trim(transaction.details == null ? "" : transaction.details).toString();
        String otherPartyName = StringsKt.trim(transaction.otherPartyName == null ? "" : transaction.otherPartyName).toString();
        // fall back to the other party's name when there are no details
        if (!Objects.equals(details, otherPartyName) && details.length() == 0 && otherPartyName.length() > 0) {
            details = otherPartyName;
        }

        ArrayList<Object> items = new ArrayList<>();
        SGCellCenteredModel headerModel = new SGCellCenteredModel();
        Transaction.Status pending = Transaction.Status.Pending;
        if (transaction.getStatus() == pending) {
            headerModel.icon.drawableRes.set(R.drawable.ic_pending);
        }
        headerModel.title.set(transaction.getTitle(presenter.context));
        Money amount = transaction.amount;
        String amountText;
        // A missing or zero amount leaves the amount text blank and the colour at its default.
        if (amount != null && !amount.isZero()) {
            String accountHolder = presenter.accountHolder;
            Account account = presenter.accountRepository.getAccount(accountHolder == null ? "" : accountHolder);
            // The currency code is shown only for a non-NZD amount on an account that is unknown
            // or not foreign-currency. A USD amount on an NZD account gets the code; on a
            // foreign-currency account it does not.
            if (!Objects.equals(amount.currency, Currency.NZD) && (account == null || !account.isFca())) {
                amountText = amount.stringValueWithPrefixes(Money.CurrencyCodePrefix.AlwaysShow, Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            } else {
                amountText = amount.stringValueWithPrefixes(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            }
            // Negative amounts show in blue and zero-or-positive amounts in green.
            if (amount.isNegative()) {
                headerModel.amountColor.set(R.color.SG_Blue);
            } else {
                headerModel.amountColor.set(R.color.SG_Green);
            }
        } else {
            amountText = "";
        }
        headerModel.amountText.set(amountText);

        CellTransactionDetailModel dateModel = new CellTransactionDetailModel();
        dateModel.title.set(presenter.context.getString(R.string.TransactionDetailsItem_Date));
        Date date = transaction.date;
        if (date != null) {
            dateModel.firstLabel.set(DateUtil.DATE_FORMAT.format(date));
        }
        LocalTime time = transaction.time;
        if (time != null) {
            dateModel.secondTitle.set(presenter.context.getString(R.string.TransactionDetailsItem_Time));
            String timeText;
            // Formatting happens under the DateUtil class lock, so no other code that takes the
            // same lock formats at the same time.
            synchronized (DateUtil.class) {
                // a time of exactly midnight is left blank
                timeText = time.getHourOfDay() == 0 && time.getMinuteOfHour() == 0 && time.getSecondOfMinute() == 0
                        ? null : DateUtil.TIME_FORMAT.format(time.toDateTimeToday().toDate());
            }
            // For midnight the Time title still appears but its value is null.
            dateModel.firstValue.set(timeText);
        }
        dateModel.showDetailRows.set(false);

        SGCellFlexiModel fromModel = new SGCellFlexiModel(null);
        fromModel.clickable = false;
        fromModel.label.set(presenter.context.getString(R.string.TransactionDetailsItem_From));
        SGCellFlexiModel toModel = new SGCellFlexiModel(null);
        toModel.clickable = false;
        toModel.label.set(presenter.context.getString(R.string.TransactionDetailsItem_To));
        // For a credit, the other party is "From" and this account is "To". A debit swaps them.
        if (transaction.isCredit()) {
            fromModel.primaryText.set(details);
            fromModel.secondaryText.set(toAccount);
            toModel.primaryText.set(presenter.accountDetails);
            toModel.secondaryText.set(presenter.accountName);
        } else {
            fromModel.primaryText.set(presenter.accountDetails);
            fromModel.secondaryText.set(presenter.accountName);
            toModel.primaryText.set(details);
            toModel.secondaryText.set(toAccount);
        }

        CellTransactionDetailModel yourDetailsModel = new CellTransactionDetailModel();
        yourDetailsModel.title.set(presenter.context.getString(R.string.TransactionDetailsItem_Your_Details));
        yourDetailsModel.firstLabel.set(presenter.context.getString(R.string.TransactionDetailsItem_Particulars));
        yourDetailsModel.textSize.set(R.dimen.SG_TextSize_Small);
        yourDetailsModel.firstValue.set(transaction.getParticulars());
        yourDetailsModel.secondLabel.set(presenter.context.getString(R.string.TransactionDetailsItem_Code));
        yourDetailsModel.secondValue.set(transaction.getCode());
        yourDetailsModel.thirdLabel.set(presenter.context.getString(R.string.Reference));
        yourDetailsModel.thirdValue.set(transaction.getReference());
        yourDetailsModel.showDetailRows.set(true);
        if (!(transaction.getOtherPartyParticulars().length() == 0 && transaction.getOtherPartyCode().length() == 0
                && transaction.getOtherPartyReference().length() == 0)) {
            CellTransactionDetailModel theirDetailsModel = new CellTransactionDetailModel();
            theirDetailsModel.title.set(presenter.context.getString(R.string.TransactionDetailsItem_Their_Details));
            theirDetailsModel.firstLabel.set(presenter.context.getString(R.string.TransactionDetailsItem_Particulars));
            theirDetailsModel.textSize.set(R.dimen.SG_TextSize_Small);
            theirDetailsModel.firstValue.set(transaction.getOtherPartyParticulars());
            theirDetailsModel.secondLabel.set(presenter.context.getString(R.string.TransactionDetailsItem_Code));
            theirDetailsModel.secondValue.set(transaction.getOtherPartyCode());
            theirDetailsModel.thirdLabel.set(presenter.context.getString(R.string.Reference));
            theirDetailsModel.thirdValue.set(transaction.getOtherPartyReference());
            theirDetailsModel.showDetailRows.set(true);
        }

        SGCellFlexiModel typeModel = new SGCellFlexiModel(null);
        typeModel.clickable = false;
        typeModel.label.set(presenter.context.getString(R.string.TransactionDetailsItem_TypeLabel));
        typeModel.primaryText.set(transaction.getTypeDescription());
        // One separator instance is reused as the break between every section.
        SGCellSectionLineBreakModel lineBreakModel = new SGCellSectionLineBreakModel();
        // Insertion order is the display order: header, date, break, from/to, break, your details,
        // break, type.
        items.add(headerModel);
        items.add(dateModel);
        items.add(lineBreakModel);
        items.add(fromModel);
        items.add(toModel);
        items.add(lineBreakModel);
        items.add(yourDetailsModel);
        items.add(lineBreakModel);
        items.add(typeModel);
        cells.addAll(items);

        // The banner is hidden both through its own flag and through View.GONE, so both bindings
        // stay in step.
        if (presenter.transaction.getStatus() == pending) {
            presenter.viewState.pendingBanner.visible.set(true);
            presenter.viewState.pendingBannerVisibility.set(View.VISIBLE);
            presenter.viewState.pendingBanner.backgroundColor.set(R.color.SG_Grey4);
            presenter.viewState.pendingBanner.title.set(presenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_Title));
            presenter.viewState.pendingBanner.icon.set(R.drawable.icon_transaction_pending);
            presenter.viewState.pendingBanner.statusVisible.set(true);
            presenter.viewState.pendingBanner.statusText.set(presenter.context.getString(R.string.PaymentDetails_Status));
            presenter.viewState.pendingBanner.padding.set(R.dimen.SG_Padding2x);
            presenter.viewState.pendingBanner.moreInfoText.set(presenter.context.getString(R.string.PaymentDetails_MoreInfo));
            Transaction.PendingMessageType messageType = presenter.transaction.pendingMessageType;
            // A null message type counts as Merchant. Only the other type tested here hides the
            // learn-more link and sets no listener.
            if ((messageType == null ? Transaction.PendingMessageType.Merchant : messageType) == Transaction.PendingMessageType.BNZ) {
                presenter.viewState.pendingBanner.moreInfoVisible.set(false);
                presenter.viewState.pendingBanner.message.set(presenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_BNZ_Message));
            } else {
                presenter.viewState.pendingBanner.message.set(presenter.context.getString(R.string.TransactionDetailsItem_PendingInformation_Merchant_Message));
                presenter.viewState.pendingBanner.moreInfoVisible.set(true);
                presenter.viewState.pendingBanner.moreInfoListener = new PendingLearnMoreListener(presenter);
            }
        } else {
            presenter.viewState.pendingBanner.visible.set(false);
            presenter.viewState.pendingBannerVisibility.set(View.GONE);
        }
    }
}
