package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.logic.AuthenticationModeViewLogic;

/**
 * Binding class that provides access to the different views in the layout. It also holds an {@link AuthenticationModeViewLogic} for
 * the view.
 */
public abstract class AuthenticationModeBinding extends ViewDataBinding {
    /**
     * The {@link AuthenticationModeViewLogic} bound to the view.
     */
    @Bindable
    public AuthenticationModeViewLogic mLogic;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final SGTextView title;

    /**
     * @param $LOCALS The data binding component.
     * @param $ROOT The root {@link View} of the layout.
     * @param $LOCAL_COUNT The number of observed local fields.
     * @param title {@link SGTextView}
     * @param toolbar {@link Toolbar}
     */
    public AuthenticationModeBinding(Object $LOCALS, View $ROOT, int $LOCAL_COUNT,
            SGTextView title, ImageView logo,
            Guideline glitch,
            ImageView icon,
            Toolbar toolbar) {
        // $LOCAL_COUNT must match how many observables the subclass registers, since the base
        // binding sizes its listener slots from it.
        super($LOCALS, $ROOT, $LOCAL_COUNT);
        this.title = title;
        // logo and icon are both ImageView. Swapping them at the call site compiles but stores the
        // wrong view in icon.
        this.icon = icon;
    }

    /**
     * Sets the {@link AuthenticationModeViewLogic} on the {@link AuthenticationModeBinding}.
     *
     * @param viewLogic The {@link AuthenticationModeViewLogic}.
     */
    public abstract void setLogic(@Nullable AuthenticationModeViewLogic viewLogic);
}
