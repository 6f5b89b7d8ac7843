/*
 * Keeps the payment details layout in step with a PaymentDetailsViewLogic and the model held in
 * its viewModel field. Ten observable fields of that model are registered under local ids 0 to 9,
 * and a change to one sets the matching bit of mDirtyFlags. Setting the view logic sets bit 10,
 * and invalidateAll sets bit 11. executeBindings reads only the values whose bits are set, then
 * pushes them into the flexi cells, status panels, statement details, multi-button, text views and
 * scroll view. Five plain model fields have no registration and are refreshed only by bits 10 and
 * 11.
 */
package app.databinding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.payment.details.view.PaymentDetailsViewModel;
import app.payment.details.view.PaymentDetailsViewLogic;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexi;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsStatusPanel;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Adds the four views in slots 0, 1, 7 and 8 that the base class does not declare; every other
 * bound view reaches the base through super.
 */
public class PaymentDetailsBinding3 extends PaymentDetailsBinding2 {

    /**
     * Slots 10 to 12 are views found by layout id; slots 0 to 9 come from binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusMessageView, 10);
        sViewsWithIds.put(R.id.removeScreenFocusView, 11);
        sViewsWithIds.put(R.id.paymentDetailsContent, 12);
    }

    /**
     * Slot 1. Its visibility follows the model's loading flag, and it also takes the loading
     * indicator and the status text.
     */
    @NonNull
    public final SGStatusPanel statusPanel2;
    /**
     * Slot 7, receives the model's statementDetails.
     */
    @NonNull
    public final StatementDetails statementDetails;
    /**
     * Slot 8. It receives buttonModel, and its visibility follows buttonsShown.
     */
    @NonNull
    public final SGCellMultiButton multiButton;
    /**
     * Slot 0, the root view of the layout.
     */
    @NonNull
    public final FrameLayout detailsContent;
    // flag mapping
    //   bit 0 represents field: viewModel.details.viewFlag
    //   bit 1 represents field: viewModel.details.loadingFlag
    //   bit 2 represents field: viewModel.details.subtitle
    //   bit 3 represents field: viewModel.details.moreInfoText
    //   bit 4 represents field: viewModel.details.buttonsVisible
    //   bit 5 represents field: viewModel.details.progressVisible
    //   bit 6 represents field: viewModel.details.contentVisible
    //   bit 7 represents field: viewModel.details.moreInfoVisible
    //   bit 8 represents field: viewModel.details.subtitleVisible
    //   bit 9 represents field: viewModel.details.progressText
    //   bit 10 represents variable: viewModel
    //   bit 11 represents a full rebind
    public long mDirtyFlags = -1L;

    /**
     * The array has 13 slots, indices 0 to 12, unpacked by the private constructor.
     */
    public PaymentDetailsBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by their binding position
    private PaymentDetailsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable fields registered, matching cases 0 to 9 in
        // onFieldChange.
        super(bindingComponent, root, 10, (SGCellFlexi) bindings[5], (SGTextView) bindings[9], (SGTextView) bindings[4], (FrameLayout) bindings[12], (PaymentDetailsStatusPanel) bindings[3], (View) bindings[11], (ScrollView) bindings[2], (SGCellFlexi) bindings[6], (StatusMessageView) bindings[10]
        );
        // Tags set on bound views by the layout are cleared once each view is captured.
        this.topFlexiCell.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailsContent = (FrameLayout) bindings[0];
        this.detailsContent.setTag(null);
        this.statusPanel2 = (SGStatusPanel) bindings[1];
        this.statusPanel2.setTag(null);
        this.statementDetails = (StatementDetails) bindings[7];
        this.statementDetails.setTag(null);
        this.multiButton = (SGCellMultiButton) bindings[8];
        this.multiButton.setTag(null);
        this.statusPanel.setTag(null);
        this.scrollView.setTag(null);
        this.bottomFlexiCell.setTag(null);
        setRootTag(root);
        // Called last so the first pass runs with every view field assigned.
        invalidateAll();
    }

    /**
     * Bit 11 (0x800) is in every mask of executeBindings, so this alone makes the next pass
     * re-read and push every value.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * True between a recorded change and the start of the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only variable id 3 is accepted; any other id returns false. A value that is not a
     * PaymentDetailsViewLogic throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((PaymentDetailsViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 10 (0x400) is in every mask from 0xc00 up, so a new view logic reruns every block and
     * re-registers all ten observables on its model.
     */
    @Override
    public void setViewModel(@Nullable PaymentDetailsViewLogic ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * The cases follow the slots passed to updateRegistration in executeBindings. The casts hold
     * only while each slot keeps the observable type registered there.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDetailsViewFlag((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelDetailsViewLoadingFlag((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelDetailsViewSubtitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelDetailsViewMoreInfoText((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelDetailsViewButtonsVisible((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelDetailsViewProgressVisible((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelDetailsViewContentVisible((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModelDetailsViewMoreInfoVisible((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeViewModelDetailsViewSubtitleVisible((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeViewModelDetailsViewProgressText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is a whole-value change of the ObservableInt; it sets bit 0 and returns true to
     * request a rebind. Other ids are ignored.
     */
    private boolean onChangeViewModelDetailsViewFlag(ObservableInt ViewModelDetailsViewFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1, for the model's loading observable.
     */
    private boolean onChangeViewModelDetailsViewLoadingFlag(ObservableBoolean ViewModelDetailsViewLoadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2, for statusTitle, which feeds the HTML subtitle.
     */
    private boolean onChangeViewModelDetailsViewSubtitle(ObservableField<String> ViewModelDetailsViewSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3, for moreInfoText, which becomes titleText's text.
     */
    private boolean onChangeViewModelDetailsViewMoreInfoText(ObservableField<String> ViewModelDetailsViewMoreInfoText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4, for buttonsShown.
     */
    private boolean onChangeViewModelDetailsViewButtonsVisible(ObservableBoolean ViewModelDetailsViewButtonsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5, for progressShown.
     */
    private boolean onChangeViewModelDetailsViewProgressVisible(ObservableBoolean ViewModelDetailsViewProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6, for contentShown.
     */
    private boolean onChangeViewModelDetailsViewContentVisible(ObservableBoolean ViewModelDetailsViewContentVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7, for moreInfoShown.
     */
    private boolean onChangeViewModelDetailsViewMoreInfoVisible(ObservableBoolean ViewModelDetailsViewMoreInfoVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8, for actionsShown.
     */
    private boolean onChangeViewModelDetailsViewSubtitleVisible(ObservableBoolean ViewModelDetailsViewSubtitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9, for progressMessage.
     */
    private boolean onChangeViewModelDetailsViewProgressText(ObservableField<String> ViewModelDetailsViewProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are taken and zeroed under the lock, so a change that arrives mid-pass sets
        // fresh bits and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its null, false or 0 default unless its block runs and finds a non-null
        // view logic, model and field. Each view update below uses the same mask as the block that
        // fills its local, so defaults reach a view only when something along that path is null.
        ObservableInt viewModelDetailsViewFlag = null;
        boolean viewModelDetailsViewLoadingFlag = false;
        PaymentDetailsViewLogic.PaymentDetailsViewModel viewModelDetails = null;
        ObservableBoolean viewModelDetailsViewLoadingFlag1 = null;
        PaymentDetailsViewLogic viewModel = mViewModel;
        SGCellFlexiModel viewModelDetailsViewPayeeModelField = null;
        ObservableBoolean viewModelDetailsViewProgressVisibleField1 = null;
        ObservableField<String> viewModelDetailsViewSubtitleField = null;
        ObservableField<String> viewModelDetailsViewMoreInfoTextField = null;
        SGCellFlexiModel viewModelDetailsViewFromAccountField = null;
        ObservableBoolean viewModelDetailsViewButtonsVisibleField1 = null;
        ObservableBoolean viewModelDetailsViewSubtitleVisibleField1 = null;
        ObservableBoolean viewModelDetailsViewContentVisibleField1 = null;
        ObservableField<String> viewModelDetailsViewProgressField = null;
        ObservableBoolean viewModelDetailsViewMoreInfoVisibleField1 = null;
        PaymentDetailsViewModel viewModelDetailsViewSubHeadingField = null;
        boolean viewModelDetailsViewButtonsVisible = false;
        boolean viewModelDetailsViewProgressVisible = false;
        String viewModelDetailsViewProgressText1 = null;
        StatementDetailsModel viewModelDetailsViewStatementDetailsField = null;
        String viewModelDetailsViewSubtitle1 = null;
        boolean viewModelDetailsViewContentVisibleField2 = false;
        SGCellMultiButtonModel viewModelDetailsViewMultiButtonField = null;
        String viewModelDetailsViewMoreInfoText1 = null;
        boolean viewModelDetailsViewSubtitleVisibleField2 = false;
        boolean viewModelDetailsViewMoreInfoVisibleField2 = false;
        int viewModelDetailsViewFlag1 = 0;


        // 0xfff is any of the twelve bits. Below it, each mask is one field bit plus bits 10 and
        // 11, 0xc00.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each block re-reads viewModel.viewModel because any one block can run alone.
            // Example: a visibilityFlag change leaves dirtyFlags at 0x1. 0x1 & 0xc01 is nonzero,
            // but 0x1 & 0xc00 is 0, so only this block and the matching setVisibility run.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.viewFlag
                        viewModelDetailsViewFlag = viewModelDetails.visibilityFlag;
                    }
                    // Registers under slot 0, or with null drops any earlier registration, so a
                    // replaced model stops reporting here.
                    updateRegistration(0, viewModelDetailsViewFlag);


                    // With nothing to read, the flag stays 0, which setVisibility treats as
                    // View.VISIBLE.
                    if (viewModelDetailsViewFlag != null) {
                        // read viewModel.details.viewFlag.get()
                        viewModelDetailsViewFlag1 = viewModelDetailsViewFlag.get();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.loadingFlag
                        viewModelDetailsViewLoadingFlag1 = viewModelDetails.loading;
                    }
                    updateRegistration(1, viewModelDetailsViewLoadingFlag1);


                    if (viewModelDetailsViewLoadingFlag1 != null) {
                        // read viewModel.details.loadingFlag.get()
                        viewModelDetailsViewLoadingFlag = viewModelDetailsViewLoadingFlag1.get();
                    }
            }
            // 0xc00 is bits 10 and 11 only. These five fields are plain references, so changing
            // them on a live model shows only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0xc00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.fromAccount
                        viewModelDetailsViewFromAccountField = viewModelDetails.fromAccountModel;
                        // read viewModel.details.subHeading
                        viewModelDetailsViewSubHeadingField = viewModelDetails.actionCell;
                        // read viewModel.details.payeeModel
                        viewModelDetailsViewPayeeModelField = viewModelDetails.payeeModel;
                        // read viewModel.details.statementDetails
                        viewModelDetailsViewStatementDetailsField = viewModelDetails.statementDetails;
                        // read viewModel.details.multiButton
                        viewModelDetailsViewMultiButtonField = viewModelDetails.buttonModel;
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.subtitle
                        viewModelDetailsViewSubtitleField = viewModelDetails.statusTitle;
                    }
                    // Slot 2; later statusTitle changes arrive as bit 2.
                    updateRegistration(2, viewModelDetailsViewSubtitleField);


                    if (viewModelDetailsViewSubtitleField != null) {
                        // read viewModel.details.subtitle.get()
                        viewModelDetailsViewSubtitle1 = viewModelDetailsViewSubtitleField.get();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.moreInfoText
                        viewModelDetailsViewMoreInfoTextField = viewModelDetails.moreInfoText;
                    }
                    // Slot 3, for moreInfoText.
                    updateRegistration(3, viewModelDetailsViewMoreInfoTextField);


                    if (viewModelDetailsViewMoreInfoTextField != null) {
                        // read viewModel.details.moreInfoText.get()
                        viewModelDetailsViewMoreInfoText1 = viewModelDetailsViewMoreInfoTextField.get();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.buttonsVisible
                        viewModelDetailsViewButtonsVisibleField1 = viewModelDetails.buttonsShown;
                    }
                    // Slot 4, for buttonsShown.
                    updateRegistration(4, viewModelDetailsViewButtonsVisibleField1);


                    if (viewModelDetailsViewButtonsVisibleField1 != null) {
                        // read viewModel.details.buttonsVisible.get()
                        viewModelDetailsViewButtonsVisible = viewModelDetailsViewButtonsVisibleField1.get();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.progressVisible
                        viewModelDetailsViewProgressVisibleField1 = viewModelDetails.progressShown;
                    }
                    // Slot 5, for progressShown.
                    updateRegistration(5, viewModelDetailsViewProgressVisibleField1);


                    if (viewModelDetailsViewProgressVisibleField1 != null) {
                        // read viewModel.details.progressVisible.get()
                        viewModelDetailsViewProgressVisible = viewModelDetailsViewProgressVisibleField1.get();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.contentVisible
                        viewModelDetailsViewContentVisibleField1 = viewModelDetails.contentShown;
                    }
                    // Slot 6, for contentShown.
                    updateRegistration(6, viewModelDetailsViewContentVisibleField1);


                    if (viewModelDetailsViewContentVisibleField1 != null) {
                        // read viewModel.details.contentVisible.get()
                        viewModelDetailsViewContentVisibleField2 = viewModelDetailsViewContentVisibleField1.get();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.moreInfoVisible
                        viewModelDetailsViewMoreInfoVisibleField1 = viewModelDetails.moreInfoShown;
                    }
                    // Slot 7, for moreInfoShown.
                    updateRegistration(7, viewModelDetailsViewMoreInfoVisibleField1);


                    if (viewModelDetailsViewMoreInfoVisibleField1 != null) {
                        // read viewModel.details.moreInfoVisible.get()
                        viewModelDetailsViewMoreInfoVisibleField2 = viewModelDetailsViewMoreInfoVisibleField1.get();
                    }
            }
            // 0xd00 is bit 8 plus bits 10 and 11.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.subtitleVisible
                        viewModelDetailsViewSubtitleVisibleField1 = viewModelDetails.actionsShown;
                    }
                    // Slot 8, for actionsShown.
                    updateRegistration(8, viewModelDetailsViewSubtitleVisibleField1);


                    if (viewModelDetailsViewSubtitleVisibleField1 != null) {
                        // read viewModel.details.subtitleVisible.get()
                        viewModelDetailsViewSubtitleVisibleField2 = viewModelDetailsViewSubtitleVisibleField1.get();
                    }
            }
            // 0xe00 is bit 9 plus bits 10 and 11.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.details
                        viewModelDetails = viewModel.viewModel;
                    }


                    if (viewModelDetails != null) {
                        // read viewModel.details.progressText
                        viewModelDetailsViewProgressField = viewModelDetails.progressMessage;
                    }
                    // Slot 9, for progressMessage.
                    updateRegistration(9, viewModelDetailsViewProgressField);


                    if (viewModelDetailsViewProgressField != null) {
                        // read viewModel.details.progressText.get()
                        viewModelDetailsViewProgressText1 = viewModelDetailsViewProgressField.get();
                    }
            }
        }
        // All five plain models are pushed together, with nulls when the view logic or its model
        // is null.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.topFlexiCell.setFlexiModel(viewModelDetailsViewFromAccountField);
            this.statementDetails.setStatementDetailsModel(viewModelDetailsViewStatementDetailsField);
            this.multiButton.setDataModel(viewModelDetailsViewMultiButtonField);
            this.statusPanel.setStatusPanelModel(viewModelDetailsViewSubHeadingField);
            this.bottomFlexiCell.setFlexiModel(viewModelDetailsViewPayeeModelField);
        }
        // titleText's visibility follows moreInfoShown, and its text comes from moreInfoText in
        // the next block.
        if ((dirtyFlags & 0xc80L) != 0) {

            UiUtils.bindVisibility(this.titleText, viewModelDetailsViewMoreInfoVisibleField2);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelDetailsViewMoreInfoText1);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // subtitleText's visibility follows actionsShown, while its content comes from
            // statusTitle.
            UiUtils.bindVisibility(this.subtitleText, viewModelDetailsViewSubtitleVisibleField2);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // the subtitle is HTML; an empty one clears the text
            TextView subtitleTextView = this.subtitleText;
            if (StringUtil.isEmpty(viewModelDetailsViewSubtitle1)) {
                subtitleTextView.setText(null);
            } else {
                // Html.fromHtml returns styled text, so markup in the string renders as formatting
                // rather than showing as raw tags.
                subtitleTextView.setText(Html.fromHtml(viewModelDetailsViewSubtitle1));
            }
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            // statusPanel2's visibility follows the model's loading observable.
            UiUtils.bindVisibility(this.statusPanel2, viewModelDetailsViewLoadingFlag);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Shows or hides the panel's loading indicator from progressShown.
            this.statusPanel2.setLoadingIndicatorVisible(viewModelDetailsViewProgressVisible);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // The status text may be null when the view logic, model or field is absent.
            this.statusPanel2.setStatusText(viewModelDetailsViewProgressText1);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            // The multi-button row's visibility follows buttonsShown.
            UiUtils.bindVisibility(this.multiButton, viewModelDetailsViewButtonsVisible);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // The int is passed straight to setVisibility, so visibilityFlag must hold a View
            // visibility constant.
            this.statusPanel.setVisibility(viewModelDetailsViewFlag1);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // The scroll view's visibility follows contentShown.
            UiUtils.bindVisibility(this.scrollView, viewModelDetailsViewContentVisibleField2);
        }
    }
}
