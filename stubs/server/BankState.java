/*
 * Holds an in-memory customer, seeded in the constructor with three accounts, payees, tax types,
 * one payment waiting for authorisation, exchange rates and two automatic payments. Every balance
 * change goes through record, which adds the amount and puts a new Txn with the running balance at
 * the head of the account's history; pay, authorise and transfer all book money this way. A
 * payment waits as "AUTH REQD" until authorise moves the money and marks it "PROCESSED"; if the
 * balance is too low, a payment already on the list becomes "RETRYING". One counter, nextId,
 * numbers payments, automatic payments and devices, so each new id takes the next number.
 * loginData builds the logon reply as nested maps from the current accounts and the waiting
 * payments.
 */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory state of the replacement server, seeded with one small business customer. */
public final class BankState {

    /** The one user the sign-in stand-in accepts. */
    public static final String ACCESS_ID = "1234567";
    /** Within the app's password rules: 6 to 8 letters and digits, at least one of each. */
    public static final String PASSWORD = "harbour1";
    public static final String CUSTOMER_NAME = "Harbour Joinery Ltd";
    public static final String CUSTOMER_NUMBER = "100200300";
    /** Payments and transfers from this amount need an authoriser: made at once only when the request authorises them too. */
    public static final BigDecimal AUTHORISATION_LIMIT = new BigDecimal("5000.00");

    public static final class Account {
        public final int index;
        public final String id, number, productName, productCode, accountType, currency;
        public final List<String> capabilities;
        public String nickname;
        public BigDecimal balance;
        public final List<Txn> history = new ArrayList<>();

        Account(int index, String id, String number, String nickname, String productName, String productCode,
                String accountType, String currency, String balance, String... capabilities) {
            this.index = index;
            this.id = id;
            this.number = number;
            this.nickname = nickname;
            this.productName = productName;
            this.productCode = productCode;
            this.accountType = accountType;
            this.currency = currency;
            this.balance = new BigDecimal(balance);
            this.capabilities = Arrays.asList(capabilities);
        }
    }

    /** A payment or transfer the customer made: processed at once, or waiting for an authoriser. */
    public static final class Payment {
        public final String id, type, payee, particulars, code, reference;
        public final Account from, to;
        public final BigDecimal amount;
        public String date, status = "AUTH REQD";

        Payment(String id, String type, Account from, Account to, String payee, BigDecimal amount, String date,
                String particulars, String code, String reference) {
            this.id = id;
            this.type = type;
            this.from = from;
            this.to = to;
            this.payee = payee;
            this.amount = amount;
            this.date = date;
            this.particulars = particulars;
            this.code = code;
            this.reference = reference;
        }
    }

    public static final class Txn {
        public final String date, description, otherParty, particulars, code, reference, amount, runningBalance;
        /** The time of day it was made (HH:mm:ss); the seeded ones get their own. */
        public String time = String.format("%tT", java.time.LocalTime.now());

        Txn(String date, String description, String otherParty, String particulars, String code, String reference,
            BigDecimal amount, BigDecimal runningBalance) {
            this.date = date;
            this.description = description;
            this.otherParty = otherParty;
            this.particulars = particulars;
            this.code = code;
            this.reference = reference;
            this.amount = amount.toPlainString();
            this.runningBalance = runningBalance.toPlainString();
        }
    }

    /** The app versions generalInformation.htm reports (major.minor.revision, as the app compares them). */
    public String currentVersion = "1.0.0", minimumVersion = "1.0.0";
    public final List<Account> accounts = new ArrayList<>();
    /** Bill payees, as the payee list returns them. */
    public final List<Map<String, Object>> payees = new ArrayList<>();
    public final List<Map<String, Object>> companies = new ArrayList<>();
    /** The tax types a tax payment can be for: code, description and filing period (months, as "2M"; none for a one-off tax). */
    public final List<Map<String, Object>> taxTypes = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    /** Payment instructions (automatic payments), shaped as the instruction details read them. */
    public final List<Map<String, Object>> instructions = new ArrayList<>();
    /** Soft-token devices: registered, and active once activated (activationDate set). */
    public final List<Map<String, Object>> devices = new ArrayList<>();
    /** A sign-in on another channel waiting for approval in the app (GET/PUT /v1/multichannelauth); none by default. */
    public Map<String, Object> authRequest;
    /** Notification subscriptions, shaped as the subscription list reads them. */
    public final List<Map<String, Object>> subscriptions = new ArrayList<>();
    /** Customer buy and sell rates of one NZD in each foreign currency. */
    public final Map<String, BigDecimal[]> rates = new LinkedHashMap<>();
    /** The seeded user's password; a password change replaces it. */
    public String password = PASSWORD;
    /** Set by a test: the logon answers that the password must be changed (501706) until it is. */
    public boolean passwordChangeRequired;
    /** Set by a test: the logon offers a bypass of the waiting soft token until this date (yyyy-MM-dd); a past date has run out. */
    public String bypassDate;
    /** Set by a test: the serial of the token sent to the customer, which the logon names with a bypass offer. */
    public String bypassDeviceId;
    /** Soft-token devices the customer may have active at once; a registration past it asks the app to remove one. */
    public int maxDevices = 3;
    /** The FCM token the last push registration sent, null before one. */
    public String pushToken;
    private int nextPayeeId = 500, nextId = 9000;

    public BankState() {
        String[] everyday = {"FUNDS_TRANSFER_TO", "FUNDS_TRANSFER_FROM", "TRANSACTION_HISTORY", "BILL_PAYMENTS_FROM",
                "ONEOFF_PAYMENTS_FROM", "DC_ONEOFF_PAYMENTS_FROM", "AUTOMATIC_PAYMENTS_FROM", "TAX_PAYMENTS_FROM", "MODIFY_NICKNAME", "ACCOUNT_INFO",
                "DISPLAY_AVAILABLE_BALANCE", "VIEW_ACCOUNT_BALANCES", "INTERNATIONAL_TRANSFER_FROM", "INTERNATIONAL_TRANSFER_TO"};
        // NZD: a foreign currency account is added on demand (addForeignCurrencyAccount)
        accounts.add(new Account(0, "ACC-1001", "02-0100-0123456-00", "Operating", "Business First", "BFA", "CIFAccount", "NZD", "12500.00", everyday));
        accounts.add(new Account(1, "ACC-1002", "02-0100-0123456-01", "Tax Reserve", "Business Saver", "BSV", "CIFAccount", "NZD", "40000.00", everyday));
        accounts.add(new Account(2, "ACC-1003", "02-0100-0123456-90", "Term Deposit", "Business Term Deposit", "BTD", "TermDepositAccount", "NZD", "25000.00",
                "TRANSACTION_HISTORY", "ACCOUNT_INFO", "DISPLAY_AVAILABLE_BALANCE", "VIEW_ACCOUNT_BALANCES"));
        record(accounts.get(0), new BigDecimal("-245.90"), "Power bill", "City Power", "Invoice", "HJ", "8841");
        record(accounts.get(0), new BigDecimal("1800.00"), "Customer payment", "Bay Builders", "Inv 1042", "", "");
        accounts.get(0).history.get(0).time = "14:30:00";
        accounts.get(0).history.get(1).time = "09:42:00";
        companies.add(company("City Power", 1001));
        companies.add(company("Inland Revenue", 1002));
        companies.add(company("Metro Water", 1003));
        addPayee("City Power", "01-0200-0456889-00", 1001, "HJ", "Invoice", "8841");
        taxTypes.add(Map.of("taxTypeCode", "GST", "taxTypeDescription", "Goods and services tax", "taxTypePeriod", "2M"));
        taxTypes.add(Map.of("taxTypeCode", "PAY", "taxTypeDescription", "PAYE", "taxTypePeriod", "1M"));
        taxTypes.add(Map.of("taxTypeCode", "INC", "taxTypeDescription", "Income tax", "taxTypePeriod", ""));
        payments.add(new Payment("P" + nextId++, "BP", accounts.get(0), null, "Metro Water", new BigDecimal("310.50"),
                LocalDate.now().plusDays(1).toString(), "HJ", "Water", "Q3"));
        rates.put("USD", new BigDecimal[]{new BigDecimal("0.6123"), new BigDecimal("0.5871")});
        rates.put("AUD", new BigDecimal[]{new BigDecimal("0.9340"), new BigDecimal("0.8952")});
        rates.put("GBP", new BigDecimal[]{new BigDecimal("0.4870"), new BigDecimal("0.4611")});
        rates.put("EUR", new BigDecimal[]{new BigDecimal("0.5690"), new BigDecimal("0.5402")});
        instructions.add(instruction("Rent", "1250.00", "MONTHLY", "Monthly"));
        instructions.add(instruction("Van lease", "420.00", "FORTNIGHTLY", "Fortnightly"));
    }

    private Map<String, Object> instruction(String payee, String amount, String frequency, String description) {
        Map<String, Object> statement = new LinkedHashMap<>();
        statement.put("code", "");
        // within the 12 characters the app keeps
        statement.put("particulars", "HJ Ltd");
        statement.put("reference", payee);
        Map<String, Object> other = new LinkedHashMap<>(Map.of("name", payee));
        other.put("statementDetails", statement);
        // the payee's account, as the instruction details read it
        other.put("account", Map.of("bankCode", "12", "branchCode", "3140", "accountNumber", "00" + (12340 + nextId), "suffix", "00"));
        Map<String, Object> self = new LinkedHashMap<>(Map.of("name", accounts.get(0).nickname, "accountId", "H" + accounts.get(0).id));
        self.put("statementDetails", statement);
        Map<String, Object> type = new LinkedHashMap<>(Map.of("code", "AP", "subCode", "", "description", "Automatic payment"));
        Map<String, Object> i = new LinkedHashMap<>();
        String next = LocalDate.now().plusDays(7).toString();
        i.put("id", "AP" + nextId++);
        i.put("amount", new BigDecimal(amount));
        i.put("nextPaymentDate", next);
        i.put("firstPaymentDate", next);
        i.put("finalPaymentDate", "");
        i.put("lastModifiedDate", LocalDate.now().toString());
        i.put("paymentFrequency", new LinkedHashMap<>(Map.of("frequencyCode", frequency, "frequencyDescription", description)));
        i.put("type", type);
        i.put("otherParty", other);
        i.put("thisParty", self);
        i.put("retryingPaymentIds", new ArrayList<>());
        i.put("actions", new LinkedHashMap<>(Map.of("deleteAllowed", true, "updateAllowed", true)));
        return i;
    }

    private static Map<String, Object> company(String name, int code) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("companyName", name);
        c.put("companyCode", code);
        return c;
    }

    public Account account(int index) {
        return index >= 0 && index < accounts.size() ? accounts.get(index) : null;
    }

    /** An account by the id the JSON paths use (enterpriseAccountId), its number hash or its number. */
    public Account account(String id) {
        for (Account a : accounts) if (a.id.equals(id) || ("H" + a.id).equals(id) || a.number.equals(id)) return a;
        return null;
    }

    public Payment payment(String id) {
        for (Payment p : payments) if (p.id.equals(id)) return p;
        return null;
    }

    /** Records a payment; with authorised it is made at once, else it waits in the authorisation list. */
    public synchronized Payment pay(String type, Account from, Account to, String payee, BigDecimal amount, String date,
                                    String particulars, String code, String reference, boolean authorised) {
        Payment p = new Payment("P" + nextId++, type, from, to, payee, amount, date == null || date.isEmpty()
                ? LocalDate.now().toString() : date, particulars, code, reference);
        if (authorised && !authorise(p)) return null;
        payments.add(p);
        return p;
    }

    public boolean needsAuthorisation(BigDecimal amount) {
        return amount != null && amount.compareTo(AUTHORISATION_LIMIT) >= 0;
    }

    /** Makes a waiting payment (or one the bank is retrying): moves the money and marks it processed; false without
     * the funds, and a payment already on the list is then retried by the bank until the customer retries it. */
    public synchronized boolean authorise(Payment p) {
        if (!p.status.equals("AUTH REQD") && !p.status.equals("RETRYING")) return false;
        if (p.from.balance.compareTo(p.amount) < 0) {
            if (payments.contains(p)) p.status = "RETRYING";
            return false;
        }
        if (p.to != null) {
            record(p.to, p.amount, "Transfer", p.from.nickname, p.particulars, p.code, p.reference);
        }
        record(p.from, p.amount.negate(), p.to != null ? "Transfer" : "Payment", p.payee, p.particulars, p.code, p.reference);
        p.status = "PROCESSED";
        return true;
    }

    /** Units of currency to for one unit of currency from, at the customer rates. */
    public BigDecimal rate(String from, String to) {
        if (from.equals(to)) return BigDecimal.ONE;
        if (from.equals("NZD")) return rates.get(to)[1];
        if (to.equals("NZD")) return BigDecimal.ONE.divide(rates.get(from)[0], 6, java.math.RoundingMode.HALF_UP);
        return rate(from, "NZD").multiply(rate("NZD", to)).setScale(6, java.math.RoundingMode.HALF_UP);
    }

    /** Books an amount on an account and puts it at the top of its history. */
    public synchronized void record(Account account, BigDecimal amount, String description, String otherParty,
                                    String particulars, String code, String reference) {
        account.balance = account.balance.add(amount);
        account.history.add(0, new Txn(LocalDate.now().toString(), description, otherParty, particulars, code, reference,
                amount, account.balance));
    }

    /** Moves money between two of the customer's accounts, with the statement details of each side
     * (particulars, code and reference of the from account, then of the to account; none given: empty); false when it cannot. */
    public synchronized boolean transfer(Account from, Account to, BigDecimal amount, String... details) {
        if (from == null || to == null || from == to || amount.signum() <= 0 || !from.currency.equals(to.currency)
                || from.balance.compareTo(amount) < 0) {
            return false;
        }
        String[] d = {"", "", "", "", "", ""};
        System.arraycopy(details, 0, d, 0, Math.min(6, details.length));
        record(from, amount.negate(), "Transfer", to.nickname, d[0], d[1], d[2]);
        record(to, amount, "Transfer", from.nickname, d[3], d[4], d[5]);
        return true;
    }

    /** Adds a credit card account the other accounts can pay (for the card payment screens); add it before the logon. */
    public synchronized Account addCreditCard(String nickname, String balance) {
        int index = accounts.size();
        Account card = new Account(index, "ACC-" + (1001 + index), "4500-0000-0000-" + (1000 + index), nickname, "Business Visa", "BVC",
                "CreditCardAccount", "NZD", balance, "FUNDS_TRANSFER_TO", "TRANSACTION_HISTORY", "ACCOUNT_INFO", "DISPLAY_AVAILABLE_BALANCE", "VIEW_ACCOUNT_BALANCES");
        accounts.add(card);
        return card;
    }

    /** Adds a foreign currency account in a currency the rates name (for the FCA transfer screens); add it before the logon. */
    public synchronized Account addForeignCurrencyAccount(String nickname, String currency, String balance) {
        int index = accounts.size();
        Account fca = new Account(index, "ACC-" + (1001 + index), "02-0100-0123456-" + (50 + index), nickname, "Foreign Currency Account", "FCA",
                "ForeignCurrencyAccount", currency, balance, "INTERNATIONAL_TRANSFER_FROM", "INTERNATIONAL_TRANSFER_TO", "TRANSACTION_HISTORY",
                "ACCOUNT_INFO", "DISPLAY_AVAILABLE_BALANCE", "VIEW_ACCOUNT_BALANCES");
        accounts.add(fca);
        return fca;
    }

    public synchronized Map<String, Object> addPayee(String name, String accountNumber, int companyCode,
                                                     String particulars, String code, String reference) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("payeeId", nextPayeeId++);
        p.put("dalnoToIndex", payees.size());
        p.put("identifier", "P" + p.get("payeeId"));
        p.put("payerName", CUSTOMER_NAME);
        p.put("payeeName", name);
        p.put("formattedAccountNumber", accountNumber);
        p.put("companyKey", companyCode);
        p.put("toParticulars", particulars);
        p.put("toCode", code);
        p.put("toReference", reference);
        p.put("fromParticulars", "");
        p.put("fromCode", "");
        p.put("fromReference", "");
        payees.add(p);
        return p;
    }

    /** Registers a soft-token device from the registration form fields; it waits for activation. */
    public synchronized Map<String, Object> addDevice(Map<String, String> form) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("softTokenSerialNumber", "ST" + nextId++);
        for (String k : new String[]{"hardwareIdentifier", "hardwareName", "hardwareModel", "osVersion", "carrierInfo"}) {
            d.put(k, form.getOrDefault(k, ""));
        }
        d.put("fastAccessId", "FA" + nextId++);
        d.put("activationCode", String.valueOf(10000000 + nextId * 7919 % 90000000));
        devices.add(d);
        return d;
    }

    public synchronized boolean deletePayee(int index) {
        if (index < 0 || index >= payees.size()) return false;
        payees.remove(index);
        for (int i = 0; i < payees.size(); i++) payees.get(i).put("dalnoToIndex", i);
        return true;
    }

    /** The customer survey invitation the logon reply carries until the app deletes it (then null). */
    public String surveyId = "NPS-1";

    /** The login data the logon flow answers with (root keys as the app's login response reader takes them). */
    public synchronized Map<String, Object> loginData(String csrfToken) {
        Map<String, Object> root = new LinkedHashMap<>();
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("serverTime", LocalDate.now().toString());
        login.put("imageServerAvailable", false);
        login.put("csrfTokenSecret", csrfToken);
        root.put("Login2FARequest", login);
        root.put("fxRateTimeToLive", 60);
        root.put("customerName", CUSTOMER_NAME);
        root.put("customerShortName", "Harbour Joinery");
        root.put("customerNumber", CUSTOMER_NUMBER);
        root.put("channelAccessId", ACCESS_ID);
        root.put("subuserId", "1");
        root.put("fxCustomer", true);
        root.put("bankEmployeeIndicator", false);
        root.put("pendingGarvelixToken", false);
        root.put("authenticatorOnlyMode", false);
        if (surveyId != null) {
            Map<String, Object> survey = new LinkedHashMap<>(Map.of("id", surveyId, "surveyUrl", "https://survey.example.com/business",
                    "title", "Tell us how we're doing", "copy", "Take our two-minute survey", "termsAndConditionsUrl", "https://survey.example.com/terms"));
            survey.put("exposablePersonIdForSurveyProvider", "P" + CUSTOMER_NUMBER);
            root.put("npsSurvey", survey);
        }
        // every permission the customer's jobs need: making, changing and authorising each kind of payment and transfer
        root.put("permissions", Arrays.asList("BILLPAYMENT_VIEW", "BILLPAYMENT_CREATE", "BILLPAYMENT_EDIT", "BILLPAYMENT_DELETE",
                "BILLPAYMENT_AUTH", "TRANSFER_VIEW", "TRANSFER_CREATE", "TRANSFER_EDIT", "TRANSFER_DELETE", "TRANSFER_AUTH",
                "OOP_VIEW", "OOP_CREATE", "OOP_EDIT", "OOP_DELETE", "OOP_AUTH", "DC_OOP_VIEW", "DC_OOP_CREATE", "DC_OOP_AUTH", "AP_AUTH",
                "SAME_DAY_CLEARED_PAYMENT_AUTH", "INTERNATIONAL_TRANSFER_CREATE", "INTERNATIONAL_TRANSFER_AUTH", "ACCOUNT_DETAILS", "ACCOUNT_RENAME",
                "ACCOUNT_BALANCES", "ACCOUNT_TRANSACTIONS", "BILL_PAYEES_VIEW", "BILL_PAYEES_CREATE", "BILL_PAYEES_EDIT",
                "BILL_PAYEES_DELETE", "VIEW_PAYMENT_LIST", "VIEW_ONLINE_STATEMENTS", "VIEW_TAX_CERTIFICATES", "TAX_PAYMENT_CREATE", "TAX_PAYMENT_AUTH",
                "MOBILE_PIN_TOUCH_LOGIN"));
        // payments waiting for an authoriser, by function code and count: the hub's authorise badge
        Map<String, Integer> waiting = new LinkedHashMap<>();
        for (Payment p : payments) {
            if (p.status.equals("AUTH REQD")) {
                waiting.merge(p.type.equals("FT") ? "TSFR" : p.type.equals("BP") ? "BPAY" : p.type.equals("TP") ? "TAXP" : "CLRF", 1, Integer::sum);
            }
        }
        List<Object> functionAuths = new ArrayList<>();
        waiting.forEach((code, count) -> { functionAuths.add(code); functionAuths.add(String.valueOf(count)); });
        // FCA transfers need one authorisation, the customer's own: the transfer form then quotes them
        functionAuths.add("FCAT");
        functionAuths.add("1");
        root.put("functionAuths", functionAuths);
        List<Object> items = new ArrayList<>();
        for (Account a : accounts) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("accountNumberHash", "H" + a.id);
            item.put("accountType", a.accountType);
            item.put("formattedAccountNumber", a.number);
            item.put("productCode", a.productCode);
            item.put("enterpriseAccountId", a.id);
            item.put("instantBalanceSequenceIndex", a.index);
            item.put("accountListIndex", a.index);
            item.put("accountDesc", a.nickname);
            item.put("accountNickname", a.nickname);
            item.put("productName", a.productName);
            item.put("currency", a.currency);
            item.put("capabilities", a.capabilities);
            item.put("currentBalance", a.balance.toPlainString());
            item.put("availableBalance", a.balance.toPlainString());
            items.add(item);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupTypeCode", "BUS");
        group.put("groupTypeName", CUSTOMER_NAME);
        group.put("accounts", items);
        root.put("AccountGroupsContainerRequest", map("AccountGroupsContainer", List.of(group)));
        return root;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
