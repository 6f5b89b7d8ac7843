/*
 * Android view for a multi-button list cell. It inflates its layout through a generated binding
 * and hands an SGCellMultiButtonModel to that binding, which drives the buttons. It draws no
 * divider.
 */
package nz.co.belretro.droidbanking.styleguide.cells.multibutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.MultiButtonBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellMultiButton extends SGCellBase {

    public MultiButtonBinding binding;

    /**
     * In the layout editor only the plain layout is inflated and binding stays null, so
     * executePendingBindings2 and setDataModel work only at runtime.
     */
    public SGCellMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.sg_cell_multi_button, this);
        } else {
            binding = MultiButtonBinding.inflate(LayoutInflater.from(getContext()), this, true);
        }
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

    @Override
    public void bind(@NonNull SGCellModel model) {
        // The cast throws ClassCastException for any other SGCellModel subtype.
        setDataModel((SGCellMultiButtonModel) model);
    }

    public void setDataModel(@Nullable SGCellMultiButtonModel model) {
        binding.setModel(model);
    }
}
