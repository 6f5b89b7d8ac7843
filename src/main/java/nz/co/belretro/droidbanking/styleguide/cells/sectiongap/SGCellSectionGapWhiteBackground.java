/*
 * Adds a white-background layer to the section-gap cell: after the parent constructor inflates the
 * gap layout, a second layout is inflated and attached to the same view, except in the layout
 * editor preview.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectiongap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.SgCellSectionGapWhiteBackgroundBinding;

/**
 * Section gap cell with a white background.
 */
public final class SGCellSectionGapWhiteBackground extends SGCellSectionGap {

    public SGCellSectionGapWhiteBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        SgCellSectionGapWhiteBackgroundBinding binding = SgCellSectionGapWhiteBackgroundBinding.inflate(inflater, this, true);
    }
}
