/*
 * Fragment showing one filtered transaction list. The constructor builds the filter view logic
 * from the app component; onViewCreated sets up the recycler view and then attaches listener with
 * the fragment arguments, after which the logic updates the screen through listener.
 * showTransactions keeps the items in transactions so row taps map back to them. The logic is
 * resumed in onResume, detached from its filter controller in onDestroyView and disconnected in
 * onDestroy, so a recreated view is attached again in onViewCreated.
 */
package app.transactions.list.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.transactions.item.TransactionItem;
import app.core.BundleWrapper;
import app.databinding.RecyclerStatusBinding;
import app.di2.AppComponent;
import app.style.UiUtils;
import app.transactions.list.logic.TransactionListBundle;
import app.transactions.list.logic.TransactionListFilterViewLogic;
import app.transactions.list.logic.TransactionListViewLogic;
import app.util.IntentBundleHelper;
import ui.bnz.fragment.ReportingFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionListFragment extends ReportingFragment {
    public static final int REQUEST_CODE = 0;
    public RecyclerStatusBinding binding;
    public SGRecyclerView recyclerView;
    public SGStatusPanel statusPanel;
    /**
     * Items currently displayed; replaced as a whole by showTransactions and read by position in
     * TransactionItemClickListener.
     */
    public List<TransactionItem> transactions = new ArrayList<>();
    /**
     * Created in the constructor and used by every lifecycle method, each of which throws an
     * uninitialized-property exception if it is null.
     */
    public TransactionListFilterViewLogic viewLogic;
    /**
     * Callbacks the view logic uses to update this fragment; recyclerView is cleared in
     * onDestroyView, so the methods that touch views check for null first.
     */
    public final TransactionListViewLogic.TransactionListView listener = new TransactionListViewLogic.TransactionListView() {
        @Override
        public void showLoading() {
            Activity hostActivity = TransactionListFragment.this.getActivity();
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }

        // Starting from the fragment routes the result to this fragment's onActivityResult rather
        // than only the host activity's.
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            TransactionListFragment.this.startActivityForResult(intent, requestCode);
        }

        // The code and text are passed to the fragment's showMessage.
        @Override
        public void showErrorWithCode(int errorCode, String errorMessage) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            TransactionListFragment.this.showMessage(errorCode, errorMessage);
        }

        // Hiding the status panel leaves the list area to the rows.
        @Override
        public void hideLoading() {
            SGStatusPanel panel = TransactionListFragment.this.statusPanel;
            if (panel != null) {
                panel.setVisibility(android.view.View.GONE);
            }
        }

        @Override
        public void showErrorMessage(String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            // The list's rows go and the panel becomes visible before its text is set, so an
            // error replaces the list area.
            showTransactions(new ArrayList<>());
            SGStatusPanel panel = TransactionListFragment.this.statusPanel;
            if (panel != null) {
                panel.setVisibility(android.view.View.VISIBLE);
                ObservableBoolean statusTextVisible = panel.getStatusTextVisible();
                if (statusTextVisible != null) {
                    statusTextVisible.set(true);
                }
                ObservableField<String> statusText = panel.getStatusText();
                if (statusText != null) {
                    statusText.set(message);
                }
            }
        }

        // The items are stored before the cells are built so tap positions index into the same
        // list; cells keep the items' order, and the adapter receives them only when it is a
        // CellAdapter. Spacing decoration is reset after each update.
        @Override
        public void showTransactions(ArrayList<TransactionItem> listItems) {
            Intrinsics.checkNotNullParameter(listItems, "listItems");
            TransactionListFragment.this.transactions = listItems;
            ArrayList<SGCellModel> cells = new ArrayList<>();
            Iterator<TransactionItem> iterator = listItems.iterator();
            while (iterator.hasNext()) {
                cells.add(iterator.next().cell);
            }
            RecyclerView recyclerView = TransactionListFragment.this.recyclerView;
            if (recyclerView != null) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter instanceof SGRecyclerView.CellAdapter) {
                    ((SGRecyclerView.CellAdapter) adapter).setCells(cells, true);
                }
            }
            SGRecyclerView cellRecyclerView = TransactionListFragment.this.recyclerView;
            if (cellRecyclerView != null) {
                cellRecyclerView.resetSpacingDecoration();
            }
        }

        @Override
        public void showSearchResults(ArrayList<TransactionItem> listItems) {
            Intrinsics.checkNotNullParameter(listItems, "listItems");
        }
    };

    /**
     * Dependencies come from the app component at construction time, before any view exists;
     * UiUtils.getAppComponent must return an AppComponent or the cast throws.
     */
    public TransactionListFragment() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        viewLogic = new TransactionListFilterViewLogic(component.contextProvider.get(), component.getBiometric.get(), component.getSharedPreferences(), component.logoutProvider.get(), component.getPasswordStore.get(), component.getDeviceInfo.get(), component.getPaymentList(), component.accountSummaryProvider());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is kept in a field because onViewCreated reads the recycler view and status
        // panel from it; a layout binding that is not a RecyclerStatusBinding fails the cast.
        ViewDataBinding _binding = DataBindingUtil.inflate(inflater, R.layout.transaction_list_filter_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(_binding, "DataBindingUtil.inflate(…agment, container, false)");
        RecyclerStatusBinding tempBinding = (RecyclerStatusBinding) _binding;
        this.binding = tempBinding;
        if (tempBinding != null) {
            return tempBinding.getRoot();
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Disconnects the logic when the fragment itself goes away, after onDestroyView has already
     * detached it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TransactionListFilterViewLogic transactionListFilterViewLogic = this.viewLogic;
        if (transactionListFilterViewLogic != null) {
            transactionListFilterViewLogic.disconnect();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    /**
     * Drops the recycler view reference and detaches the logic from its filter controller;
     * statusPanel is not cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.recyclerView = null;
        TransactionListFilterViewLogic transactionListFilterViewLogic = this.viewLogic;
        if (transactionListFilterViewLogic != null) {
            transactionListFilterViewLogic.filterController.detachView(transactionListFilterViewLogic);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    /**
     * Resume is forwarded to the logic on every return to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        TransactionListFilterViewLogic transactionListFilterViewLogic = this.viewLogic;
        if (transactionListFilterViewLogic != null) {
            transactionListFilterViewLogic.onResume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    /**
     * Wires the list once the view exists: the filter id from the arguments goes into a tag, then
     * a vertical linear layout, spacing and the click and scroll listeners are set. Attaching the
     * logic after initAdapter means the adapter is already in place when the logic first calls
     * back.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerStatusBinding local = this.binding;
        if (local != null) {
            this.recyclerView = local.recyclerView;
            this.statusPanel = local.statusPanel;
            Bundle arguments = getArguments();
            BundleWrapper listBundle = arguments != null ? new TransactionListBundle(arguments) : null;
            // The filter id is read from the TLBWFM argument, defaulting to 0 when the key is
            // absent, so filter id 2 gives a tag ending in 2.
            final String tag = IntentBundleHelper.newStringBuilder("TransactionList").append(listBundle != null ? Integer.valueOf(listBundle.bundle.getInt("TLBWFM", 0)) : null).toString();
            RecyclerStatusBinding tempBinding = this.binding;
            if (tempBinding != null) {
                SGRecyclerView recyclerView2 = tempBinding.recyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.setTag(tag);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                    recyclerView2.setHasFixedSize(false);
                    recyclerView2.addSpacingDecoration();
                    recyclerView2.initAdapter(new TransactionItemClickListener(this, tag));
                    recyclerView2.addOnScrollListener(new TransactionScrollListener(this, tag));
                }
                TransactionListViewLogic transactionListViewLogic = this.viewLogic;
                if (transactionListViewLogic != null) {
                    // The logic receives listener and the same arguments the tag was built from.
                    transactionListViewLogic.attachView(this.listener, null, getArguments());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
