/*
 * Handles a tap on a form cell: when defaultColorEnabled is true it focuses ValueEditText and asks
 * InputMethodManager to show the keyboard, then passes the tap to the model's clickListener, if
 * set, with ValueEditText as the view.
 */
package app.cells.form

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel

class FormClickListener(private val form: SGCellForm, private val model: SGCellFormModel) : View.OnClickListener {
	override fun onClick(view: View?) {
		if (model.defaultColorEnabled.get()) {
			form.viewBinding.ValueEditText.requestFocus()
			val imm = form.viewBinding.ValueEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.showSoftInput(form.viewBinding.ValueEditText, 0)
		}

		if (model.clickListener.get() != null) {
			model.clickListener.get()!!.onClick(form.viewBinding.ValueEditText)
		}
	}
}
