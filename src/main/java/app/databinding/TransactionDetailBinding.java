/*
 * Declares the views of the transaction_details_cell layout (a root RelativeLayout and eight text
 * views) together with a bindable CellTransactionDetailModel variable. Subclasses receive the
 * views from the constructor and supply setModel. inflate builds the binding for this layout
 * through ViewDataBinding.inflateInternal with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetailModel;

public abstract class TransactionDetailBinding extends ViewDataBinding {
    /**
     * NONE is set to 0 in the static block and is not read anywhere in this class.
     */
    public static final int NONE;
    static {
        NONE = 0;
    }
    // views
    @NonNull
    public final SGTextView detailText1;
    @NonNull
    public final SGTextView detailText2;
    @NonNull
    public final SGTextView detailText3;
    @NonNull
    public final SGTextView detailText4;
    @NonNull
    public final SGTextView detailText5;
    @NonNull
    public final SGTextView detailText6;
    @NonNull
    public final SGTextView detailText7;
    @NonNull
    public final SGTextView detailText8;
    @NonNull
    public final RelativeLayout rootLayout;
    // variables
    @Bindable
    public CellTransactionDetailModel model;

    public TransactionDetailBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout rootLayout
        , SGTextView detailText1
        , SGTextView detailText2
        , SGTextView detailText3
        , SGTextView detailText4
        , SGTextView detailText5
        , SGTextView detailText6
        , SGTextView detailText7
        , SGTextView detailText8
    ) {
        // localFieldCount is passed straight through to ViewDataBinding, which sizes its
        // observable watches from it.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
    }
    public abstract void setModel(@Nullable CellTransactionDetailModel model);

    /**
     * The layout is fixed, so callers choose only the parent and whether to attach to it.
     */
    public static TransactionDetailBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.transaction_details_cell, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
