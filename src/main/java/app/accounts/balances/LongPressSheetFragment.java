/*
 * Builds and shows a bottom sheet of actions for the account that was long-pressed. The
 * constructor creates the view logic, onCreateView binds it to the layout, and onViewCreated fills
 * it. onViewCreated sets the logic's target to the navigator below, looks up the selected account,
 * and builds rows into viewLogic.items: a name header, a divider, and transfer, payment and share
 * rows as the account allows. It then copies each row's cell model into the adapter's cell list in
 * the same order. SheetListener later reads viewLogic.items by adapter position, so both lists
 * must keep the same order and length.
 */
package app.accounts.balances;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.style.UiUtils;
import app.di2.AppComponent;
import accounts.model.store.AccountList;
import app.proxy.WeakProxies;
import app.databinding.BottomSheetBinding;
import app.accounts.balances.model.SheetItem;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.accounts.balances.logic.BottomSheetViewLogic;
import nz.co.belretro.droidbusinessbanking.features.makeapayment.ui.MakeAPaymentWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;

public class LongPressSheetFragment extends BottomSheetDialogFragment {
    /**
     * Assigned in onCreateView; onViewCreated reads it, so it relies on the view having been
     * created first.
     */
    public BottomSheetBinding binding;
    /**
     * Reset to FALSE on cancel and when the navigator dismisses the sheet.
     */
    public Boolean isDismissing = Boolean.FALSE;
    /**
     * Navigator the view logic calls through its target field; SheetListener sends every chosen
     * action through it.
     */
    public final BottomSheetViewLogic.Navigator callbacks = new BottomSheetViewLogic.Navigator() {
        @Override
        public void showMessage(@NonNull String str) {
            // The intent is new here, so it has no extras yet; the else branch creates the wrapper
            // bundle and attaches it. From SheetListener, str is the selected account's number.
            Intent intent = new Intent(LongPressSheetFragment.this.getContext(), MakeAPaymentWrapperActivity.class);
            Bundle wrapperBundle;
            if (intent.hasExtra("BundleWrapperBundle")) {
                wrapperBundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                wrapperBundle = new Bundle();
                intent.putExtra("BundleWrapperBundle", wrapperBundle);
            }
            wrapperBundle.putString("MAPBWSAH", str);
            // Started from the fragment, so request code 200 reports its result to this fragment,
            // not straight to the activity.
            LongPressSheetFragment.this.startActivityForResult(intent, 200);
        }

        @Override
        public void showToggledMessage(@NonNull String str, boolean z) {
            // z picks the key for the account number: true writes "TFBWTAH", false writes
            // "TFBWSAH". SheetListener's transfer row passes false.
            Intent intent = new Intent(LongPressSheetFragment.this.getContext(), TransferFundsWrapperActivity.class);
            Bundle wrapperBundle;
            if (z) {
                if (intent.hasExtra("BundleWrapperBundle")) {
                    wrapperBundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    wrapperBundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", wrapperBundle);
                }
                wrapperBundle.putString("TFBWTAH", str);
            } else {
                if (intent.hasExtra("BundleWrapperBundle")) {
                    wrapperBundle = intent.getBundleExtra("BundleWrapperBundle");
                } else {
                    wrapperBundle = new Bundle();
                    intent.putExtra("BundleWrapperBundle", wrapperBundle);
                }
                wrapperBundle.putString("TFBWSAH", str);
            }
            LongPressSheetFragment.this.startActivityForResult(intent, 200);
        }

        @Override
        public void startActivityForResult(@NonNull Intent intent, int i) {
            // Goes through the host activity, so the result for this request code is delivered to
            // the activity rather than to this fragment.
            LongPressSheetFragment.this.getActivity().startActivityForResult(intent, i);
        }

        @Override
        public void startActivity(@NonNull Intent intent) {
            Activity activity = LongPressSheetFragment.this.getActivity();
            // When the fragment is no longer attached there is no activity, and the intent is not
            // started.
            if (activity != null) {
                activity.startActivity(intent);
            }
        }

        @Override
        public void dismiss() {
            LongPressSheetFragment.this.dismiss();
            // Cleared after the dismiss call, which is the same reset onCancel makes.
            LongPressSheetFragment.this.isDismissing = Boolean.FALSE;
        }
    };
    /**
     * Built in the constructor, bound in onCreateView, filled in onViewCreated, and read by
     * SheetListener on each click.
     */
    public BottomSheetViewLogic viewLogic;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Runs when the user cancels the sheet, for example by pressing back or tapping outside
        // it.
        this.isDismissing = Boolean.FALSE;
    }

    public LongPressSheetFragment() {
        // Each new instance builds its own view logic from the app component, including an
        // instance the framework recreates.
        AppComponent appComponent2 = UiUtils.getAppComponent();
        this.viewLogic = new BottomSheetViewLogic(appComponent2.contextProvider.get(), appComponent2.getPasswordStore.get(), appComponent2.getBiometric.get(), appComponent2.getLogger(), appComponent2.getAppModule(), appComponent2.errorLoggerProvider.get(), appComponent2.getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the dialog attaches the returned root view itself.
        this.binding = (BottomSheetBinding) DataBindingUtil.inflate(layoutInflater, R.layout.bottom_sheet, viewGroup, false);
        this.binding.setViewLogic(this.viewLogic);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.binding.recyclerView.initAdapter(new SheetListener(this));
        BottomSheetViewLogic bottomSheetViewLogic = this.viewLogic;
        // The target is set before any row exists to be clicked; every navigation from
        // SheetListener calls it.
        bottomSheetViewLogic.target = WeakProxies.wrap(this.callbacks, bottomSheetViewLogic.targetClass);
        bottomSheetViewLogic.analytics.trackEvent("AccountBalancesList", "AccountListLongPress");
        // Cleared first so that building the view again does not add the rows a second time.
        bottomSheetViewLogic.items.clear();
        // The account is looked up only while a pending list exists; otherwise it stays null and
        // no rows are built.
        AccountList accountList = bottomSheetViewLogic.accountSource.getPendingRequest();
        Account account;
        if (accountList != null) {
            account = bottomSheetViewLogic.accountSource.getAccountAt(bottomSheetViewLogic.selectedPosition);
        } else {
            account = null;
        }
        if (account != null) {
            // Each action row is added when either the account's own flag or the matching
            // permission allows it.
            if (account.allowsFundsTransferFrom() || account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM)) {
                SGCellFlexiModel model = new SGCellFlexiModel(null);
                model.leftDetails.imageResource.set(R.drawable.ic_transfer_small);
                model.titleText.set(bottomSheetViewLogic.context.getString(R.string.TransferFunds));
                model.titleColor.set(R.color.SG_Blue);
                bottomSheetViewLogic.bindPaymentWarning(model, account);
                bottomSheetViewLogic.items.add(new SheetItem(BottomSheetViewLogic.ItemType.TRANSFER_FROM, model));
            }
            if (account.allowsBillPayment() || account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_DC_ONEOFFPAYMENT)) {
                SGCellFlexiModel model = new SGCellFlexiModel(null);
                model.leftDetails.imageResource.set(R.drawable.ic_make_a_payment_small);
                model.titleText.set(bottomSheetViewLogic.context.getString(R.string.MakeAPayment));
                model.titleColor.set(R.color.SG_Blue);
                bottomSheetViewLogic.bindPaymentWarning(model, account);
                bottomSheetViewLogic.items.add(new SheetItem(BottomSheetViewLogic.ItemType.MAKE_A_PAYMENT, model));
            }
            if (bottomSheetViewLogic.feature.isFundsTransferTo(account)) {
                SGCellFlexiModel model = new SGCellFlexiModel(null);
                model.leftDetails.imageResource.set(R.drawable.ic_share);
                model.titleText.set(bottomSheetViewLogic.context.getString(R.string.account_sheet_share_account_number));
                model.titleColor.set(R.color.SG_Blue);
                // The share row gets no payment warning, unlike the transfer and payment rows.
                bottomSheetViewLogic.items.add(new SheetItem(BottomSheetViewLogic.ItemType.SHARE_ACCOUNT_NUMBER, model));
            }
            // Header row showing the nickname, or the account name when there is no nickname
            SGCellFlexiModel nameModel = new SGCellFlexiModel(null);
            ObservableField<String> title = nameModel.titleText;
            // The tree's accounts hold the nickname in displayName (nickname is the enterprise id).
            String nickname = account.displayName;
            String fallback = "";
            String name;
            // A null or empty nickname falls back to account.productName.
            if ((nickname == null ? "" : nickname).isEmpty()) {
                name = account.productName;
            } else {
                String currentNickname = account.displayName;
                name = currentNickname != null ? currentNickname : fallback;
            }
            // Example: displayName null or "" gives productName; displayName "Ops" gives "Ops".
            title.set(name);
            nameModel.titleColor.set(R.color.SG_Blue);
            // A header row: no icon (the flexi cell has no line limit).
            nameModel.hasIcon.set(false);
            // Index 0 puts the header above whichever action rows were added.
            bottomSheetViewLogic.items.add(0, new SheetItem(BottomSheetViewLogic.ItemType.ACCOUNT_NAME, nameModel));
            // The logged count includes the header but not the divider, which is added afterwards.
            bottomSheetViewLogic.accountsRepository.log(String.format("Created %s long press items", Integer.valueOf(bottomSheetViewLogic.items.size())));
            // A divider goes in only when at least one action row exists. Example: header plus
            // transfer and payment is 3 items, so the list becomes header, divider, transfer,
            // payment. A lone header gets no divider.
            if (bottomSheetViewLogic.items.size() > 1) {
                SGCellSectionLineBreakModel lineBreakModel = new SGCellSectionLineBreakModel();
                lineBreakModel.spacing.set(R.dimen.SG_PaddingHalf);
                bottomSheetViewLogic.items.add(1, new SheetItem(BottomSheetViewLogic.ItemType.DIVIDER, lineBreakModel));
            }
        } else {
            // With no account, items stays empty, so the adapter is left with no cells.
            bottomSheetViewLogic.accountsRepository.log("Account was null, couldn't create options");
        }
        // Refilled from items in the same order, so adapter position i shows items.get(i).
        bottomSheetViewLogic.itemCells.cells.clear();
        List adapterItems = bottomSheetViewLogic.itemCells.cells;
        ArrayList list = new ArrayList<>();
        for (SheetItem sheetItem : bottomSheetViewLogic.items) {
            list.add(sheetItem.item);
        }
        adapterItems.addAll(list);
    }
}
