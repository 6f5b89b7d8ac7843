/*
 * Drawer toggle that links the drawer state to the activity's presenter. Opening the drawer blocks
 * navigation, runs the nav menu store and posts a ProgressEvent. Closing it unblocks navigation
 * and posts a ResetEvent. The activity that supplies the presenter and drawer view is passed
 * separately from the activity given to the superclass.
 */
package app.ui.fenleto.header;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.payments.events.ProgressEvent;
import app.payments.events.ResetEvent;

import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BaseFenleToActivity;

public class FenleToDrawerToggle extends ActionBarDrawerToggle {
    public final BaseFenleToActivity fenleToActivity;

    public FenleToDrawerToggle(BaseFenleToActivity activity, Activity actionBarActivity, DrawerLayout drawer, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(actionBarActivity, drawer, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fenleToActivity = activity;
    }

    @Override public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        fenleToActivity.presenter.navigationBlocked = false;
        fenleToActivity.presenter.eventBus.post(new ResetEvent());
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        fenleToActivity.navDrawerView.bringToFront();
        // The real slideOffset is replaced by 0, so the toggle indicator stays in its closed
        // position while the drawer moves.
        super.onDrawerSlide(drawerView, 0);
        fenleToActivity.navDrawerView.requestFocus();
    }

    @Override public void onDrawerOpened(View drawerView) {
        fenleToActivity.navDrawerView.bringToFront();
        super.onDrawerOpened(drawerView);
        // The superclass moves the indicator to fully open, so this resets it to the closed
        // position.
        super.onDrawerSlide(drawerView, 0);
        // Navigation stays blocked until onDrawerClosed clears the flag.
        fenleToActivity.presenter.navigationBlocked = true;
        fenleToActivity.presenter.navMenuStore.run();
        fenleToActivity.presenter.eventBus.post(new ProgressEvent());
        fenleToActivity.navDrawerView.requestFocus();
    }
}
