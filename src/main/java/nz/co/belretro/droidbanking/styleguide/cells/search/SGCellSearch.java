/*
 * Shows a search cell: it inflates a data-binding layout into itself and hands an
 * SGCellSearchModel to that binding, which drives the displayed state.
 */
package nz.co.belretro.droidbanking.styleguide.cells.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.SearchCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellSearch extends SGCellBase {

    public SearchCellBinding binding;

    public SGCellSearch(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    public SGCellSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    /**
     * Attaches the inflated layout to this view and keeps the binding so bind and
     * executePendingBindings2 can reach it; both constructors call it.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = SearchCellBinding.inflate(inflater, this, true);
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        // The cast throws ClassCastException for any other SGCellModel subtype, so this cell must
        // be paired with SGCellSearchModel.
        setSearchModel((SGCellSearchModel) model);
    }

    @Override
    public void executePendingBindings2() {
        // Applies queued binding changes immediately instead of on the next frame.
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    public void setSearchModel(@NonNull SGCellSearchModel searchModel) {
        binding.setModel(searchModel);
    }
}
