/*
 * Checks two small view pieces: SimpleAccountFormatter, once attached to an EditText, groups a
 * 16-digit account number with hyphens and caps longer input, and the payment list footer binding
 * shows its label and lets it wrap when selected.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.PaymentListCellFooterBinding;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooterModel;

@RunWith(RobolectricTestRunner.class)
public class AccountFormatterTest {

    @Test
    public void bankAccountIsGroupedAndUnknownInputIsCapped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Attaching the formatter adds the filters and text handling that reshape what setText
        // puts in.
        new SimpleAccountFormatter().onEditTextAction(field);
        field.setText("0212345678901200");
        // 16 digits are grouped 2-4-7-3, so 0212345678901200 becomes 02-1234-5678901-200, which is
        // 19 characters.
        assertEquals("02-1234-5678901-200", field.getText().toString());
        // 19 digits are cut to the first 16 and left without hyphens.
        field.setText("9912345678901234567");
        assertEquals("9912345678901234", field.getText().toString());
        // The first filter allows 20 characters, enough for the 19-character grouped form.
        assertEquals(20, ((InputFilter.LengthFilter) field.getFilters()[0]).getMax());
    }

    @Test
    public void footerLayoutBindsLabelAndWrapping() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.payment_list_cell_footer, null);
        PaymentListCellFooterBinding binding = new PaymentListCellFooterBinding(null, root);
        PaymentListCellFooterModel model = new PaymentListCellFooterModel();
        model.label.set("Show 3 more");
        model.selected.set(true);
        binding.setViewModel(model);
        binding.executePendingBindings();
        assertEquals("Show 3 more", binding.labelText.getText().toString());
        // A selected footer lifts the line limit to Integer.MAX_VALUE, so the label wraps freely.
        assertEquals(Integer.MAX_VALUE, binding.labelText.getMaxLines());
    }
}
