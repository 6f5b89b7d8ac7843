/*
 * Implements the payee picker's view contract on top of PayeesSummaryFragment, turning presenter
 * calls into fragment, menu, status-panel and dialog actions. The fragment wraps it as the
 * presenter's target. The add-payee menu item follows showLoading and clearPayees, which set the
 * fragment's showAddPayeeMenu flag and invalidate the options menu so that onCreateOptionsMenu
 * reads the new value.
 */
package payees.list.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import dalnoto.picker.DalnoToPickerPresenter;
import app.payment.actionsheet.ActionBottomSheetFragment;
import app.payment.actionsheet.BaseBottomSheetFragment;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class PayeeSummaryDelegate implements DalnoToPickerPresenter.DalnoToPickerView {
    public final PayeesSummaryFragment fragment;

    public PayeeSummaryDelegate(PayeesSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
        PayeesSummaryFragment payeesSummaryFragment = this.fragment;
        // Setting the flag to true makes the add-payee item visible on the next menu rebuild.
        payeesSummaryFragment.showAddPayeeMenu = true;
        payeesSummaryFragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showMessage(@NonNull String message) {
        this.fragment.host().setActionBarTitle(message);
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        this.fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void hideLoading() {
        this.fragment.binding.statusPanel.resetTickAnimation();
        this.fragment.binding.statusPanel.setConfirmationTextVisible(false);
    }

    @Override
    public void showAlertDialog(@NonNull SGMaterialAlertDialogFragment.DialogParams params, int dialogId) {
        FragmentActivity activity = this.fragment.getActivity();
        // Dialogs are dropped without notice when the fragment has no activity.
        if (activity != null) {
            SGMaterialAlertDialogFragment.newInstanceFromParams(params).showFromActivity(activity, dialogId);
        }
    }

    @Override
    public void showStatus(@NonNull StatusMessageView.StatusType statusType, @NonNull String message) {
        this.fragment.host().showStatusMessage(statusType, message);
    }

    @Override
    public void showPayees(@NonNull ArrayList<SGCellModel> items) {
        // Without a fragment manager, as when the fragment is not attached, no sheet is shown.
        if (this.fragment.getFragmentManager() != null) {
            ActionBottomSheetFragment actionSheet = new ActionBottomSheetFragment();
            Bundle bundle = new Bundle();
            if (bundle.containsKey("BundleWrapperBundle")) {
                bundle = bundle.getBundle("BundleWrapperBundle");
            }
            // The cells travel to the sheet as a parcelable list under SGABSI, and
            // PayeeSummaryListFactory is set as the sheet's host.
            bundle.putParcelableArrayList("SGABSI", items);
            actionSheet.setArguments(bundle);
            actionSheet.setHost(new PayeeSummaryListFactory(this));
            FragmentManager fragmentManager = this.fragment.getFragmentManager();
            actionSheet.show(fragmentManager, BaseBottomSheetFragment.CLASS_NAME);
        }
    }

    @Override
    public void clearPayees() {
        PayeesSummaryFragment payeesSummaryFragment = this.fragment;
        // Hides the add-payee item, the reverse of showLoading.
        payeesSummaryFragment.showAddPayeeMenu = false;
        payeesSummaryFragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showError(int errorCode, @NonNull String message) {
        // Errors go to the application's fatal-error handler together with the fragment's
        // activity.
        BNZApplication.instance.showFatalError(errorCode, message, this.fragment.getActivity());
    }

    @Override
    public void showEmptyState() {
        // Only shows the fragment's action bar; the list contents are not touched here.
        this.fragment.showActionBar();
    }

    @Override
    public void onPayeeDeleted() {
        // The end listener, DeleteAnimationListener, clears the deleting flags and refreshes the
        // list.
        this.fragment.binding.statusPanel.playCompletionAnimation(new DeleteAnimationListener(this));
    }

    @Override
    public void refreshSearch() {
        this.fragment.restoreActionBar();
    }
}
