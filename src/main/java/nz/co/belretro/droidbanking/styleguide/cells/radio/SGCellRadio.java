/*
 * Shows one radio row bound to an SGCellRadioModel. setRadioModel sets the model on the binding
 * and wires or removes the row's click listener, depending on whether the model is enabled and has
 * a listener. After the next layout it writes the title's line count into the model's
 * marginBottom.
 */
package nz.co.belretro.droidbanking.styleguide.cells.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.RadioCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import ui.cell.holder.CellViewHolder;
import ui.cell.holder.CellViewHolder.ItemClickListener;

public class SGCellRadio extends SGCellBase {

    public final static int defaultValue = 0;
    public RadioCellBinding binding;

    public SGCellRadio(Context context) {
        super(context);
        initView();
    }

    public SGCellRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SGCellRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = RadioCellBinding.inflate(inflater, this, true);
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    @Override
    public void bind(@NonNull SGCellModel cellModel) {
        setRadioModel((SGCellRadioModel) cellModel);
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }


    /**
     * Holder type that pairs an SGCellRadio view with an optional item click listener through
     * CellViewHolder.
     */
    public static class RadioClickListener extends CellViewHolder {

        public RadioClickListener(@NonNull SGCellRadio itemView, @Nullable ItemClickListener listener) {
            super(itemView, listener);
        }
    }

    public void setRadioModel(@NonNull final SGCellRadioModel model) {
        binding.setModel(model);
        // A tap reaches model.onClickListener only when the listener exists and enabled is true at
        // bind time; a later change to enabled does not rewire it.
        if ((model.onClickListener != null) && model.enabled.get()) {
            binding.cellLayout.setOnClickListener(model.onClickListener);
        } else {
            binding.cellLayout.setOnClickListener(null);
            // setOnClickListener makes the layout clickable; unclickable, a tap reaches the row again
            binding.cellLayout.setClickable(false);
        }

        // The line count is only known after layout, so it is read in a global layout listener;
        // each bind adds one such listener.
        binding.titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so it runs once per bind instead of on every layout pass.
                binding.titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                model.marginBottom.set(binding.titleText.getLineCount());
            }
        });
    }
}
