/*
 * Bottom sheet that lists cell models passed in its arguments and turns a row tap into a payee
 * action. onCreate copies the models into the observable list in cells, and onCreateView hands
 * that list to the recycler view's adapter. A tap dismisses the sheet and, if host is set and the
 * host's presenter has a selected payee, row 0 starts the payment activity, row 1 opens the payee
 * and row 2 shows a removal dialog. The caller must assign host, and it must be a
 * PayeeSummaryListFactory, since the click handler casts it.
 */
package app.payment.actionsheet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import ui.cell.holder.CellViewHolder.ItemClickListener
import app.ui.binding.ActionBottomSheetBinding
import dalnoto.picker.DeletePayeeDialogListener
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.features.makeapayment.ui.MakeAPaymentWrapperActivity
import payees.list.ui.PayeeSummaryListFactory

class ActionBottomSheetFragment : BaseBottomSheetFragment() {

	var host : ActionSheetHost? = null
	lateinit var viewBinding : ActionBottomSheetBinding

	val cells = CellListHolder()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		arguments?.let {
			var cellsBundle : Bundle? = it
			// The list may sit directly in the arguments or in a nested bundle under this key; the
			// nested bundle wins when present.
			if (it.containsKey("BundleWrapperBundle")) {
				cellsBundle = it.getBundle("BundleWrapperBundle")
			}

			// Clear then add replaces the items rather than appending; with no list under the key
			// the items are left unchanged.
			cellsBundle?.getParcelableArrayList<SGCellModel>("SGABSI")?.let {
				cells.items.clear()
				cells.items.addAll(it)
			}
		}
	}

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {

		viewBinding = ActionBottomSheetBinding.inflate(layoutInflater, container, false)

		viewBinding.recyclerView.initAdapter(object : ItemClickListener {
			override fun onItemClick(position : Int) {
				// Dismissed on every tap, even when no host or payee is set and nothing else
				// follows.
				dismiss()
				host?.let {
					// Any other ActionSheetHost type makes this cast throw ClassCastException.
					val presenter = (it as PayeeSummaryListFactory).delegate.fragment.presenter
					val navigator = presenter.target
					presenter.selectedPayee?.let { payee ->
						when (position) {
							0 -> {
								val intent = Intent(presenter.context, MakeAPaymentWrapperActivity::class.java)
								// Reuse the wrapper bundle if present, otherwise attach a new one
								val wrapper = if (intent.hasExtra("BundleWrapperBundle")) {
									intent.getBundleExtra("BundleWrapperBundle")!!
								} else {
									Bundle().also { bundle -> intent.putExtra("BundleWrapperBundle", bundle) }
								}
								// The payee's permission level travels as a string in the wrapper
								// bundle; the result comes back under request code 1.
								wrapper.putString("MAPBWTPI", payee.permissionLevel.toString())
								navigator.startActivityForResult(intent, 1)
							}
							1 -> {
								presenter.openPayee(payee, null)
							}
							2 -> {
								val dialogParams = SGMaterialAlertDialogFragment.DialogParams().apply {
									title = presenter.context.getString(R.string.PayeeEdit_RemovePayeeTitle)
									message = presenter.context.getString(R.string.PayeeEdit_RemovePayeeMessage, payee.accountNumber)
									positiveText = presenter.context.getString(R.string.Confirm)
									negativeText = presenter.context.getString(R.string.Cancel)
									// DeletePayeeDialogListener receives the answer for request
									// code 100.
									callback = DeletePayeeDialogListener(presenter)
								}
								navigator.showAlertDialog(dialogParams, 100)
							}
						}
					}
				}
			}
		})

		val adapter = viewBinding.recyclerView.adapter
		// With any other adapter type the cells are not handed over and the sheet shows no rows.
		if (adapter is SGRecyclerView.CellAdapter) {
			adapter.setCells(cells.items, false)
		}
		return viewBinding.root
	}

	interface ActionSheetHost

	/**
	 * Keeps the models between onCreate, which fills the list, and onCreateView, which passes it
	 * to the adapter.
	 */
	class CellListHolder {
		val items : ObservableList<SGCellModel> = ObservableArrayList()
	}
}
