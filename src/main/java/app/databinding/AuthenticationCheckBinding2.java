/*
 * Binds a layout whose only mapped view is a root LinearLayout, and accepts but ignores an
 * AuthenticationCheckViewLogic. The constructor maps that one view, clears its tag and calls
 * invalidateAll, which schedules a rebind. executeBindings only clears the dirty mask, so no data
 * ever reaches the view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationCheckViewLogic;

public class AuthenticationCheckBinding2 extends AuthenticationCheckBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * The initial value has all bits set, so hasPendingBindings reports true even before the
   * constructor's invalidateAll narrows the mask to 0x2.
   */
  public long mDirtyFlags = -1L;

  public AuthenticationCheckBinding2(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A count of 1 asks for a one-slot bindings array, and slot 0 is the root container.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private AuthenticationCheckBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields matches executeBindings, which registers no observables.
    super(bindingComponent, root, 0);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewLogic(@Nullable AuthenticationCheckViewLogic viewLogic) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Clearing the mask is this method's only effect, so hasPendingBindings returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 3 is reported as handled so the caller does not treat it as unknown; any other id returns
    // false.
    if (3 == variableId) {
      // The variable is accepted but not used by this layout.
      AuthenticationCheckViewLogic viewLogic = (AuthenticationCheckViewLogic) variable;
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
