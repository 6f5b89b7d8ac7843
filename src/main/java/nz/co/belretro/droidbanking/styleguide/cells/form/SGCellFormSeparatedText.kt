/*
 * Splits one text value across a row of edit fields, one character per field, built either from
 * XML attributes or from a bound FormFields model. setupViews inflates the fields, each with a
 * hidden accessibility label. setFormModel rebuilds the fields from the model's minLength,
 * subscribes property callbacks that push model changes into the fields, and SeparatorTextWatcher
 * writes typed text back into the model's text and labels. The shared updatingFromModel flag
 * blocks that write-back while labels are being copied in. Focus moves forward after each typed
 * character and back on delete, and SavedState carries child states and the focused index across
 * recreation.
 */
package nz.co.belretro.droidbanking.styleguide.cells.form

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.Observable

import app.databinding2.StyleableIds
import app.cells.form.FormFields
import app.ui.binding.SgCellFormSeparatedTextBinding

import nz.co.belretro.droidbanking.styleguide.text.CustomTypefaceSpan
import nz.co.belretro.droidbusinessbanking.R

/**
 * A set of edit texts that together hold one compound input, each with its own hint text and an accessibility label.
 */
class SGCellFormSeparatedText : LinearLayout {
   /**
    * Fields in left-to-right order; index i here matches index i in textWatchers and the model's
    * labels.
    */
   private val editTexts = arrayListOf<AppCompatEditText>()
   private val textWatchers = arrayListOf<TextWatcher>()
   /**
    * Number of fields to build. It is set from attribute index 1 or from the model's minLength
    * before setupViews runs.
    */
   private var separatorCount = 0
   /**
    * Null until setFormModel runs and cleared on detach, so every callback and watcher write
    * becomes a no-op without a model.
    */
   private var formModel: FormFields? = null
   /**
    * -1 means no field to refocus. It is set from SavedState and read when the view is attached.
    */
   private var focusedIndex = -1
   /**
    * True while setFormModel copies labels into fields, so SeparatorTextWatcher neither writes
    * them back to the model nor moves focus.
    */
   private var updatingFromModel = false
   private lateinit var binding: SgCellFormSeparatedTextBinding

   /**
    * Single instances are kept so the same objects added in setFormModel can be removed in
    * onDetachedFromWindow.
    */
   private val filtersCallback = FiltersCallback()
   private val inputTypeCallback = InputTypeCallback()
   private val hintTextCallback = HintTextCallback()
   private val textCallback = TextCallback()
   private val errorTextCallback = ErrorTextCallback()


   constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
      setupViews(context, attrs)
   }

   constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
      setupViews(context, attrs)
   }

   private fun setUnderlineColour(colourList: ColorStateList?) {
      editTexts.forEach {
         DrawableCompat.setTintList(it.background, colourList)
      }
   }

   /**
    * Restores the normal underline and hint colours and hides the message; setupViews ends with
    * this so fresh fields start without an error look.
    */
   fun clearErrorState() {
      setUnderlineColour(ContextCompat.getColorStateList(context, R.color.sg_cell_form_separated_underline_color))
      editTexts.forEach {
         it.setHintTextColor(ContextCompat.getColor(context, R.color.SG_Blue_Alpha70))
      }

      with(binding.errorText) {
         setMessageText("")
         visibility = View.GONE
      }
   }

   /**
    * Drops all old children and fields. With null attrs, as from setFormModel, separatorCount
    * keeps whatever value was set before the call.
    */
   private fun setupViews(context: Context, attrs: AttributeSet?) {
      removeAllViews()
      binding = SgCellFormSeparatedTextBinding.inflate(LayoutInflater.from(context), this, true)

      editTexts.clear()

      var styledAttributes: TypedArray? = null
      if (attrs != null) {
         styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.pairStyleAttrs)
         // A missing count attribute gives 0, which builds no fields.
         separatorCount = styledAttributes.getInt(1, 0)
      }

      val inflater = LayoutInflater.from(context)
      (0 until separatorCount).forEach { index ->
         with(inflater.inflate(R.layout.sg_cell_separated_text_view_component, null) as AppCompatEditText) {
            // The id follows the field's position, so a field rebuilt after a recreation finds the
            // state saved under it in this view's own SavedState.
            id = index + 1
            layoutParams = with(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)) {
               // Outer edges get no margin. With 3 fields, field 0 has only an end margin, field 1
               // has both and field 2 has only a start margin.
               marginStart = if (index == 0) 0 else resources.getDimensionPixelOffset(R.dimen.SG_PaddingHalf)
               marginEnd = if (index == separatorCount - 1) 0 else resources.getDimensionPixelOffset(R.dimen.SG_PaddingHalf)
               weight = 1F

               this
            }

            editTexts.add(this)

            if (index > 0) {
               // Pressing delete in an empty field, or with the caret at its start, clears the
               // previous field, focuses it and consumes the event. Key-up events and other keys
               // are passed on.
               setOnKeyListener { _, keyCode, event ->
                  if (event?.action == KeyEvent.ACTION_DOWN) {
                     if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (text.isNullOrEmpty() || (selectionStart == 0 && selectionEnd == 0)) {
                           editTexts[index - 1].apply {
                              setText(null)
                              requestFocus()
                           }
                           return@setOnKeyListener true
                        }
                        false
                     } else {
                        false
                     }
                  } else {
                     false
                  }

               }
            }

            // Each watcher is stored at the same index as its field so onDetachedFromWindow can
            // remove it.
            addTextChangedListener(SeparatorTextWatcher(index).also { textWatchers.add(it) })

            // Setup a11y stuff
            binding.editTextContainer.addView(TextView(context).apply {
               // Announces the field's position, passing for example "2" and "4" for the second of
               // four fields.
               text = context.getString(R.string.separated_text_component_description, (index + 1).toString(), separatorCount.toString())
               labelFor = this@with.id
               // The zero size keeps the label off screen, while labelFor still ties it to its
               // field for accessibility.
               layoutParams = LayoutParams(0, 0)
            })
            binding.editTextContainer.addView(this)
         }
      }

      with(styledAttributes) {
         this?.let {
            // Attribute index 0 is an optional string-array of hints; the -1 default fails the > 0
            // check and is skipped. setHintText throws if the array length differs from the field
            // count.
            val hintArrayRes = it.getResourceId(0, -1)
            if (hintArrayRes > 0) {
               setHintText(resources.getStringArray(hintArrayRes))
            }
            it.recycle()
         }
      }

      clearErrorState()
   }

   /**
    * Only this view's own state is restored; children get their state through
    * SavedState.childStates in onRestoreInstanceState.
    */
   public override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
      dispatchThawSelfOnly(container)
   }

   public override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>) {
      dispatchFreezeSelfOnly(container)
   }

   /**
    * Joins the field texts in order, so fields "1", "2" and "" give "12".
    */
   fun getText(): CharSequence = editTexts.fold(StringBuilder()) { builder, item -> builder.append("${item.text}") }
      .toString()

   /**
    * Returns one entry per field, with empty fields as "".
    */
   fun getTextArray(): Array<String> {
      return editTexts.indices
         .map { "${editTexts[it].text}" }
         .toTypedArray()
   }

   override fun onAttachedToWindow() {
      super.onAttachedToWindow()

      // The bounds check covers a saved index that is higher than the number of rebuilt fields.
      if (focusedIndex != -1 && focusedIndex < editTexts.size) {
         editTexts[focusedIndex].requestFocus()
      }
   }

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()

      // Unsubscribes all five callbacks added in setFormModel, so the model no longer updates this
      // view.
      formModel?.let {
         it.inputFilters.removeOnPropertyChangedCallback(filtersCallback)
         it.maxLength.removeOnPropertyChangedCallback(inputTypeCallback)
         it.options.removeOnPropertyChangedCallback(hintTextCallback)
         it.text.removeOnPropertyChangedCallback(textCallback)
         it.hintText.removeOnPropertyChangedCallback(errorTextCallback)
      }
      formModel = null

      // Relies on textWatchers having the same size and order as editTexts.
      editTexts.indices.forEach {
         editTexts[it].setOnKeyListener(null)
         editTexts[it].removeTextChangedListener(textWatchers[it])
      }
      editTexts.clear()
      textWatchers.clear()
   }

   override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)

      if (measuredWidth == 0) {
         return
      }

      // Each field gets an equal share minus padding. For example, 400px across 4 fields with 16px
      // padding gives 84px each.
      val scaledWidth = (measuredWidth / separatorCount) - resources.getDimensionPixelOffset(R.dimen.SG_Padding1x)

      editTexts.forEach {
         // Layout params are reassigned only when the width differs, because reassigning requests
         // another layout pass.
         if (it.width != scaledWidth) {
            val layoutParams: ViewGroup.LayoutParams = it.layoutParams
            layoutParams.width = scaledWidth
            it.layoutParams = layoutParams
         }
      }
   }

   override fun onRestoreInstanceState(state: Parcelable) {
      val savedState = state as SavedState
      super.onRestoreInstanceState(savedState.superState)

      // With no children there is nothing to restore.
      if (childCount == 0) {
         return
      }

      (0 until childCount).forEach { getChildAt(it).restoreHierarchyState(savedState.childStates) }

      // Applied on the next attach, in onAttachedToWindow.
      focusedIndex = savedState.savedFocusedIndex
   }

   override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()).apply {
      (0 until childCount).forEach { getChildAt(it).saveHierarchyState(childStates) }
      editTexts.indices.forEach {
         // The last focused field found wins; -1 stays when no field has focus.
         if (editTexts[it].hasFocus()) {
            savedFocusedIndex = it
         }
      }
   }

   fun setErrorText(text: CharSequence?) {
      // Null or blank text clears the error. Other text is trimmed and shown, and hints and
      // underlines turn orange.
      if (text.isNullOrBlank()) {
         clearErrorState()
      } else {
         binding.errorText.setMessageText(text.toString().trim())
         binding.errorText.visibility = View.VISIBLE
         editTexts.forEach {
            it.setHintTextColor(ContextCompat.getColor(context, R.color.SG_Orange))
         }
         setUnderlineColour(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.SG_Orange)))
      }
   }

   fun setFilters(filters: Array<InputFilter>) {
      // The same filters array is assigned to every field.
      editTexts.forEach { it.filters = filters }
   }

   fun setFormModel(model: FormFields) {
      this.formModel = model
      // The count must be set before setupViews, which builds that many fields.
      separatorCount = model.minLength.get()
      setupViews(context, null)

      model.inputFilters.addOnPropertyChangedCallback(filtersCallback)
      model.maxLength.addOnPropertyChangedCallback(inputTypeCallback)
      model.options.addOnPropertyChangedCallback(hintTextCallback)
      model.text.addOnPropertyChangedCallback(textCallback)
      model.hintText.addOnPropertyChangedCallback(errorTextCallback)

      // With no labels, the model's text is spread one character per field. Otherwise each label i
      // is copied into field i, so every label index must be below the field count.
      if (model.labels.size() == 0) { // Empty, fill it
         model.text.get()?.let {
            setText(it)
         }
      } else {
         updatingFromModel = true
         (0 until model.labels.size()).forEach {
            editTexts[it].setText(model.labels[it])
         }
         updatingFromModel = false
      }

      model.inputFilters.get()?.let {
         setFilters(it)
      }

      model.options.get()?.let {
         setHintText(it)
      }

      // The model's hintText value drives the error state.
      setErrorText(model.hintText.get())

      // The model's maxLength value is applied as the input type.
      setInputType(model.maxLength.get())
   }

   fun setHintText(hints: Array<String>) {
      // The hint count must equal the field count exactly.
      if (hints.size != editTexts.size) {
         throw IllegalArgumentException("It's not going to work like that")
      }

      editTexts.indices.forEach {
         val hintString = SpannableString(hints[it]).apply {
            // The span covers the whole hint, rendering it in the italic font.
            setSpan(CustomTypefaceSpan("SerranoPro-Italic", ResourcesCompat.getFont(context, R.font.serranopro_regularitalic)),
               0, hints[it].length,
               Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
         }

         // Hints turn orange while the model's hintText is non-empty. With no model they keep the
         // normal colour.
         if (formModel?.hintText?.get().isNullOrEmpty()) {
            editTexts[it].setHintTextColor(ContextCompat.getColor(context, R.color.SG_Blue_Alpha70))
         } else {
            editTexts[it].setHintTextColor(ContextCompat.getColor(context, R.color.SG_Orange))
         }

         editTexts[it].hint = hintString
      }
   }

   fun setInputType(type: Int) {
      editTexts.forEach { it.inputType = type }
   }

   /**
    * Each character fills one field, extra characters are ignored and leftover fields are cleared,
    * so "12" across 4 fields gives "1", "2", "", "". Each setText fires SeparatorTextWatcher.
    */
   fun setText(value: CharSequence) {
      // Avoid resetting the fields when the text is already the same.

      if (value == getText()) {
         return
      }

      (0 until Math.min(editTexts.size, value.length)).forEach {
         editTexts[it].setText(value[it].toString())
      }

      (Math.min(editTexts.size, value.length) until editTexts.size).forEach {
         editTexts[it].setText("")
      }
   }

   fun setTextWatcher(textWatcher: TextWatcher) {
      // The watcher is added to every field but is not kept in textWatchers.
      editTexts.forEach { it.addTextChangedListener(textWatcher) }
   }

   inner class SeparatorTextWatcher(private val index: Int) : TextWatcher {
      /**
       * Unless updatingFromModel is set, a non-empty edit in any field but the last schedules
       * focus on the next field. The joined text and this field's label are then written to the
       * model, even when the field was emptied.
       */
      override fun afterTextChanged(editable: Editable?) {
         if (updatingFromModel) {
            return
         }

         editable
            ?.takeUnless {
               it.isEmpty()
            }?.also {
               // Focus the next element if there is such
               if (index < separatorCount - 1) {
                  val delay =
                     if ((formModel?.maxLength?.get() ?: 0).and(InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
                        100L
                     } else {
                        0L
                     }
                  postDelayed(FocusNextRunnable(), delay)
               }
            }


         formModel?.text?.set(getText())
         formModel?.labels?.put(index, "$editable")
      }

      inner class FocusNextRunnable : Runnable {
         override fun run() {
            // getOrNull tolerates fields that were cleared on detach before the posted runnable
            // runs.
            editTexts.getOrNull(index + 1)?.requestFocus()
         }

      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
   }

   // <editor-fold desc="Property Observables">
   inner class FiltersCallback : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
         // Each callback re-reads the model's current value and reapplies it; a detached model or
         // a null value does nothing.
         formModel?.inputFilters?.get()?.also { setFilters(it) }
      }
   }

   inner class InputTypeCallback : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
         formModel?.maxLength?.get()?.also { setInputType(it) }
      }
   }

   inner class HintTextCallback : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
         formModel?.options?.get()?.also { setHintText(it) }
      }
   }

   inner class TextCallback : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
         // setText returns early on equal text, which ends the loop of the watcher writing text to
         // the model and this callback writing it back.
         formModel?.text?.get()?.also { setText(it) }
      }
   }

   inner class ErrorTextCallback : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
         formModel?.let { setErrorText(it.hintText.get()) }
      }
   }
   // </editor-fold>

   class SavedState : BaseSavedState {
      /**
       * Keyed by child view id, as filled by saveHierarchyState.
       */
      var childStates = SparseArray<Parcelable>()
      var savedFocusedIndex = -1

      /**
       * Reads in the same order as writeToParcel writes: the super state, then child states, then
       * the focused index.
       */
      constructor(input: Parcel, loader: ClassLoader?) : super(input) {
         input.readSparseArray<Parcelable>(loader)?.let {
            childStates = it
         }
         savedFocusedIndex = input.readInt()
      }

      constructor(superState: Parcelable?) : super(superState) {
         childStates = SparseArray()
      }

      @Suppress("UNCHECKED_CAST")
      override fun writeToParcel(out: Parcel, flags: Int) {
         super.writeToParcel(out, flags)
         out.writeSparseArray(childStates as SparseArray<Any>)
         out.writeInt(savedFocusedIndex)
      }

      /**
       * As a ClassLoaderCreator it receives a class loader for readSparseArray; the plain
       * createFromParcel passes null.
       */
      companion object CREATOR : Parcelable.ClassLoaderCreator<SavedState> {
         override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
            return SavedState(source, loader)
         }

         override fun createFromParcel(source: Parcel): SavedState {
            return SavedState(source, null)
         }

         override fun newArray(size: Int): Array<SavedState?> {
            return arrayOfNulls(size)
         }

      }

   }
}
