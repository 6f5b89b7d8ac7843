/*
 * Shared model plumbing for single-model cells. setModel or setVariable stores the model and marks
 * the binding dirty, and a registered field change marks it dirty too. When the library runs
 * executeBindings after requestRebind, it clears the flag and hands the model to bindViews.
 */
package app.ui.binding;

import android.view.View;

/**
 * Base of the bindings whose layout binds one variable, the cell's model (variable id 2): any change
 * of a model field it registered rebinds the whole layout.
 */
public abstract class ModelBinding<M> extends DataBindingBase {
  public static final int MODEL = 2;
  public M mModel;
  /**
   * Starts true so hasPendingBindings reports work before the first bind.
   */
  public boolean mDirty = true;

  public ModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public void setModel(M model) {
    mModel = model;
    invalidateAll();
  }

  /** Shows the model's values on the views and registers the fields it read. */
  protected abstract void bindViews(M model);

  @Override
  public void invalidateAll() {
    // The flag is read and written only under this binding's lock, so hasPendingBindings and
    // executeBindings agree on it.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, Object variable) {
    // Only MODEL (2) is accepted; any other id returns false and leaves the model unchanged.
    if (variableId != MODEL) {
      return false;
    }
    setModel((M) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    // Returning true for every field asks for a rebind whichever registered field changed, and the
    // rebind covers the whole layout.
    return true;
  }

  @Override
  protected void executeBindings() {
    M model;
    synchronized (this) {
      mDirty = false;
      // The model is copied under the lock and bound outside it, so bindViews runs without holding
      // the lock. A null model leaves the views as they were.
      model = mModel;
    }
    if (model != null) {
      bindViews(model);
    }
  }
}
