/*
 * Shows an international transfer's statement details as six text values, three for the payer's
 * particulars, code and reference and three for the payee's. onViewCreated finds the views and
 * applies a bold font to the headers and labels and a regular font to each value. Only when no
 * presenter is held does it build a PaymentAuthorisationProvider from the app component and point
 * its target at presenterView. It then pushes the fields of the serialized record from the
 * arguments through that target into the text views. onDestroyView clears the presenter, so the
 * next view creation repeats the whole setup.
 */
package app.payment.international.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.di2.AppComponent;
import app.payment.authorisation.PaymentAuthorisationProvider;
import app.ui.picker.AccountRecord;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;
import ui.bnz.fragment.ReportingFragment;

public class InternationalTransferDetailsFragment extends ReportingFragment
{
    /**
     * These six value views are null until onViewCreated assigns them, and presenterView writes
     * into them, so its methods must only run after the lookups below.
     */
    public TextView yourParticularsText;
    public TextView yourCodeText;
    public TextView yourReferenceText;
    public TextView theirParticularsText;
    public TextView theirCodeText;
    public TextView theirReferenceText;

    public PaymentAuthorisationProvider presenter;

    /**
     * Each callback fills one fixed view. showDate, showAmount and showCurrency fill the payer
     * particulars, code and reference. showReference, showPayeeName and showMessage fill the payee
     * particulars, code and reference.
     */
    public final PaymentAuthorisationProvider.AuthorisationView presenterView = new PaymentAuthorisationProvider.AuthorisationView()
    {
        @Override
        public void showPayeeName(@NonNull final String name)
        {
            theirCodeText.setText(name);
        }

        @Override
        public void showPayeeAccount(@NonNull final String name)
        {
            // This is the one callback that fills no text view; the text is handed to
            // dispatchMessage instead.
            dispatchMessage(name);
        }

        @Override
        public void showAmount(@NonNull final String amount)
        {
            yourCodeText.setText(amount);
        }

        @Override
        public void showCurrency(@NonNull final String currency)
        {
            yourReferenceText.setText(currency);
        }

        @Override
        public void showReference(@NonNull final String reference)
        {
            theirParticularsText.setText(reference);
        }

        @Override
        public void showDate(@NonNull final String date)
        {
            yourParticularsText.setText(date);
        }

        @Override
        public void showMessage(String message)
        {
            theirReferenceText.setText(message);
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The layout is inflated with attachToRoot false because the fragment machinery attaches
        // the returned view itself.
        return inflater.inflate(R.layout.statement_details_international_transfer_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        yourParticularsText = view.findViewById(R.id.StatementDetailsInternationalTransferFragment_YourParticularsText);
        yourCodeText = view.findViewById(R.id.StatementDetailsInternationalTransferFragment_YourCodeText);
        yourReferenceText = view.findViewById(R.id.StatementDetailsInternationalTransferFragment_YourReferenceText);

        theirParticularsText = view.findViewById(R.id.StatementDetailsInternationalTransferFragment_TheirParticularsText);
        theirCodeText = view.findViewById(R.id.StatementDetailsInternationalTransferFragment_TheirCodeText);
        theirReferenceText = view.findViewById(R.id.StatementDetailsInternationalTransferFragment_TheirReferenceText);

        // Headers and labels are found and styled by id through applyFont, while each value view
        // already held in a field gets the regular font directly.
        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_YourStatementDetailsHeader, R.font.serranopro_bold);

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_YourParticulars, R.font.serranopro_bold);
        yourParticularsText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_YourCode, R.font.serranopro_bold);
        yourCodeText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_YourReference, R.font.serranopro_bold);
        yourReferenceText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_TheirStatementDetailsHeader, R.font.serranopro_bold);

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_TheirParticulars, R.font.serranopro_bold);
        theirParticularsText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_TheirCode, R.font.serranopro_bold);
        theirCodeText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

        applyFont(view, R.id.StatementDetailsInternationalTransferFragment_TheirReference, R.font.serranopro_bold);
        theirReferenceText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

        // The populate block runs only while presenter is null, so a presenter kept from earlier
        // skips it; onDestroyView nulls it so a new view is filled again.
        if (presenter == null)
        {
            final AppComponent appComponent = UiUtils.getAppComponent();
            presenter = new PaymentAuthorisationProvider(appComponent.contextProvider.get(), appComponent.configStoreProvider.get());

            final Bundle arguments = getArguments();
            // Missing arguments fail here, after the presenter is built but before its target is
            // set or any record is read.
            if (arguments == null)
            {
                throw new UnsupportedOperationException("Attempted to use the statement details screen without providing an extras bundle.");
            }
            // The target must be set before any show call below, since each of them goes through
            // it to presenterView.
            presenter.target = WeakProxies.create(presenterView, presenter.targetClass);
            // The screen title string goes through showPayeeAccount, so it reaches dispatchMessage
            // rather than any text view.
            presenter.target.showPayeeAccount(presenter.context.getString(R.string.StatementDetailsInternationalFragment_StatementDetailsActivityTitle));
            // Records the screen view under a fixed screen name.
            presenter.configStore.trackScreen("StatementDetailsInternationalTransfer");

            // The payload may be nested one level down: if arguments holds a "BundleWrapperBundle"
            // entry, that inner bundle is read, otherwise the arguments themselves are read.
            final Bundle source = arguments.containsKey("BundleWrapperBundle") ? arguments.getBundle("BundleWrapperBundle") : arguments;
            // The entry must be present. details is used without a null check.
            // The statement details record: the payer's particulars, code and reference sit in type, branch
            // and suffix, the payee's in code, name and number.
            final AccountRecord details = (AccountRecord) source.getSerializable("SDIBWSD");
            // Following the presenterView mapping, type lands in the payer particulars view and
            // branch in the payer code view. suffix lands in the payer reference view, and code,
            // name and number fill the payee particulars, code and reference views.
            presenter.target.showDate(details.type);
            presenter.target.showAmount(details.branch);
            presenter.target.showCurrency(details.suffix);
            presenter.target.showReference(details.code);
            presenter.target.showPayeeName(details.name);
            presenter.target.showMessage(details.number);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Without this reset, a later onViewCreated would skip setup and leave the new text views
        // empty.
        presenter = null;
    }

    /**
     * The id must name a TextView inside parent, otherwise the lookup gives null or the assignment
     * fails with a cast error. The Integer arguments are unboxed, so a null one throws.
     */
    public final void applyFont(final View parent, final Integer id, @FontRes final Integer style)
    {
        final TextView targetTextView = parent.findViewById(id);
        targetTextView.setTypeface(ResourcesCompat.getFont(parent.getContext(), style));
    }
}
