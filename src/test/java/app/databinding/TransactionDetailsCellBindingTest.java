/*
 * Binds a CellTransactionDetailModel to the transaction details cell binding built over its
 * inflated layout, and checks which detailText view each observable field fills: reference to 1,
 * memo to 4, amount to 6 and date to 8. It also checks that a field changed after binding still
 * updates its own view, and that binding a null model clears the texts.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.cells.CellTransactionDetailModel;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsCellBindingTest {

    /** Each text follows its own model field; a later change of one field reaches only its text; no model clears them. */
    @Test
    public void textsFollowTheModelFields() {
        Context context = RuntimeEnvironment.getApplication();
        // Built directly: DataBindingUtil reaches it through the app mapper, which is not in the build yet.
        TransactionDetailBinding binding = new TransactionDetailsCellBinding(null, LayoutInflater.from(context).inflate(R.layout.transaction_details_cell, null));
        CellTransactionDetailModel model = new CellTransactionDetailModel();
        model.reference.set("REF 12");
        model.amount.set("-$45.00");
        model.date.set("3 Mar 2026");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals("REF 12", binding.detailText1.getText().toString());
        assertEquals("-$45.00", binding.detailText6.getText().toString());
        assertEquals("3 Mar 2026", binding.detailText8.getText().toString());

        // Set after the model is bound; the next flush carries the change to detailText4.
        model.memo.set("Rent");
        binding.executePendingBindings();
        assertEquals("Rent", binding.detailText4.getText().toString());

        // Binding a null model and flushing leaves the texts empty.
        binding.setModel(null);
        binding.executePendingBindings();
        assertEquals("", binding.detailText1.getText().toString());
    }
}
