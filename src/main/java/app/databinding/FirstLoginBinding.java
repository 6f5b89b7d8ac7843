/*
 * Abstract data-binding holder for a first-login layout with three form cells, a message text and
 * a continue button, bound to FirstLoginViewLogic. The constructor forwards the binding component,
 * root and observable-field count to ViewDataBinding and keeps five of its nine views; logoImage,
 * footerContent, footer and titleText are accepted but not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;

public abstract class FirstLoginBinding extends ViewDataBinding {
    @Bindable
    public FirstLoginViewLogic mViewLogic;
  @NonNull
  public final SGCellForm firstCellForm;
  @NonNull
  public final SGTextView messageText;
  @NonNull
  public final SGPrimaryButtonGo continueButton;
  @NonNull
  public final SGCellForm secondCellForm;
  @NonNull
  public final SGCellForm thirdCellForm;
  public FirstLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
, SGCellForm firstCellForm
, ImageView logoImage
, SGTextView messageText
, SGPrimaryButtonGo continueButton
, FrameLayout footerContent
, SGCellForm secondCellForm
, SGCellForm thirdCellForm
, FrameLayout footer
, SGTextView titleText
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCellForm = firstCellForm;
        this.messageText = messageText;
        this.continueButton = continueButton;
        this.secondCellForm = secondCellForm;
        this.thirdCellForm = thirdCellForm;
    }

    /**
     * Being abstract, the storing of the view logic and any rebind are left to the implementing
     * subclass.
     */
    public abstract void setViewLogic(@Nullable FirstLoginViewLogic ViewLogic);
}
