/*
 * Contract for building the intents that open the add and edit payee screens, for turning payee
 * resources into list rows, and for reporting whether the navigator is available.
 */
package payees.list.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.model2.BillPaymentResource;
import payees.list.model.PayeeListItem;

import java.util.List;

public interface PayeeNavigator {
    @Nullable
    Intent createAddIntent(@Nullable Context context);

    @Nullable
    Intent createEditIntent(@Nullable BillPaymentResource payeeResource, @Nullable Bundle extras);

    boolean isAvailable();

    @Nullable
    List<PayeeListItem> toListItems(@NonNull List<BillPaymentResource> billPaymentResources);
}
