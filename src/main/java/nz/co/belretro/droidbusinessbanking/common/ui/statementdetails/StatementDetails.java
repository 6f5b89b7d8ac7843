/*
 * A FrameLayout that inflates the statement details layout into itself and keeps its six text
 * fields wired to a StatementDetailsModel. Setting a model first unhooks the previous model's
 * TextWatchers from the fields, then hooks the new model's, then hands the model to the data
 * binding. Typing therefore feeds only the current model, and passing null just detaches the old
 * one and clears the binding's model.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.statementdetails;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.StatementDetailsEntryBinding;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The statement details panel: inflates the statement_details layout and binds it to the model
 * its screen's binding hands over.
 */
public class StatementDetails extends FrameLayout {
    @NonNull private final StatementDetailsEntryBinding binding;
    @Nullable private StatementDetailsModel model;

    public StatementDetails(@NonNull Context context) {
        this(context, null);
    }

    public StatementDetails(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated layout becomes this view's child and the binding
        // exists before any model is set.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.statement_details, this, true);
    }

    public void setStatementDetailsModel(@Nullable StatementDetailsModel model) {
        // the binding only writes the model's text into the fields; typing reaches the model through its watchers
        watch(this.model, false);
        // Removing before adding keeps each field to one watcher per model. Setting the same model
        // twice removes its watchers and then adds them back, rather than doubling them.
        watch(model, true);
        this.model = model;
        binding.setStatementDetails(model);
    }

    private void watch(@Nullable StatementDetailsModel model, boolean on) {
        if (model == null) {
            return;
        }
        // The two arrays are matched by index: field i gets watcher i. Both must keep the same
        // order and length, or a field would feed the wrong model property.
        EditText[] fields = {binding.yourParticularsText, binding.yourCodeInputField, binding.yourReferenceText,
                binding.theirParticularsText, binding.theirCodeText, binding.theirReferenceText};
        TextWatcher[] watchers = {model.yourParticularsWatcher, model.yourCodeWatcher, model.yourReferenceWatcher,
                model.theirParticularsWatcher, model.theirCodeWatcher, model.theirReferenceWatcher};
        for (int i = 0; i < fields.length; i++) {
            if (on) {
                fields[i].addTextChangedListener(watchers[i]);
            } else {
                fields[i].removeTextChangedListener(watchers[i]);
            }
        }
    }
}
