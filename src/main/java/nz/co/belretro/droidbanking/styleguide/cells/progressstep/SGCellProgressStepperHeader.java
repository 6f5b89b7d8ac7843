/*
 * Shows a step-progress header cell whose data lives in a bound SGCellProgressStepperHeaderModel,
 * and carries that model across view state save and restore. onSaveInstanceState flattens the
 * model's lists and observable values into a Bundle that also wraps the superclass state.
 * onRestoreInstanceState rebuilds a fresh model from that Bundle and parks it in pendingModel.
 * onAttachedToWindow then copies pendingModel's values into whatever model the binding holds and
 * clears it, so a restore only takes effect once the view is attached and bound.
 */
package nz.co.belretro.droidbanking.styleguide.cells.progressstep;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SgCellProgressStepperHeaderBinding;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellProgressStepperHeader extends SGCellBase {

    public static final int viewType = 0;

    public SgCellProgressStepperHeaderBinding binding;

    /**
     * Bundle keys: save and restore must use the same key for each value, since a key that is
     * absent reads back as 0, false or null.
     */
    private final static String BUNDLE_STATE = "BSS";
    private final static String BUNDLE_MODEL_TITLES = "BMT";
    private final static String BUNDLE_MODEL_STEPS = "BMTS";
    private final static String BUNDLE_MODEL_STEP_COMPLETED = "BMIS";
    private final static String BUNDLE_MODEL_CURRENT_STEP = "BMCS";
    private final static String BUNDLE_MODEL_STEP_COMPLETE_DRAWABLE = "BMIDI";
    private final static String BUNDLE_MODEL_STEP_COMPLETE_ICON = "BMC";
    private final static String BUNDLE_MODEL_STEP_LABEL = "BMSL";

    public final static int defaultStep = 0;

    /**
     * Model rebuilt by onRestoreInstanceState and held until the next attach copies it into the
     * bound model; null when no restore is waiting.
     */
    public SGCellProgressStepperHeaderModel pendingModel;

    public SGCellProgressStepperHeader(Context context) {
        super(context);
        initView();
    }

    public SGCellProgressStepperHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // In the layout editor preview nothing is inflated, so binding stays null there.
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            binding = SgCellProgressStepperHeaderBinding.inflate(inflater, this, true);
            // RecyclerView.LayoutParams lets the cell be added straight to a RecyclerView as an
            // item, sized to its content.
            setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // copy the state restored in onRestoreInstanceState into the bound model
        if (pendingModel != null) {
            // Values are copied into the model already on the binding instead of replacing it, so
            // whoever holds that model instance sees the restored state. Each list refill and the
            // currentStep set fire the model's callbacks, which recompute progressText, stepTitle
            // and the icon; the later explicit sets then overwrite those with the saved values.
            SGCellProgressStepperHeaderModel pendingModel = this.pendingModel;
            SGCellProgressStepperHeaderModel binding = this.binding.getModel();

            binding.steps.clear();
            binding.steps.addAll(pendingModel.steps);

            binding.stepCompleted.clear();
            binding.stepCompleted.addAll(pendingModel.stepCompleted);

            binding.currentStep.set(pendingModel.currentStep.get());
            binding.progressText.set(pendingModel.progressText.get());
            binding.stepTitle.set(pendingModel.stepTitle.get());
            binding.iconRes.set(pendingModel.iconRes.get());
            binding.iconVisible.set(pendingModel.iconVisible.get());

            // Cleared so a later reattach does not reapply the restored state over newer data.
            this.pendingModel = null;
        }
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    @Override
    public void bind(@NonNull SGCellModel cellModel) {
        // Any other model type throws ClassCastException here.
        SGCellProgressStepperHeaderModel viewModel = (SGCellProgressStepperHeaderModel) cellModel;
        setDataModel(viewModel);
    }

    @Override
    public void executePendingBindings2() {
        // Flushes binding changes now rather than on the next frame, so the views reflect the
        // model immediately.
        binding.executePendingBindings();
    }

    public void setDataModel(@Nullable SGCellProgressStepperHeaderModel dataModel) {
        this.binding.setModel(dataModel);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Context context = getContext();

            // A new model runs refreshState in its constructor, and each change below fires its
            // callbacks; the last four sets then fix the derived fields to the saved values.
            SGCellProgressStepperHeaderModel model = new SGCellProgressStepperHeaderModel(context);

            model.steps.clear();
            model.steps.addAll(bundle.getStringArrayList(BUNDLE_MODEL_STEPS));

            model.stepCompleted.clear();

            // Bundle holds primitive booleans, so the array is boxed back into a List<Boolean>
            // before it is added to the observable list.
            boolean[] statuses = bundle.getBooleanArray(BUNDLE_MODEL_STEP_COMPLETED);
            List<Boolean> list = new ArrayList<>(statuses.length);
            for (Boolean b : statuses) {
                list.add(b);
            }
            model.stepCompleted.addAll(list);

            model.currentStep.set(bundle.getInt(BUNDLE_MODEL_CURRENT_STEP));
            model.progressText.set(bundle.getString(BUNDLE_MODEL_STEP_LABEL));
            model.stepTitle.set(bundle.getString(BUNDLE_MODEL_TITLES));
            model.iconRes.set(bundle.getInt(BUNDLE_MODEL_STEP_COMPLETE_DRAWABLE));
            model.iconVisible.set(bundle.getBoolean(BUNDLE_MODEL_STEP_COMPLETE_ICON));

            pendingModel = model;

            // The superclass's own state is unwrapped so super receives the Parcelable it saved; a
            // state that is not a Bundle is passed through unchanged.
            state = bundle.getParcelable(BUNDLE_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(BUNDLE_STATE, super.onSaveInstanceState());

        // Requires a model already set on the binding, since every value below is read from it.
        SGCellProgressStepperHeaderModel model = binding.getModel();

        bundle.putStringArrayList(BUNDLE_MODEL_STEPS, new ArrayList<String>(model.steps));

        List<Boolean> list = model.stepCompleted;
        // stepCompleted is unboxed into a boolean[] because Bundle has no put method for a
        // List<Boolean>; for example [true, false] becomes {true, false}, in list order.
        boolean[] states = new boolean[list.size()];
        int i = 0;
        for (boolean b : list) {
            states[i] = b;
            i++;
        }

        bundle.putBooleanArray(BUNDLE_MODEL_STEP_COMPLETED, states);
        bundle.putInt(BUNDLE_MODEL_CURRENT_STEP, model.currentStep.get());
        bundle.putString(BUNDLE_MODEL_STEP_LABEL, model.progressText.get());
        bundle.putString(BUNDLE_MODEL_TITLES, model.stepTitle.get());
        bundle.putInt(BUNDLE_MODEL_STEP_COMPLETE_DRAWABLE, model.iconRes.get());
        bundle.putBoolean(BUNDLE_MODEL_STEP_COMPLETE_ICON, model.iconVisible.get());
        return bundle;
    }

}
