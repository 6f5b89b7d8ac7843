/*
 * Adds one observable int to the base form model, starting at 0. The constructor calls
 * SGBaseCellFormModel's observeColorChanges once at construction.
 */
package nz.co.belretro.droidbanking.styleguide.cells.autocompleteform;

import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;

/**
 * Model of the auto-complete form cell: a form cell whose suggestions show once minimumCharacters
 * have been typed.
 */
public class SGCellAutoCompleteFormModel extends SGBaseCellFormModel {
	public final ObservableInt minimumCharacters = new ObservableInt();

	public SGCellAutoCompleteFormModel() {
		observeColorChanges();
	}
}
