/*
 * Base fragment that borrows its action bar from the hosting activity, which must implement
 * ActionBarHost; onAttach throws for any other activity. When the view is created, it has the host
 * set up the toolbar, caches the host's title view and content container, bolds the title, and
 * expands the app bar. It then lets a subclass add header content, and finally has the host
 * initialise and refresh the header. Messages dispatched to the fragment become the action bar
 * title.
 */
package app.ui.fenleto.header;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import ui.bnz.fragment.ReportingFragment;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;

public abstract class ActionBarFragment extends ReportingFragment {
    public TextView titleView;
    public FrameLayout contentContainer;

    /**
     * Unchecked cast; it relies on the type check in onAttach, and getActivity can return null
     * before attach or after detach.
     */
    public ActionBarHost host() {
        return (ActionBarHost)getActivity();
    }

    @Override
    public void dispatchMessage(@NonNull String message) {
        host().setActionBarTitle(message);
    }

    public final void refreshActionBar() {
        host().refreshHeader();
    }
    
    public void restoreActionBar() {
        host().hideActionBarOverlay();
    }

    public void showActionBar() {
        host().clearActionBar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof ActionBarHost == false) {
            throw new IllegalStateException("The owning activity must be an instance of IActionBarActivity");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AppBarLayout appBarLayout = host().getAppBarLayout();

        host().setupToolbarPanel();

        titleView = host().getTitleView();
        contentContainer = host().getContentContainer();

        UiUtils.applyFontStyle(FontHelper.FontStyle.RegularBold, titleView);

        // The expansion is animated only for ObjectPickerFragment subclasses; every other fragment
        // snaps the app bar open.
        appBarLayout.setExpanded(true, this instanceof ObjectPickerFragment);
        // Runs before initActionBar and refreshActionBar, so subclass content is already in the
        // container when the host initialises and refreshes the header.
        addHeaderContent(contentContainer);
        host().initActionBar();
        refreshActionBar();
    }

    /**
     * Subclass hook; by default nothing is added.
     */
    public void addHeaderContent(@NonNull FrameLayout container) {
        // No-op
    }
}
