/*
 * Declares the abstract binding for an account summary layout. It holds final references to the
 * app bar, collapsing toolbar, coordinator, header, search view, view pager, status message,
 * toolbar and tabbed pager, plus two nested bindings. The constructor sets each of them once. It
 * declares no bindable variables, so all binding logic is left to whatever class extends it.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGTabbedViewPagerLight;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.AccountSummaryToolbarSearchView;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public abstract class AccountSummaryBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Typed as another binding class rather than a View, so the views it covers are reached
     * through that binding's own fields; emptyState below works the same way.
     */
    @NonNull
    public final ActionDetailsBinding toolbarContent;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final AccountSummaryToolbarSearchView searchView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final StatusMessageView statusMessage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextLayoutBinding emptyState;

    @NonNull
    public final SGTabbedViewPagerLight tabbedPager;

    public AccountSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, ActionDetailsBinding toolbarContent,
            CoordinatorLayout coordinatorLayout, RelativeLayout headerLayout,
            AccountSummaryToolbarSearchView searchView, ViewPager viewPager, StatusMessageView statusMessage,
            Toolbar toolbar, TextLayoutBinding emptyState, SGTabbedViewPagerLight tabbedPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.toolbarContent = toolbarContent;
        this.coordinatorLayout = coordinatorLayout;
        this.headerLayout = headerLayout;
        this.searchView = searchView;
        this.viewPager = viewPager;
        this.statusMessage = statusMessage;
        this.toolbar = toolbar;
        this.emptyState = emptyState;
        this.tabbedPager = tabbedPager;
    }
}
