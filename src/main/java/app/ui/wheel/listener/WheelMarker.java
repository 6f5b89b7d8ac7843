/*
 * Item source contract: getCount gives the number of indexes, and configureCell draws the item at
 * one index into a cell and returns the view.
 */
package app.ui.wheel.listener;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.common.ui.payments.AccountPickerCell;

/**
 * Supplies a wheel's items: how many there are, and each one drawn into a picker cell.
 */
public interface WheelMarker {
    int getCount();

    View configureCell(int index, AccountPickerCell cell);
}
