/*
 * Observable state for a step footer with view type 16: a list of step labels, optional secondary
 * labels, the current step counted from 1, and flags for back and next. Callbacks on currentStep
 * and both label lists call updateState. updateState derives whether back is enabled, whether dots
 * or a progress bar are shown, which dot is selected, and the upper-cased labels for the current
 * step. Changes to currentStep and insertions into labels also clamp the step into range first.
 * ButtonClickListener moves a step counter up or down within limits.
 */
package nz.co.belretro.droidbanking.styleguide.cells.progressstep;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import java.util.ArrayList;

import nz.co.belretro.droidbanking.styleguide.SGParcelableOnClickListener;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
public class SGCellProgressStepperFooterModel extends SGCellModel {

    // Step titles in order; position n - 1 belongs to step n.
    @NonNull
    public ObservableList<String> labels = new ObservableArrayList<>();
    @NonNull
    public ObservableList<String> secondaryLabels = new ObservableArrayList<>();
    // Derived by updateState: one entry per label with only the current step true, or empty when
    // the progress bar is used.
    @NonNull
    public ObservableList<Boolean> selectedStates = new ObservableArrayList<>();

    public ObservableBoolean isBackEnabled = new ObservableBoolean();
    public ObservableBoolean isNextEnabled = new ObservableBoolean(true);

    public ObservableInt currentStep = new ObservableInt(1);
    public ObservableField<String> currentLabel = new ObservableField<>();
    public ObservableField<String> currentSecondaryLabel = new ObservableField<>();

    public ObservableBoolean showDots = new ObservableBoolean();
    public ObservableBoolean showProgressBar = new ObservableBoolean();

    // Carried, saved and compared as a plain int, but not read by the derivation in this class.
    public ObservableInt buttonStyle = new ObservableInt();

    public ButtonClickListener buttonClickListener;

    // When true, step 1 disables back; when false, back is always enabled.
    public ObservableBoolean hidesBackOnFirstStep = new ObservableBoolean(true);

    // Callbacks are registered before updateState so later changes are tracked. With no labels,
    // the first pass disables back, empties selectedStates and shows dots.
    public SGCellProgressStepperFooterModel() {
        viewType = 16;
        observeChanges();
        updateState();
    }

    // The upper bound is applied first, then the lower. With no labels the upper bound is 1.
    // For example, step 7 with 5 labels becomes 5, and step 0 becomes 1.
    public static void clampCurrentStep(SGCellProgressStepperFooterModel model) {
        if (model.currentStep.get() > Math.max(1, model.labels.size())) {
            model.currentStep.set(Math.max(1, model.labels.size()));
        }
        if (model.currentStep.get() < 1) {
            model.currentStep.set(1);
        }
    }

    @SuppressWarnings({"RedundantIfStatement", "SimplifiableIfStatement"})
    @Override
    public boolean equals(Object o) {
        // Compares what the observables hold, not the wrapper objects. isNextEnabled,
        // hidesBackOnFirstStep and buttonClickListener take no part.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SGCellProgressStepperFooterModel that = (SGCellProgressStepperFooterModel) o;

        if (labels != null ? !labels.equals(that.labels) : that.labels != null) return false;
        if (secondaryLabels != null ? !secondaryLabels.equals(that.secondaryLabels) : that.secondaryLabels != null)
            return false;
        if (selectedStates != null ? !selectedStates.equals(that.selectedStates) : that.selectedStates != null)
            return false;
        if (isBackEnabled != null ? isBackEnabled.get() != that.isBackEnabled.get() : that.isBackEnabled != null)
            return false;
        if (currentStep != null ? currentStep.get() != that.currentStep.get() : that.currentStep != null)
            return false;
        if (currentLabel != null ? (currentLabel.get() != null ? !currentLabel.get().equals(that.currentLabel.get()) : that.currentLabel.get() != null) : that.currentLabel != null)
            return false;
        if (currentSecondaryLabel != null ? (currentSecondaryLabel.get() != null ? !currentSecondaryLabel.get().equals(that.currentSecondaryLabel.get()) : that.currentSecondaryLabel.get() != null) : that.currentSecondaryLabel != null)
            return false;
        if (showDots != null ? showDots.get() != that.showDots.get() : that.showDots != null)
            return false;
        if (showProgressBar != null ? showProgressBar.get() != that.showProgressBar.get() : that.showProgressBar != null)
            return false;
        if (buttonStyle != null ? buttonStyle.get() != that.buttonStyle.get() : that.buttonStyle != null)
            return false;

        return true;
    }

    public void observeChanges() {
        currentStep.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // clampCurrentStep may set currentStep again, which fires this callback once more.
                // ObservableInt notifies only when the value changes, so the second pass finds the
                // step in range and stops. For example, setting 7 with five labels runs
                // updateState twice, both times with step 5.
                clampCurrentStep(SGCellProgressStepperFooterModel.this);
                updateState();
            }
        });
        labels.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<String>>() {
            @Override
            public void onChanged(ObservableList sender) {
                updateState();
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                updateState();
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                // Among the list changes, only insertion clamps; the others just recompute the
                // derived state.
                clampCurrentStep(SGCellProgressStepperFooterModel.this);
                updateState();
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                updateState();
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                updateState();
            }
        });
        // Every change here recomputes all derived state without clamping the step.
        secondaryLabels.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<String>>() {
            @Override
            public void onChanged(ObservableList sender) {
                updateState();
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                updateState();
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                updateState();
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                updateState();
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                updateState();
            }
        });
    }

    public final void updateState() {
        // For example, step 1 with hidesBackOnFirstStep false still enables back.
        if (hidesBackOnFirstStep.get() && currentStep.get() == 1) {
            isBackEnabled.set(false);
        } else {
            isBackEnabled.set(true);
        }

        // Layout logic
        if (labels.size() <= 5) {
            // Up to five labels show one dot per step; for three labels at step 2 this builds
            // [false, true, false]. A step beyond the labels leaves every entry false.
            ArrayList<Boolean> selected = new ArrayList<>();
            int i = 1;
            for (String label : labels) {
                if (i == currentStep.get()) {
                    selected.add(true);
                } else {
                    selected.add(false);
                }
                i++;
            }

            selectedStates.clear();
            selectedStates.addAll(selected);
            showProgressBar.set(false);
            showDots.set(true);
        } else {
            // More than five labels switch to the progress bar and leave no dot states.
            selectedStates.clear();
            showProgressBar.set(true);
            showDots.set(false);
        }

        // Since the steps start at 1 - just reverse that offset when we do the index lookup
        int index = currentStep.get() - 1;
        // We must never read past our bounds - always use the last index
        if (index >= labels.size()) {
            // For example, four labels at step 6 read index 3, the last label.
            index = labels.size() - 1;
        }
        // With no labels, currentLabel keeps its previous value.
        if (labels.size() > 0) {
            String label = labels.get(index);
            // The label is shown upper-cased; a null entry stays null.
            currentLabel.set(label == null ? null : label.toUpperCase());
        }

        // Since the steps start at 1 - just reverse that offset when we do the secondary
        // index lookup.
        int indexBranch = currentStep.get() - 1;
        // We must never read past our bounds - always use the last index
        if (indexBranch >= secondaryLabels.size()) {
            indexBranch = secondaryLabels.size() - 1;
        }
        // Secondary labels are looked up the same way but clamped to their own list length, so two
        // secondary labels at step 4 give the second one.
        if (secondaryLabels.size() > 0) {
            String secondaryLabel = secondaryLabels.get(indexBranch);
            currentSecondaryLabel.set(secondaryLabel != null ? secondaryLabel.toUpperCase() : null);
        }
    }

    @Override
    public int hashCode() {
        // Combines the same values equals compares, using the usual multiply-by-31 mix, so equal
        // models get equal hashes. Booleans count as 1 or 0.
        int result = labels != null ? labels.hashCode() : 0;
        result = 31 * result + (secondaryLabels != null ? secondaryLabels.hashCode() : 0);
        result = 31 * result + (selectedStates != null ? selectedStates.hashCode() : 0);
        result = 31 * result + (isBackEnabled != null ? (isBackEnabled.get() ? 1 : 0) : 0);
        result = 31 * result + (currentStep != null ? currentStep.get() : 0);
        result = 31 * result + (currentLabel != null && currentLabel.get() != null ? currentLabel.get().hashCode() : 0);
        result = 31 * result + (currentSecondaryLabel != null && currentSecondaryLabel.get() != null ? currentSecondaryLabel.get().hashCode() : 0);
        result = 31 * result + (showDots != null ? (showDots.get() ? 1 : 0) : 0);
        result = 31 * result + (showProgressBar != null ? (showProgressBar.get() ? 1 : 0) : 0);
        result = 31 * result + (buttonStyle != null ? buttonStyle.get() : 0);
        return result;
    }


    // Moves a step counter shared with the caller. It changes whatever ObservableInt and list are
    // passed in and holds no state of its own.
    public static class ButtonClickListener extends SGParcelableOnClickListener {

        @NonNull
        public final ObservableInt step;
        @NonNull
        public final ObservableList<String> labels;


        public ButtonClickListener(@NonNull ObservableInt step, @NonNull ObservableList<String> labels) {
            this.step = step;
            this.labels = labels;
        }

        public void goBack() {
            // Stops at 0, so stepping back from 1 gives 0. If the counter is a model's
            // currentStep, that model's callback clamps it back to 1.
            if (step.get() > 0) {
                step.set(step.get() - 1);
            }
        }

        public void goForward() {
            // Stops when the counter equals the label count, so with three labels step 3 stays 3.
            if (step.get() == labels.size()) {
                return;
            }
            step.set(step.get() + 1);
        }
    }

}
