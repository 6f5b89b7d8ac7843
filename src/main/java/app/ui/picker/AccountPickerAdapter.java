/*
 * Supplies a wheel picker with account cells from an account list. It reports at least one item
 * even when the list is empty.
 */
package app.ui.picker;

import android.content.Context;
import android.text.Layout;
import android.view.View;

import accounts.model.store.AccountList;
import app.ui.wheel.listener.WheelMarker;
import nz.co.belretro.droidbusinessbanking.common.ui.payments.AccountPickerCell;

public class AccountPickerAdapter implements WheelMarker{

	public Context context;
	public AccountList accounts;

	public AccountPickerAdapter(final Context aContext, final AccountList aAccounts)
	{
		context  = aContext;
		accounts = aAccounts;
	}

	public int getCount()
	{
		int count = accounts.size();
		if(0 == count) {return 1;}
		else {return count;}
	}

	public final View configureCell(int aIndex, final AccountPickerCell aCell)
	{
		// All four cell properties are set on every call, so the result does not depend on the
		// cell's earlier state.
		aCell.setEnabled(true);
		aCell.setPickerCount(1);
		aCell.setAligned(Layout.Alignment.ALIGN_CENTER);
		aCell.setAccount(accounts.getAccount(aIndex));
		return aCell;
	}

}
