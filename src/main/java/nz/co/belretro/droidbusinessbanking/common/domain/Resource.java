/*
 * Serializable holder of granted permissions of three kinds: user, account and relationship. The
 * three enums share the Permission marker interface, so one HashSet can hold any mix of them.
 * addPermission fills that set and the query methods test it as all-of or any-of. AUTH_PERMISSIONS
 * gathers the user authorisation permissions into one array that can be passed straight to the
 * varargs queries.
 */
package nz.co.belretro.droidbusinessbanking.common.domain;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public class Resource implements Serializable {

    /**
     * Pinned so that serialized instances stay readable while the class changes compatibly; enum
     * values in the set are serialized by name.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds every UserPermission whose name ends in _AUTH, 18 in all, in an order different from
     * the enum. A new _AUTH constant is not picked up here automatically. As a Permission array it
     * can be passed directly to hasAnyPermission or containsAllPermissions.
     */
    static public final Resource.Permission[] AUTH_PERMISSIONS = {
            UserPermission.USER_PERMISSION_BILLPAYMENT_AUTH,
            UserPermission.USER_PERMISSION_OOP_AUTH,
            UserPermission.USER_PERMISSION_TRANSFER_AUTH,
            UserPermission.USER_PERMISSION_DC_FILE_UPLOAD_AUTH,
            UserPermission.USER_PERMISSION_AP_AUTH,
            UserPermission.USER_PERMISSION_TAX_PAYMENT_AUTH,
            UserPermission.USER_PERMISSION_SAME_DAY_PAYMENT_AUTH,
            UserPermission.USER_PERMISSION_PAYROLL_FILE_UPLOAD_AUTH,
            UserPermission.USER_PERMISSION_DC_TEMPLATE_AUTH,
            UserPermission.USER_PERMISSION_PAYROLL_TEMPLATE_AUTH,
            UserPermission.USER_PERMISSION_PAYROLL_ONE_OFF_AUTH,
            UserPermission.USER_PERMISSION_DC_OOP_AUTH,
            UserPermission.USER_PERMISSION_INTERNATIONAL_TT_AUTH,
            UserPermission.USER_PERMISSION_INTERNATIONAL_CHEQUE_AUTH,
            UserPermission.USER_PERMISSION_DD_FILE_UPLOAD_AUTH,
            UserPermission.USER_PERMISSION_DD_TEMPLATE_AUTH,
            UserPermission.USER_PERMISSION_DD_OOP_AUTH,
            UserPermission.USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_AUTH,
    };

    /**
     * Being a set, it ignores duplicates: adding the same permission twice leaves one entry.
     */
    public Set<Permission> grantedPermissions = new HashSet<>();

    /**
     * Empty marker type; the set and every query method take it, which is what lets the user,
     * account and relationship enums be mixed freely.
     */
    public interface Permission {
    }

    public enum UserPermission implements Permission {
        USER_PERMISSION_BILLPAYMENT_VIEW,
        USER_PERMISSION_BILLPAYMENT_CREATE,
        USER_PERMISSION_BILLPAYMENT_DELETE,
        USER_PERMISSION_BILLPAYMENT_EDIT,
        USER_PERMISSION_BILLPAYMENT_AUTH,
        USER_PERMISSION_OOP_VIEW,
        USER_PERMISSION_OOP_CREATE,
        USER_PERMISSION_OOP_DELETE,
        USER_PERMISSION_OOP_EDIT,
        USER_PERMISSION_OOP_AUTH,
        USER_PERMISSION_TRANSFER_VIEW,
        USER_PERMISSION_TRANSFER_CREATE,
        USER_PERMISSION_TRANSFER_DELETE,
        USER_PERMISSION_TRANSFER_EDIT,
        USER_PERMISSION_TRANSFER_AUTH,
        USER_PERMISSION_ACCOUNT_BALANCES,
        USER_PERMISSION_ACCOUNT_DETAILS,
        USER_PERMISSION_ACCOUNT_TRANSACTIONS,
        USER_PERMISSION_ACCOUNT_RENAME,
        USER_PERMISSION_ADD_U_MONEY_ACCOUNT,
        USER_PERMISSION_DC_FILE_UPLOAD_AUTH,
        USER_PERMISSION_AP_AUTH,
        USER_PERMISSION_TAX_PAYMENT_AUTH,
        USER_PERMISSION_SAME_DAY_PAYMENT_AUTH,
        USER_PERMISSION_DD_FILE_UPLOAD_AUTH,
        USER_PERMISSION_PAYROLL_FILE_UPLOAD_AUTH,
        USER_PERMISSION_DC_TEMPLATE_AUTH,
        USER_PERMISSION_PAYROLL_TEMPLATE_AUTH,
        USER_PERMISSION_BILL_PAYEES_VIEW,
        USER_PERMISSION_BILL_PAYEES_CREATE,
        USER_PERMISSION_BILL_PAYEES_EDIT,
        USER_PERMISSION_BILL_PAYEES_DELETE,
        USER_PERMISSION_DC_OOP_VIEW,
        USER_PERMISSION_DC_OOP_CREATE,
        USER_PERMISSION_DC_OOP_AUTH,
        USER_PERMISSION_INTERNATIONAL_TT_AUTH,
        USER_PERMISSION_INTERNATIONAL_CHEQUE_AUTH,
        USER_PERMISSION_PAYROLL_ONE_OFF_AUTH,
        USER_PERMISSION_DD_TEMPLATE_AUTH,
        USER_PERMISSION_DD_OOP_AUTH,
        USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_AUTH,
        USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_CREATE,
        USER_PERMISSION_MOBILE_PIN_TOUCH_LOGIN,
        USER_PERMISSION_VIEW_PAYMENT_LIST,
        USER_PERMISSION_TAX_PAYMENT_CREATE,
        USER_PERMISSION_VIEW_NPS_FEEDBACK,
        USER_PERMISSION_NOTIFICATION,
        USER_PERMISSION_VIEW_ONLINE_STATEMENTS,
        USER_PERMISSION_VIEW_TAX_CERTIFICATES,
        USER_PERMISSION_INTERNATIONAL_TT_CREATE
    }

    public enum AccountPermission implements Permission {
        ACCOUNT_PERMISSION_BALANCES,
        ACCOUNT_PERMISSION_TRANSACTIONSUMMARY,
        ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM,
        ACCOUNT_PERMISSION_FUNDSTRANSFER_TO,
        ACCOUNT_PERMISSION_BILLPAYMENT,
        ACCOUNT_PERMISSION_ONEOFFPAYMENT,
        ACCOUNT_PERMISSION_ACCOUNTINFO,
        ACCOUNT_PERMISSION_MODIFYNICKNAME,
        ACCOUNT_PERMISSION_MODIFYGOAL,
        ACCOUNT_PERMISSION_DC_ONEOFFPAYMENT,
        ACCOUNT_PERMISSION_LINK_TO_CARD,
        ACCOUNT_PERMISSION_AUTOMATICPAYMENT,
        ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_FROM,
        ACCOUNT_PERMISSION_INTERNATIONAL_TRANSFER_TO,
        ACCOUNT_PERMISSION_TAX_PAYMENTS_FROM
    }

    public enum RelationshipPermission implements Permission {
        RELATIONSHIP_PERMISSION_OPEN_ACCOUNT
    }

    public final void addPermission(Permission permission) {
        // A null permission throws here before it reaches the set, so the set never holds null
        // through this method.
        Intrinsics.checkNotNullParameter(permission, "permission");

        grantedPermissions.add(permission);
    }

    public final boolean containsAllPermissions(Permission... permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");

        // An empty argument list returns true, because containsAll of an empty list is true.
        // Example: with {BILLPAYMENT_VIEW, OOP_VIEW} granted, asking for both gives true, while
        // asking for BILLPAYMENT_VIEW and TRANSFER_VIEW gives false.
        return grantedPermissions.containsAll(Arrays.asList(permissions));
    }

    public final boolean hasPermission(Permission permission) {
        // The single argument is wrapped in a one-element array, so hasPermission(null) passes the
        // null check and returns false instead of throwing.
        return containsAllPermissions(permission);
    }

    public final boolean hasAnyPermission(Permission... permissions) {
        // Delegates unchanged, so the any-of rules of containsAnyPermission apply, including false
        // for no arguments.
        return containsAnyPermission(permissions);
    }

    public final boolean containsAnyPermission(Permission... permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");

        // Stops at the first granted match. For AUTH_PERMISSIONS with only USER_PERMISSION_AP_AUTH
        // granted, it checks five entries and returns true on the fifth.
        for (Permission permission : permissions) {
            if (grantedPermissions.contains(permission)) {
                return true;
            }
        }

        // Reached when nothing matched or the list was empty, so an empty query gives false here
        // but true in containsAllPermissions.
        return false;
    }
}
