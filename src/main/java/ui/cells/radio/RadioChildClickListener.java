/*
 * Click handler that makes a radio group single-choice. It finds the group's checkables whose
 * parent is the clicked view's parent, grandparent or great-grandparent, and checks the enabled
 * matches in the view model's items. It then unchecks every other item. Checkables and items are
 * matched by index, so the two lists must line up.
 */
package ui.cells.radio;

import android.view.View;

import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioGroup;

public final class RadioChildClickListener implements View.OnClickListener {
    public final SGCellRadioGroup radioGroup;

    public RadioChildClickListener(SGCellRadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public final void onClick(View view) {
        // Check every enabled cell that shares a parent with the clicked view and remember the last one
        int checkedIndex = -1;
        for (int i = 0; i < radioGroup.getCheckables().size(); i++) {
            View checkable = radioGroup.getCheckables().get(i);
            // For example, a click on a label inside a container inside the row matches a
            // checkable whose parent is that row, because the row is the label's grandparent.
            boolean sameParent =
                    checkable.getParent() == view.getParent() ||
                            checkable.getParent() == view.getParent().getParent() ||
                            checkable.getParent() == view.getParent().getParent().getParent();
            if (sameParent && radioGroup.getBinding().getViewModel().getItems().get(i).getEnabled().get()) {
                radioGroup.getBinding().getViewModel().getItems().get(i).getChecked().set(true);
                checkedIndex = i;
            }
        }

        // Uncheck the other cells (if any)
        if (checkedIndex != -1) {
            for (int i = 0; i < radioGroup.getCheckables().size(); i++) {
                if (i != checkedIndex) {
                    radioGroup.getBinding().getViewModel().getItems().get(i).getChecked().set(false);
                }
            }
        }
    }
}
