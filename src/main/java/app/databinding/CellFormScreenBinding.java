/*
 * Binds a payment details presenter to eight style-guide form cells inside a vertical root layout.
 * It pushes each cell's form model and shows or hides two of the cells from observable flags.
 * Setting the presenter or calling invalidateAll sets bits in dirtyFlags and requests a rebind;
 * executeBindings later snapshots those bits and reads only the parts of model.cells they cover.
 * The two ObservableBoolean flags are watched through local slots 0 and 1, and each change
 * callback sets its own bit so that only the affected visibility is rebound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.payment.details.view.PaymentDetailsPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;

public class CellFormScreenBinding extends FormCellsBinding  {

    /**
     * Maps view ids to slots in the bindings array for views found by id; removeScreenFocusView
     * lands in slot 9.
     */
    @Nullable
    public static final SparseIntArray idToIndex = new SparseIntArray();
    static {
        idToIndex.put(R.id.removeScreenFocusView, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Bits of pending work: 0x1 enabled flag changed, 0x2 suspend flag changed, 0x4 presenter
     * replaced, 0x8 full refresh. The initial -1 is replaced with 0x8 by invalidateAll in the
     * constructor.
     */
    public long dirtyFlags = -1L;

    public CellFormScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root's views into a ten-slot array, indexes 0 to 9, which the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, idToIndex));
    }

    private CellFormScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Passes 2 as the observable slot count, matching the enabled and suspend flags handled in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (SGCellForm) bindings[1]
                , (SGCellForm) bindings[6]
                , (SGCellForm) bindings[5]
                , (SGCellForm) bindings[2]
                , (SGCellForm) bindings[4]
                , (SGCellForm) bindings[8]
                , (SGCellForm) bindings[3]
                , (View) bindings[9]
                , (SGCellForm) bindings[7]
        );
        // Clears each view's tag once the views have been collected.
        this.nameCell.setTag(null);
        this.addressCell.setTag(null);
        this.phoneCell.setTag(null);
        this.emailCell.setTag(null);
        this.dobCell.setTag(null);
        this.occupationCell.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.incomeCell.setTag(null);
        this.footerCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending bits are replaced by the full-refresh bit,
            // which every mask in executeBindings includes.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the presenter; any other id returns false to show that it was not
        // applied.
        if (3 == variableId) {
            setFormCellsModel((PaymentDetailsPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFormCellsModel(@Nullable PaymentDetailsPresenter FormCellsModel) {
        this.mModel = FormCellsModel;
        synchronized(this) {
            // Bit 0x4 falls inside the 0xc, 0xd and 0xe masks, so a new presenter re-reads the
            // cell models and both flags.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCellsEnabledFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCellsSuspendEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCellsEnabledFlag(ObservableBoolean CellsEnabledFlag, int fieldId) {
        // Only field id 0 counts as a change of the flag's value; other ids return false and leave
        // dirtyFlags alone.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCellsSuspendEnabled(ObservableBoolean CellsSuspendEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change arriving mid-bind sets a bit for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean CellsSuspendEnabledGet = false;
        boolean CellsEnabledFlagGet = false;
        PaymentDetailsPresenter.PaymentDetailsCells CellsGet = null;
        PaymentDetailsPresenter FormCellsModelGet = mModel;
        ObservableBoolean CellsEnabledFlag = null;
        ObservableBoolean CellsSuspendEnabled = null;
        SGCellFormModel CellsNameModel = null;
        SGCellFormModel CellsAddressModel = null;
        SGCellFormModel CellsPhoneModel = null;
        SGCellFormModel CellsEmailModel = null;
        SGCellFormModel CellsDobModel = null;
        SGCellFormModel CellsOccupationModel = null;
        SGCellFormModel CellsIncomeModel = null;
        SGCellFormModel CellsFooterModel = null;

        if ((dirtyFlags & 0xfL) != 0) {

                if (FormCellsModelGet != null) {
                    // read model.cells
                    CellsGet = FormCellsModelGet.cells;
                }

            // Mask 0xd reacts to an enabled flag change, a new presenter or a full refresh. For
            // example, bits 0x1 alone pass here but fail the 0xc test, so only the email cell's
            // visibility is redone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (CellsGet != null) {
                        // read model.cells.enabledFlag
                        CellsEnabledFlag = CellsGet.enabledFlag;
                    }
                    // Points slot 0 at the current flag, or clears it when the chain is null, so
                    // that later flag changes reach onFieldChange.
                    updateRegistration(0, CellsEnabledFlag);

                    if (CellsEnabledFlag != null) {
                        // read model.cells.enabledFlag.get()
                        CellsEnabledFlagGet = CellsEnabledFlag.get();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    // Each cell takes the model held under a different name in cells, for example
                    // nameCell from summaryCell.
                    if (CellsGet != null) {
                        // read the form models of model.cells
                        CellsFooterModel = CellsGet.suspendCell;
                        CellsEmailModel = CellsGet.referenceCell;
                        CellsIncomeModel = CellsGet.nextDateCell;
                        CellsPhoneModel = CellsGet.endDateCell;
                        CellsAddressModel = CellsGet.finalDateCell;
                        CellsOccupationModel = CellsGet.notesCell;
                        CellsNameModel = CellsGet.summaryCell;
                        CellsDobModel = CellsGet.frequencyCell;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (CellsGet != null) {
                        // read model.cells.suspendEnabled
                        CellsSuspendEnabled = CellsGet.suspendEnabled;
                    }
                    updateRegistration(1, CellsSuspendEnabled);

                    if (CellsSuspendEnabled != null) {
                        // read model.cells.suspendEnabled.get()
                        CellsSuspendEnabledGet = CellsSuspendEnabled.get();
                    }
            }
        }
        // With no presenter or no cells, every form model here is null and both visibilities below
        // are bound with false.
        if ((dirtyFlags & 0xcL) != 0) {
            this.nameCell.setFormModel(CellsNameModel);
            this.addressCell.setFormModel(CellsAddressModel);
            this.phoneCell.setFormModel(CellsPhoneModel);
            this.emailCell.setFormModel(CellsEmailModel);
            this.dobCell.setFormModel(CellsDobModel);
            this.occupationCell.setFormModel(CellsOccupationModel);
            this.incomeCell.setFormModel(CellsIncomeModel);
            this.footerCell.setFormModel(CellsFooterModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            UiUtils.bindVisibility(this.emailCell, CellsEnabledFlagGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            UiUtils.bindVisibility(this.footerCell, CellsSuspendEnabledGet);
        }
    }
}
