/*
 * Base fragment for a payment list screen. It inflates the list binding, sets up a recycler whose
 * taps open a payment details screen, and gives the view logic a callbacks object through which
 * the logic drives the UI. Subclasses supply the logic through getLogic, which every lifecycle
 * method and the tap handler call anew. onViewCreated installs the callbacks as logic.target.
 * onResume either finishes the activity or reloads payments.
 */
package app.payments.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.databinding.PaymentListBinding;
import app.payment.details.ApInstructionDetailsFragment;
import app.payment.details.BulkPaymentFragment;
import app.payment.details.DirectDebitPaymentFragment;
import app.payment.details.DomesticPaymentFragment;
import app.payment.details.SameDayClearedPaymentFragment;
import app.payment.details.TaxPaymentFragment;
import app.payment.details.view.PaymentDetailsFragmentIntents;
import app.payments.scheduled.cell.PaymentListCellFooterFactory;
import app.proxy.WeakProxies;
import app.ui.fenleto.header.ActionBarFragment;
import ui.cell.holder.CellViewHolder.ItemClickListener;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class PaymentListFragment extends ActionBarFragment {

    /**
     * Set only in onCreateView; onClose and onCreateView throw
     * UninitializedPropertyAccessException if they find it null, so onClose must not run before
     * the view is created.
     */
    public PaymentListBinding binding;

    /**
     * The positive button calls onCancel on the logic's payment provider. The same instance is
     * given to the error dialog in showError and set again on that dialog in onResume, so both
     * paths end in the same action.
     */
    public final SGMaterialAlertDialogFragment.DialogCallback deleteDialogListener = new SGMaterialAlertDialogFragment.DialogCallback() {
        @Override
        public void onPositive() {
            PaymentListFragment.this.getLogic().paymentProvider.onCancel();
        }
    };
    /**
     * Callbacks the logic uses to reach the UI, wrapped in onViewCreated into the proxy stored as
     * logic.target. Go by the bodies: onBack restarts the app to its error screen, onClose resets
     * the list's spacing decoration and onRefresh finishes the host activity.
     */
    public final BasePaymentListViewLogic.PaymentListCallbacks logicListener = new BasePaymentListViewLogic.PaymentListCallbacks() {
        @Override
        public void onBack() {
            BNZApplication.instance.restartToErrorScreen();
        }

        @Override
        public void onClose() {
            // PaymentListRefreshListener reaches this path after a configuration change.
            PaymentListBinding current = PaymentListFragment.this.binding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            current.recyclerView.resetSpacingDecoration();
        }

        @Override
        public void onRefresh() {
            Activity activity = PaymentListFragment.this.getActivity();
            // getActivity is null when the fragment is not attached, and then the call does
            // nothing.
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void showError(String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            PaymentListFragment fragment = PaymentListFragment.this;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                String positiveText = fragment.getString(R.string.Ok);
                SGMaterialAlertDialogFragment.DialogCallback callback = fragment.deleteDialogListener;
                SGMaterialAlertDialogFragment dialog = new SGMaterialAlertDialogFragment();
                // Only the message and the Ok label carry text; every other string key is stored
                // as null and the three booleans are fixed.
                Bundle arguments = new Bundle();
                arguments.putString("MADFT", null);
                arguments.putString("MADFM", message);
                arguments.putString("MADFF", null);
                arguments.putString("MADFPOS", positiveText);
                arguments.putString("MADFNEG", null);
                arguments.putString("MADFNEU", null);
                arguments.putBoolean("MADFIC", false);
                arguments.putBoolean("MADFIHS", false);
                arguments.putBoolean("MADFASL", true);
                arguments.putString("MADFBIU", null);
                dialog.setArguments(arguments);
                // The callback is a plain field on the dialog instance and is not carried in its
                // arguments, so onResume looks the dialog up by request code 2 and sets it again.
                dialog.callback = callback;
                // Request code 2 must match the findByRequestCode lookup in onResume.
                dialog.showFromActivity(activity, 2);
            }

        }

        @Override
        public void showErrorCode(int code, String message) {
            PaymentListFragment fragment = PaymentListFragment.this;
            fragment.showMessage(code, message);
        }

        @Override
        public void showTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            PaymentListFragment fragment = PaymentListFragment.this;
            // Sets the host's action bar title; onViewCreated calls this through logic.target with
            // the PaymentList string.
            fragment.host().setActionBarTitle(title);
        }

        @Override
        public void startForResult(Intent intent, int requestCode) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            // The activity is started from the fragment, so its result comes back to this
            // fragment; the tap handler passes request code 666.
            PaymentListFragment.this.startActivityForResult(intent, requestCode);
        }
    };

    /**
     * Supplies the view logic; it is called afresh in each lifecycle method and on each tap, and
     * the fragment keeps no reference of its own.
     */
    public abstract BasePaymentListViewLogic getLogic();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        BasePaymentListViewLogic logic = this.getLogic();
        // Defers target.onClose by a delay of 250 through PaymentListRefreshListener, which reads
        // logic.target when it runs rather than now.
        logic.listener.schedule(new PaymentListRefreshListener(logic), 250);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the container, as onCreateView requires; the fragment
        // manager adds the returned root itself.
        PaymentListBinding inflated = (PaymentListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_list_fragment, container, false, DataBindingUtil.getDefaultComponent());
        Intrinsics.checkNotNullExpressionValue(inflated, "PaymentListFragmentBindi…flater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            inflated.recyclerView.addSpacingDecoration();
            PaymentListBinding current = this.binding;
            if (current != null) {
                current.recyclerView.setCustomViewHolderGenerator(new PaymentListCellFooterFactory());
                current = this.binding;
                if (current != null) {
                    current.recyclerView.initAdapter(new ItemClickListener() {
                        @Override
                        public final void onItemClick(int position) {
                            BasePaymentListViewLogic logic = PaymentListFragment.this.getLogic();
                            // the flag keeps a second tap from opening the details again
                            if (!logic.empty && position >= 0 && position < logic.cellList.size() && (logic.cellList.get(position) instanceof BasePaymentListViewLogic.SGPaymentListFlexiCellModel)) {
                                // Taps are ignored while empty is true, at negative or
                                // out-of-range positions, and on cells that are not flexi cell
                                // models. Once set here, empty stays true until the reload branch
                                // of onResume clears it; on the missing-payment path it is never
                                // cleared.
                                logic.empty = true;
                                BasePaymentListViewLogic.SGPaymentListFlexiCellModel model = (BasePaymentListViewLogic.SGPaymentListFlexiCellModel) logic.cellList.get(position);
                                // model.subtitle acts as the payment id: it is the lookup key
                                // here, appears in the error text and is sent as paymentId.
                                BasePayment payment = logic.sessionProvider.findPayment(model.subtitle);
                                Context context = logic.context;
                                Intent intent = new Intent(context, PaymentDetailsActivity.class);
                                String subtitleText = model.subtitleText.get();
                                // With no payment found, an error naming the id is tracked,
                                // target.onBack restarts the app to its error screen, and intent
                                // becomes null, so nothing is launched and no ViewDetails action
                                // is tracked.
                                if (payment == null) {
                                    String listName = logic.listName;
                                    StringBuilder errorMessage = IntentBundleHelper.newStringBuilder("Failed to find payment with id: ");
                                    errorMessage.append(model.subtitle);
                                    logic.analyticsProvider.trackError(listName, errorMessage.toString());
                                    logic.target.onBack();
                                    intent = null;
                                } else {
                                    // A selected payment always opens
                                    // ApInstructionDetailsFragment, whatever its type.
                                    if (payment.selected) {
                                        PaymentDetailsFragmentIntents.putDetailsFragmentClass(intent, ApInstructionDetailsFragment.class);
                                    } else {
                                        // The screen is chosen by the ordinal of the type code, so
                                        // reordering that enum changes which screen opens.
                                        // Ordinals 3 and 5 give bulk, 4 direct debit, 6 tax and 8
                                        // same day cleared, and any other value gives domestic.
                                        // Ordinal 7 replaces the intent with one for
                                        // PaymentDetailsInternationalActivity, which gets no
                                        // details fragment class.
                                        switch (payment.paymentType.code.ordinal()) {
                                            default: {
                                                PaymentDetailsFragmentIntents.putDetailsFragmentClass(intent, DomesticPaymentFragment.class);
                                                break;
                                            }
                                            case 4: {
                                                PaymentDetailsFragmentIntents.putDetailsFragmentClass(intent, DirectDebitPaymentFragment.class);
                                                break;
                                            }
                                            case 7: {
                                                intent = new Intent(logic.context, PaymentDetailsInternationalActivity.class);
                                                break;
                                            }
                                            case 6: {
                                                PaymentDetailsFragmentIntents.putDetailsFragmentClass(intent, TaxPaymentFragment.class);
                                                break;
                                            }
                                            case 3:
                                            case 5: {
                                                PaymentDetailsFragmentIntents.putDetailsFragmentClass(intent, BulkPaymentFragment.class);
                                                break;
                                            }
                                            case 8: {
                                                PaymentDetailsFragmentIntents.putDetailsFragmentClass(intent, SameDayClearedPaymentFragment.class);
                                            }
                                        }
                                    }

                                    logic.analyticsProvider.trackAction(logic.listName, "ViewDetails");
                                }

                                // The intent is non-null here only when a payment was found; the
                                // international intent from ordinal 7 also gets the extras below.
                                if (intent != null) {
                                    Bundle extras;
                                    // An existing BundleWrapperBundle on the intent is reused,
                                    // otherwise getOrCreateBundle supplies one; paymentId and
                                    // sourceScreen go into that bundle, not into the top-level
                                    // extras.
                                    if (intent.hasExtra("BundleWrapperBundle")) {
                                        extras = intent.getBundleExtra("BundleWrapperBundle");
                                    } else {
                                        extras = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                                    }

                                    extras.putString("paymentId", model.subtitle);
                                    extras.putString("sourceScreen", logic.listName);
                                    // Goes through logic.target, so it reaches
                                    // logicListener.startForResult and starts the activity from
                                    // this fragment with request code 666.
                                    logic.target.startForResult(intent, 666);
                                }
                            }

                        }
                    });
                    current = this.binding;
                    if (current != null) {
                        current.setViewLogic(this.getLogic());
                        current = this.binding;
                        if (current != null) {
                            return current.getRoot();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown of the logic runs after the fragment's own onDestroy, calling refresh before
        // releaseResources.
        BasePaymentListViewLogic logic = this.getLogic();
        logic.refresh();
        logic.releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePaymentListViewLogic logic = this.getLogic();
        // When the session provider reports checked, the selection is cleared and target.onRefresh
        // finishes the activity, and empty is left as it was. Otherwise taps are enabled again,
        // header, footer and title are set, and payments load again.
        if (logic.sessionProvider.isChecked()) {
            logic.sessionProvider.clearSelection();
            logic.target.onRefresh();
        } else {
            logic.empty = false;
            String listTitle = logic.getListTitle();
            logic.headerVisible.set(true);
            logic.footerVisible.set(true);
            logic.title.set(listTitle);
            logic.loadPayments();
        }

        // getFragmentManager is null when the fragment is detached. A dialog still present under
        // request code 2, such as one restored after recreation, gets deleteDialogListener set on
        // it again.
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            SGMaterialAlertDialogFragment.DialogCallback callback = this.deleteDialogListener;
            SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(fragmentManager, 2);
            if (dialog != null) {
                dialog.callback = callback;
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        BasePaymentListViewLogic logic = this.getLogic();
        BasePaymentListViewLogic.PaymentListCallbacks listener = this.logicListener;
        // logic.target becomes a proxy built from logicListener and targetClass, not the listener
        // itself. It must be set here, before showTitle below and before onResume or a tap uses
        // it.
        logic.target = WeakProxies.newProxy(listener, logic.targetClass);
        logic.sessionProvider.clearCache();
        BasePaymentListViewLogic.PaymentListCallbacks callbacks = logic.target;
        String screenTitle = logic.context.getString(R.string.PaymentList);
        callbacks.showTitle(screenTitle);
        logic.analyticsProvider.trackScreen(logic.listName);
        logic.visible.set(true);
        logic.loading.set(false);
        logic.hideSections();
    }
}
