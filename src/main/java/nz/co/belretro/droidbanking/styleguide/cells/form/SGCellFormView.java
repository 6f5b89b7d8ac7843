/*
 * Shows a form cell by inflating the sg_cell_form_view layout with data binding inside itself and
 * binding an SGCellFormViewModel to it. Each constructor inflates before any model is set, and the
 * cell reports no divider.
 */
package nz.co.belretro.droidbanking.styleguide.cells.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.SgCellFormViewBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellFormView extends SGCellBase
{
    public SgCellFormViewBinding binding;

    public SGCellFormView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBinding();
    }

    public SGCellFormView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initBinding();
    }

    private void initBinding()
    {
        // attachToRoot is true, so the inflated layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.sg_cell_form_view, this, true);
    }

    @Override @NonNull
    public SGCellDividerType getDividerType()
    {
        return SGCellDividerType.None;
    }

    public void setFormModel(@NonNull SGCellFormViewModel viewModel)
    {
        binding.setModel(viewModel);
    }

    //region cells
    @Override
    public void executePendingBindings2()
    {
        // Applies queued binding changes at once instead of on the next frame.
        this.binding.executePendingBindings();
    }

    @Override
    public void bind(@NonNull SGCellModel model)
    {
        // Any model that is not an SGCellFormViewModel throws ClassCastException here.
        binding.setModel((SGCellFormViewModel) model);
    }
    //endregion
}
