/*
 * Declares the abstract binding for a payment list screen. It holds a root linear layout, header
 * and footer texts, a recycler view, an optional file status view, a summary cell and a status
 * panel, plus the bindable viewLogic variable. The constructor stores the views a subclass passes
 * in and hands the local field count to ViewDataBinding. Setting viewLogic is left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public abstract class PaymentListBinding extends ViewDataBinding {

    public PaymentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
          LinearLayout rootLayout, SGTextView headerText,
          SGTextView footerText, SGRecyclerView recyclerView,
          StatusMessageView fileStatus,
          SGCellSimple summaryCell,
          SGStatusPanel statusPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.footerText = footerText;
        this.recyclerView = recyclerView;
        this.fileStatus = fileStatus;
        this.summaryCell = summaryCell;
        this.statusPanel = statusPanel;
    }

    public static final int DEFAULT_INDEX = 0;

    // views
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SGTextView headerText;

    @NonNull
    public final SGTextView footerText;

    @NonNull
    public final SGRecyclerView recyclerView;

    /**
     * Unlike the other views, fileStatus may be null, so callers must check it before use.
     */
    @Nullable
    public final StatusMessageView fileStatus;

    @NonNull
    public final SGCellSimple summaryCell;

    @NonNull
    public final SGStatusPanel statusPanel;

    @Bindable
    public BasePaymentListViewLogic viewLogic;

    public abstract void setViewLogic(@Nullable BasePaymentListViewLogic viewLogic);
}
