package app.documents.navmenu;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.StyleableRes;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import analytics.tracking.LogSink;
import app.data.StreamSource;
import app.documents.menu.contract.DocumentsMenuView;
import app.fenleto.settings.navactions.ActivityNavAction;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.state.AppState;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import ui.bnz.fragment.BaseFragment;

/**
 * Presenter which loads the documents nav menu items
 * and delegates to another activity after selecting
 * the relevant menu item.
 */
public final class DocumentsNavMenuPresenter
        extends ServiceProxy<DocumentsNavMenuPresenter.DocumentsNavigator> {

    public final DocumentsViewState viewState;
    public final Context mContext;
    public final LogSink mAnalyticsProvider;
    public final DocumentsMenuView navMenuProvider;
    public final AppState mSessionProvider;

    public final PreferenceStore mSharedPreferences;

    public final ArrayList<SGCellModel> items;

    /**
     * onItem stores the received cells and reloads. onWarning and onError pass only the message to
     * h.e and leave the view state unchanged.
     */
    public final StreamSource.StreamListener listener;

    /**
     * While true, onItemClick returns at once.
     */
    public boolean clickInProgress;

    /**
     * With autoSelect, loadItems clicks the first cell whose action's runtime class is this class.
     */
    public Class<? extends ActivityNavAction> targetClass2;

    public boolean autoSelect;

    public DocumentsNavMenuPresenter(
            Context mContext,
            LogSink mAnalyticsProvider,
            DocumentsMenuView fenleToDocumentsNavMenuProvider,
            AppState mSessionProvider,
            PreferenceStore mSharedPreferences) {
        super(DocumentsNavigator.class);
        this.mContext = mContext;
        this.mAnalyticsProvider = mAnalyticsProvider;
        this.navMenuProvider = fenleToDocumentsNavMenuProvider;
        this.mSessionProvider = mSessionProvider;
        this.mSharedPreferences = mSharedPreferences;
        DocumentsViewState it = new DocumentsViewState();
        this.viewState = it;
        this.items = new ArrayList<>();
        this.listener = new StreamSource.StreamListener() {

            @Override
            public void onWarning(int code, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            }

            @Override
            public void onItem(Object item) {
                // The stream item must be a List of SGCellModel.
                List<SGCellModel> result = (List) item;
                Intrinsics.checkNotNullParameter(result, "result");
                // Store before loadItems, because loadItems reads the cells back from the session.
                mSessionProvider.setCells(result);
                loadItems();
            }

            @Override
            public void onError(int code, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            }

        };
    }

    /**
     * Locked and flagged before any check, so an out-of-range position or a cell without
     * navigation still leaves clickInProgress true.
     */
    public final synchronized void onItemClick(int position) {
        if (this.clickInProgress) {
            return;
        }
        this.clickInProgress = true;
        // Valid positions run 0 to size-1. With 3 items, only 0, 1 and 2 navigate.
        if (position < 0 || position >= this.items.size()) {
            position = this.items.size();
            return;
        }
        Object model = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(model, "mListItems[position]");
        SGCellModel item = (SGCellModel) model;
        ActivityNavAction navAction;
        Bundle bundle;
        // Only FenleToNavMenuSubMenuItemModel cells navigate. Other cell types, a null detail or
        // missing extras do nothing.
        if (item instanceof FenleToNavMenuSubMenuItemModel) {
            navAction = ((FenleToNavMenuSubMenuItemModel) item).detail;
            if (navAction == null) {
                return;
            }
            Intrinsics.checkNotNullExpressionValue(navAction, "model.navigationAction ?: return");
            bundle = navAction.getActivityExtras();
            if (bundle != null) {
                // The navigation extras may be wrapped in a nested bundle
                if (bundle.containsKey("BundleWrapperBundle")) {
                    bundle = bundle.getBundle("BundleWrapperBundle");
                }
                // BZFBW_CI must hold the fragment Class. BZFBW_T falls back to R.style.AppTheme
                // when absent.
                Class fragmentClass = (Class) bundle.getSerializable("BZFBW_CI");
                Intrinsics.checkNotNullExpressionValue(fragmentClass, "navigationBundleWrapper.clazz");
                int themeResource = bundle.getInt("BZFBW_T", R.style.AppTheme);
                DocumentsNavigator navigator = target;
                Class activityClass = navAction.getActivityClass();
                Intrinsics.checkNotNullExpressionValue(activityClass, "navigationAction.activityClass");
                navigator.navigateTo(activityClass, fragmentClass, themeResource);
            }
        }
    }

    /**
     * An interface to communicate navigational indicators
     * from the [DocumentsNavMenuPresenter]
     */
    public interface DocumentsNavigator {

        /**
         * Using the relevant properties given by the [Class] param,
         * call the [Fragment] on the given logged-in activity
         *
         * @param activityClass to retrieve hosting activity from
         * @param fragmentClass to indicate which fragment to push on to the backstack
         * @param themeResource the style resource for the theme of the fragment
         */
        <T extends BaseFragment> void navigateTo(Class<? extends BNZLoggedInActionBarActivity> activityClass, Class<T> fragmentClass, @StyleableRes int themeResource);
    }

    public static final class DocumentsViewState {

        /**
         * This value is set to false once non-empty nav menu items have been loaded.
         *
         * @see ObservableBoolean
         */
        public final ObservableBoolean loading = new ObservableBoolean(true);

        /**
         * This value is set to false once the nav menu items have been received.
         *
         * @see ObservableBoolean
         */
        public final ObservableBoolean visible = new ObservableBoolean(true);

        /**
         * This value maintains the list of nav menu items to provide the data to the view
         *
         * @see ObservableList
         */
        public final ObservableList<SGCellModel> itemList = new ObservableArrayList<>();

        /**
         * This value holds the error message set when the nav menu has no items to show.
         *
         * @see ObservableField
         */
        public final ObservableField<String> errorMessage = new ObservableField<>();
    }

    /**
     * Null cells mean nothing is loaded yet, so the provider is asked to build them. Otherwise the
     * cached cells are shown.
     */
    public final void loadItems() {
        List<? extends SGCellModel> cells = this.mSessionProvider.getCells();
        if (cells != null) {
            // visible turns false for any loaded list. loading turns false only for a non-empty
            // one, so an empty list keeps loading true and shows the error message.
            this.viewState.visible.set(false);
            if (!cells.isEmpty()) {
                // items and itemList are replaced together, so click positions index the list the
                // view shows.
                this.items.clear();
                this.items.addAll(cells);
                this.viewState.itemList.clear();
                this.viewState.itemList.addAll(this.items);
                this.viewState.loading.set(false);
            } else {
                ObservableField<String> observableField = this.viewState.errorMessage;
                String string = this.mContext.getString(R.string.Documents_DocumentsLoadingError);
                observableField.set(string);
            }
            // Also runs on an empty list, where nothing matches and nothing is clicked.
            if (this.autoSelect) {
                Object matchingItem = null;
                for (SGCellModel cell : cells) {
                    boolean matches = false;
                    if (cell instanceof FenleToNavMenuSubMenuItemModel) {
                        ActivityNavAction navAction = ((FenleToNavMenuSubMenuItemModel) cell).detail;
                        Object actionClass = null;
                        if (navAction != null) {
                            actionClass = navAction.getClass();
                        }
                        if (Intrinsics.areEqual(actionClass, this.targetClass2)) {
                            matches = true;
                        }
                    }
                    if (matches) {
                        matchingItem = cell;
                        break;
                    }
                }
                if (matchingItem != null) {
                    // An index into cells equals the index into items, because items was just
                    // copied from this non-empty list.
                    onItemClick(cells.indexOf(matchingItem));
                    return;
                }
                return;
            }
            return;
        }
        this.navMenuProvider.buildMenuItems();
    }


}
