/*
 * Holds one payment's data in public fields, with enums for its status, status level and sub type,
 * and methods that turn that data into display text and icons. The constructor gives most string
 * fields an empty start and sets type None, sub type None and status Pending, and the
 * null-tolerant setters keep those defaults afterwards. The setters for type, sub type and a
 * non-null status also copy the value into displayHelper or statusMapper, so writing those fields
 * directly leaves the helpers holding the old value. getStatusIcon and describeType pick resources
 * from status, type and sub type, and compareTo orders payments by date, then amount.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.model.AuthorisationStatus;
import app.payments.model.KeyValue;
import app.payments.model.PaymentDetails;
import app.payments.reference.PaymentReference;
import app.ui.picker.AccountRecord;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType.PaymentTypeCode;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Implements raw Comparable, so compareTo receives a plain Object and has to check its type
 * itself; being Serializable, writing an instance also writes every object its fields hold.
 */
public class BasePayment
        implements Serializable, Comparable {

    public Money          amount;
    public AccountRecord  settlementInfo;
    public Date           approvedDate;
    public int            itemCount;
    /**
     * Starts as an empty set, so callers can add to it without a null check.
     */
    public Set<String>    tags                =new HashSet<>();
    public PaymentType    paymentType;
    public Date           paymentDate;
    public PaymentStatus  paymentStatus;
    public PaymentSubType paymentSubType;
    public boolean        selected;
    public String         label               ="";
    public String         reference;
    public String         memo                ="";
    public String         particulars;
    public String         payeeName;
    public String         payeeIdentifier;
    public String         tag;
    public String         paymentSubTypeCode;
    /**
     * Starts at -1 from the constructor until a real line number is assigned.
     */
    public int            lineNumber;
    /**
     * -1 is the marker hasSequenceNumber reads as "no sequence number".
     */
    public int            sequenceNumber;
    public boolean        active              =false;
    public String         paymentKey;
    public Date           createdDate;
    public Date           modifiedDate;
    public boolean        scheduled;
    public boolean        flagged;
    public boolean        expedited;
    public String         nickname            ="";
    /**
     * When true, getStatusIcon hands the Pending, Processed and AuthorisationRequired icons to
     * statusMapper instead of returning them directly.
     */
    public boolean        statusOverridden    =false;
    public PaymentStatusLevel statusLevel;
    public Date               statusDate;
    /**
     * setPaymentStatus copies each non-null status into this object; getStatusIcon asks it for an
     * icon only when statusOverridden is set.
     */
    public AuthorisationStatus statusMapper      = new AuthorisationStatus();
    /**
     * setPaymentType and setPaymentSubType copy their values into this object.
     */
    public PaymentDetails      displayHelper     = new PaymentDetails();
    public PaymentReference  helper;

    public KeyValue extraData =null;

    public String payeeNameUnused;

    public String category  ="";
    public String analysisCode = "";

    /**
     * Assigns fields directly rather than through the setters, so displayHelper and statusMapper
     * keep their own defaults here, and statusLevel stays null until setStatusLevel is called.
     */
    public BasePayment() {
        lineNumber =-1;
        sequenceNumber =-1;
        // The chained assignment gives all five strings the same empty value, so none of them
        // starts null.
        reference =particulars =payeeName =payeeIdentifier =paymentSubTypeCode ="";

        analysisCode =tag =category ="";

        // A fresh instance rather than the shared PaymentType.EMPTY, so writing this payment's
        // type fields leaves that constant untouched.
        paymentType =new PaymentType(PaymentTypeCode.None, "");
        paymentSubType =PaymentSubType.None;
        paymentStatus =PaymentStatus.Pending;
    }

    @NonNull
    public static String getTypeDisplayName(@NonNull Context context, PaymentTypeCode typeCode) {
        // Maps each type code to its localized resource string; None, and any code without a case,
        // falls to the default and yields an empty string.
        switch (typeCode) {
            case AutomaticPayment:
                return context.getString(R.string.payment_type_automatic_payment);
            case BillPayment:
                return context.getString(R.string.payment_type_bill_payment);
            case FundsTransfer:
                return context.getString(R.string.payment_type_funds_transfer);
            case DirectCredit:
                return context.getString(R.string.payment_type_direct_credit);
            case DirectDebit:
                return context.getString(R.string.payment_type_direct_debit);
            case Payroll:
                return context.getString(R.string.payment_type_payroll);
            case TaxPayment:
                return context.getString(R.string.payment_type_tax_payment);
            case International:
                return context.getString(R.string.payment_type_international);
            case SameDayClearedPayment:
                return context.getString(R.string.payment_type_same_day_clear_payment);
            default:
                return "";
        }
    }

    /**
     * Returns a drawable resource id for the current status, or -1 for Unknown and for a Pending
     * payment without an override. For Pending, Processed and AuthorisationRequired with
     * statusOverridden set, the icon that would otherwise be used (-1 for Pending) is passed to
     * statusMapper.getStatusIcon and its result is returned.
     */
    public int getStatusIcon() {
        switch (paymentStatus) {
            case Pending:
                return statusOverridden ? statusMapper.getStatusIcon(-1) : -1;
            case Failed:
                return R.drawable.icon_status_failed;
            case Retrying:
                return R.drawable.icon_status_retrying;
            case InsufficientFunds:
                return R.drawable.icon_status_ins_funds;
            case Processed:
                return statusOverridden
                        ? statusMapper.getStatusIcon(R.drawable.icon_status_processed)
                        : R.drawable.icon_status_processed;
            case Declined:
                return R.drawable.icon_status_declined;
            case AuthorisationRequired:
                return statusOverridden
                        ? statusMapper.getStatusIcon(R.drawable.icon_status_auth_reqd)
                        : R.drawable.icon_status_auth_reqd;
            case Force:
                return R.drawable.icon_status_force;
            case OnHold:
                return R.drawable.icon_status_on_hold;
            default:
                return -1;
        }
    }

    /**
     * Any value other than -1, including 0, counts as a sequence number being present.
     */
    public boolean hasSequenceNumber(){
        return sequenceNumber !=-1;
    }

    /**
     * Fixed to false at this level, whatever the payment's state.
     */
    public boolean canBeEdited() {
        return false;
    }

    /**
     * Reads paymentType.code, so paymentType has to be non-null here; the same holds for
     * isAutomaticPayment and isDirectDebitOrPayroll.
     */
    public boolean isInternational() {
        return paymentType.code ==PaymentTypeCode.International;
    }

    public boolean isRetrying() {
        return paymentStatus ==PaymentStatus.Retrying;
    }

    public boolean isAutomaticPayment() {
        return paymentType.code ==PaymentTypeCode.AutomaticPayment;
    }

    /**
     * Return true for direct debits and payrolls, and for direct credits whose sub type is
     * neither a mobile top-up nor none.
     */
    public boolean isDirectDebitOrPayroll() {
        switch (paymentType.code) {
            case DirectCredit:

                // For example, DirectCreditFile or DirectCreditOneOff gives true, while
                // MobileTopup or None gives false.
                if (PaymentSubType.MobileTopup !=paymentSubType && PaymentSubType.None !=paymentSubType) {
                    return true;
                }
                return false;
            case DirectDebit:
            case Payroll:
                return true;
            default:
                return false;
        }
    }


    /**
     * Returns an empty string at this level, so callers get "" rather than null.
     */
    @NonNull
    public String getTitle() {
        return "";
    }

    @NonNull
    public String getSummary() {
        return "";
    }


    /**
     * Only a direct credit with the MobileTopup sub type gets the top-up label; every other
     * payment falls through to getTypeDisplayName, so a MobileTopup sub type on a FundsTransfer
     * still reads as a funds transfer.
     */
    @NonNull
    public String describeType(@NonNull Context context) {
        if (PaymentTypeCode.DirectCredit ==paymentType.code &&
            PaymentSubType.MobileTopup ==paymentSubType) {
            return context.getString(R.string.payment_type_topup);
        }
        return getTypeDisplayName(context, paymentType.code);
    }

    /**
     * Like the other string setters here, turns null into "" so the field keeps the constructor's
     * non-null start.
     */
    public void setReference(@Nullable String reference) {
        this.reference =reference !=null ? reference : "";
    }

    public void setPayeeName(@Nullable String payeeName) {
        this.payeeName =payeeName !=null ? payeeName : "";
    }

    public void setPayeeIdentifier(@Nullable String payeeIdentifier) {
        this.payeeIdentifier =payeeIdentifier !=null ? payeeIdentifier : "";
    }

    public void setParticulars(@Nullable String particulars) {
        this.particulars =particulars !=null ? particulars : "";
    }

    public void setPaymentSubTypeCode(@Nullable String paymentSubTypeCode) {
        this.paymentSubTypeCode =paymentSubTypeCode !=null ? paymentSubTypeCode : "";
    }

    public void setPaymentSubType(@Nullable PaymentSubType paymentSubType) {
        // null becomes None, and the normalised value, not the argument, is what gets copied to
        // displayHelper.
        this.paymentSubType =paymentSubType ==null ? PaymentSubType.None : paymentSubType;
        displayHelper.paymentSubType =this.paymentSubType;
    }

    public void setPaymentType(@Nullable PaymentType paymentType) {
        // Stored as given, with no default for null, and mirrored into displayHelper.
        this.paymentType =paymentType;
        displayHelper.paymentType =this.paymentType;
    }

    public void setPaymentStatus(@Nullable PaymentStatus paymentStatus) {
        // On null, only paymentStatus resets to Pending; the early return skips the copy, so
        // statusMapper.status keeps its previous value.
        if (paymentStatus ==null) {
            this.paymentStatus =PaymentStatus.Pending;
            return;
        }

        this.paymentStatus =paymentStatus;
        statusMapper.status =paymentStatus;
    }

    public void setStatusLevel(@Nullable PaymentStatusLevel statusLevel) {
        // null maps to Info, the same fallback PaymentStatusLevel.fromCode uses.
        if (statusLevel ==null) {
            this.statusLevel =PaymentStatusLevel.Info;
            return;
        }

        this.statusLevel =statusLevel;
    }

    /**
     * Returns the field as it stands; the constructor and setPayeeName keep it non-null, but a
     * direct write to the public field can make it null.
     */
    @Nullable
    public String getPayeeName() {
        return payeeName;
    }


    @Nullable
    public AccountRecord getSettlementInfo() {
        return settlementInfo;
    }


    /**
     * Orders by paymentDate, then by amount.amount when the dates are equal; for example, two
     * payments on the same date with amounts 10 and 20 compare negative. Throws
     * IllegalArgumentException when either date is null, or when the dates are equal and either
     * amount or its inner amount is null; with differing dates the amounts are never read.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        if (!(another instanceof BasePayment)) {
            throw new ClassCastException("The another object is not instance of UpcomingPayment");
        }
        if (paymentDate !=null && ((BasePayment)another).paymentDate !=null) {
            if (!paymentDate.equals(((BasePayment)another).paymentDate)) {
                return paymentDate.compareTo(((BasePayment)another).paymentDate);
            } else  if (amount !=null && ((BasePayment)another).amount !=null &&
                        amount.amount !=null && ((BasePayment)another).amount.amount !=null) {
                return amount.amount.compareTo(((BasePayment)another).amount.amount);
            } else {
                throw new IllegalArgumentException("payment amount can't be null");
            }
        } else {
            throw new IllegalArgumentException("payment date can't be null");
        }
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain
     * BasePayment. label, memo, active and helper are not compared, so payments that differ only
     * in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this ==o) {
            return true;
        }

        if (o ==null || getClass() !=o.getClass()) {
            return false;
        }

        BasePayment that =(BasePayment)o;

        if (selected !=that.selected || statusOverridden !=that.statusOverridden ||
            lineNumber !=that.lineNumber || sequenceNumber !=that.sequenceNumber ||
            itemCount !=that.itemCount || scheduled !=that.scheduled || flagged !=that.flagged ||
            expedited !=that.expedited) {
            return false;
        }

        if (nickname !=null ? !nickname.equals(that.nickname) : that.nickname !=null) {
            return false;
        }
        if (paymentKey !=null ? !paymentKey.equals(that.paymentKey) : that.paymentKey !=null) {
            return false;
        }
        if (payeeNameUnused !=null ? !payeeNameUnused.equals(that.payeeNameUnused) : that.payeeNameUnused !=null) {
            return false;
        }
        if (tags !=null ? !tags.equals(that.tags) : that.tags !=null) {
            return false;
        }
        if (statusMapper !=null ? !statusMapper.equals(that.statusMapper) : that.statusMapper !=null) {
            return false;
        }
        if (displayHelper !=null ? !displayHelper.equals(that.displayHelper)
                : that.displayHelper !=null) {
            return false;
        }
        if (settlementInfo !=null ? !settlementInfo.equals(that.settlementInfo)
                : that.settlementInfo !=null) {
            return false;
        }
        if (reference !=null ? !reference.equals(that.reference) : that.reference !=null) {
            return false;
        }
        if (particulars !=null ? !particulars.equals(that.particulars) :
            that.particulars !=null) {
            return false;
        }
        if (paymentDate !=null ? !paymentDate.equals(that.paymentDate) :
            that.paymentDate !=null) {
            return false;
        }
        if (createdDate !=null ? !createdDate.equals(that.createdDate) :
            that.createdDate !=null) {
            return false;
        }
        if (modifiedDate !=null ? !modifiedDate.equals(that.modifiedDate)
                : that.modifiedDate !=null) {
            return false;
        }
        if (approvedDate !=null ? !approvedDate.equals(that.approvedDate)
                : that.approvedDate !=null) {
            return false;
        }
        if (amount !=null ? !amount.equals(that.amount) : that.amount !=null) {
            return false;
        }
        if (payeeName !=null ? !payeeName.equals(that.payeeName) : that.payeeName !=null) {
            return false;
        }
        if (payeeIdentifier !=null ? !payeeIdentifier.equals(that.payeeIdentifier)
                : that.payeeIdentifier !=null) {
            return false;
        }
        if (paymentType !=null ? !paymentType.equals(that.paymentType)
                : that.paymentType !=null) {
            return false;
        }
        if (paymentSubTypeCode !=null ? !paymentSubTypeCode.equals(that.paymentSubTypeCode) : that.paymentSubTypeCode !=null) {
            return false;
        }
        // The enum fields compare by reference, which is exact for enum constants and also treats
        // two nulls as equal.
        if (paymentSubType !=that.paymentSubType) {
            return false;
        }
        if (paymentStatus !=that.paymentStatus) {
            return false;
        }
        if (statusLevel !=that.statusLevel) {
            return false;
        }
        if (statusDate !=null ? !statusDate.equals(that.statusDate) : that.statusDate !=null) {
            return false;
        }
        if (analysisCode !=null ? !analysisCode.equals(that.analysisCode) : that.analysisCode !=null) {
            return false;
        }
        if (tag !=null ? !tag.equals(that.tag) : that.tag !=null) {
            return false;
        }
        if (category !=null ? !category.equals(that.category) : that.category !=null) {
            return false;
        }
        return extraData !=null ? extraData.equals(that.extraData) : that.extraData ==null;

    }

    /**
     * Mixes the same fields that equals compares, so equal payments get equal hashes; each step
     * multiplies the running value by 31 and adds the next field's hash, using 0 for null and 1 or
     * 0 for booleans.
     */
    @Override
    public int hashCode() {
        int result =nickname !=null ? nickname.hashCode() : 0;
        result =31 * result + (paymentKey !=null ? paymentKey.hashCode() : 0);
        // constant zero term
        result =31 * result;
        result =31 * result + (selected ? 1 : 0);
        result =31 * result + (payeeNameUnused !=null ? payeeNameUnused.hashCode() : 0);
        result =31 * result + (tags !=null ? tags.hashCode() : 0);
        result =31 * result + (statusOverridden ? 1 : 0);
        result =31 * result + (statusMapper !=null ? statusMapper.hashCode() : 0);
        result =31 * result + (displayHelper !=null ? displayHelper.hashCode() : 0);
        result =31 * result + (settlementInfo !=null ? settlementInfo.hashCode() : 0);
        result =31 * result + lineNumber;
        result =31 * result + sequenceNumber;
        result =31 * result + (reference !=null ? reference.hashCode() : 0);
        result =31 * result + (particulars !=null ? particulars.hashCode() : 0);
        result =31 * result + (paymentDate !=null ? paymentDate.hashCode() : 0);
        result =31 * result + (createdDate !=null ? createdDate.hashCode() : 0);
        result =31 * result + (modifiedDate !=null ? modifiedDate.hashCode() : 0);
        result =31 * result + (approvedDate !=null ? approvedDate.hashCode() : 0);
        result =31 * result + itemCount;
        result =31 * result + (amount !=null ? amount.hashCode() : 0);
        result =31 * result + (payeeName !=null ? payeeName.hashCode() : 0);
        result =31 * result + (payeeIdentifier !=null ? payeeIdentifier.hashCode() : 0);
        result =31 * result + (paymentType !=null ? paymentType.hashCode() : 0);
        result =31 * result + (paymentSubTypeCode !=null ? paymentSubTypeCode.hashCode() : 0);
        result =31 * result + (paymentSubType !=null ? paymentSubType.hashCode() : 0);
        result =31 * result + (paymentStatus !=null ? paymentStatus.hashCode() : 0);
        result =31 * result + (statusLevel !=null ? statusLevel.hashCode() : 0);
        result =31 * result + (statusDate !=null ? statusDate.hashCode() : 0);
        result =31 * result + (analysisCode !=null ? analysisCode.hashCode() : 0);
        result =31 * result + (tag !=null ? tag.hashCode() : 0);
        result =31 * result + (category !=null ? category.hashCode() : 0);
        result =31 * result + (extraData !=null ? extraData.hashCode() : 0);
        result =31 * result + (scheduled ? 1 : 0);
        result =31 * result + (flagged ? 1 : 0);
        result =31 * result + (expedited ? 1 : 0);
        return result;
    }

    /**
     * Uses the bracketed form, e.g. name "Rent" and identifier "0123" give "Rent {0123}".
     */
    @NonNull
    public String getDisplayLabel() {
        return formatPayeeLabel(PayeeIdentifierDisplayType.IdentifierOnRightWithBrackets);
    }

    /**
     * Format payee name and payee identifier into one of the forms required for displaying to customer
     * when two element names are to be concatenated
     *
     * @param payeeNameOrderDisplay specifies arrangement of the two elements
     * @return the formatted payee display
     *
     */
    @NonNull
    public String formatPayeeLabel(@Nullable PayeeIdentifierDisplayType payeeNameOrderDisplay) {
        // Reads the name through getPayeeName but the identifier straight from the field, so a
        // subclass that overrides getPayeeName changes the label.
        return formatPayeeLabel(payeeNameOrderDisplay, getPayeeName(), payeeIdentifier);
    }

    // Returns the name alone when the identifier is blank, and "" when the name is blank
    @NonNull
    public static String formatPayeeLabel(@Nullable PayeeIdentifierDisplayType payeeNameOrderDisplay,
                                          @Nullable String payeeName, @Nullable String payeeIdentifier) {
        // Stays empty when the display type is null or the name is blank.
        String result = "";

        if (payeeNameOrderDisplay != null && !StringUtil.isBlank(payeeName)) {
            if (StringUtil.isBlank(payeeIdentifier)) {
                return payeeName;
            }

            // For name "Rent" and identifier "0123": the left-hyphen form gives "0123 - Rent" and
            // the right-hyphen form gives "Rent - 0123".
            switch (payeeNameOrderDisplay) {
                case IdentifierOnLeftWithHypen:
                    result = String.format("%s - %s", payeeIdentifier, payeeName);
                    break;
                case IdentifierOnRightWithHyphen:
                    result = String.format("%s - %s", payeeName, payeeIdentifier);
                    break;
                case IdentifierOnRightWithBrackets:
                    result = String.format("%s {%s}", payeeName, payeeIdentifier);
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Values to specify how concatenation of payee name and payee identifier is to be arranged
     *
     */
    public enum PayeeIdentifierDisplayType {
        IdentifierOnLeftWithHypen,
        IdentifierOnRightWithHyphen,
        IdentifierOnRightWithBrackets
    }

    /**
     * Each level carries a text code that fromCode matches against.
     */
    public enum PaymentStatusLevel {
        Info("INFO"),
        Warning("WARN"),
        Error("ERROR");

        private String code;

        PaymentStatusLevel(String code) {
            this.code =code;
        }

        /**
         * Matches case-insensitively, so "warn" gives Warning; null or an unmatched code gives
         * Info.
         */
        public static PaymentStatusLevel fromCode(@Nullable String code) {
            if (code !=null) {
                for (PaymentStatusLevel elem : PaymentStatusLevel.values()) {
                    if (code.equalsIgnoreCase(elem.code)) {
                        return elem;
                    }
                }
            }
            return Info;
        }
    }

    /**
     * Each status holds one or more codes: Retrying accepts either of two, and Unknown holds the
     * empty string.
     */
    public enum PaymentStatus {
        Pending("PENDING"),
        Failed("FAILED"),
        Retrying("RETRYING", "FFNR"),
        InsufficientFunds("INSUFF FUNDS"),
        Processed("PROCESSED"),
        Declined("DECLINED"),
        AuthorisationRequired("AUTH REQD"),
        Force("FORCE"),
        OnHold("ON HOLD"),
        Unknown("");

        private final List<String> mCodes;

        PaymentStatus(@NonNull String... codes) {
            this.mCodes =Arrays.asList(codes);
        }

        /**
         * The match is case-sensitive because List.contains uses equals, so "PENDING" gives
         * Pending but "pending" gives Unknown; null, an unmatched code and "" all give Unknown.
         */
        public static PaymentStatus fromCode(@Nullable String code) {
            if (code !=null) {
                for (PaymentStatus elem : PaymentStatus.values()) {
                    if (elem.mCodes.contains(code)) {
                        return elem;
                    }
                }
            }
            return Unknown;
        }

        /**
         * Returns the first listed code, e.g. "RETRYING" for Retrying; every constant passes at
         * least one code, so get(0) always has an element.
         */
        @NonNull
        public String getPrimaryCode() {
            return mCodes.get(0);
        }
    }

    public enum PaymentSubType {
        None(""),
        DirectCreditFile("DIRECT_CREDIT_FILE_UPLOAD"),
        DirectCreditTemplate("DIRECT_CREDIT_TEMPLATE"),
        DirectCreditOneOff("DIRECT_CREDIT_ONE_OFF"),
        DirectDebitFile("DIRECT_DEBIT_FILE_UPLOAD"),
        DirectDebitTemplate("DIRECT_DEBIT_TEMPLATE"),
        DirectDebitOneOff("DIRECT_DEBIT_ONE_OFF"),
        PayrollFile("PAYROLL_FILE_UPLOAD"),
        PayrollTemplate("PAYROLL_TEMPLATE"),
        PayrollOneOff("PAYROLL_ONE_OFF"),
        InternationalTelegraphicTransfer("TELEGRAPHIC_TRANSFER"),
        InternationalCheque("CHEQUE"),
        InternationalForeignCurrencyAccountTransfer("FOREIGN_CURRENCY_TRANSFER"),
        MobileTopup("TOPUPS");

        private String code;

        PaymentSubType(String code) {
            this.code =code;
        }

        /**
         * Matches case-insensitively; null and unmatched codes give None, and "" also gives None
         * because None comes first and its code is empty.
         */
        public static PaymentSubType fromCode(@Nullable String code) {
            if (code !=null) {
                for (PaymentSubType elem : PaymentSubType.values()) {
                    if (code.equalsIgnoreCase(elem.code)) {
                        return elem;
                    }
                }
            }
            return None;
        }
    }
}
