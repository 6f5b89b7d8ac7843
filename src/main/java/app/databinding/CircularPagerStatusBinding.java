/*
 * Abstract data-binding holder for a layout with a frame container, a status message view and a
 * circular view pager, bound to a TransactionDetailPresenter; the constructor forwards the binding
 * component, root and observable-field count to ViewDataBinding and keeps all three views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import br.com.cybereagle.androidwidgets.CircularViewPager;

import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;
import transaction.detail.screen.TransactionDetailPresenter;

public abstract class CircularPagerStatusBinding extends ViewDataBinding {
        public static final int defaultId = 0;
    @Bindable
    public TransactionDetailPresenter mPagerModel;
  @NonNull
  public final FrameLayout frameContainer;
  @NonNull
  public final StatusMessageView statusMessage;
  @NonNull
  public final CircularViewPager pager;
  public CircularPagerStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
, FrameLayout frameContainer
, StatusMessageView statusMessage
, CircularViewPager pager
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.statusMessage = statusMessage;
        this.pager = pager;
    }

    /**
     * Being abstract, how the presenter is stored and rebound is left to the implementing
     * subclass.
     */
    public abstract void setPagerModel(@Nullable TransactionDetailPresenter PagerModel);
}
