/*
 * Binds a language settings view model to a linear layout that holds a recycler view, a go button
 * and a footer text, and handles taps on the button and the footer. Four observables on the
 * model's cells object each hold a registration slot and a bit in dirtyFlags. Setting the model,
 * or a change in one of those observables, requests a rebind, and executeBindings refreshes only
 * the views those bits reach. Both click listeners forward to onItemClick with distinct source
 * ids: one opens the device language settings and the other counts footer taps.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.language.viewmodel.LanguageViewModel;
import app.logging.LoggedException;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import ui.click.ClickForwarder;

public class LanguageSettingsBinding extends RecyclerListBinding implements ClickForwarder.ClickCallback {

    //region bindings
    public long dirtyFlags = -1;
    //endregion

    //region click recyclerList
    @Nullable public final View.OnClickListener goClickListener;
    /**
     * Source id 1 is the go button and 2 is the footer text. Both listeners are attached only when
     * a full invalidate runs.
     */
    @Nullable public final View.OnClickListener languageClickListener;
    /**
     * sourceId picks the action, and ids other than 1 and 2 do nothing. With no model, either tap
     * is ignored.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 1:
                if (mModel != null) {
                    mModel.analyticsProvider.trackEvent("Language", "DeviceSettings");
                    // android.settings.LOCALE_SETTINGS is the platform action for the system
                    // language settings screen. The event is tracked before it is opened.
                    mModel.target.openIntent("android.settings.LOCALE_SETTINGS");
                }
                break;
            case 2:
                // reported once the footer has been tapped five times
                if (mModel != null && ++mModel.footerTapCount == 5) {
                    // Because the test is equality, only the fifth tap logs. The sixth and later
                    // taps keep incrementing without logging, and taps made with no model are not
                    // counted.
                    mModel.crashlyticsProvider.logException(new LoggedException("Language Setting Footer"));
                }
                break;
        }
    }
    //endregion

    //region model
    @Override
    public void setRecyclerListModel(@Nullable LanguageViewModel recyclerListModel) {
        this.mModel = recyclerListModel;
        // 0x10 is in every mask in executeBindings, so a new model re-reads all four observables
        // and moves each registration to the new cells object.
        synchronized (this) { dirtyFlags |= 0x10L; }
        // 3 is the same id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    //endregion

    @NonNull public final SGSecondaryButtonGo goButton;
    @NonNull public final SGTextView footerText;
    @NonNull public final LinearLayout containerLayout;

    public LanguageSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));}
    private LanguageSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of registration slots. The array indices are 0 for the root layout,
        // 1 the recycler view, 2 the go button and 3 the footer text.
        super(bindingComponent, root, 4
                , (SGRecyclerView) bindings[1]
        );
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.goButton = (SGSecondaryButtonGo) bindings[2];
        this.goButton.setTag(null);
        this.footerText = (SGTextView) bindings[3];
        this.footerText.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass, which sees 0x20, attaches both non-null
        // listeners.
        goClickListener = new ClickForwarder(this, 1);
        languageClickListener = new ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() { synchronized(this) { dirtyFlags = 0x20L; } requestRebind();}


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { if (dirtyFlags != 0) { return true; } }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 3 is accepted. Other ids return false and change nothing.
        boolean variableSet = false;
        switch(variableId) {
            case 3:
                variableSet = true;
                setRecyclerListModel((LanguageViewModel) variable);
        }
        return variableSet;
    }

    @Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is subtitle, 1 expanded, 2
        // items and 3 title. Each handler sets bit 1 << slot, and only for fieldId 0.
        switch (localFieldId) {
            case 0 : return onChangeRecyclerListModelSubtitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 : return onChangeRecyclerListModelChanged((ObservableBoolean) object, fieldId);
            case 2 : return onChangeRecyclerListModelItems((ObservableList<SGCellModel>) object, fieldId);
            case 3 : return onChangeRecyclerListModelTitle((ObservableField<java.lang.String>) object, fieldId);
        } return false;
    }
    private boolean onChangeRecyclerListModelChanged(ObservableBoolean recyclerListModelChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecyclerListModelSubtitle(ObservableField<java.lang.String> recyclerListModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecyclerListModelTitle(ObservableField<java.lang.String> recyclerListModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecyclerListModelItems(ObservableList<SGCellModel> recyclerListModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps a change made during this pass for the
        // next one.
        synchronized(this) { dirtyFlags = this.dirtyFlags;this.dirtyFlags = 0; }
        boolean                         recyclerListModelChanged    = false;
        java.lang.String                recyclerListModelSubtitle   = null;
        java.lang.String                recyclerListModelTitle      = null;
        ObservableList<SGCellModel>     recyclerListModelItems      = null;
        LanguageViewModel.LanguageCells languageCells        = null;

        // Each mask is one field's bit plus 0x30. For example, a title change sets 0x8: only 0x38
        // matches, so only the footer text is set again.
        if ((dirtyFlags & 0x3FL) != 0) {
            if (mModel != null) { languageCells = mModel.cells; }

            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<java.lang.String> subtitle = null;
                if (languageCells != null) { subtitle = languageCells.subtitle; }
                updateRegistration(0, subtitle);
                if (subtitle != null) { recyclerListModelSubtitle = subtitle.get(); }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableBoolean expanded = null;
                if (languageCells != null) { expanded = languageCells.expanded; }
                // With no model or no cells, the registration is cleared and the button's
                // visibility receives false.
                updateRegistration(1, expanded);
                if (expanded != null) { recyclerListModelChanged = expanded.get(); }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (languageCells != null) { recyclerListModelItems = languageCells.items; }
                updateRegistration(2, recyclerListModelItems);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<java.lang.String> title = null;
                if (languageCells != null) { title = languageCells.title; }
                updateRegistration(3, title);
                if (title != null) { recyclerListModelTitle = title.get(); }
            }
        }
        // The listeners never change, so only a full invalidate sets them.
        if ((dirtyFlags & 0x20L) != 0) { this.goButton.setOnClickListener(goClickListener); this.footerText.setOnClickListener(languageClickListener);}
        // subtitle becomes the go button's label, expanded its visibility, and title the footer's
        // text.
        if ((dirtyFlags & 0x31L) != 0) { TextViewBindingAdapter.setText(this.goButton, recyclerListModelSubtitle);}
        if ((dirtyFlags & 0x32L) != 0) { UiUtils.bindVisibility(this.goButton, recyclerListModelChanged);}
        if ((dirtyFlags & 0x38L) != 0) { TextViewBindingAdapter.setText(this.footerText, recyclerListModelTitle);}
        // items is passed as the list object, or null when there are no cells, and the third
        // argument is always null here.
        if ((dirtyFlags & 0x34L) != 0) { UiUtils.bindFlexiDataSource(this.recyclerView, recyclerListModelItems, null);}
    }

}
