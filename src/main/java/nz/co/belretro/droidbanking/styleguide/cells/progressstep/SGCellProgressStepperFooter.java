/*
 * A list-cell view for a step footer. It inflates a binding, gives its progress bar a two-colour
 * drawable, and displays an SGCellProgressStepperFooterModel passed through bind or setDataModel.
 * On save it copies the bound model's fields into a Bundle that wraps the parent state. On restore
 * it rebuilds a fresh model from that Bundle and keeps it in dataModel until the view is attached,
 * when its values are copied into the model already bound. Save and attach both read
 * binding.mModel, so a model must be bound first.
 */
package nz.co.belretro.droidbanking.styleguide.cells.progressstep;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgressStepperFooterBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellProgressStepperFooter extends SGCellBase {

    public static final int DEFAULT_STEP = 0;

    /**
     * Pending state from onRestoreInstanceState; it is null except between a restore and the next
     * attach.
     */
    @Nullable
    public SGCellProgressStepperFooterModel dataModel;

    public ProgressStepperFooterBinding binding;

    public SGCellProgressStepperFooter(Context context) {
        super(context);
        initViews();
    }

    public SGCellProgressStepperFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        if (!isInEditMode()) {
            binding = ProgressStepperFooterBinding.inflate(LayoutInflater.from(getContext()), this, true);
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // The bar gets a grey track with a mid-blue fill. The fill is a ScaleDrawable anchored
            // at the start: its width scales with the bar's level, and the -1 leaves its height
            // unscaled.
            ColorDrawable bg = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.SG_Grey3));
            ScaleDrawable progress = new ScaleDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.SG_Midblue)),
                    Gravity.START, 1f, -1f);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{bg, progress});
            // ProgressBar finds its track and the layer it scales by these ids, so each id must
            // sit on the matching layer index.
            ld.setId(0, android.R.id.background);
            ld.setId(1, android.R.id.progress);
            binding.progressBar.setProgressDrawable(ld);
        }
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        // Throws ClassCastException for any other model type.
        setDataModel((SGCellProgressStepperFooterModel) model);
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    public void setDataModel(@Nullable SGCellProgressStepperFooterModel model) {
        binding.setModel(model);
    }

    //<editor-fold desc="State save">
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Values are copied into the bound model instead of replacing it, so the binding keeps the
        // same instance and the callbacks that model registered. Each list or field write can fire
        // those callbacks, which recompute the derived fields along the way.
        SGCellProgressStepperFooterModel dataModel = this.dataModel;
        if (dataModel != null) {
            SGCellProgressStepperFooterModel model = binding.mModel;
            model.labels.clear();
            model.labels.addAll(dataModel.labels);
            model.secondaryLabels.clear();
            model.secondaryLabels.addAll(dataModel.secondaryLabels);
            model.selectedStates.clear();
            model.selectedStates.addAll(dataModel.selectedStates);
            model.isBackEnabled.set(dataModel.isBackEnabled.get());
            model.isNextEnabled.set(dataModel.isNextEnabled.get());
            model.currentStep.set(dataModel.currentStep.get());
            model.currentLabel.set(dataModel.currentLabel.get());
            model.currentSecondaryLabel.set(dataModel.currentSecondaryLabel.get());
            model.showDots.set(dataModel.showDots.get());
            model.showProgressBar.set(dataModel.showProgressBar.get());
            model.buttonStyle.set(dataModel.buttonStyle.get());

            // Cleared so the restored values are applied only on the first attach after a restore.
            this.dataModel = null;
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        // Only a Bundle made by onSaveInstanceState is unpacked; any other state goes straight to
        // the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // A new model is built, so its constructor's callbacks run as each value is set. The
            // copy into the bound model waits for onAttachedToWindow.
            SGCellProgressStepperFooterModel model = new SGCellProgressStepperFooterModel();
            model.labels.clear();
            model.labels.addAll(bundle.getStringArrayList("BMNLS"));
            model.secondaryLabels.clear();
            model.secondaryLabels.addAll(bundle.getStringArrayList("BMBLS"));
            model.selectedStates.clear();
            boolean[] selected = bundle.getBooleanArray("BMD");
            // The Bundle holds a boolean[], which is turned back into a list of Boolean for the
            // observable list.
            ArrayList<Boolean> selectedList = new ArrayList<>(selected.length);
            for (boolean value : selected) {
                selectedList.add(value);
            }
            model.selectedStates.addAll(selectedList);
            model.isBackEnabled.set(bundle.getBoolean("BMBE"));
            model.isNextEnabled.set(bundle.getBoolean("BMNE"));
            model.currentStep.set(bundle.getInt("BMCS"));
            model.currentLabel.set(bundle.getString("BMNL"));
            model.currentSecondaryLabel.set(bundle.getString("BMBL"));
            model.showDots.set(bundle.getBoolean("BMDV"));
            model.showProgressBar.set(bundle.getBoolean("BMBV"));
            model.buttonStyle.set(bundle.getInt("BMB"));

            this.dataModel = model;
            // The parent's own state was nested under this key and is unwrapped before calling
            // super.
            state = bundle.getParcelable("BSS");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    @NonNull
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested inside the Bundle so restore can hand it back unchanged.
        // Every key written below must match the one read in onRestoreInstanceState.
        bundle.putParcelable("BSS", super.onSaveInstanceState());

        SGCellProgressStepperFooterModel model = binding.mModel;
        bundle.putStringArrayList("BMNLS", new ArrayList<>(model.labels));
        bundle.putStringArrayList("BMBLS", new ArrayList<>(model.secondaryLabels));
        List<Boolean> selectedStates = model.selectedStates;
        // Copies the Boolean list into a primitive array, since Bundle stores boolean[]. A list of
        // three gives an array of length three in the same order.
        boolean[] selected = new boolean[selectedStates.size()];
        Iterator<Boolean> iterator = selectedStates.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            selected[i] = iterator.next();
            i++;
        }
        bundle.putBooleanArray("BMD", selected);
        bundle.putBoolean("BMBE", model.isBackEnabled.get());
        bundle.putBoolean("BMNE", model.isNextEnabled.get());
        bundle.putInt("BMCS", model.currentStep.get());
        bundle.putString("BMNL", model.currentLabel.get());
        bundle.putString("BMBL", model.currentSecondaryLabel.get());
        bundle.putBoolean("BMDV", model.showDots.get());
        bundle.putBoolean("BMBV", model.showProgressBar.get());
        bundle.putInt("BMB", model.buttonStyle.get());

        return bundle;
    }
    //</editor-fold>
}
