package app.payment.authorisation.dto;

import androidx.annotation.NonNull;

import java.io.Serializable;

import m.e.d.v.c;

/**
 * Holds the payment date as an unparsed string.
 */
public class PaymentDateDto implements Serializable {

    @NonNull
    @c("date")
    public String date;
}
