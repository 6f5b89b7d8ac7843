/*
 * Handles taps and long-presses on the payee list rows. A tap opens the payee at that position. A
 * long-press records it as the presenter's selectedPayee, which the delete confirmation later
 * reads, and asks the view to show an action sheet of pay, edit and delete cells.
 */
package payees.list.ui;

import java.util.ArrayList;

import app.payments.model2.BillPaymentResource;
import dalnoto.picker.DalnoToPickerPresenter;
import ui.cell.holder.CellViewHolder.ItemLongClickListener;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;

public class BottomSheetItemListener implements ItemLongClickListener {
    public final PayeesSummaryFragment fragment;

    public BottomSheetItemListener(PayeesSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        DalnoToPickerPresenter dalnoToPickerPresenter = this.fragment.presenter;
        BillPaymentResource payee = dalnoToPickerPresenter.getPayeeAt(position);
        // Positions with no payee are ignored, and the payee opens with no extras.
        if (payee != null) {
            dalnoToPickerPresenter.openPayee(payee, null);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        DalnoToPickerPresenter dalnoToPickerPresenter = this.fragment.presenter;
        // Stored even when getPayeeAt returns null, replacing any earlier selection;
        // DeletePayeeDialogListener then does nothing for a null selection.
        dalnoToPickerPresenter.selectedPayee = dalnoToPickerPresenter.getPayeeAt(position);
        // The three cells share the ripple background and title style and differ only in icon and
        // title; inserting at indices 0, 1 and 2 fixes the order pay, edit, delete in the sheet.
        ArrayList<SGCellModel> items = new ArrayList<>(3);
        SGCellSimpleModel simpleModel = new SGCellSimpleModel();
        simpleModel.details.imageResource.set(R.drawable.sg_icon_pay_blue_24dp);
        simpleModel.backgroundColor.set(R.drawable.borderless_button_ripple_white);
        simpleModel.titleStyle.set(1);
        String string = dalnoToPickerPresenter.context.getString(R.string.PayeeSummary_BottomSheetPay);
        simpleModel.title.set(string);
        items.add(0, simpleModel);
        SGCellSimpleModel simpleModel2 = new SGCellSimpleModel();
        simpleModel2.details.imageResource.set(R.drawable.sg_icon_edit_blue_24dp);
        simpleModel2.backgroundColor.set(R.drawable.borderless_button_ripple_white);
        simpleModel2.titleStyle.set(1);
        String string2 = dalnoToPickerPresenter.context.getString(R.string.PayeeSummary_BottomSheetEdit);
        simpleModel2.title.set(string2);
        items.add(1, simpleModel2);
        SGCellSimpleModel simpleModel3 = new SGCellSimpleModel();
        simpleModel3.details.imageResource.set(R.drawable.sg_icon_delete_blue_24dp);
        simpleModel3.backgroundColor.set(R.drawable.borderless_button_ripple_white);
        simpleModel3.titleStyle.set(1);
        String string3 = dalnoToPickerPresenter.context.getString(R.string.PayeeSummary_BottomSheetDelete);
        simpleModel3.title.set(string3);
        items.add(2, simpleModel3);
        // target is used without a null check, so this listener expects onViewCreated to have set
        // it; PayeeSummaryDelegate.showPayees then opens the sheet.
        DalnoToPickerPresenter.DalnoToPickerView dalnoToPickerView = dalnoToPickerPresenter.target;
        dalnoToPickerView.showPayees(items);
    }
}
