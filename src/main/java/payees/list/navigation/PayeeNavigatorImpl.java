/*
 * Builds navigation intents to the business payee screens and maps payee resources to list rows.
 * Both intent builders store their extras inside a nested bundle under the BundleWrapperBundle
 * key, and createEditIntent also reads that key from the caller's extras, so data passes through
 * one wrapper on both sides.
 */
package payees.list.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.payments.model2.BillPaymentResource;
import payees.list.model.PayeeListItem;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.payees.create.ui.BusinessCreatePayeeWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.payees.edit.ui.BusinessEditPayeeActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class PayeeNavigatorImpl implements PayeeNavigator {
    public final Context context;

    public PayeeNavigatorImpl(@NonNull Context context2) {
        this.context = context2;
    }

    @Override
    @Nullable
    public Intent createEditIntent(@NonNull BillPaymentResource paymentResource, @Nullable Bundle extras) {
        Intent intent = new Intent(this.context, BusinessEditPayeeActivity.class);
        // A freshly built intent has no extras, so this takes the getOrCreateBundle branch; the
        // payee is then stored serialized under PBWEP.
        Bundle wrapper = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                : app.util.IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        wrapper.putSerializable("PBWEP", paymentResource);
        if (extras != null) {
            // Extras may arrive wrapped or flat; a wrapped bundle is unwrapped before the status
            // message is read.
            if (extras.containsKey("BundleWrapperBundle")) {
                extras = extras.getBundle("BundleWrapperBundle");
            }
            String message = extras.getString("SMBWMESS");
            if (message == null) {
                message = "";
            }
            // A status message is copied only when it is non-blank, and its type under SMBWSMT
            // must then name a StatusType constant, because valueOf throws on null or an unknown
            // name.
            if (!StringUtil.isBlank(message)) {
                Bundle wrapper2 = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                        : app.util.IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                String message2 = extras.getString("SMBWMESS");
                if (message2 == null) {
                    message2 = "";
                }
                wrapper2.putString("SMBWMESS", message2);
                wrapper2.putString("SMBWSMT", StatusMessageView.StatusType.valueOf(extras.getString("SMBWSMT")).name());
            }
        }
        return intent;
    }

    @Override
    @NonNull
    public Intent createAddIntent(@Nullable Context context2) {
        Intent intent = new Intent(context2, BusinessCreatePayeeWrapperActivity.class);
        Bundle wrapper = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
                : app.util.IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        // Two boolean flags and a theme style go into the wrapper; no payee is passed to the add
        // screen.
        wrapper.putBoolean("BNZFBW_UCI", true);
        wrapper.putBoolean("BNZFBW_SSA", true);
        wrapper.putInt("BZFBW_T", R.style.LightTheme);
        return intent;
    }

    @Override
    @NonNull
    public List<PayeeListItem> toListItems(@NonNull List<BillPaymentResource> payeeResources) {
        // Produces one row per resource in input order; an empty input gives an empty list, never
        // null.
        ArrayList<PayeeListItem> payees = new ArrayList<>();
        for (BillPaymentResource resource : payeeResources) {
            PayeeListItem item = new PayeeListItem();
            // A null reference becomes the empty string, so title2 is never null after mapping.
            String reference = resource.reference;
            if (reference == null) {
                reference = "";
            }
            item.title2 = reference;
            // Numeric fields are copied straight across, permissionLevel into balance and
            // pendingCount into available, and every row starts unselected.
            item.balance = resource.permissionLevel;
            item.available = resource.pendingCount;
            item.title = resource.accountNumber;
            item.selected = false;
            // A blank account name leaves subtitle at its default empty string.
            if (!StringUtil.isBlank(resource.accountName)) {
                item.subtitle = resource.accountName;
            }
            payees.add(item);
        }
        return payees;
    }

    @Override
    public boolean isAvailable() {
        // Always true for this implementation.
        return true;
    }
}
