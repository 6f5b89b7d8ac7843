/*
 * Turns every data binding hook into a no-op for layouts with no variables. Zero local fields are
 * registered, setVariable rejects every id, and nothing is ever pending or rebound.
 */
package app.ui.binding;

import android.view.View;

/**
 * Base of the bindings whose layout binds no variable: they only hand out their views, so there is
 * never anything to rebind.
 */
public abstract class LayoutOnlyBinding extends DataBindingBase {

  public LayoutOnlyBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returning false tells the data binding library that this layout does not know the variable
    // id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no registered fields this is not expected to be called; false requests no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
