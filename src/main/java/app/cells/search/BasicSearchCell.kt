/*
 * Shows one message view inside a style-guide search cell; each bind builds that view with the
 * model's textViewFactory and makes it the only child of rootLayout. bind copies the model's
 * observable text and gravity onto the view, then moves the two property callbacks from the
 * previously bound model to the new one, so a rebound cell is not left registered on the old
 * model. The companion functions let code outside the class re-run the private setters. The
 * message view must be an SGTextView or SGTextDotMessage; any other type makes the setters throw
 * IllegalArgumentException.
 */
package app.cells.search

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.BasicSearchCellBinding
import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellBasicSearchModel
import nz.co.belretro.droidbanking.styleguide.text.SGTextDotMessage
import nz.co.belretro.droidbanking.styleguide.text.SGTextView

class BasicSearchCell( context: Context) : SGCellBase<SGCellBasicSearchModel>(context) {
    private val binding: BasicSearchCellBinding = BasicSearchCellBinding
            .inflate(LayoutInflater.from(context), this, true)
    /**
     * Replaced on every bind; while it is null a setter call falls to the else branch and throws.
     */
    private var messageView: View? = null
    /**
     * Remembered only so the next bind can remove the callbacks registered on its text and
     * gravity.
     */
    private var boundModel: SGCellBasicSearchModel? = null
    private var textCallback: SearchFilterCallback? = null
    private var gravityCallback: SearchRefreshCallback? = null

    override fun bind(model: SGCellBasicSearchModel) {
        model as SGCellBasicSearchModel
        binding.model = model
        messageView = model.textViewFactory(context)

        // Both setters run before the new view is attached, so a failing view type throws and
        // rootLayout keeps the previous view.
        setMessageTextOnTextView(model)
        setGravityOnTextView(model)

        // Clearing first keeps exactly one message view in rootLayout however many times the cell
        // is bound.
        binding.rootLayout.removeAllViews()
        binding.rootLayout.addView(messageView)

        // Order matters: these removals use boundModel, so they must happen before it is
        // overwritten with the new model.
        textCallback?.let { boundModel?.text?.removeOnPropertyChangedCallback(it) }
        gravityCallback?.let { boundModel?.gravity?.removeOnPropertyChangedCallback(it) }
        boundModel = model
        textCallback = SearchFilterCallback(this, model).also { model.text.addOnPropertyChangedCallback(it) }
        gravityCallback = SearchRefreshCallback(this, model).also { model.gravity.addOnPropertyChangedCallback(it) }
    }

    private fun setMessageTextOnTextView(model: SGCellBasicSearchModel) {
        val data = model.text.get()

        when (messageView) {
            is SGTextView -> (messageView as SGTextView).setText(data)

            is SGTextDotMessage -> {
                // A Spannable, or any CharSequence that is not a String, throws here; null passes
                // through to setMessageText.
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

    private fun setGravityOnTextView(model: SGCellBasicSearchModel) {
        // With no gravity set, NO_GRAVITY is used; the value is applied to the cell itself and to
        // the message view.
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
        // Taken from the binding, so an unbound cell reports FullWidth.
        val model = binding.model
        return model?.dividerType ?: SGCellDividerType.FullWidth
    }

    companion object {

        internal const val defaultGravity = Gravity.NO_GRAVITY

        /**
         * Works on the cell's existing messageView; no new view is made.
         */
        fun applyMessageText(cell: BasicSearchCell, model: SGCellBasicSearchModel) {
            cell.setMessageTextOnTextView(model)
        }

        fun applyGravity(cell: BasicSearchCell, model: SGCellBasicSearchModel) {
            cell.setGravityOnTextView(model)
        }
    }
}
