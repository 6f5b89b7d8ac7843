/*
 * Abstract data binding base for the nav menu header layout, holding its button and the bindable
 * header model. inflate builds the layout through the library's default component, and a concrete
 * subclass is left to implement setModel for the model.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;

public abstract class FenleToNavMenuHeaderBinding extends ViewDataBinding {
    public static final int NONE = 0;

    @Bindable
    public FenleToNavMenuHeaderModel mModel;

    @NonNull
    public final AppCompatButton button;

    public FenleToNavMenuHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, View rootView, AppCompatButton button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    public abstract void setModel(@Nullable FenleToNavMenuHeaderModel model);

    @NonNull
    public static FenleToNavMenuHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.main_hub_nav_menu_header, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }
}
