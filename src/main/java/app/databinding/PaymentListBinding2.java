/*
 * Binds a payment-list layout to a BasePaymentListViewLogic as the concrete PaymentListBinding.
 * Nine observables of the view logic each own one bit of mDirtyFlags and one registration slot.
 * onFieldChange marks that bit when an observable reports a change, setViewLogic marks bit 9, and
 * invalidateAll sets only bit 10. executeBindings takes and clears the flags under the lock and
 * re-reads and re-registers only the observables whose masks match. It then updates the texts, the
 * recycler, the summary cell and the status panel. The constructor ends with invalidateAll, so the
 * first pass binds everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class PaymentListBinding2 extends PaymentListBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits 0-8 track the observables, bit 9 the view logic, bit 10 a full rebind.
    public long mDirtyFlags = -1;
    /**
     * Slot 0, the outer RelativeLayout, is kept here because the superclass only receives slots
     * 1-7.
     */
    @NonNull
    public final RelativeLayout rootLayout1;

    static {
        sViewsWithIds.put(R.id.PaymentListFragment_StatusView, 7);
    }

    public PaymentListBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Eight slots, indexes 0-7, are returned: 0-6 are located by binding tag and 7 through
        // sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, null, sViewsWithIds));
    }

    private PaymentListBinding2(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        // 9 is the number of registration slots, ids 0-8 in onFieldChange. The slots reach the
        // superclass out of index order: 2 becomes rootLayout, 4 headerText, 3 footerText, 5
        // recyclerView, 7 the status view, 1 summaryCell and 6 statusPanel.
        super(dataBindingComponent, view, 9, (LinearLayout) mapBindings[2], (SGTextView) mapBindings[4], (SGTextView) mapBindings[3], (SGRecyclerView) mapBindings[5], (StatusMessageView) mapBindings[7], (SGCellSimple) mapBindings[1], (SGStatusPanel) mapBindings[6]);
        // Fields assigned by the superclass are read back here to clear their tags; the status
        // view from slot 7 is left out.
        this.rootLayout.setTag(null);
        this.headerText.setTag(null);
        this.footerText.setTag(null);
        this.recyclerView.setTag(null);
        this.summaryCell.setTag(null);
        this.rootLayout1 = (RelativeLayout) mapBindings[0];
        this.rootLayout1.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(view);
        // Must run last so every field is assigned before the first pass; it swaps the initial -1
        // for bit 10.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first pass, because -1 has every bit set.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 10 is in every mask in executeBindings, so the next pass re-reads all nine
            // observables and updates every view; assigning rather than ORing drops smaller bits
            // that this pass would cover anyway.
            this.mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        boolean z;
        switch (i) {
            case 0:
                z = onChangeViewLogicLoading((ObservableBoolean) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1;
                    }
                    break;
                }
                break;
            case 1:
                z = onChangeViewLogicShowFooter((ObservableBoolean) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2;
                    }
                    break;
                }
                break;
            case 2:
                z = onChangeViewLogicNoPaymentsText((ObservableField) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                    }
                    break;
                }
                break;
            case 3:
                z = onChangeViewLogicFooterVisible((ObservableBoolean) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8;
                    }
                    break;
                }
                break;
            case 4:
                z = onChangeViewLogicVisible((ObservableBoolean) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16;
                    }
                    break;
                }
                break;
            case 5:
                z = onChangeViewLogicHeaderVisible((ObservableBoolean) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32;
                    }
                    break;
                }
                break;
            case 6:
                z = onChangeViewLogicFooterText((ObservableField) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64;
                    }
                    break;
                }
                break;
            case 7:
                z = onChangeViewLogicTitle((ObservableField) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 128;
                    }
                    break;
                }
                break;
            case 8:
                z = onChangeViewLogicCells((ObservableList) obj, i2);
                if (z) {
                    synchronized (this) {
                        this.mDirtyFlags |= 256;
                    }
                    break;
                }
                break;
            default:
                return false;
        }
        return z;
    }

    /**
     * Only property id 0 counts. The helper sets the same bit the caller then sets again, so
     * either path alone would mark it; the other eight helpers follow the same pattern.
     */
    private boolean onChangeViewLogicLoading(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewLogicShowFooter(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewLogicNoPaymentsText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewLogicFooterVisible(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewLogicVisible(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewLogicHeaderVisible(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewLogicFooterText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeViewLogicTitle(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * A list change is handled as a whole: executeBindings passes the entire list to
     * bindFlexiDataSource again.
     */
    private boolean onChangeViewLogicCells(ObservableList<SGCellModel> observableList, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (3 != i) {
            return false;
        }
        setViewLogic((BasePaymentListViewLogic) obj);
        return true;
    }

    @Override
    public void setViewLogic(@Nullable BasePaymentListViewLogic basePaymentListViewLogic) {
        this.viewLogic = basePaymentListViewLogic;
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        SGCellSimpleModel sGCellSimpleModel;
        boolean z;
        boolean z2;
        String str;
        boolean z3;
        boolean z4;
        String str2;
        boolean z5;
        String str3;
        ObservableList<SGCellModel> observableList;
        // Copying and clearing under the lock lets changes that arrive during the pass set fresh
        // bits for another pass rather than being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BasePaymentListViewLogic basePaymentListViewLogic2 = this.viewLogic;
        // Each mask is bits 9 and 10 (1536) plus one observable bit: 1537 loading, 1538
        // showFooter, 1540 noPaymentsText, 1544 footerVisible, 1552 visible, 1568 headerVisible,
        // 1600 footerText, 1664 title, 1792 cells. Example: only cells changed, so j is 256. 2047
        // & 256 is nonzero, but of the inner masks only 1792 & 256 is, so just the list is
        // re-registered and rebound and no other view is touched.
        if ((2047 & j) != 0) {
            if ((j & 1537) != 0) {
                ObservableBoolean observableBoolean = basePaymentListViewLogic2 != null ? basePaymentListViewLogic2.loading : null;
                updateRegistration(0, observableBoolean);
                z3 = observableBoolean != null ? observableBoolean.get() : false;
            } else {
                z3 = false;
            }
            if ((j & 1538) != 0) {
                ObservableBoolean observableBoolean2;
                if (basePaymentListViewLogic2 != null) {
                    observableBoolean2 = basePaymentListViewLogic2.showFooter;
                } else {
                    observableBoolean2 = null;
                }
                updateRegistration(1, observableBoolean2);
                z5 = observableBoolean2 != null ? observableBoolean2.get() : false;
            } else {
                z5 = false;
            }
            // footerCell is not observable and has no bit of its own, so it is re-read only when
            // the view logic is replaced or on a full rebind; an in-place change to the field is
            // not picked up before then.
            if ((j & 1536) != 0) {
                if (basePaymentListViewLogic2 != null) {
                    sGCellSimpleModel = basePaymentListViewLogic2.footerCell;
                } else {
                    sGCellSimpleModel = null;
                }
            } else {
                sGCellSimpleModel = null;
            }
            if ((j & 1540) != 0) {
                ObservableField<String> observableField;
                if (basePaymentListViewLogic2 != null) {
                    observableField = basePaymentListViewLogic2.noPaymentsText;
                } else {
                    observableField = null;
                }
                updateRegistration(2, observableField);
                if (observableField != null) {
                    str3 = observableField.get();
                } else {
                    str3 = null;
                }
            } else {
                str3 = null;
            }
            if ((j & 1544) != 0) {
                ObservableBoolean observableBoolean3;
                if (basePaymentListViewLogic2 != null) {
                    observableBoolean3 = basePaymentListViewLogic2.footerVisible;
                } else {
                    observableBoolean3 = null;
                }
                updateRegistration(3, observableBoolean3);
                z = observableBoolean3 != null ? observableBoolean3.get() : false;
            } else {
                z = false;
            }
            if ((j & 1552) != 0) {
                ObservableBoolean observableBoolean4;
                if (basePaymentListViewLogic2 != null) {
                    observableBoolean4 = basePaymentListViewLogic2.visible;
                } else {
                    observableBoolean4 = null;
                }
                updateRegistration(4, observableBoolean4);
                z4 = observableBoolean4 != null ? observableBoolean4.get() : false;
            } else {
                z4 = false;
            }
            if ((j & 1568) != 0) {
                ObservableBoolean observableBoolean5;
                if (basePaymentListViewLogic2 != null) {
                    observableBoolean5 = basePaymentListViewLogic2.headerVisible;
                } else {
                    observableBoolean5 = null;
                }
                updateRegistration(5, observableBoolean5);
                z2 = observableBoolean5 != null ? observableBoolean5.get() : false;
            } else {
                z2 = false;
            }
            if ((j & 1600) != 0) {
                ObservableField<String> observableField2;
                if (basePaymentListViewLogic2 != null) {
                    observableField2 = basePaymentListViewLogic2.footerText;
                } else {
                    observableField2 = null;
                }
                updateRegistration(6, observableField2);
                if (observableField2 != null) {
                    str2 = observableField2.get();
                } else {
                    str2 = null;
                }
            } else {
                str2 = null;
            }
            if ((j & 1664) != 0) {
                ObservableField<String> observableField3;
                if (basePaymentListViewLogic2 != null) {
                    observableField3 = basePaymentListViewLogic2.title;
                } else {
                    observableField3 = null;
                }
                updateRegistration(7, observableField3);
                if (observableField3 != null) {
                    str = observableField3.get();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            if ((j & 1792) != 0) {
                if (basePaymentListViewLogic2 != null) {
                    observableList = basePaymentListViewLogic2.cells;
                } else {
                    observableList = null;
                }
                // The list is registered like the other observables so its changes reach case 8,
                // but its contents are not read here.
                updateRegistration(8, observableList);
            } else {
                observableList = null;
            }
        } else {
            // No bit among 0-10 is set here, so every mask below fails too and these defaults
            // never reach a view.
            sGCellSimpleModel = null;
            z = false;
            str = null;
            z3 = false;
            z4 = false;
            str3 = null;
            z2 = false;
            str2 = null;
            z5 = false;
            observableList = null;
        }
        if ((j & 1537) != 0) {
            // Each view call is guarded by the same mask as the read that fed it, so a view is
            // only touched when its source value may have changed.
            UiUtils.bindVisibility(this.rootLayout, z3);
        }
        if ((j & 1600) != 0) {
            TextViewBindingAdapter.setText(this.headerText, str2);
        }
        if ((j & 1540) != 0) {
            TextViewBindingAdapter.setText(this.footerText, str3);
        }
        if ((j & 1552) != 0) {
            UiUtils.bindVisibility(this.recyclerView, z4);
        }
        if ((j & 1792) != 0) {
            UiUtils.bindFlexiDataSource(this.recyclerView, observableList, null);
        }
        if ((j & 1536) != 0) {
            // summaryCell gets its model only on bit 9 or 10, while its visibility follows
            // showFooter on its own bit.
            this.summaryCell.setSimpleModel(sGCellSimpleModel);
        }
        if ((j & 1538) != 0) {
            UiUtils.bindVisibility(this.summaryCell, z5);
        }
        if ((j & 1544) != 0) {
            this.statusPanel.setLoadingIndicatorVisible(z);
        }
        if ((j & 1664) != 0) {
            this.statusPanel.setStatusText(str);
        }
        if ((j & 1568) != 0) {
            UiUtils.bindVisibility(this.statusPanel, z2);
        }
    }
}
