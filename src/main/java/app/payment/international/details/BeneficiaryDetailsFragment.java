/*
 * Shows a beneficiary's attributes from a PaymentFlagSet passed in the fragment arguments, either
 * directly or nested under BundleWrapperBundle. When the view is built without an adapter, it
 * creates a PaymentListPresenter from the app component if none exists and attaches a new adapter.
 * It then points the presenter's target at presenterListener through WeakProxies. Through that
 * target the fragment sends the title via showErrorMessage, a last-payment header or clearView,
 * and the attribute groups for the adapter. The recycler view and adapter are dropped in
 * onDestroyView, the presenter in onDestroy.
 */
package app.payment.international.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;
import app.core.DateUtil;
import app.di2.AppComponent;
import app.payment.authorisation.PaymentListPresenter;
import app.payments.model.FlagGroup;
import app.payments.model.PaymentFlagSet;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import ui.bnz.fragment.ReportingFragment;

public class BeneficiaryDetailsFragment extends ReportingFragment {

    public static final int DEFAULT_INDEX = 0;

    public TextView headerText;

    public RecyclerView recyclerView;
    public PaymentListPresenter presenter;
    public BeneficiaryAttributeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.beneficiary_details_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.refresh();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling adapter here lets the next onViewCreated run its setup again with a fresh
        // adapter. The presenter survives until onDestroy and is reused.
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.BeneficiaryDetailsFragment_BeneficiaryAttributeListRecycleView);
        headerText = (TextView) view.findViewById(R.id.BeneficiaryDetailsFragment_HeaderTextView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);

        // Setup runs only while there is no adapter: on first creation and after each
        // onDestroyView.
        if (adapter == null) {
            if (presenter == null) {
                AppComponent component = UiUtils.getAppComponent();
                presenter = new PaymentListPresenter(component.contextProvider.get(), component.logSinkProvider.get());
            }
            adapter = new BeneficiaryAttributeAdapter(getActivity());
            recyclerView.setAdapter(adapter);

            Bundle arguments = getArguments();
            // Calls made on presenter.target below reach presenterListener through the proxy built
            // for the presenter's targetClass.
            presenter.target = WeakProxies.create(presenterListener, presenter.targetClass);
            presenter.store.trackScreen("BeneficiaryDetails");
            // Without arguments only a log line is written, and the list keeps the adapter's
            // initial empty list.
            if (arguments == null) {
                UiUtils.logFormattedMessage(presenter.store, "BeneficiaryDetailsViewLogic", "Expected beneficiary information with null value");
            } else {
                // The title string goes out through showErrorMessage, which passes it to
                // dispatchMessage.
                presenter.target.showErrorMessage(presenter.context.getString(R.string.PaymentDetailsInternational_BeneficiaryDetailsActivityTitle));
                // Reads the nested bundle when the arguments wrap one under BundleWrapperBundle,
                // else reads the arguments themselves.
                Bundle source = arguments.containsKey("BundleWrapperBundle") ? arguments.getBundle("BundleWrapperBundle") : arguments;
                PaymentFlagSet details = (PaymentFlagSet) source.getSerializable("beneficiaryDetails");
                if (details != null) {
                    // The last-payment header appears only when both date and amount are set;
                    // otherwise clearView hides it.
                    if (details.date != null && details.amount != null) {
                        String amount = details.amount.formatAs(MoneyFormat.INTERNATIONAL);
                        String date = DateUtil.formatDate(details.date);
                        presenter.target.showInfoMessage(presenter.context.getString(
                                R.string.PaymentDetailsInternational_BeneficiaryDetails_LastPaymentMessage, amount, date));
                    } else {
                        presenter.target.clearView();
                    }
                    // groups may be null; showPayments substitutes an empty list so the adapter
                    // keeps a non-null list.
                    presenter.target.showPayments(details.groups);
                }
            }
        }
    }

    /**
     * These callbacks use adapter and headerText directly, so they work only between onViewCreated
     * and onDestroyView.
     */
    public final PaymentListPresenter.PaymentListView presenterListener = new PaymentListPresenter.PaymentListView() {

        @Override
        public void showPayments(@Nullable List<FlagGroup> data) {
            adapter.items = data;
            if (adapter.items == null) {
                adapter.items = new ArrayList<>();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void showErrorMessage(@NonNull String message) {
            dispatchMessage(message);
        }

        @Override
        public void showInfoMessage(@NonNull String message) {
            headerText.setText(message);
            headerText.setVisibility(View.VISIBLE);
        }

        @Override
        public void clearView() {
            headerText.setVisibility(View.GONE);
        }
    };
}
