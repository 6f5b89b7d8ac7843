/*
 * Shows a payment's payer and payee particulars, code and reference in six edit fields, plus extra
 * international text when the record is an AccountSummary. onViewCreated caches the widgets and
 * attaches one watcher per field and the copy-down listener. It then drives a
 * PaymentDetailsPresenter through its view proxy: it reads options from the arguments, styles each
 * field as enabled or disabled, and fills the fields from the record. The presenter is created
 * once per fragment and kept when the view is recreated, so the record the watchers edit outlives
 * each view. viewListener implements the view interface over the cached widgets, which
 * onDestroyView sets back to null.
 */
package payment.details.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.UiHelper;
import app.ui.picker.AccountRecord;
import app.ui.picker.AccountSummary;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZEditText;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZTextView;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import payment.details.presenter.PaymentDetailsPresenter;
import ui.bnz.fragment.ReportingFragment;
import app.util.IntentBundleHelper;

/**
 * The fragment which shows the payment details for a payment or statement.
 */
public class PaymentDetailsFragment extends ReportingFragment {

    /**
     * Null until the first onViewCreated, then kept for the fragment's lifetime; its null state is
     * how onViewCreated tells a first view from a recreated one.
     */
    public PaymentDetailsPresenter presenter;

    // View fields.
    public BNZEditText payerParticulars;

    public BNZEditText payerCode;

    public BNZEditText payerReference;

    public View copyDownButton;

    public View payeeContainer;

    public BNZEditText payeeParticulars;

    public BNZEditText payeeCode;

    public BNZEditText payeeReference;

    public View internationalContainer;

    public BNZTextView additionalInformation;

    public BNZTextView beneficiaryInformation;

    /**
     * Looks up a header TextView by id and gives it a font resource; getContext must be non-null,
     * so this only works while the fragment is attached.
     */
    public final void setHeaderTypeface(final View rootView, final Integer fontViewResId, @FontRes final Integer fontResId) {
        TextView textView = rootView.findViewById(fontViewResId);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), fontResId));
    }

    /**
     * Inflates without attaching to the container; widget lookup and all wiring are done in
     * onViewCreated once the view exists.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // Set up the layout.
        return inflater.inflate(R.layout.statement_details_fragment, container, false);
    }

    /**
     * Drops the widget references so the kept fragment does not hold a destroyed view hierarchy.
     * Every viewListener method dereferences these fields, so none may be called until
     * onViewCreated caches them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clear the view fields.
        payerParticulars = null;
        payerCode = null;
        payerReference = null;
        payeeContainer = null;
        payeeParticulars = null;
        payeeCode = null;
        payeeReference = null;
        copyDownButton = null;
        internationalContainer = null;
        additionalInformation = null;
        beneficiaryInformation = null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dispatch the title.
        dispatchMessage(getString(R.string.paymentdetailsactivity_title));

        // Cache the payer, payee, international, and button form fields.
        payerParticulars = view.findViewById(R.id.paymentDetails_payerParticulars);
        payerParticulars = view.findViewById(R.id.paymentDetails_payerParticulars);
        payerCode = view.findViewById(R.id.paymentDetails_payerCode);
        payerReference = view.findViewById(R.id.paymentDetails_payerReference);
        copyDownButton = view.findViewById(R.id.paymentDetails_copyDownButton);
        payeeContainer = view.findViewById(R.id.paymentDetails_payeeContainer);
        payeeParticulars = view.findViewById(R.id.paymentDetails_payeeParticulars);
        payeeCode = view.findViewById(R.id.paymentDetails_payeeCode);
        payeeReference = view.findViewById(R.id.paymentDetails_payeeReference);
        internationalContainer = view.findViewById(R.id.paymentDetails_internationalContainer);
        additionalInformation = view.findViewById(R.id.paymentDetails_additionalInformation);
        beneficiaryInformation = view.findViewById(R.id.paymentDetails_beneficiaryInformation);

        // Set the header fonts.
        setHeaderTypeface(view, R.id.paymentDetails_payerHeader, R.font.serranopro_bold);
        setHeaderTypeface(view, R.id.paymentDetails_payeeHeader, R.font.serranopro_bold);
        setHeaderTypeface(view, R.id.paymentDetails_additionalInformationHeader, R.font.serranopro_bold);
        setHeaderTypeface(view, R.id.paymentDetails_beneficiaryInformationHeader, R.font.serranopro_bold);
        setHeaderTypeface(view, R.id.paymentDetails_copyDownButtonTextView, R.font.serranopro_semibold);

        // Initialise the payer fields.
        payerParticulars.addTextChangedListener(new PayerParticularsWatcher(this));
        payerCode.addTextChangedListener(new PayerCodeWatcher(this));
        payerReference.addTextChangedListener(new PayerReferenceWatcher(this));

        // Initialise the copy/down button.
        copyDownButton.setOnClickListener(new CopyDownClickListener(this));

        // Initialise the payee fields.
        payeeParticulars.addTextChangedListener(new PayeeParticularsWatcher(this));
        payeeCode.addTextChangedListener(new PayeeCodeWatcher(this));
        payeeReference.addTextChangedListener(new PayeeReferenceWatcher(this));

        // Create the details presenter.
        boolean newPresenter = this.presenter == null;
        if (newPresenter) {
            // Runs once per fragment instance. A later view reuses the presenter and only repeats
            // the view setup below.
            AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
            this.presenter = new PaymentDetailsPresenter(appComponent.contextProvider.get(), appComponent.analyticsProvider.get());
        }
        {
            PaymentDetailsPresenter detailsPresenter = this.presenter;
            Bundle arguments = getArguments();
            // Rebuilt for each view so the proxy targets this fragment's viewListener; it is set
            // before the first view call below.
            detailsPresenter.view = WeakProxies.newProxy(this.viewListener, PaymentDetailsPresenter.PaymentDetailsView.class);
            // The arguments bundle is required; without it the screen cannot be set up and fails
            // fast.
            if (arguments == null) {
                throw new UnsupportedOperationException("Attempted to use the payment details screen without providing an extras bundle.");
            }

            // Unwrap the arguments if they were passed inside a wrapper bundle.
            if (arguments.containsKey("BundleWrapperBundle")) {
                // From here on every key is read from the inner bundle, not the outer one.
                arguments = arguments.getBundle("BundleWrapperBundle");
            }
            // The screen is tracked once per presenter unless this flag is explicitly false; an
            // absent key counts as true.
            if (newPresenter && arguments.getBoolean("SDBWLPTA", true)) {
                detailsPresenter.analytics.trackScreen("PaymentDetails");
            }

            // Restrict the input fields to the given characters, or the defaults when none are given.
            String filterCharacters = arguments.getString("SDBWVIC");
            // A missing key and an empty value are treated alike. For example, an absent key
            // becomes "", StringUtil.isEmpty is true, and the reduced character set for the
            // context is used; a value of "AB" limits input to those characters.
            if (filterCharacters == null) {
                filterCharacters = "";
            }
            String inputCharacters = StringUtil.isEmpty(filterCharacters) ? UiUtils.getIbReducedCharacterSet(detailsPresenter.context) : filterCharacters;
            // One filter array is built and handed to all six fields by setInputFilters.
            detailsPresenter.view.setInputFilters(UiUtils.createInputFilters(inputCharacters, 12));

            // Defaults when the keys are absent: the payee section is shown, fields are not all
            // disabled, and no flag bits are set.
            boolean payeeDetailsVisible = arguments.getBoolean("SDBWDPD", true);
            boolean disableAllFields = arguments.getBoolean("SDBWLAF");
            int disabledFieldFlags = arguments.getInt("SDBWLFF", 0);

            // Enable or disable the fields; each flag bit disables one field.
            if (disableAllFields) {
                detailsPresenter.view.clearPayerParticulars();
                detailsPresenter.view.clearPayerCode();
                detailsPresenter.view.clearPayerReference();
                detailsPresenter.view.clearPayeeParticulars();
                detailsPresenter.view.clearPayeeCode();
                detailsPresenter.view.clearPayeeReference();
            } else if (disabledFieldFlags == 0) {
                detailsPresenter.view.hidePayerParticularsError();
                detailsPresenter.view.hidePayerCodeError();
                detailsPresenter.view.hidePayerReferenceError();
                detailsPresenter.view.hidePayeeParticularsError();
                detailsPresenter.view.hidePayeeCodeError();
                detailsPresenter.view.hidePayeeReferenceError();
            } else {
                if ((disabledFieldFlags & 1) == 1) {
                    detailsPresenter.view.clearPayerParticulars();
                } else {
                    detailsPresenter.view.hidePayerParticularsError();
                }
                if ((disabledFieldFlags & 2) == 2) {
                    detailsPresenter.view.clearPayerCode();
                } else {
                    detailsPresenter.view.hidePayerCodeError();
                }
                if ((disabledFieldFlags & 4) == 4) {
                    detailsPresenter.view.clearPayerReference();
                } else {
                    detailsPresenter.view.hidePayerReferenceError();
                }
                if ((disabledFieldFlags & 8) == 8) {
                    detailsPresenter.view.clearPayeeParticulars();
                } else {
                    detailsPresenter.view.hidePayeeParticularsError();
                }
                if ((disabledFieldFlags & 0x10) == 16) {
                    detailsPresenter.view.clearPayeeCode();
                } else {
                    detailsPresenter.view.hidePayeeCodeError();
                }
                if ((disabledFieldFlags & 0x20) == 32) {
                    detailsPresenter.view.clearPayeeReference();
                } else {
                    detailsPresenter.view.hidePayeeReferenceError();
                }
            }

            // The payee fields can only be copied into when at least one of them is enabled.
            boolean allPayeeFieldsDisabled = disabledFieldFlags > 0
                    && (disabledFieldFlags & 8) == 8
                    && (disabledFieldFlags & 0x10) == 16
                    && (disabledFieldFlags & 0x20) == 32;
            // Copying down needs somewhere to write to: a visible payee section with at least one
            // enabled payee field, and no global disable.
            boolean editable = !allPayeeFieldsDisabled && !disableAllFields && payeeDetailsVisible;
            detailsPresenter.editable = editable;
            // The button is removed from the layout when copying down is not allowed, and the
            // listener's editable check blocks it as well.
            if (editable) {
                detailsPresenter.view.showCopyDownButton();
            } else {
                detailsPresenter.view.hideCopyDownButton();
            }
            // Keyboard actions: when the payee section is visible and editable, payer reference
            // moves Next and payee reference finishes with Done. Otherwise payer reference is the
            // last field and gets Done. When the payee section is visible but not editable, payee
            // reference's action is left as it was.
            if (payeeDetailsVisible) {
                detailsPresenter.view.showPayeeContainer();
                if (detailsPresenter.editable) {
                    detailsPresenter.view.setReferenceImeOptions();
                } else {
                    detailsPresenter.view.setPayerReferenceImeDone();
                }
            } else {
                detailsPresenter.view.hidePayeeContainer();
                detailsPresenter.view.setPayerReferenceImeDone();
            }

            // Only a new presenter takes the serialized record from the arguments. It is stored
            // before the null check, so on failure the presenter is left holding null.
            AccountRecord statementDetails = newPresenter ? (AccountRecord) arguments.getSerializable("SDBWSD") : detailsPresenter.statementDetails;
            detailsPresenter.statementDetails = statementDetails;
            if (statementDetails == null) {
                throw new UnsupportedOperationException("Attempted to use the payment details screen without a valid EXTRA_STATEMENT_DETAILS bundle property.");
            }
            // Each field shows the trimmed value or "", never null. Through the attached watcher,
            // the record field is then overwritten with that shown text. Mapping: type and payer
            // particulars, branch and payer code, suffix and payer reference, code and payee
            // particulars, name and payee code, number and payee reference.
            String payerParticularsText = StringUtil.trimOrNull(statementDetails.type);
            detailsPresenter.view.setPayerParticularsText(payerParticularsText == null ? "" : payerParticularsText);
            String payerCodeText = StringUtil.trimOrNull(detailsPresenter.statementDetails.branch);
            detailsPresenter.view.setPayerCodeText(payerCodeText == null ? "" : payerCodeText);
            String payerReferenceText = StringUtil.trimOrNull(detailsPresenter.statementDetails.suffix);
            detailsPresenter.view.setPayerReferenceText(payerReferenceText == null ? "" : payerReferenceText);
            String payeeParticularsText = StringUtil.trimOrNull(detailsPresenter.statementDetails.code);
            detailsPresenter.view.setPayeeParticularsText(payeeParticularsText == null ? "" : payeeParticularsText);
            String payeeCodeText = StringUtil.trimOrNull(detailsPresenter.statementDetails.name);
            detailsPresenter.view.setPayeeCodeText(payeeCodeText == null ? "" : payeeCodeText);
            String payeeReferenceText = StringUtil.trimOrNull(detailsPresenter.statementDetails.number);
            detailsPresenter.view.setPayeeReferenceText(payeeReferenceText == null ? "" : payeeReferenceText);

            // International payments also show the additional and beneficiary information.
            AccountRecord details = detailsPresenter.statementDetails;
            // An AccountSummary record shows its label and description in the international
            // section; any other record hides that section.
            if (details instanceof AccountSummary) {
                AccountSummary summary = (AccountSummary) details;
                detailsPresenter.view.setAdditionalInformation(summary.label);
                detailsPresenter.view.setBeneficiaryInformation(summary.description);
                detailsPresenter.view.showInternationalContainer();
            } else {
                detailsPresenter.view.hideInternationalContainer();
            }
        }
    }

    // The payment details view.
    public PaymentDetailsPresenter.PaymentDetailsView viewListener = new PaymentDetailsPresenter.PaymentDetailsView() {
        @Override
        public void setInputFilters(@NonNull final InputFilter[] inputFilters) {
            payerParticulars.setFilters(inputFilters);
            payerCode.setFilters(inputFilters);
            payerReference.setFilters(inputFilters);
            payeeParticulars.setFilters(inputFilters);
            payeeCode.setFilters(inputFilters);
            payeeReference.setFilters(inputFilters);
        }

        @Override
        public void hideKeyboard() {
            UiHelper.hideKeyboard(getActivity());
        }

        @Override
        public void clearPayerParticulars() {
            payerParticulars.setDisabledStyle();
        }

        @Override
        public void hidePayerParticularsError() {
            payerParticulars.setEnabledStyle();
        }

        @Override
        public void setPayerParticularsText(@NonNull final String text) {
            payerParticulars.setText(text);
        }

        @Override
        public void clearPayerCode() {
            payerCode.setDisabledStyle();
        }

        @Override
        public void hidePayerCodeError() {
            payerCode.setEnabledStyle();
        }

        @Override
        public void setPayerCodeText(@NonNull final String text) {
            payerCode.setText(text);
        }

        @Override
        public void clearPayerReference() {
            payerReference.setDisabledStyle();
        }

        @Override
        public void hidePayerReferenceError() {
            payerReference.setEnabledStyle();
        }

        @Override
        public void setPayerReferenceText(@NonNull final String text) {
            payerReference.setText(text);
        }

        @Override
        public void showCopyDownButton() {
            // VISIBLE and GONE toggle both display and layout space; GONE leaves no gap.
            copyDownButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideCopyDownButton() {
            copyDownButton.setVisibility(View.GONE);
        }

        @Override
        public void showPayeeContainer() {
            payeeContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void hidePayeeContainer() {
            payeeContainer.setVisibility(View.GONE);
        }

        @Override
        public void clearPayeeParticulars() {
            payeeParticulars.setDisabledStyle();
        }

        @Override
        public void hidePayeeParticularsError() {
            payeeParticulars.setEnabledStyle();
        }

        @Override
        public void setPayeeParticularsText(@NonNull final String text) {
            payeeParticulars.setText(text);
        }

        @Override
        public void clearPayeeCode() {
            payeeCode.setDisabledStyle();
        }

        @Override
        public void hidePayeeCodeError() {
            payeeCode.setEnabledStyle();
        }

        @Override
        public void setPayeeCodeText(@NonNull final String text) {
            payeeCode.setText(text);
        }

        @Override
        public void clearPayeeReference() {
            payeeReference.setDisabledStyle();
        }

        @Override
        public void hidePayeeReferenceError() {
            payeeReference.setEnabledStyle();
        }

        @Override
        public void setPayeeReferenceText(@NonNull final String text) {
            payeeReference.setText(text);
        }

        @Override
        public void showInternationalContainer() {
            internationalContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideInternationalContainer() {
            internationalContainer.setVisibility(View.GONE);
        }

        @Override
        public void setAdditionalInformation(@NonNull final String text) {
            additionalInformation.setText(text);
        }

        @Override
        public void setBeneficiaryInformation(@NonNull final String text) {
            beneficiaryInformation.setText(text);
        }

        @Override
        public void setReferenceImeOptions() {
            payerReference.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            payeeReference.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        @Override
        public void setPayerReferenceImeDone() {
            // Used when payer reference is the last input, so the keyboard closes the form from
            // there.
            payerReference.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Stores the record under the same key onViewCreated reads it from, inside the wrapper
        // bundle of the activity's launching intent, creating that bundle if the intent lacks it.
        // That intent is then returned as the result.
        @Override
        public void saveResultAndFinish(@NonNull final AccountRecord statementDetails) {
            // Add the statement details to the data the activity will return to the caller via setResult.
            Intent intent = getActivity().getIntent();
            Bundle extras = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle") : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
            extras.putSerializable("SDBWSD", statementDetails);

            // Return the data to the caller's onActivityResult method and finish the activity.
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            getActivity().finish();
        }

    };

}
