/*
 * Holds the collaborators and mutable state for an account summary bottom sheet: seven constructor
 * arguments, a list of sheet items, an observable list of cell models and a selected index. The
 * class extends ServiceProxy parameterised with its own BottomSheetView interface, and passes that
 * interface's class to the superclass constructor. The view contract covers dismissing the sheet,
 * showing messages and starting activities. Only construction is shown, so all state starts empty:
 * no items, no cells and no selection.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import java.util.ArrayList;

import app.accounts.actions.contract.AccountActionContract;
import app.accounts.summary.sheet.SheetItem;
import analytics.tracking.LogSink;
import analytics.tracking.ErrorLogger;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.transfer.permissions.contract.TransferPermissions;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider;

public final class AccountSummaryBottomSheetViewLogic extends ServiceProxy<AccountSummaryBottomSheetViewLogic.BottomSheetView> {

    /**
     * The operations the logic can ask of its host; startActivityForResult carries a request code
     * so the host can match the result when it comes back.
     */
    public interface BottomSheetView {
        void dismiss();

        void showMessage(String message);

        void showMessageWithFlag(String message, boolean flag);

        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Wraps the cell list in one stable object a layout can bind to; ObservableArrayList notifies
     * registered listeners whenever cells are added, removed or replaced.
     */
    public static final class CellHolder {
        public final ObservableList<SGCellModel> cells = new ObservableArrayList();
    }

    public final AccountActionContract accountSummaryProvider;
    public final AppState sessionProvider;
    public final TransferPermissions accountDetailsProvider;
    public final LogSink analyticsProvider;
    public final IAccountWarningProvider accountWarningProvider;
    public final Context context;
    public final ErrorLogger crashlyticsProvider;
    public final CellHolder cellHolder;
    /**
     * Starts at -1, which can never be a valid position in items, so it reads as no selection
     * until something assigns it.
     */
    public int selectedIndex;
    public final ArrayList<SheetItem> items;


    /**
     * The four kinds of action a sheet entry can stand for.
     */
    public enum ItemType {
        SHARE_ACCOUNT_NUMBER,
        EDIT_ACCOUNT,
        MAKE_A_PAYMENT,
        TRANSFER
    }

    public AccountSummaryBottomSheetViewLogic(Context context,
                                              LogSink analyticsProvider,
                                              AppState sessionProvider,
                                              AccountActionContract accountSummaryProvider,
                                              ErrorLogger crashlyticsProvider,
                                              TransferPermissions accountDetailsProvider,
                                              IAccountWarningProvider accountWarningProvider) {
        // The superclass receives the view interface's class object, not a view instance, and must
        // be called before any field is assigned.
        super(BottomSheetView.class);
        this.context = context;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.accountSummaryProvider = accountSummaryProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.accountDetailsProvider = accountDetailsProvider;
        this.accountWarningProvider = accountWarningProvider;
        this.selectedIndex = -1;
        this.items = new ArrayList();
        this.cellHolder = new CellHolder();
    }
}
