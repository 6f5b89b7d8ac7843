/*
 * Holds the state and helpers for an account bottom sheet: a list of sheet items, a selected index
 * and an observable list of cells that bound views can follow. The collaborators passed to the
 * constructor are kept as public final fields. bindPaymentWarning fills a flexi cell from the
 * warning provider's payments-from message. The Navigator interface lists the actions a host must
 * supply, and ItemType names the row kinds.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.balances.logic;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import app.accounts.balances.model.SheetItem;
import app.accounts.navigation.AccountNavigator;
import app.transfer.permissions.contract.TransferPermissions;
import app.state.AppState;
import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider;

/**
 * View logic for the account bottom sheet.
 */
public class BottomSheetViewLogic extends ServiceProxy<BottomSheetViewLogic.Navigator> {

    /**
     * Starts at -1, which is outside every valid index of items.
     */
    public int selectedPosition = -1;
    public List<SheetItem> items = new ArrayList<>();

    /**
     * Final, so the same observable list instance stays bound for the object's lifetime; callers
     * change its contents rather than replacing it.
     */
    public final ItemCells itemCells = new ItemCells();

    public final Context context;
    public final AppState accountSource;
    public final LogSink analytics;
    public final AccountNavigator stringProvider;
    public final TransferPermissions feature;
    public final ErrorLogger accountsRepository;
    public final IAccountWarningProvider warningProvider;

    public BottomSheetViewLogic(
            @NonNull Context context,
            @NonNull LogSink analytics,
            @NonNull AppState accountSource,
            @NonNull IAccountWarningProvider warningProvider,
            @NonNull AccountNavigator stringProvider,
            @NonNull ErrorLogger accountsRepository,
            @NonNull TransferPermissions feature) {

        super(Navigator.class);

        this.context = context;
        this.analytics = analytics;
        this.accountSource = accountSource;
        this.warningProvider = warningProvider;
        this.stringProvider = stringProvider;
        this.accountsRepository = accountsRepository;
        this.feature = feature;
    }

    public final void bindPaymentWarning(SGCellFlexiModel itemCellModel, Account account) {
        String message = warningProvider.getWarningMessage(account, IAccountWarningProvider.WarningType.PAYMENTS_FROM);

        // An empty message hides the value slot. Otherwise the message is shown in orange with
        // value size 2.
        if (message.isEmpty()) {
            itemCellModel.hasValue.set(false);
        } else {
            itemCellModel.valueText.set(message);
            itemCellModel.valueColor.set(R.color.SG_Orange);
            itemCellModel.valueSize.set(2);
        }
    }

    /**
     * Navigator for the bottom sheet that is used to perform the navigation actions
     */
    public interface Navigator {

        void showMessage(@NonNull String message);

        void showToggledMessage(@NonNull String message, boolean toggled);

        void startActivityForResult(@NonNull Intent intent, int requestCode);

        void startActivity(@NonNull Intent intent);

        void dismiss();
    }

    /**
     * The types of items in the bottom sheet
     */
    public enum ItemType {
        /**
         * Row kinds for the sheet; DIVIDER sits alongside the action and name rows as its own
         * kind.
         */
        TRANSFER_FROM,
        MAKE_A_PAYMENT,
        SHARE_ACCOUNT_NUMBER,
        ACCOUNT_NAME,
        DIVIDER
    }

    public static class ItemCells {

        /**
         * ObservableArrayList notifies registered list-change callbacks on each add, remove or
         * set, so bound views can refresh when the cells change.
         */
        public final ObservableList<SGCellModel> cells = new ObservableArrayList<>();
    }
}
