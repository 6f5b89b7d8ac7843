/*
 * Connects an enter-password layout to an EnterPasswordViewLogic through two dirty bits. Setting
 * the view logic marks bit 0x1, and a full invalidation marks bit 0x2. executeBindings reads and
 * clears both bits under the instance lock, then pushes the view logic's form model into the
 * password form. Only the full pass attaches the click listener. A tap on the submit button
 * reaches onItemClick, which asks the current view logic to emit the password.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic;
import ui.click.ClickForwarder;

public class EnterPasswordBinding2 extends EnterPasswordBinding implements ClickForwarder.ClickCallback {

    /**
     * Created with source id 1 in the constructor and attached to the submit button only on a full
     * binding pass.
     */
    @Nullable
    public final View.OnClickListener goListener;
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    public EnterPasswordBinding2(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills three slots: the root layout at 0, the form at 1 and the button at 2,
        // with no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                (ViewDataBinding.IncludedLayouts) null, null));
    }

    // The views are mapped once and shared between the super call and the fields below.
    private EnterPasswordBinding2(final DataBindingComponent bindingComponent, final View root,
                                  final Object[] bindings) {
        super(bindingComponent, root, 0, (SGPrimaryButtonGo) bindings[2]
              , (SGCellForm) bindings[1]);
        // Clears the layout tags that were used to locate these views during mapping.
        this.submitButton.setTag((Object) null);
        this.passwordForm.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        // Created before invalidateAll so that the first pass attaches a non-null listener.
        this.goListener = new ClickForwarder(this, 1);
        // Replaces the initial -1 with bit 0x2 alone and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public final void onItemClick(final int sourceId, final View view) {
        // Reads the field at click time, so a view logic set after binding still receives clicks;
        // with none set, the tap does nothing.
        final EnterPasswordViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            viewLogic.emitPassword();
        }
    }

    @Override
    public void setViewLogic(@Nullable final EnterPasswordViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long n;
        synchronized (this) {
            n = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final EnterPasswordViewLogic viewLogic = this.viewLogic;
        SGCellFormModel form = null;
        // A changed view logic (0x1) or a full pass (0x2) re-reads the model; the holder is not
        // observed, so replacing formHolder.form later has no effect until one of these bits is
        // set again. A null view logic or holder binds a null model.
        if ((n & 0x3L) != 0x0L) {
            EnterPasswordViewLogic.FormHolder formHolder;
            if (viewLogic != null) {
                formHolder = viewLogic.formHolder;
            } else {
                formHolder = null;
            }
            if (formHolder != null) {
                form = formHolder.form;
            }
        }
        if ((n & 0x2L) != 0x0L) {
            // The listener reads the view logic at click time, so setting a new view logic does
            // not require re-attaching it.
            this.submitButton.setOnClickListener(this.goListener);
        }
        if ((n & 0x3L) != 0x0L) {
            this.passwordForm.setFormModel(form);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough for a full pass, because both masks in executeBindings include
            // it.
            this.dirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are registered (local field count 0), so no field change needs a
        // rebind.
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Variable id 3 is the view logic; every other id is rejected.
        if (3 == n) {
            this.setViewLogic((EnterPasswordViewLogic) o);
            return true;
        }
        return false;
    }
}
