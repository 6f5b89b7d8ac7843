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
    public static final String PASSWORD = "business1";
    public static final String CUSTOMER_NAME = "Harbour Joinery Ltd";
    public static final String CUSTOMER_NUMBER = "100200300";

    public static final class Account {
        public final int index;
        public final String id, number, nickname, productName, productCode, accountType, currency;
        public BigDecimal balance;
        public final List<Txn> history = new ArrayList<>();

        Account(int index, String id, String number, String nickname, String productName, String productCode,
                String accountType, String currency, String balance) {
            this.index = index;
            this.id = id;
            this.number = number;
            this.nickname = nickname;
            this.productName = productName;
            this.productCode = productCode;
            this.accountType = accountType;
            this.currency = currency;
            this.balance = new BigDecimal(balance);
        }
    }

    public static final class Txn {
        public final String date, description, otherParty, particulars, code, reference, amount, runningBalance;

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

    public final List<Account> accounts = new ArrayList<>();
    /** Bill payees, as the payee list returns them. */
    public final List<Map<String, Object>> payees = new ArrayList<>();
    public final List<Map<String, Object>> companies = new ArrayList<>();
    private int nextPayeeId = 500;

    public BankState() {
        accounts.add(new Account(0, "ACC-1001", "02-0100-0123456-00", "Operating", "Business First", "BFA", "CHQ", "NZD", "12500.00"));
        accounts.add(new Account(1, "ACC-1002", "02-0100-0123456-01", "Tax Reserve", "Business Saver", "BSV", "SAV", "NZD", "40000.00"));
        accounts.add(new Account(2, "ACC-1003", "02-0100-0123456-02", "USD Trading", "Foreign Currency Account", "FCA", "FCA", "USD", "3200.00"));
        record(accounts.get(0), new BigDecimal("-245.90"), "Power bill", "City Power", "Invoice", "HJ", "8841");
        record(accounts.get(0), new BigDecimal("1800.00"), "Customer payment", "Bay Builders", "Inv 1042", "", "");
        companies.add(company("City Power", 1001));
        companies.add(company("Inland Revenue", 1002));
        companies.add(company("Metro Water", 1003));
        addPayee("City Power", "01-0200-0456789-00", 1001, "HJ", "Invoice", "8841");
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

    /** Books an amount on an account and puts it at the top of its history. */
    public synchronized void record(Account account, BigDecimal amount, String description, String otherParty,
                                    String particulars, String code, String reference) {
        account.balance = account.balance.add(amount);
        account.history.add(0, new Txn(LocalDate.now().toString(), description, otherParty, particulars, code, reference,
                amount, account.balance));
    }

    /** Moves money between two of the customer's accounts; false when it cannot. */
    public synchronized boolean transfer(Account from, Account to, BigDecimal amount) {
        if (from == null || to == null || from == to || amount.signum() <= 0 || !from.currency.equals(to.currency)
                || from.balance.compareTo(amount) < 0) {
            return false;
        }
        record(from, amount.negate(), "Transfer", to.nickname, "", "", "");
        record(to, amount, "Transfer", from.nickname, "", "", "");
        return true;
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

    public synchronized boolean deletePayee(int index) {
        if (index < 0 || index >= payees.size()) return false;
        payees.remove(index);
        for (int i = 0; i < payees.size(); i++) payees.get(i).put("dalnoToIndex", i);
        return true;
    }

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
        root.put("permissions", Arrays.asList("BILLPAYMENT_VIEW", "BILLPAYMENT_CREATE", "BILLPAYMENT_AUTH", "TRANSFER_VIEW",
                "TRANSFER_CREATE", "TRANSFER_AUTH", "OOP_VIEW", "OOP_CREATE", "ACCOUNT_DETAILS", "ACCOUNT_RENAME",
                "ACCOUNT_BALANCES", "ACCOUNT_TRANSACTIONS", "BILL_PAYEES_VIEW", "BILL_PAYEES_CREATE", "BILL_PAYEES_EDIT",
                "BILL_PAYEES_DELETE", "VIEW_PAYMENT_LIST", "VIEW_ONLINE_STATEMENTS", "VIEW_TAX_CERTIFICATES"));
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
            item.put("accountDesc", a.productName);
            item.put("accountNickname", a.nickname);
            item.put("productName", a.productName);
            item.put("currency", a.currency);
            item.put("capabilities", Arrays.asList("FUNDS_TRANSFER_TO", "FUNDS_TRANSFER_FROM", "TRANSACTION_HISTORY",
                    "BILL_PAYMENTS_FROM", "ONEOFF_PAYMENTS_FROM", "MODIFY_NICKNAME", "ACCOUNT_INFO",
                    "DISPLAY_AVAILABLE_BALANCE", "VIEW_ACCOUNT_BALANCES"));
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
