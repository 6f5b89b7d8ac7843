/*
 * Holds the selected account model and a list of account models that starts empty rather than
 * null.
 */
package app.payment.picker.model;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;

public class AccountPickerState {
    public AccountPickerModel selectedAccount;
    public ArrayList<AccountPickerModel> accounts = new ArrayList<>();
}
