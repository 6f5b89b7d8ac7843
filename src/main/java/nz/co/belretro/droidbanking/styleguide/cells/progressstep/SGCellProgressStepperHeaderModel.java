/*
 * Holds the data for the step-progress header and keeps its derived display fields in step with
 * the step list and the current step. The constructor registers callbacks on currentStep, steps
 * and stepCompleted, then runs refreshState once. After that, changes to those three rerun
 * refreshState, which rebuilds progressText, stepTitle, iconRes and iconVisible. clampCurrentStep
 * keeps currentStep between 1 and the step count when currentStep changes or steps are inserted.
 * equals compares the values inside the observables, not the wrapper objects.
 */
package nz.co.belretro.droidbanking.styleguide.cells.progressstep;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellProgressStepperHeaderModel extends SGCellModel {

    /**
     * Step titles in display order; currentStep is a 1-based position in this list.
     */
    public ObservableList<String> steps = new ObservableArrayList<>();
    /**
     * Per-step flag; when the current step's flag is true, refreshState shows the completed icon.
     */
    public ObservableList<Boolean> stepCompleted = new ObservableArrayList<>();
    public ObservableInt currentStep = new ObservableInt(1);
    public ObservableField<String> progressText = new ObservableField<>();
    public ObservableField<String> stepTitle = new ObservableField<>();
    public ObservableInt iconRes = new ObservableInt();
    public ObservableBoolean iconVisible = new ObservableBoolean();

    /**
     * Used by refreshState to format progressText from a string resource.
     */
    public final Context context;

    public SGCellProgressStepperHeaderModel(@NonNull Context context) {
        super();

        this.context = context;
        this.viewType = 15;
        // Callbacks are registered before refreshState, so the initial derived values and all
        // later changes go through the same path.
        registerCallbacks();
        refreshState();
    }

    public void registerCallbacks() {
        currentStep.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // clampCurrentStep may set currentStep again, which fires this callback once more.
                // ObservableInt only notifies on a real change, so the nested call finds the value
                // in range and stops.
                clampCurrentStep(SGCellProgressStepperHeaderModel.this);
                refreshState();
            }
        });

        steps.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<String>>() {
            @Override
            public void onChanged(ObservableList stringObservableList) {
                refreshState();
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int
                    itemCount) {
                refreshState();
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int
                    itemCount) {
                // Among the list callbacks only inserts clamp. A currentStep set above the count
                // while the list was empty, for example 4 with no steps, is pulled down once steps
                // arrive, to 3 after inserting three.
                clampCurrentStep(SGCellProgressStepperHeaderModel.this);
                refreshState();
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int
                    toPosition, int itemCount) {
                refreshState();
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int
                    itemCount) {
                refreshState();
            }
        });

        stepCompleted.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<Boolean>>() {
            @Override
            public void onChanged(ObservableList booleanObservableList) {
                refreshState();
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int
                    itemCount) {
                refreshState();
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int
                    itemCount) {
                refreshState();
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int
                    toPosition, int itemCount) {
                refreshState();
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int
                    itemCount) {
                refreshState();
            }
        });
    }

    public static void clampCurrentStep(SGCellProgressStepperHeaderModel model) {
        // The upper bound applies only when steps is non-empty, so with no steps a currentStep
        // above 1 is left as is. For example, currentStep 5 with 3 steps becomes 3, and 0 or below
        // becomes 1.
        if (model.currentStep.get() > model.steps.size() && model.steps.size() > 0) {
            model.currentStep.set(model.steps.size());
        }
        if (model.currentStep.get() < 1) {
            model.currentStep.set(1);
        }
    }

    public final void refreshState() {
        // currentStep and the step count are passed, in that order, as the resource's format
        // arguments.
        progressText.set(context.getString(R.string.SGProgressStepper_StepNumberOf, currentStep.get(), steps.size()));
        // index is clamped to the last step. With 3 steps and currentStep 4, index 3 becomes 2;
        // the check below needs a non-empty list and a currentStep of at least 1, and 3 >= 3
        // holds, so stepTitle becomes the third title. When the check fails, stepTitle keeps its
        // previous value.
        int index = currentStep.get() - 1;
        if(index >= steps.size()) {
            index = steps.size() - 1;
        }
        if (steps.size() > 0 && steps.size() >= currentStep.get() - 1 && currentStep.get() - 1 >= 0) {
            stepTitle.set(steps.get(index));
        }

        // drawIndex is clamped the same way. If stepCompleted is empty it becomes -1, but the size
        // check short-circuits before get is called. Otherwise the icon resource is set and shown,
        // or reset to 0 and hidden.
        int drawIndex = currentStep.get() - 1;
        if (drawIndex >= stepCompleted.size()) {
            drawIndex = stepCompleted.size() - 1;
        }
        if (stepCompleted.size() > 0 && stepCompleted.get(drawIndex)) {
            iconRes.set(R.drawable.icon_info_darkblue);
            iconVisible.set(true);
        } else {
            iconRes.set(0);
            iconVisible.set(false);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) return false;

        SGCellProgressStepperHeaderModel that = (SGCellProgressStepperHeaderModel) o;

        // Lists compare element by element; the observable wrappers below compare through get(),
        // so two models holding equal values are equal.
        if (steps != null ? !steps.equals(that.steps) : that.steps != null) return false;
        if (stepCompleted != null ? !stepCompleted.equals(that.stepCompleted) : that.stepCompleted != null)
            return false;
        if (currentStep != null ? currentStep.get() != that.currentStep.get() : that.currentStep != null)
            return false;
        if (progressText != null ? !progressText.get().equals(that.progressText.get()) : that.progressText != null)
            return false;
        if (stepTitle != null ? (stepTitle.get() != null ? !stepTitle.get().equals(that.stepTitle.get()) : that.stepTitle.get() != null) : that.stepTitle != null)
            return false;
        if (iconRes != null ? iconRes.get() != that.iconRes.get() : that.iconRes != null)
            return false;
        return !(iconVisible != null ? iconVisible.get() != that.iconVisible.get() : that.iconVisible != null);
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier; each observable wrapper contributes
        // its own hashCode.
        int result = steps != null ? steps.hashCode() : 0;
        result = 31 * result + (stepCompleted != null ? stepCompleted.hashCode() : 0);
        result = 31 * result + (currentStep != null ? currentStep.hashCode() : 0);
        result = 31 * result + (progressText != null ? progressText.hashCode() : 0);
        result = 31 * result + (stepTitle != null ? stepTitle.hashCode() : 0);
        result = 31 * result + (iconRes != null ? iconRes.hashCode() : 0);
        result = 31 * result + (iconVisible != null ? iconVisible.hashCode() : 0);
        return result;
    }
}
