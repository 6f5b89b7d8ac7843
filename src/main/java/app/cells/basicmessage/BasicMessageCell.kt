/*
 * Shows one message view inside a style-guide cell; the view is built on each bind by the model's
 * textViewFactory and becomes the only child of rootLayout. bind copies the model's observable
 * text and gravity onto that view, then moves this cell's two property callbacks from the
 * previously bound model to the new one. The companion functions let code outside the class re-run
 * the private setters. The message view must be an SGTextView or SGTextDotMessage, or the setters
 * throw IllegalArgumentException.
 */
package app.cells.basicmessage

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.BasicMessageCellBinding
import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.cells.basicmessage.SGCellBasicMessageModel
import nz.co.belretro.droidbanking.styleguide.text.SGTextDotMessage
import nz.co.belretro.droidbanking.styleguide.text.SGTextView

class BasicMessageCell( context: Context) : SGCellBase<SGCellBasicMessageModel>(context) {
	private val binding: BasicMessageCellBinding = BasicMessageCellBinding
			.inflate(LayoutInflater.from(context), this, true)
	/**
	 * Replaced on every bind; if a setter runs while it is still null, the when falls to else and
	 * throws.
	 */
	private var messageView: View? = null
	/**
	 * Model whose text and gravity currently hold this cell's callbacks, kept so the next bind can
	 * unregister them.
	 */
	private var boundModel: SGCellBasicMessageModel? = null
	private var textCallback: BasicMessageFlagCallback? = null
	private var gravityCallback: BasicMessageTextCallback? = null

	override fun bind(model: SGCellBasicMessageModel) {
		model as SGCellBasicMessageModel
		binding.model = model
		messageView = model.textViewFactory(context)

		// Text and gravity are set before the view is attached, so an unsupported view type throws
		// here and leaves the previous view in rootLayout.
		setMessageTextOnTextView(model)
		setGravityOnTextView(model)

		binding.rootLayout.removeAllViews()
		binding.rootLayout.addView(messageView)

		// Unregister from the old model before boundModel is replaced; without this a recycled
		// cell stays registered on every model it has shown.
		textCallback?.let { boundModel?.text?.removeOnPropertyChangedCallback(it) }
		gravityCallback?.let { boundModel?.gravity?.removeOnPropertyChangedCallback(it) }
		boundModel = model
		textCallback = BasicMessageFlagCallback(this, model).also { model.text.addOnPropertyChangedCallback(it) }
		gravityCallback = BasicMessageTextCallback(this, model).also { model.gravity.addOnPropertyChangedCallback(it) }
	}

	private fun setMessageTextOnTextView(model: SGCellBasicMessageModel) {
		val data = model.text.get()

		when (messageView) {
			is SGTextView -> (messageView as SGTextView).setText(data)

			is SGTextDotMessage -> {
				// Only a String or null reaches setMessageText; a Spannable or any other
				// CharSequence throws.
				if (data != null && data !is String) {
					throw IllegalArgumentException(
							"Please use String instead of Spannable for messageType property for subviews inheriting from SGTextDotMessage.")
				}
				(messageView as SGTextDotMessage).setMessageText(data as String?)
			}

			else -> {
				throw IllegalArgumentException(
						"Unsupported view class type. View must be a subclass of SGTextView or SGTextDotMessage.")
			}
		}
	}

	private fun setGravityOnTextView(model: SGCellBasicMessageModel) {
		// A null gravity falls back to NO_GRAVITY, and the value goes to both the cell and the
		// message view.
		val g = model.gravity.get() ?: defaultGravity

		setGravity(g)

		when (messageView) {
			is SGTextView -> (messageView as SGTextView).gravity = g

			is SGTextDotMessage -> {
				(messageView as SGTextDotMessage).gravity = g
			}

			else -> {
				throw IllegalArgumentException(
						"Unsupported view class type. View must be a subclass of SGTextView or SGTextDotMessage.")
			}
		}
	}

	override fun executePendingBindings2() {
		binding.executePendingBindings()
	}

	override fun getDividerType(): SGCellDividerType {
		// Read from the binding, so before the first bind this returns FullWidth.
		val model = binding.model
		return model?.cellDividerType ?: SGCellDividerType.FullWidth
	}

	companion object {

		internal const val defaultGravity = Gravity.NO_GRAVITY

		/**
		 * Uses the cell's current messageView and does not call the factory again.
		 */
		fun applyMessageText(cell: BasicMessageCell, model: SGCellBasicMessageModel) {
			cell.setMessageTextOnTextView(model)
		}

		fun applyGravity(cell: BasicMessageCell, model: SGCellBasicMessageModel) {
			cell.setGravityOnTextView(model)
		}
	}
}
