/*
 * Tracks the search view through its show animation. isSearching is true while the animation runs,
 * is cleared when it ends, and the view's show method then completes the display.
 */
package app.accounts.summary.page;

import android.view.animation.Animation;

import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.AccountSummaryToolbarSearchView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Finishes showing the search view once its show animation has ended.
 */
public final class SearchViewShowListener implements Animation.AnimationListener {

    public final AccountSummaryToolbarSearchView searchView;

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        AccountSummaryToolbarSearchView searchView = this.searchView;
        searchView.isSearching = false;
        // The flag is already false by the time show runs.
        searchView.show();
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

    public SearchViewShowListener(AccountSummaryToolbarSearchView accountSummaryToolbarSearchView) {
        this.searchView = accountSummaryToolbarSearchView;
    }
}
