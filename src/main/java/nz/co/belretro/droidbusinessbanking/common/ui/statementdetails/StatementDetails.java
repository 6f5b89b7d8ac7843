package nz.co.belretro.droidbusinessbanking.common.ui.statementdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.StatementDetailsEntryBinding;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The statement details panel: inflates the statement_details layout and binds it to the model
 * its screen's binding hands over.
 */
public class StatementDetails extends FrameLayout {
    @NonNull private final StatementDetailsEntryBinding binding;

    public StatementDetails(@NonNull Context context) {
        this(context, null);
    }

    public StatementDetails(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.statement_details, this, true);
    }

    public void setStatementDetailsModel(@Nullable StatementDetailsModel model) {
        binding.setStatementDetails(model);
    }
}
