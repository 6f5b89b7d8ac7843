/*
 * Extends TransactionDetailBinding, filling its eight text views and model field, and rebinds
 * through a loop that pairs text i with model field i via fieldAt. Each text section runs when its
 * own field, the model or a full rebind is dirty. The statusCode and pending sections re-apply to
 * their ranges of texts. executeBindings snapshots and clears the flags under the lock and
 * re-registers every observable it reads.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetailModel;

/**
 * Binds a transaction detail cell: detailText1 to 8 show the model's reference, description,
 * counterparty, memo, category, amount, balance and date; statusCode sizes the texts of the three
 * rows below the headings and pending shows the last two. Field n owns dirty bit 1 << n (statusCode
 * 8, pending 9); 0x400 is the model, 0x800 a full rebind.
 */
public class TransactionDetailsCellBinding extends TransactionDetailBinding {
    /**
     * All bits are set until the constructor's invalidateAll assigns 0x800.
     */
    public long mDirtyFlags = -1L;

    public TransactionDetailsCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slots 1 to 8 the texts in the order of the model's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private TransactionDetailsCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten local fields: the eight texts, statusCode and pending.
        super(bindingComponent, root, 10, (RelativeLayout) bindings[0], (SGTextView) bindings[1], (SGTextView) bindings[2],
            (SGTextView) bindings[3], (SGTextView) bindings[4], (SGTextView) bindings[5], (SGTextView) bindings[6],
            (SGTextView) bindings[7], (SGTextView) bindings[8]);
        // Clears the tag on every mapped view, the root included.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the binding id of the "model" variable.
        if (variableId != 2) {
            return false;
        }
        setModel((CellTransactionDetailModel) variable);
        return true;
    }

    @Override
    public void setModel(@Nullable CellTransactionDetailModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        // The 0x400 bit makes every section re-read the new model.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: pending, local field 9, sets 1 << 9 = 0x200, which only the 0xe00 mask
            // catches.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CellTransactionDetailModel model = this.model;
        SGTextView[] texts = {detailText1, detailText2, detailText3, detailText4, detailText5, detailText6, detailText7, detailText8};
        for (int i = 0; i < texts.length; i++) {
            // 0xc00 is the model plus a full rebind. For i = 3 the mask is 0xc08, so a change in
            // memo rebinds only detailText4.
            if ((dirtyFlags & (0xc00L | (1L << i))) == 0) {
                continue;
            }
            // Re-registering local field i drops the listener on a replaced observable, and
            // registering null unregisters it.
            ObservableField<String> field = model == null ? null : fieldAt(model, i);
            updateRegistration(i, field);
            TextViewBindingAdapter.setText(texts[i], field == null ? null : field.get());
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            // 0xd00 adds statusCode's bit 0x100; a null model passes a size of 0.
            ObservableInt textSize = model == null ? null : model.statusCode;
            updateRegistration(8, textSize);
            // Starts at 2, so the first two texts keep their size.
            for (int i = 2; i < texts.length; i++) {
                BindingAdapters.bindOptionalTextSize(texts[i], textSize == null ? 0 : textSize.get());
            }
        }
        // 0xe00 adds pending's bit 0x200.
        if ((dirtyFlags & 0xe00L) != 0) {
            ObservableBoolean showRows = model == null ? null : model.pending;
            updateRegistration(9, showRows);
            // Texts 4 to 7 are visible only while pending is true; a null model hides them.
            for (int i = 4; i < texts.length; i++) {
                BindingAdapters.bindVisibility(texts[i], showRows != null && showRows.get());
            }
        }
    }

    /**
     * Maps an index from 0 to 7 to the model field shown by the text at that index; any other
     * index falls through to date.
     */
    private static ObservableField<String> fieldAt(CellTransactionDetailModel model, int index) {
        switch (index) {
            case 0: return model.reference;
            case 1: return model.description;
            case 2: return model.counterparty;
            case 3: return model.memo;
            case 4: return model.category;
            case 5: return model.amount;
            case 6: return model.balance;
            default: return model.date;
        }
    }
}
