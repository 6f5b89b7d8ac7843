/*
 * Hosts the dismissible notification layout as a list cell by inflating its data binding into
 * itself and giving that binding a SGCellDismissibleNotificationModel. The model arrives either
 * directly through setDataModel or through the generic bind, which casts it. Both constructors
 * inflate, but only outside edit mode, so binding stays null in a layout preview and the binding
 * methods cannot be used there.
 */
package nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.DismissibleNotificationCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellDismissibleNotification extends SGCellBase {
    public static final int DEFAULT_TYPE = 0;
    public DismissibleNotificationCellBinding binding;

    public SGCellDismissibleNotification(Context context) {
        super(context);
        inflateLayout();
    }

    public SGCellDismissibleNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public void setDataModel(@Nullable SGCellDismissibleNotificationModel model) {
        this.binding.setModel(model);
    }

    private void inflateLayout() {
        // isInEditMode is true in layout previews, where inflation is skipped and binding stays
        // null.
        if (!isInEditMode()) {
            this.binding = DismissibleNotificationCellBinding.inflate(LayoutInflater.from(getContext()), this, true);
        }
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public void bind(@NonNull SGCellModel model) {
        // The cast throws ClassCastException if the model is any other SGCellModel subclass.
        setDataModel((SGCellDismissibleNotificationModel) model);
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public void executePendingBindings2() {
        this.binding.executePendingBindings();
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    @NonNull
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.FullWidth;
    }
}
