/*
 * Shows one page of transaction cells in a RecyclerView and keeps the item list in a view logic
 * object created with the fragment, so the list survives when the page's view is rebuilt. The
 * binding is made in onCreateView, and onViewCreated attaches the delegate so that later loads
 * reach the adapter. Callers feed data through updateModels, which replaces the list, or
 * appendModels, which adds to it. Both rebuild the full cell list and hand it to the delegate,
 * which swaps the adapter's cells and plays a fall-down animation. A tap on a row sends that row's
 * transaction id to pageListener.
 */
package app.accounts.summary.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.accounts.transactions.item.TransactionItem;
import app.databinding.AccountSummaryPageBinding;
import app.di2.AppComponent;
import app.style.UiUtils;
import app.transactions.callback.TextCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryViewPageViewLogic;

import kotlin.jvm.internal.Intrinsics;

import ui.cell.holder.CellViewHolder;

@SuppressWarnings("ALL")
/**
 * Page of the account summary pager showing a list of transaction cells.
 */
public class AccountSummaryViewPageFragment  extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Receives the transaction id of a tapped row, or an empty string when the row has none. Taps
     * are not forwarded while this is null.
     */
    public TextCallback pageListener;

    /**
     * Set in onCreateView. Read it through getBinding, which throws if the view has not been
     * created yet.
     */
    public AccountSummaryPageBinding binding;

    /**
     * Created in the constructor, so it exists before any view and keeps its cells and loaded flag
     * when the view is rebuilt.
     */
    public AccountSummaryViewPageViewLogic viewLogic;

    /**
     * Installed as the view logic's listener in onViewCreated. Both methods go through getBinding,
     * which throws if called before onCreateView has set the binding.
     */
    public final AccountSummaryViewPageViewLogic.Listener delegate =
            new AccountSummaryViewPageViewLogic.Listener() {
                @Override
                public void onCellsLoaded(List<? extends SGCellModel> models) {
                    Intrinsics.checkNotNullParameter(models, "models");
                    final RecyclerView.Adapter adapter = getBinding().recyclerView.getAdapter();

                    // Cells are pushed only when the adapter is the style guide's CellAdapter.
                    // With any other adapter, or none, the list is left unchanged, but the spacing
                    // reset and animation below still run.
                    if (adapter instanceof SGRecyclerView.CellAdapter) {
                        ((SGRecyclerView.CellAdapter) adapter).setCells((List) models, true);
                    }
                    getBinding().recyclerView.resetSpacingDecoration();

                    final ViewGroup recycler = getBinding().recyclerView;
                    Intrinsics.checkNotNullExpressionValue(recycler, "binding.accountSummaryViewPageRecycler");

                    // The layout animation is loaded and scheduled on every load, so each new
                    // list, including an appended one, plays the fall-down animation for its rows.
                    final LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(recycler.getContext(), R.anim.layout_animation_fall_down);
                    final ViewGroup recyclerCopy = getBinding().recyclerView;
                    Intrinsics.checkNotNullExpressionValue(recyclerCopy, "binding.accountSummaryViewPageRecycler");
                    recyclerCopy.setLayoutAnimation(controller);
                    getBinding().recyclerView.scheduleLayoutAnimation();
                }

                @Override
                public void onError() {
                    // This only stops the pull-to-refresh spinner. updateModels calls it at the
                    // end of every run, not only on failure, so it also serves as the
                    // end-of-refresh signal.
                    SwipeRefreshLayout swipeRefreshLayout = getBinding().swipeRefresh;
                    Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "binding.accountSummarySwipeRefreshLayout");
                    swipeRefreshLayout.setRefreshing(false);
                }
            };

    /**
     * Builds the view logic from the app component's context, log sink and session store
     * providers. UiUtils must already hold the app component when the fragment is instantiated.
     */
    public AccountSummaryViewPageFragment() {
        final AppComponent appComponent = UiUtils.getAppComponent();

        this.viewLogic = new AccountSummaryViewPageViewLogic(
                appComponent.contextProvider.get(),
                appComponent.logSinkProvider.get(),
                appComponent.sessionStoreProvider.get()
        );
    }

    /**
     * Throws the uninitialized-property exception instead of returning null, so any use before
     * onCreateView fails at once.
     */
    public final AccountSummaryPageBinding getBinding() {
        AccountSummaryPageBinding accountSummaryPageBinding = this.binding;
        if (accountSummaryPageBinding != null) {
            return accountSummaryPageBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Adds items to the held list and republishes all of them, not just the new ones, because
     * setCells replaces the adapter's whole content. For example, 20 held items plus 10 appended
     * send 30 cells to the listener. Unlike updateModels, it ignores the loaded flag and has no
     * empty case, so an empty append just republishes the current cells.
     */
    public final void appendModels(ArrayList<TransactionItem> models) {
        Intrinsics.checkNotNullParameter(models, "models");

        AccountSummaryViewPageViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            Intrinsics.checkNotNullParameter(models, "models");

            viewLogic.cells.addAll(models);
            ArrayList<SGCellModel> cells = new ArrayList<>();
            Iterator<TransactionItem> it = viewLogic.cells.iterator();
            while (it.hasNext()) {
                cells.add((it.next()).cell);
            }

            AccountSummaryViewPageViewLogic.Listener listener = viewLogic.listener;

            if (listener != null) {
                listener.onCellsLoaded(cells);
            }

            // Both flags are cleared and the page is marked loaded. After this, a plain
            // updateModels call leaves the list alone.
            viewLogic.viewState.loading.set(false);
            viewLogic.viewState.refreshing.set(false);
            viewLogic.loaded = true;

            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    public final AccountSummaryViewPageViewLogic getViewLogic() {
        AccountSummaryViewPageViewLogic accountSummaryViewPageViewLogic = this.viewLogic;
        if (accountSummaryViewPageViewLogic != null) {
            return accountSummaryViewPageViewLogic;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    /**
     * Replaces the page's list only on the first load or when ignoreLoadedFlag is true; otherwise
     * the models are dropped. An empty list keeps the old cells and shows the no-transactions
     * message through showError instead.
     */
    public final void updateModels(
            ArrayList<TransactionItem> models, boolean ignoreLoadedFlag) {
        Intrinsics.checkNotNullParameter(models, "models");

        AccountSummaryViewPageViewLogic viewLogic = this.viewLogic;
        if (viewLogic == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
        Objects.requireNonNull(viewLogic);

        Intrinsics.checkNotNullParameter(models, "models");

        // For example, after a first call with 15 items sets loaded, a second call with 8 items
        // and ignoreLoadedFlag false leaves the 15 on screen.
        if (!viewLogic.loaded || ignoreLoadedFlag) {
            if (!models.isEmpty()) {
                // The passed list itself is stored, not copied, so later appendModels calls add to
                // the caller's list.
                viewLogic.cells = models;
                ArrayList cells = new ArrayList<>();
                Iterator it = models.iterator();
                while (it.hasNext()) {
                    cells.add(((TransactionItem) it.next()).cell);
                }

                AccountSummaryViewPageViewLogic.Listener listener = viewLogic.listener;
                if (listener != null) {
                    listener.onCellsLoaded(cells);
                }

                viewLogic.viewState.loading.set(false);
            } else {
                String string = viewLogic.context.getString(R.string.TransactionList_NoTransactions);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ctionList_NoTransactions)");
                viewLogic.showError(string);
            }
        }

        // These steps run on every call, whether or not the list was replaced. The delegate's
        // onError then stops the swipe-refresh spinner.
        viewLogic.viewState.refreshing.set(false);
        viewLogic.loaded = true;

        AccountSummaryViewPageViewLogic.Listener listener2 = viewLogic.listener;
        if (listener2 != null) {
            listener2.onError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated through data binding so the layout can be bound to the view logic further down.
        ViewDataBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.account_summary_viewpage, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "DataBindingUtil.inflate(…ewpage, container, false)");
        AccountSummaryPageBinding pageBinding = (AccountSummaryPageBinding) binding;
        this.binding = pageBinding;
        // Each nested check reads the binding field again. Every branch that finds it null throws
        // the uninitialized-property exception, so the method either returns the root view or
        // throws.
        if (pageBinding != null) {
            RecyclerView recyclerView = pageBinding.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.accountSummaryViewPageRecycler");
            recyclerView.setNestedScrollingEnabled(true);

            AccountSummaryPageBinding pageBinding2 = this.binding;
            if (pageBinding2 != null) {
                pageBinding2.recyclerView.addSpacingDecoration();

                AccountSummaryPageBinding pageBinding3 = this.binding;
                if (pageBinding3 != null) {
                    // Rows are built by the shared DetailCellFactory, which wraps each row in a
                    // CustomDetailCell holder.
                    pageBinding3.recyclerView.setCustomViewHolderGenerator(DetailCellFactory.INSTANCE);
                    AccountSummaryPageBinding pageBinding4 = this.binding;
                    if (pageBinding4 != null) {
                        pageBinding4.recyclerView.initAdapter(new CellViewHolder.ItemClickListener() {
                            @Override
                            public final void onItemClick(int position) {
                                final AccountSummaryViewPageFragment fragment = AccountSummaryViewPageFragment.this;
                                final TextCallback callback = fragment.pageListener;
                                // Taps do nothing until pageListener has been set.
                                if (callback != null) {
                                    AccountSummaryViewPageViewLogic logic = fragment.getViewLogic();
                                    Objects.requireNonNull(logic);

                                    String transactionId = "";

                                    // Positions outside 0 to size minus 1, and items with a null
                                    // id, send an empty string. For example, with 5 items a tap at
                                    // position 7 sends "", while position 2 sends the third item's
                                    // id.
                                    if (position >= 0) {
                                        if (position < logic.cells.size()) {
                                            transactionId = logic.cells.get(position).transactionId;
                                        }
                                        if (transactionId == null) {
                                            transactionId = "";
                                        }
                                    }
                                    callback.onMessage(transactionId);
                                }
                            }

                        });
                        AccountSummaryPageBinding pageBinding5 = this.binding;
                        if (pageBinding5 != null) {
                            SwipeRefreshLayout swipeRefreshLayout = pageBinding5.swipeRefresh;
                            Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "binding.accountSummarySwipeRefreshLayout");
                            // Off by default. AccountSummaryRefreshFragment turns it on in its
                            // onViewCreated.
                            swipeRefreshLayout.setEnabled(false);

                            AccountSummaryPageBinding pageBinding6 = this.binding;
                            if (pageBinding6 != null) {
                                AccountSummaryViewPageViewLogic viewLogic = this.viewLogic;
                                if (viewLogic != null) {
                                    // Gives the layout's binding expressions access to the view
                                    // logic.
                                    pageBinding6.setViewLogic(viewLogic);
                                    ViewDataBinding rootBinding = this.binding;
                                    if (rootBinding != null) {
                                        return rootBinding.getRoot();
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        AccountSummaryViewPageViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            AccountSummaryViewPageViewLogic.Listener delegate = this.delegate;
            Objects.requireNonNull(viewLogic);

            Intrinsics.checkNotNullParameter(delegate, "delegate");

            // Loads that arrive before this point update the view logic but find no listener. From
            // here on, they reach the adapter through the delegate.
            viewLogic.listener = delegate;

            ArrayList models = new ArrayList<>();

            // Cells kept from an earlier view are pushed straight to the new one, so a rebuilt
            // page shows its list without reloading. An empty list pushes nothing.
            if (!viewLogic.cells.isEmpty()) {
                Iterator<TransactionItem> it = viewLogic.cells.iterator();
                while (it.hasNext()) {
                    models.add(it.next().cell);
                }
                delegate.onCellsLoaded(models);
            }

            // The observer is added to the fragment's lifecycle, not the view's. LifecycleRegistry
            // ignores an observer that is already registered, so a rebuilt view adds no second
            // registration.
            getLifecycle().addObserver(this.viewLogic);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }
}
