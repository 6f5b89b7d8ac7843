/*
 * Tracks the search view through its hide animation. isSearching is true while the animation runs
 * and false once it ends, and at the end the view is made invisible.
 */
package app.accounts.summary.page;

import android.view.View;
import android.view.animation.Animation;

import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.AccountSummaryToolbarSearchView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes the search view invisible once its hide animation has finished.
 */
public final class SearchViewHideListener implements Animation.AnimationListener {

    public final AccountSummaryToolbarSearchView searchView;

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        AccountSummaryToolbarSearchView searchView = this.searchView;
        searchView.isSearching = false;
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        searchView.setVisibility(View.INVISIBLE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        // Repeats change nothing; only the null check runs.
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Set at the start, so the flag covers the whole animation until onAnimationEnd clears it.
        this.searchView.isSearching = true;
    }

    public SearchViewHideListener(AccountSummaryToolbarSearchView accountSummaryToolbarSearchView) {
        this.searchView = accountSummaryToolbarSearchView;
    }
}
