/*
 * Maps the JSON detail of one bulk payment into Serializable fields: the paying account, amount,
 * date, allowed actions, both parties with their statement details, state, optional authorisers
 * and an email. Each nested type is a non-static inner class, so a serialised copy of one also
 * writes out the enclosing payment it belongs to.
 */
package app.payments.authorisation.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BulkPaymentDetails implements Serializable {

  /**
   * Unlike most fields, paymentId and updateToken have no initial value and stay null until the
   * parsed JSON supplies them.
   */
  @SerializedName("paymentId")
  public @NonNull String paymentId;

  @SerializedName("updateToken")
  public @NonNull String updateToken;

  @SerializedName("fromAccount")
  public @NonNull String fromAccount = "";

  @SerializedName("fromAccountId")
  public @NonNull String fromAccountId = "";

  @SerializedName("amount")
  public @NonNull BigDecimal amount = new BigDecimal(0);

  @SerializedName("paymentDate")
  public @NonNull String paymentDate = "";

  /**
   * Kept as a set, so an action name repeated in the JSON is stored once.
   */
  @SerializedName("actions")
  public @NonNull Set<String> actions = new HashSet<>();

  @SerializedName("thisParty")
  public @NonNull ThisParty thisParty = new ThisParty();

  @SerializedName("state")
  public @NonNull PaymentState state = new PaymentState();

  @SerializedName("otherParty")
  public @NonNull OtherParty otherParty = new OtherParty();

  /**
   * No default is given, so this stays null when the JSON has no authorisation object and readers
   * must check it.
   */
  @SerializedName("authorisation")
  public @Nullable AuthorisersList authorisation;

  @SerializedName("email")
  public @NonNull String email = "";

  public class ThisParty implements Serializable {
    @SerializedName("statementDetails")
    public @NonNull StatementInfo statementDetails = new StatementInfo();

    @SerializedName("name")
    public @NonNull String name = "";
  }

  public class StatementInfo implements Serializable {
    @SerializedName("code")
    public @NonNull String code = "";

    @SerializedName("particulars")
    public @NonNull String particulars = "";

    @SerializedName("reference")
    public @NonNull String reference = "";
  }

  public class OtherParty implements Serializable {
    @SerializedName("statementDetails")
    public @NonNull StatementInfo statementDetails = new StatementInfo();

    @SerializedName("account")
    public @NonNull String account = "";

    @SerializedName("name")
    public @NonNull String name = "";

    /**
     * Marked nullable although it starts as an empty SwiftDetails, so readers must still allow for
     * null.
     */
    @SerializedName("swiftBICDetails")
    public @Nullable SwiftDetails swiftBICDetails = new SwiftDetails();
  }

  public class SwiftDetails implements Serializable {
    @SerializedName("bankSwiftCode")
    public @Nullable String bankSwiftCode = "";

    @SerializedName("swiftCode")
    public @Nullable String swiftCode = "";

    @SerializedName("swiftAccount")
    public @Nullable String swiftAccount = "";
  }

  /**
   * Description and level have no defaults and stay null unless the JSON supplies them.
   */
  public class PaymentState implements Serializable{
    @SerializedName("description")
    public @NonNull String description;

    @SerializedName("level")
    public @NonNull String level;
  }

  public class AuthorisersList implements Serializable {
    @SerializedName("authorisers")
    public @NonNull List<AuthoriserId> authorisers;
  }

  /**
   * Reads the JSON key "id" into the field userId.
   */
  public class AuthoriserId implements Serializable {
    @SerializedName("id")
    public @NonNull String userId;
  }
}
