/*
 * Abstract binding of the radio cell. The constructor stores nine views and sets up two alias
 * groups: container, cellLayout and radioView name one RelativeLayout, and primaryText and
 * titleText name one label. The @Bindable mModel field holds the SGCellRadioModel. setModel is
 * abstract, so storing the model and scheduling a rebind belong to the subclass. The static
 * inflate returns the generated binding for sg_cell_radio.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Abstract binding of the radio cell. The container is also read as cellLayout and radioView,
 * and the primary text as titleText. A subclass sets the bindable model in setModel.
 */
public abstract class RadioCellBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton checkbox;
    @NonNull
    public final SGTextView primaryText;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView valueText;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final RelativeLayout cellLayout;
    @NonNull
    public final RelativeLayout radioView;
    @NonNull
    public final SGTextView secondaryText;
    @NonNull
    public final SGTextView labelText;
    @NonNull
    public final SGTextView detailText;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final SGTextView descriptionText;

    /**
     * This class declares no getter, so callers read the public field directly; it is null until a
     * model is stored.
     */
    @Bindable
    public SGCellRadioModel mModel;

    public RadioCellBinding(Object bindingComponent, View root, int localFieldCount, RadioButton checkbox,
        SGTextView primaryText, SGTextView valueText, RelativeLayout container, SGTextView secondaryText,
        SGTextView labelText, SGTextView detailText, SGTextView subtitleText, SGTextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.checkbox = checkbox;
        this.primaryText = primaryText;
        // An alias, not a copy: text set through titleText or primaryText lands on the same view.
        this.titleText = primaryText;
        this.valueText = valueText;
        this.container = container;
        // Three names for one RelativeLayout; a listener or visibility change made through any of
        // them applies to the container.
        this.cellLayout = container;
        this.radioView = container;
        this.secondaryText = secondaryText;
        this.labelText = labelText;
        this.detailText = detailText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static RadioCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // inflateInternal casts its result, so the binding generated for sg_cell_radio must extend
        // this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_radio, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes null, so a subclass must handle clearing the radio cell's model.
     */
    public abstract void setModel(@Nullable SGCellRadioModel model);
}
