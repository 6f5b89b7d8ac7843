/*
 * Declares an abstract binding for a scrolling form layout. It stores a form cell, a scroll view,
 * a submit button and a status panel, and keeps a bindable NicknameEditViewModel in mModel.
 * getScrollFormModel reads that field directly, while setScrollFormModel is left to a concrete
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.account.nickname.NicknameEditViewModel;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonAction;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class ScrollFormBinding extends ViewDataBinding {

    /**
     * Only four of the views passed in are kept as fields; _localFieldCount sets the observable
     * slots ViewDataBinding tracks.
     */
    public ScrollFormBinding(Object _bindingComponent, View _root, int _localFieldCount, View iconHeader, SGTextView headerText, SGCellForm formCell, ScrollView scrollView, SGPrimaryButtonAction submitButton, SGStatusPanel statusPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formCell = formCell;
        this.scrollView = scrollView;
        this.submitButton = submitButton;
        this.statusPanel = statusPanel;
    }

    /**
     * Nullable, and null until setScrollFormModel is called.
     */
    @Nullable
    @Bindable
    public NicknameEditViewModel mModel;


    @NonNull
    public final SGCellForm formCell;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final SGPrimaryButtonAction submitButton;

    @NonNull
    public final SGStatusPanel statusPanel;


    @Nullable
    public NicknameEditViewModel getScrollFormModel() {
        return mModel;
    }

    /**
     * Left abstract so a concrete subclass stores the model and schedules the binding work.
     */
    public abstract void setScrollFormModel(@Nullable NicknameEditViewModel model);
}
