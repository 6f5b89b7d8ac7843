/*
 * Abstract binding of the detail switch cell. The constructor stores the layout's views, and it
 * stores rootLayout twice, so rootLayout and contentView are the same RelativeLayout. The model
 * field is @Bindable and is read by getModel. Writing it, and any rebind that follows, is left to
 * the subclass's setModel. The static inflate returns the generated binding for
 * sg_cell_detail_switch.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.detailswitch.SGCellDetailSwitchModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Abstract binding of the detail switch cell. The cell's content view is its root layout, read
 * under both names. A subclass sets the bindable model in setModel.
 */
public abstract class CellDetailSwitchBindingBase extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout contentView;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final SwitchCompat switchControl;

    /**
     * Public, so it can be read or assigned without going through getModel or setModel.
     */
    @Bindable
    public SGCellDetailSwitchModel model;

    public CellDetailSwitchBindingBase(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout rootLayout, SGTextView titleText, ImageView icon, SGTextView subtitleText,
        SwitchCompat switchControl) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        // Same object as rootLayout, not a copy: listeners or visibility set through either name
        // apply to the one view.
        this.contentView = rootLayout;
        this.titleText = titleText;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.switchControl = switchControl;
    }

    @NonNull
    public static CellDetailSwitchBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // inflateInternal casts its result, so the binding generated for sg_cell_detail_switch
        // must extend this class, or the call fails at runtime.
        return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_detail_switch, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public SGCellDetailSwitchModel getModel() {
        // Returns the field as it stands, which is null until a model is stored.
        return model;
    }

    /**
     * Takes null, so implementations must cope with a cleared cell.
     */
    public abstract void setModel(@Nullable SGCellDetailSwitchModel model);
}
