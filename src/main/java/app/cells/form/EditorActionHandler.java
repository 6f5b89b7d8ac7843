/*
 * Editor action listener for a form cell that leaves the decision of whether an IME action is
 * consumed to the model's optional pair predicate.
 */
package app.cells.form;

import android.view.KeyEvent;
import android.widget.TextView;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final SGCellForm cellForm;

    public final SGCellFormModel model;

    public EditorActionHandler(SGCellForm cellForm, SGCellFormModel model) {
        this.cellForm = cellForm;
        this.model = model;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SGCellFormModel.IntPairPredicate pairPredicate = model.pairPredicate;
        // With no predicate set, returning false tells the TextView the action was not handled, so
        // its default handling runs.
        if (pairPredicate == null) {
            return false;
        }
        // The form cell's view id and the IME action id are passed together, so one predicate can
        // serve several forms.
        return pairPredicate.matches(cellForm.getId(), actionId);
    }

}
