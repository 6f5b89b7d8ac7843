/*
 * Plain mutable holder of one token's identifying, contact and activation details; every reference
 * field may be null, and active defaults to false.
 */
package app.garvelix.data;

import androidx.annotation.Nullable;

import java.util.Date;

public class TokenRecord {
    @Nullable public String userId;
    @Nullable public String tokenSerial;
    @Nullable public Date expiryDate;
    @Nullable public String phoneNumber;
    @Nullable public String email;
    @Nullable public String activationCode;
    @Nullable public String customerNumber;
    public boolean active;
}
