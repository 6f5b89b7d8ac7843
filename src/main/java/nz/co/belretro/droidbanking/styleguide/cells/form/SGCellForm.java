/*
 * Wires a SGCellFormModel into the form layout. setFormModel is the only entry, and bind forwards
 * to it. It unhooks the previous model's callbacks and text watcher, binds the new model and
 * refreshes the error line. It then attaches the new model's callbacks and listeners to the field,
 * the icons and the cell itself. showDisplayText runs whenever displayText changes, through
 * displayTextCallback. togglePasswordVisibility picks the field's masking from the required flag.
 * Nothing is inflated in edit mode, so binding and viewBinding stay null there.
 */
package nz.co.belretro.droidbanking.styleguide.cells.form;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;

import app.cells.form.EditorActionHandler;
import app.cells.form.FormClickListener;
import app.cells.form.PasswordToggleListener;
import app.cells.form.PasswordVisibilityCallback;
import app.ui.binding.FormCellBinding;
import app.ui.callbacks.EditTextCallback;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.image.SGCheckableImageView;

/**
 * Form cell: a labelled text field bound to an SGCellFormModel through sg_cell_form. Its password
 * toggle shows or hides the text as the model's required flag says.
 */
public class SGCellForm extends SGCellBase<SGCellFormModel> {

    public FormCellBinding binding;
    /**
     * Built alongside binding; viewBindingOf hands it to callers that reach the toggle and field
     * by their layout-id names.
     */
    public Views viewBinding;
    /** The text watcher of the bound model, added to the field. */
    public TextWatcher textWatcher;
    /** The password visibility callback added to the bound model's required flag. */
    private Observable.OnPropertyChangedCallback requiredCallback;
    /** Shows the bound model's displayText, the message its screen or formatter computes, under the field. */
    public final Observable.OnPropertyChangedCallback displayTextCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showDisplayText();
        }
    };

    public SGCellForm(Context context) {
        super(context);
        inflateLayout();
    }

    public SGCellForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        if (isInEditMode()) return;
        binding = FormCellBinding.inflate(LayoutInflater.from(getContext()), this, true);
        viewBinding = new Views(binding.checkableIcon, binding.inputField);
    }

    public static Views viewBindingOf(SGCellForm form) {
        return form.viewBinding;
    }

    /** Binds the model and hands the toggle, the field's editor actions and clicks to its listeners. */
    public void setFormModel(SGCellFormModel model) {
        // Both callbacks leave the old model before the swap; otherwise that model's later changes
        // would still reach this cell.
        if (binding.model != null) binding.model.displayText.removeOnPropertyChangedCallback(displayTextCallback);
        if (binding.model != null && requiredCallback != null) binding.model.required.removeOnPropertyChangedCallback(requiredCallback);
        // Cleared even when the new model is null, so a later call never tries to remove a stale
        // callback.
        requiredCallback = null;
        binding.setModel(model);
        // Runs before the null check, so binding null leaves displayText unread and hides the
        // error line.
        showDisplayText();
        // Everything below needs a model; for null, only the unhooking and the hidden error line
        // above take effect.
        if (model == null) return;
        model.displayText.addOnPropertyChangedCallback(displayTextCallback);
        binding.checkableIcon.setOnCheckedChangeListener(new PasswordToggleListener(this, model));
        requiredCallback = new PasswordVisibilityCallback(this, model);
        model.required.addOnPropertyChangedCallback(requiredCallback);
        binding.inputField.setOnEditorActionListener(new EditorActionHandler(this, model));
        // a tap on the cell, on its body (which the binding makes clickable) or on a field that takes no focus (a
        // picker's) focuses the field or runs the model's click listener
        FormClickListener click = new FormClickListener(this, model);
        setOnClickListener(click);
        binding.container.setOnClickListener(click);
        binding.inputField.setOnClickListener(click);
        // the end icon (the model's endIcon) runs the model's end click listener, as the name cells' clear
        binding.leadingIcon.setOnClickListener(v -> {
            // Read at click time, so an end listener set on the model after binding is still used;
            // with null the tap does nothing.
            View.OnClickListener end = model.endClickListener.get();
            if (end != null) end.onClick(v);
        });
        // the model's text watcher: a formatting one (an EditTextCallback) attaches itself to the field, another
        // is added to it; an earlier model's watcher leaves it
        if (textWatcher != null) binding.inputField.removeTextChangedListener(textWatcher);
        // null is allowed and leaves the field with no watcher from this model.
        textWatcher = model.textWatcher.get();
        if (textWatcher instanceof EditTextCallback) {
            ((EditTextCallback) textWatcher).onEditTextAction(binding.inputField);
        } else if (textWatcher != null) {
            binding.inputField.addTextChangedListener(textWatcher);
        }
        // focusListener is read once here, so replacing it on the model later does not reach the
        // field.
        binding.inputField.setOnFocusChangeListener(model.focusListener);
    }

    /** The bound model's displayText in the ErrorText line, which shows only while there is one. */
    public void showDisplayText() {
        // Null and "" both give GONE; a displayText of "Too short" is shown and makes the line
        // VISIBLE.
        String message = binding.model == null ? null : binding.model.displayText.get();
        binding.errorText.setMessageText(message);
        binding.errorText.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows the field's text while model.required is set and masks it otherwise, keeping the cursor. */
    public void togglePasswordVisibility(SGCellFormModel model) {
        EditText field = binding.inputField;
        // Changing the transformation method can move the cursor, so the selection end is put
        // back. -1 means there was no selection, and nothing is restored.
        int selection = field.getSelectionEnd();
        field.setTransformationMethod(model.required.get()
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        if (selection >= 0) field.setSelection(selection);
    }

    @Override
    public void bind(@NonNull SGCellFormModel model) {
        setFormModel(model);
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    /** The form's password toggle and text field under their layout ids. */
    public static final class Views {
        public final SGCheckableImageView ShowPasswordToggle;
        public final EditText ValueEditText;

        public Views(SGCheckableImageView showPasswordToggle, EditText valueEditText) {
            this.ShowPasswordToggle = showPasswordToggle;
            this.ValueEditText = valueEditText;
        }
    }
}
