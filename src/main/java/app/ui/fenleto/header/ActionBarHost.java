/*
 * Contract an activity fulfils so that ActionBarFragment subclasses can drive one shared header.
 * It covers setup, refresh and overlay calls, the title, status messages and screen tracking. It
 * also lets fragments register navigation markers, restore state, and reach the app bar, toolbar,
 * title view, content container and coordinator layout.
 */
package app.ui.fenleto.header;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.bank.business.mobile.common.features.fenleto.navmenu.config.NavMarker;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Definition of the action bar used within the main hub.
 */
public interface ActionBarHost {
    void initActionBar();

    void setupToolbarPanel();

    void clearActionBar();

    void refreshHeader();

    void hideActionBarOverlay();

    void showStatusMessage(@NonNull StatusMessageView.StatusType type, @NonNull String messageText);

    void setActionBarTitle(@NonNull String title);
    void trackScreen(@NonNull String title);

    /**
     * ObjectPickerFragment registers itself in onViewCreated and unregisters in onDestroyView;
     * unregistering accepts null.
     */
    void registerFragment(@NonNull NavMarker navMarker);
    void unregisterFragment(@Nullable NavMarker navMarker);
    void restoreState(@NonNull Bundle bundle);

    /**
     * Fragments dereference these getters during onViewCreated without null checks, so each must
     * return a live view by then.
     */
    @NonNull
    AppBarLayout getAppBarLayout();

    @NonNull
    TextView getTitleView();

    @NonNull
    Toolbar getToolbar();

    @NonNull
    FrameLayout getContentContainer();

    @NonNull
    CoordinatorLayout getCoordinatorLayout();
}
