/*
 * Chooses the footnote text for a payment by routing on its type code. One code goes to the
 * funds-transfer resolver, four go to the generic resolver, one gets a fixed direct-debit string,
 * and the rest get no footnote. Both resolvers share the static sentence-end helper so that their
 * joined sentences are separated by a period and a space.
 */
package app.payments.authorise.footnote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.callbacks.LabelResolver;
import app.payments.callbacks.NameResolver;
import app.payments.callbacks.ReferenceResolver;
import app.payments.model4.DisplayablePayment;

import nz.co.belretro.droidbusinessbanking.R;

public class FootnoteProvider implements LabelResolver {

    @NonNull
    public final Context context;

    public NameResolver genericFootnoteProvider;

    public ReferenceResolver fundsTransferFootnoteProvider;

    public FootnoteProvider(@NonNull final Context context, @NonNull ReferenceResolver fundsTransferFootnoteProvider,
                            @NonNull NameResolver genericFootnoteProvider) {
        this.context = context;
        this.fundsTransferFootnoteProvider = fundsTransferFootnoteProvider;
        this.genericFootnoteProvider = genericFootnoteProvider;
    }

    /**
     * Ends a non-empty builder with a period followed by a space, adding only what is missing:
     * "Paid" and "Paid." both become "Paid. ", while "Paid. " and an empty builder are left
     * unchanged.
     */
    public static void appendSentenceEnd(@Nullable final StringBuilder builder) {
        if (builder.length() != 0) {
            if (!builder.toString().endsWith(". ")) {
                if (!builder.toString().endsWith(".")) {
                    builder.append(".");
                }
                if (!builder.toString().endsWith(" ")) {
                    builder.append(" ");
                }
            }
        }
    }

    @Nullable
    @Override
    public String resolve(@Nullable DisplayablePayment payment) {

        if (payment == null) {
            return null;
        }

        String footnote;

        // Chosen by the ordinal of the payment type code
        switch (payment.paymentType.code.ordinal()) {
            case 2:
                footnote = fundsTransferFootnoteProvider.resolve(payment);
                break;
            case 1:
            case 3:
            case 5:
            case 6:
                footnote = genericFootnoteProvider.resolve(payment);
                break;
            case 4:
                footnote = context.getString(R.string.PaymentDetailsDomestic_FootnoteDirectDebit);
                break;
            default:
                footnote = null;
                payment.paymentType.code.name();
        }
        return footnote;
    }
}
