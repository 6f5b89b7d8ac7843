/*
 * Declares the binding for a detail cell with an icon, a title text and a value text, plus a
 * bindable CustomDetailCellModel set through the abstract setCellModel. The static inflate method
 * builds an instance from the custom_detail_cell layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCellModel;

public abstract class CustomDetailCellBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    
    @NonNull
    public final SGTextView titleText;

    @NonNull
    public final SGTextView valueText;

    @Bindable
    public CustomDetailCellModel cellModel;

    public CustomDetailCellBinding(Object bindingComponent, View root, int localFieldCount,
                                      ImageView icon,
                                      SGTextView titleText,
                                      SGTextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.valueText = valueText;
    }
    
    public abstract void setCellModel(@Nullable CustomDetailCellModel cellModel);

    @NonNull
    public static CustomDetailCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Inflates with the default binding component; when attachToRoot is false, root only
        // supplies layout parameters and the new view is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.custom_detail_cell, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
