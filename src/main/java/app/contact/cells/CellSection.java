/*
 * Contract for a section that supplies a non-null list of cell models and an optional intent.
 */
package app.contact.cells;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public interface CellSection
{
    @NonNull
    List<SGCellModel> getCells();

    @Nullable
    Intent getIntent();
}
