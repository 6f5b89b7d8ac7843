/*
 * A bottom sheet fragment that builds its option rows from the selected account's permissions and
 * carries out the view logic's navigation requests. The constructor builds the view logic from the
 * app component, and onCreateView inflates the layout and binds the view logic to it.
 * onViewCreated then wires the list listener, gives the view logic a wrapped callbacks target and
 * rebuilds the rows. Each row pairs an option type with a styled cell model, and the cell list is
 * refilled from the rows so both keep the same order. isShowing is cleared both on dismiss and on
 * cancel.
 */
package app.accounts.summary.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.accounts.actions.AccountActionHandler;
import app.accounts.summary.sheet.SheetItem;
import app.databinding.AccountSummaryBottomSheetBinding;
import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic;
import nz.co.belretro.droidbusinessbanking.features.makeapayment.ui.MakeAPaymentWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;

/**
 * The account summary's "more" sheet for the account at viewLogic.selectedIndex: share its number,
 * edit it, make a payment or transfer from it. SheetOptionListener runs the picked row.
 */
public final class AccountSummaryBottomSheet extends BottomSheetDialogFragment {
    public AccountSummaryBottomSheetBinding binding;
    public final AccountSummaryBottomSheetViewLogic viewLogic;
    /** Set by the summary screen when it shows the sheet; cleared when the sheet closes. */
    public boolean isShowing;

    /**
     * Implements the view logic's view interface; the view logic gets it through WeakProxies.wrap
     * in onViewCreated rather than directly.
     */
    public final AccountSummaryBottomSheetViewLogic.BottomSheetView callbacks = new AccountSummaryBottomSheetViewLogic.BottomSheetView() {
        @Override
        public void dismiss() {
            // The sheet is dismissed first and the flag cleared after; onCancel clears the same
            // flag for the cancel path.
            AccountSummaryBottomSheet.this.dismiss();
            isShowing = false;
        }

        /** Opens make-a-payment from the account with this hash. */
        @Override
        public void showMessage(String accountHash) {
            Intent intent = new Intent(getContext(), MakeAPaymentWrapperActivity.class);
            // The hash goes into the nested wrapper bundle, not into the intent's top-level
            // extras.
            wrapperBundle(intent).putString("MAPBWSAH", accountHash);
            startActivity(intent);
        }

        /** Opens transfer funds with this account as the source, or as the destination when the flag is set. */
        @Override
        public void showMessageWithFlag(String accountHash, boolean flag) {
            Intent intent = new Intent(getContext(), TransferFundsWrapperActivity.class);
            // The flag only picks which key carries the hash; the intent and the activity are the
            // same in both cases.
            wrapperBundle(intent).putString(flag ? "TFBWTAH" : "TFBWSAH", accountHash);
            startActivity(intent);
        }

        @Override
        public void startActivity(Intent intent) {
            // A detached fragment has no activity, and the request is then dropped without any
            // error.
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        }

        /** Through the activity, so the summary screen gets the result (100 after an edit). */
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            if (getActivity() != null) {
                getActivity().startActivityForResult(intent, requestCode);
            }
        }
    };

    /**
     * Fragments are re-created through their no-argument constructor, so the dependencies come
     * from the app component instead of from arguments.
     */
    public AccountSummaryBottomSheet() {
        AppComponent component = UiUtils.getAppComponent();
        viewLogic = new AccountSummaryBottomSheetViewLogic(component.contextProvider.get(), component.logSinkProvider.get(),
                component.appStateProvider.get(), new AccountActionHandler(component.accountNicknameService()),
                component.errorLoggerProvider.get(), component.getContext(), component.getLogger());
    }

    static Bundle wrapperBundle(Intent intent) {
        // The wrapper bundle is created only once, so a second put on the same intent adds to it
        // instead of replacing it; writes to the returned bundle land in the intent's extra.
        if (!intent.hasExtra("BundleWrapperBundle")) {
            intent.putExtra("BundleWrapperBundle", new Bundle());
        }
        return intent.getBundleExtra("BundleWrapperBundle");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned root is added to the dialog by the fragment
        // machinery.
        binding = DataBindingUtil.inflate(inflater, R.layout.account_summary_bottom_sheet, container, false);
        binding.setViewLogic(viewLogic);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.initAdapter(new SheetOptionListener(this));
        viewLogic.target = WeakProxies.wrap(callbacks, viewLogic.targetClass);
        // Rows in the order of the option types, as SheetOptionListener reads them by position.
        viewLogic.items.clear();
        // When no account is found, no rows are added and the cell list ends up empty; the log
        // line is the only trace left.
        Account account = viewLogic.sessionProvider.getAccountAt(viewLogic.selectedIndex);
        if (account != null) {
            // Sharing needs the account to be a transfer destination, and editing needs the
            // summary provider's nickname check.
            if (viewLogic.accountDetailsProvider.isFundsTransferTo(account)) {
                addRow(AccountSummaryBottomSheetViewLogic.ItemType.SHARE_ACCOUNT_NUMBER, R.drawable.ic_share, R.string.account_sheet_share_account_number);
            }
            if (viewLogic.accountSummaryProvider.canModifyNickname(account)) {
                addRow(AccountSummaryBottomSheetViewLogic.ItemType.EDIT_ACCOUNT, R.drawable.sg_icon_edit_blue_24dp, R.string.EditAccount_Title);
            }
            // Payment and transfer each accept either the account's own capability or the matching
            // explicit permission.
            if (account.allowsBillPayment() || account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_DC_ONEOFFPAYMENT)) {
                addRow(AccountSummaryBottomSheetViewLogic.ItemType.MAKE_A_PAYMENT, R.drawable.ic_make_a_payment_small, R.string.MakeAPayment);
            }
            if (account.allowsFundsTransferFrom() || account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM)) {
                addRow(AccountSummaryBottomSheetViewLogic.ItemType.TRANSFER, R.drawable.ic_transfer_small, R.string.TransferFunds);
            }
        } else {
            viewLogic.crashlyticsProvider.log("Account was null, couldn't create options");
        }
        // The cells are rebuilt from the rows, so position n in the list always matches the row at
        // index n in items.
        viewLogic.cellHolder.cells.clear();
        for (SheetItem item : viewLogic.items) {
            viewLogic.cellHolder.cells.add(item.item);
        }
    }

    void addRow(AccountSummaryBottomSheetViewLogic.ItemType type, int icon, int title) {
        // Every row gets the same blue title colour; only the icon, the title text and the type
        // differ.
        SGCellFlexiModel model = new SGCellFlexiModel();
        model.leftDetails.imageResource.set(icon);
        model.titleText.set(viewLogic.context.getString(title));
        model.titleColor.set(R.color.SG_Blue);
        viewLogic.items.add(new SheetItem(type, model));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling does not pass through the callbacks' dismiss, so the flag has to be cleared
        // here as well.
        isShowing = false;
    }
}
