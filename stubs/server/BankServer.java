package server;

import vendor.otp.sdk.base.token.ByteSink;
import vendor.otp.sdk.base.token.OtpToken;
import vendor.otp.sdk.base.token.TokenEncoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import static server.BankState.map;

/**
 * Replacement of the bank's server for tests and local runs: a plain HTTP server on a loopback port
 * answering the paths the app calls (property lists under /app/xml, JSON under /api, bearer REST under
 * /v1 and /v2) from a BankState. Start it with {@link #start(int)} (0 = any free port) and point the
 * app's base URL at {@link #baseUrl()}.
 */
public final class BankServer {

    /** One cookie session: its CSRF token and whether the sign-in succeeded. */
    static final class Session {
        final String csrf = UUID.randomUUID().toString();
        boolean signedIn;
        int step;
        String verificationCode;
    }

    public final BankState state = new BankState();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Session> tokens = new ConcurrentHashMap<>();
    private HttpServer http;

    public static BankServer start(int port) throws IOException {
        BankServer server = new BankServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Start command: {@code java -cp ... server.BankServer [port]}; prints the base URL and runs until killed. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            route(ex, ex.getRequestURI().getPath(), ex.getRequestMethod(), params(ex, body), body);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, String method, Map<String, String> p, String body) throws IOException {
        if (path.equals("/app/xml/generalInformation.htm")) {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("currentVersion", state.currentVersion);
            version.put("currentVersionText", "A new version is out; you have ${APPVER}");
            version.put("minimumVersion", state.minimumVersion);
            version.put("minimumVersionText", "Version ${APPVER} is no longer supported; please update the app");
            version.put("appStoreURL", "market://details?id=nz.co.belretro.droidbusinessbanking");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("serverTime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new java.util.Date()));
            info.put("AppVersionInformation", version);
            plist(ex, map("GeneralInformationRequest", info));
            return;
        }
        if (path.equals("/app/xml/flow/businessLoginFlow")) {
            logonFlow(ex, p);
            return;
        }
        if (path.startsWith("/v1/") || path.startsWith("/v2/")) {
            rest(ex, path, p, body);
            return;
        }
        Session session = sessions.get(cookie(ex));
        if (session == null || !session.signedIn) {
            send(ex, 401, "text/plain", "");
            return;
        }
        boolean changes = !method.equals("GET");
        if (path.startsWith("/api/")) {
            if (changes && !session.csrf.equals(ex.getRequestHeaders().getFirst("X-CSRF-Token"))) {
                json(ex, 403, "{\"errors\":[{\"code\":\"csrf\",\"message\":\"Invalid CSRF token\"}]}");
            } else {
                api(ex, path, method, p, body, session);
            }
            return;
        }
        if (changes && !session.csrf.equals(p.get("csrfTokenSupplied"))) {
            plist(ex, error(600100, "Your session is no longer valid. Please log on again."));
            return;
        }
        appXml(ex, path, p, session);
    }

    private void logonFlow(HttpExchange ex, Map<String, String> p) throws IOException {
        Session session = sessions.get(cookie(ex));
        if (p.containsKey("accessId") || p.containsKey("encryptedValue")) {
            // the sign-in stand-in: the seeded access number and password only
            if (!BankState.ACCESS_ID.equals(p.get("accessId")) || !state.password.equals(p.get("password"))) {
                plist(ex, error(600005, "The access number or password is incorrect."));
                return;
            }
            session = new Session();
            String id = UUID.randomUUID().toString();
            sessions.put(id, session);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; HttpOnly");
            if (state.passwordChangeRequired) {
                // the password must be changed first: the flow's next step is the change, under this key
                Map<String, Object> change = error(501706, "Your password has expired. Please choose a new one.");
                change.put("execution", "e1s" + ++session.step);
                plist(ex, change);
                return;
            }
        } else if (session == null || !session.signedIn && !p.containsKey("newPassword") || !("e1s" + session.step).equals(p.get("execution"))) {
            plist(ex, error(600100, "Your session is no longer valid. Please log on again."));
            return;
        } else if (p.containsKey("newPassword")) {
            // the password change step of the flow
            String next = p.get("newPassword");
            if (!state.password.equals(p.get("oldPassword"))) {
                plist(ex, error(600282, "Your current password is incorrect."));
                return;
            }
            if (next.length() < 6 || !next.equals(p.getOrDefault("newPasswordConfirmation", next))) {
                plist(ex, error(600604, "The password could not be changed."));
                return;
            }
            state.password = next;
            state.passwordChangeRequired = false;
        } else if (p.containsKey("activationSMSCode") && !p.get("activationSMSCode").equals(session.verificationCode)) {
            // the SMS code step of a new device's logon
            plist(ex, error(600691, "The code is incorrect. Please try again."));
            return;
        } else if (p.containsKey("_eventId_generatesms") || p.containsKey("_eventId_viewsms") || p.containsKey("_eventId_back")) {
            // the code would go out by text; the stand-in prints it. Back leads to the soft-token step.
            session.verificationCode = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            System.out.println("[server] sms code " + session.verificationCode);
            Map<String, Object> step = map(p.containsKey("_eventId_back") ? "loginVasco" : "activationSMS", new LinkedHashMap<>());
            step.put("execution", "e1s" + ++session.step);
            plist(ex, step);
            return;
        }
        session.signedIn = true;
        session.step++;
        Map<String, Object> root = state.loginData(session.csrf);
        root.put("execution", "e1s" + session.step);
        // the customer's soft token: ACTIVE once one is activated, PENDING while one waits, else NONE
        root.put("deviceStatus", state.devices.stream().anyMatch(d -> d.containsKey("activationDate")) ? "ACTIVE" : state.devices.isEmpty() ? "NONE" : "PENDING");
        // the customer's registered mobile number and e-mail address, masked: the setup guide shows them to check
        root.put("registrationPhoneNumber", "021****567");
        root.put("registrationEmailAddress", "a***@harbourjoinery.example");
        // a bypass offer: its date, and the serial of the token sent to the customer
        if (state.bypassDate != null) root.put("bypassDate", state.bypassDate);
        if (state.bypassDeviceId != null) root.put("deviceId", state.bypassDeviceId);
        plist(ex, root);
    }

    private void appXml(HttpExchange ex, String path, Map<String, String> p, Session session) throws IOException {
        switch (path) {
            case "/app/xml/ping.htm":
                plist(ex, new LinkedHashMap<>());
                return;
            case "/app/xml/logout.htm":
                sessions.values().remove(session);
                tokens.values().removeIf(s -> s == session);
                plist(ex, new LinkedHashMap<>());
                return;
            case "/app/xml/accountDetails.htm": {
                BankState.Account a = state.account(intParam(p, "accountIndex"));
                if (a == null) { plist(ex, error(600200, "The account could not be found.")); return; }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("accountNickname", a.nickname);
                d.put("productName", a.productName);
                d.put("accountDescription", a.nickname);
                d.put("currency", a.currency);
                d.put("currentBalance", a.balance.toPlainString());
                d.put("availableBalance", a.balance.toPlainString());
                d.put("productCode", a.productCode);
                d.put("accountType", a.accountType);
                if (a.accountType.equals("TermDepositAccount")) {
                    d.put("interestPaymentInstruction", "Compound");
                    d.put("totalPaymentInstruction", "Reinvest");
                    d.put("startDate", LocalDate.now().minusMonths(3).toString());
                    d.put("endDate", LocalDate.now().plusMonths(9).toString());
                    d.put("interestRate", "4.85");
                } else if (a.accountType.equals("CreditCardAccount")) {
                    // the card's last statement: what it closed on, the minimum due and when the next payment is due
                    d.put("creditLimit", "5000.00");
                    d.put("closingBalance", a.balance.negate().max(BigDecimal.ZERO).toPlainString());
                    d.put("minimumPaymentDue", a.balance.negate().max(BigDecimal.ZERO).multiply(new BigDecimal("0.03")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    d.put("lastStatementDate", LocalDate.now().withDayOfMonth(1).toString());
                    d.put("dateNextPaymentDue", LocalDate.now().withDayOfMonth(1).plusDays(24).toString());
                    d.put("lastPaymentReceived", LocalDate.now().withDayOfMonth(1).minusDays(10).toString());
                    d.put("lastPaymentAmountReceived", "0.00");
                } else {
                    for (String k : new String[]{"overdraftLimit", "accruedCreditInterest", "accruedDebitInterest", "unclearedFunds"}) d.put(k, "0.00");
                    d.put("closingBalance", a.balance.toPlainString());
                    d.put("lastStatementDate", LocalDate.now().withDayOfMonth(1).toString());
                }
                plist(ex, map("AccountDetailsRequest", map("AccountDetails", d)));
                return;
            }
            case "/app/xml/transactionhistory.htm": {
                BankState.Account a = state.account(intParam(p, "accountIndex"));
                if (a == null) { plist(ex, error(600200, "The account could not be found.")); return; }
                if (a.history.isEmpty()) { plist(ex, error(501709, "There are no transactions.")); return; }
                List<Object> list = new ArrayList<>();
                for (BankState.Txn t : a.history) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("transactionDate", t.date);
                    m.put("valueDate", t.date);
                    m.put("currency", a.currency);
                    m.put("amount", t.amount);
                    m.put("runningBalance", t.runningBalance);
                    m.put("description", t.description);
                    m.put("otherPartyName", t.otherParty);
                    m.put("particulars", t.particulars);
                    m.put("code", t.code);
                    m.put("reference", t.reference);
                    m.put("realtimeFlag", false);
                    m.put("transactionTypeGroupCode", "PRC");
                    m.put("transactionTypeGroupDescription", "Processed");
                    m.put("status", "POSTED");
                    list.add(m);
                }
                plist(ex, map("TransactionHistoryRequest", map("TransactionHistory", list)));
                return;
            }
            case "/app/xml/v2/payment/transfer": {
                BigDecimal amount = amount(p.get("amountString"));
                BankState.Account from = state.account(intParam(p, "fromAccountIndex")), to = state.account(intParam(p, "toAccountIndex"));
                boolean needed = state.needsAuthorisation(amount), now = !needed || "true".equals(p.get("authTransfer"));
                // one dated ahead is kept until its date (authorised: PENDING), as one waiting for an authoriser
                boolean later = p.getOrDefault("paymentDate", "").compareTo(LocalDate.now().toString()) > 0;
                boolean done;
                if (!now || later) {
                    BankState.Payment x = from != null && to != null && from != to && amount.signum() > 0
                            ? state.pay("FT", from, to, to.nickname, amount, p.get("paymentDate"), p.getOrDefault("fromAccountParticulars", ""),
                            p.getOrDefault("fromAccountCode", ""), p.getOrDefault("fromAccountReference", ""), false) : null;
                    if (x != null && now) x.status = "PENDING";
                    done = x != null;
                } else {
                    done = amount != null && state.transfer(from, to, amount, p.getOrDefault("fromAccountParticulars", ""),
                            p.getOrDefault("fromAccountCode", ""), p.getOrDefault("fromAccountReference", ""), p.getOrDefault("toAccountParticulars", ""),
                            p.getOrDefault("toAccountCode", ""), p.getOrDefault("toAccountReference", ""));
                }
                plist(ex, done ? withAccounts("FundsTransferResponse", paid(needed, now))
                        : error(600555, "The transfer could not be made."));
                return;
            }
            case "/app/xml/v2/payment/billpayment.htm":
            case "/app/xml/v2/directcreditpayment.htm": {
                boolean bill = path.contains("billpayment");
                BankState.Account from = state.account(intParam(p, "fromAccountIndex"));
                BigDecimal amount = amount(p.get("amountString"));
                Map<String, Object> payee = bill ? payee(intParam(p, "toDalnoToIndex")) : null;
                String name = bill ? (payee == null ? null : (String) payee.get("payeeName")) : p.getOrDefault("payeeName", p.get("toAccountNumberString"));
                boolean needed = state.needsAuthorisation(amount), now = !needed || "true".equals(p.get("authPayment"));
                if (from == null || amount == null || amount.signum() <= 0 || name == null
                        || state.pay(bill ? "BP" : "DC", from, null, name, amount, p.get("paymentDate"), p.getOrDefault("fromAccountParticulars", ""),
                        p.getOrDefault("fromAccountCode", ""), p.getOrDefault("fromAccountReference", ""), now) == null) {
                    plist(ex, error(600555, "The payment could not be made."));
                    return;
                }
                plist(ex, withAccounts(bill ? "BillPaymentResponse" : "PaymentResponse", paid(needed, now)));
                return;
            }
            case "/app/xml/v2/authorisations/getAuthorisePaymentList.htm": {
                List<Object> list = new ArrayList<>();
                for (BankState.Payment x : state.payments) if (x.status.equals("AUTH REQD")) list.add(listed(x));
                plist(ex, map("AuthorisePaymentListResponse", map("paymentList", list)));
                return;
            }
            case "/app/xml/v2/authorisations/getPaymentDetails.htm":
            case "/app/xml/v2/authorisations/getPaymentAuthorisationDetails.htm":
            case "/app/xml/v2/authorisations/authorisePayment.htm": {
                BankState.Payment x = state.payment(p.get("paymentId"));
                if (x == null) { plist(ex, error(600200, "The payment could not be found.")); return; }
                if (path.endsWith("authorisePayment.htm") && !state.authorise(x)) {
                    plist(ex, error(600555, "The payment could not be authorised."));
                    return;
                }
                Map<String, Object> d = listed(x);
                if (path.endsWith("AuthorisationDetails.htm")) {
                    Map<String, Object> rate = new LinkedHashMap<>();
                    rate.put("usedAmount", x.amount.toPlainString());
                    rate.put("convertedAmount", x.amount.toPlainString());
                    rate.put("timeToLive", 60);
                    // the seeded payments are in their account's own currency
                    rate.put("exchangeRate", 1);
                    d.put("debitAmountCurrencyCode", x.from.currency);
                    d.put("debitAmount", x.amount.toPlainString());
                    d.put("exchangeRate", rate);
                    plist(ex, map("PaymentAuthorisationDetailsResponse", d));
                    return;
                }
                d.put("paymentStatus", x.status);
                d.put("fromAccountCurrencyCode", x.from.currency);
                d.put("fromAccountAvailableBalance", x.from.balance.toPlainString());
                d.put("toAccountNumber", x.to == null ? "" : x.to.number);
                d.put("toAccountIndex", x.to == null ? -1 : x.to.index);
                Map<String, Object> statement = new LinkedHashMap<>();
                statement.put("particulars", x.particulars);
                statement.put("code", x.code);
                statement.put("reference", x.reference);
                d.put("fromStatementDetails", statement);
                d.put("toStatementDetails", statement);
                // what the user may do with it, with its authorisers: the app reads these inside paymentAuthorisation
                Map<String, Object> may = new LinkedHashMap<>();
                may.put("canAuthorise", x.status.equals("AUTH REQD"));
                may.put("canDelete", x.status.equals("AUTH REQD") || x.status.equals("RETRYING"));
                // a payment still waiting can have its date changed; one the bank is retrying for want of funds can be retried
                may.put("canModify", x.status.equals("AUTH REQD"));
                may.put("canRetry", x.status.equals("RETRYING"));
                // one the bank is retrying was authorised too
                may.put("authorisers", x.status.equals("PROCESSED") || x.status.equals("RETRYING") ? List.of(BankState.CUSTOMER_NAME) : List.of());
                d.put("updateToken", x.id + "-" + x.status.length());
                d.put("paymentAuthorisation", may);
                if (x.type.equals("INTL")) {
                    // an international payment's fees: one processing fee, charged to the paying account
                    Map<String, Object> fees = new LinkedHashMap<>();
                    fees.put("accountName", x.from.nickname);
                    fees.put("accountNumber", x.from.number);
                    fees.put("feeCurrencyCode", x.from.currency);
                    fees.put("feeTotal", "25.00");
                    fees.put("feeList", List.of(Map.of("feeDescription", "Processing fee", "fee", "25.00", "type", "PROCESSING_FEE")));
                    d.put("paymentFees", fees);
                    // the notes a telegraphic transfer carries: the customer's own and those for the beneficiary
                    d.put("yourNotes", "Supplier payment to " + x.payee);
                    d.put("beneficiaryNotes", "Payment from " + BankState.CUSTOMER_NAME);
                }
                plist(ex, path.endsWith("authorisePayment.htm") ? withAccounts("PaymentResponse", d) : map("PaymentResponse", d));
                return;
            }
            case "/app/xml/push-notification-settings.htm":
                // the token itself is inside encryptedData, which only the holder of the app's key could read
                state.pushToken = p.containsKey("encryptedData") ? "registered" : state.pushToken;
                plist(ex, map("PushRequest", map("status", p.containsKey("encryptedData") ? "Success" : "Failed")));
                return;
            case "/app/xml/updateNickname.htm": {
                BankState.Account a = state.account(intParam(p, "accountIndex"));
                String nickname = p.getOrDefault("newNickname", "").trim();
                if (a == null || nickname.isEmpty() || nickname.length() > 20) { plist(ex, map("EditNicknameRequest", error(600300, "The nickname could not be changed."))); return; }
                a.nickname = nickname;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("accountDescription", a.nickname);
                d.put("accountNickname", a.nickname);
                d.put("productName", a.productName);
                plist(ex, map("EditNicknameRequest", map("EditNickname", d)));
                return;
            }
            case "/app/xml/changepassword.htm":
                // a wrong current password is a plain failure the screen shows; 600604 would log the user off
                if (!state.password.equals(p.get("oldPassword"))) {
                    plist(ex, error(600282, "Your current password is incorrect."));
                    return;
                }
                if (p.getOrDefault("newPassword", "").length() < 6) {
                    plist(ex, error(600604, "The password could not be changed."));
                    return;
                }
                state.password = p.get("newPassword");
                plist(ex, map("changePasswordRequest", map("status", "Success")));
                return;
            case "/app/xml/listcustomerdevices.htm":
            case "/app/xml/softtokenregister.htm": {
                Map<String, Object> m = new LinkedHashMap<>();
                if (path.endsWith("register.htm")) {
                    // a device registers again in place of its own registration not yet activated; past the
                    // limit the reply's active devices ask the app to remove one
                    state.devices.removeIf(d -> !d.containsKey("activationDate") && d.get("hardwareIdentifier").equals(p.get("hardwareIdentifier")));
                    if (state.devices.size() > state.maxDevices || p.getOrDefault("hardwareIdentifier", "").isEmpty()) {
                        plist(ex, error(600633, "No more devices can be registered."));
                        return;
                    }
                    Map<String, Object> d = state.addDevice(p);
                    m.put("fastAccessId", d.get("fastAccessId"));
                    m.put("softTokenSerialNumber", d.get("softTokenSerialNumber"));
                    m.put("activationCode", d.get("activationCode"));
                    m.put("maskedEmailAddress", "a***@harbourjoinery.example");
                }
                m.put("maxNumberOfRegisteredDevices", state.maxDevices);
                List<Object> active = new ArrayList<>();
                for (Map<String, Object> d : state.devices) if (d.containsKey("activationDate")) active.add(d);
                m.put("customerDevicesWithSoftToken", active);
                plist(ex, map(path.endsWith("register.htm") ? "SoftTokenDetailsRequest" : "ListCustomerDevicesRequest", m));
                return;
            }
            case "/app/xml/softtokenunregister.htm":
                if (!state.devices.removeIf(d -> d.get("softTokenSerialNumber").equals(p.get("unregisterSoftTokenSerialNumber")))) {
                    plist(ex, error(600300, "The device could not be found."));
                    return;
                }
                plist(ex, map("SoftTokenUnregisterRequest", new LinkedHashMap<>()));
                return;
            case "/app/xml/requestOOBVerificationCode.htm":
                // the code would go out by text or email (four digits, as the e-mail screen takes them); the stand-in prints it
                session.verificationCode = String.format("%04d", new java.security.SecureRandom().nextInt(10000));
                System.out.println("[server] verification code " + session.verificationCode);
                plist(ex, map("RequestOOBVerificationCode", new LinkedHashMap<>()));
                return;
            case "/app/xml/softtokenactivate.htm": {
                Map<String, Object> device = null;
                // the app's token derives its registration code from the serial number and activation code
                for (Map<String, Object> d : state.devices) {
                    OtpToken token = new TokenEncoder(new ByteSink()).activate(null, (String) d.get("softTokenSerialNumber"), (String) d.get("activationCode"));
                    if (token.registrationCode.equals(p.get("registrationCode"))) device = d;
                }
                if (device == null || session.verificationCode == null || !session.verificationCode.equals(p.get("OOBVerificationCode"))) {
                    plist(ex, error(600634, "The activation code or verification code is incorrect."));
                    return;
                }
                device.put("activationDate", LocalDate.now().toString());
                session.verificationCode = null;
                plist(ex, map("SoftTokenActivateRequest", new LinkedHashMap<>()));
                return;
            }
            case "/app/xml/v2/dalnoto/dalnoToCompanyDetails": {
                int code = intParam(p, "companyCode");
                String name = companyName(code);
                if (name == null) { plist(ex, error(600300, "The company could not be found.")); return; }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("companyName", name);
                c.put("companyCode", code);
                for (String k : new String[]{"maskCode", "maskReference", "maskParticular", "ruleCode", "ruleReference",
                        "ruleParticular"}) c.put(k, "");
                // the hints the statement fields show
                c.put("loadingTextParticular", "Customer number");
                c.put("loadingTextCode", "Invoice");
                c.put("loadingTextReference", "Period");
                plist(ex, map("DalnoToCompanyDetailsResponse", map("company", c)));
                return;
            }
            case "/app/xml/v2/dalnoto/update": {
                Map<String, Object> payee = payee(intParam(p, "dalnoToIndex"));
                if (payee == null) { plist(ex, error(600300, "The payee could not be found.")); return; }
                for (String k : new String[]{"payeeName", "payerName", "identifier", "toParticulars", "toCode", "toReference",
                        "fromParticulars", "fromCode", "fromReference"}) {
                    if (p.containsKey(k)) payee.put(k, p.get(k));
                }
                if (p.containsKey("accountNumber")) payee.put("formattedAccountNumber", p.get("accountNumber"));
                payees(ex);
                return;
            }
            case "/app/xml/v2/dalnoto/listBillPayees.htm":
                payees(ex);
                return;
            case "/app/xml/v2/dalnoto/create":
                if (p.getOrDefault("payeeName", "").isEmpty() && !p.containsKey("companyCode")) {
                    plist(ex, error(600300, "The payee could not be added."));
                    return;
                }
                int company = intParam(p, "companyCode");
                String name = company > 0 ? companyName(company) : p.get("payeeName");
                Map<String, Object> created = state.addPayee(name == null ? p.get("payeeName") : name, p.getOrDefault("accountNumber", ""), company,
                        p.getOrDefault("toParticulars", ""), p.getOrDefault("toCode", ""), p.getOrDefault("toReference", ""));
                for (String k : new String[]{"identifier", "payerName", "fromParticulars", "fromCode", "fromReference"}) {
                    if (p.containsKey(k)) created.put(k, p.get(k));
                }
                // the list with the new payee's index
                Map<String, Object> added = map("dalnoToList", state.payees);
                added.put("dalnoToIndex", created.get("dalnoToIndex"));
                plist(ex, map("BillPayeesResponse", added));
                return;
            case "/app/xml/v2/dalnoto/delete":
                if (!state.deletePayee(intParam(p, "dalnoToIndex"))) {
                    plist(ex, error(600300, "The payee could not be found."));
                    return;
                }
                payees(ex);
                return;
            case "/app/xml/v2/billpayee/listBillPayeeCompanies":
                plist(ex, map("DalnoToCompanyListResponse", map("dalnoToCompanyList", state.companies)));
                return;
            default:
                send(ex, 404, "text/plain", "");
        }
    }

    private void api(HttpExchange ex, String path, String method, Map<String, String> p, String body, Session session) throws IOException {
        String[] part = path.substring(1).split("/");
        int n = part.length;
        if (path.equals("/api/token") || path.equals("/api/v3/token") || path.equals("/api/devicetoken")) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, session);
            json(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":600,\"token_type\":\"Bearer\"}");
        } else if (path.equals("/api/authentication/maintain")) {
            // PIN and fingerprint logon set-up: the sealed value the stand-in cannot open, but it must be there
            if (!body.matches("(?s).*\"encryptedValue\"\\s*:\\s*\".*")) {
                json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"Your PIN could not be set up.\"}]}");
            } else {
                json(ex, 200, "{}");
            }
        } else if (path.equals("/api/features")) {
            json(ex, 200, "{\"features\":[]}");
        } else if (path.equals("/api/netguards")) {
            json(ex, 200, "{\"garvelix-devices\":[]}");
        } else if (path.equals("/api/samedayclearedpayments")) {
            // same-day cleared payments (type SD) waiting for authorisation
            List<Object> list = new ArrayList<>();
            for (BankState.Payment x : state.payments) if (x.type.equals("SD") && x.status.equals("AUTH REQD")) list.add(sameDay(x));
            json(ex, 200, Plist.json(map("payments", list)));
        } else if ((n == 3 || n == 4) && part[1].equals("samedayclearedpayments")) {
            BankState.Payment x = state.payment(part[2]);
            if (x == null || !x.type.equals("SD") || (n == 4 && !(part[3].equals("authorisation") && state.authorise(x)))) { notFound(ex); return; }
            Map<String, Object> m = sameDay(x);
            m.put("updateToken", x.id + "-" + x.status.length());
            m.put("fromAccount", x.from.number);
            m.put("fromAccountId", "H" + x.from.id);
            m.put("actions", x.status.equals("AUTH REQD") ? List.of("AUTHORISE") : List.of());
            m.put("balances", map("accountId", "H" + x.from.id));
            json(ex, 200, Plist.json(m));
        } else if (path.startsWith("/api/documents/")) {
            documents(ex, part, p);
        } else if (path.equals("/api/configuration/payment-frequencies")) {
            List<Object> list = new ArrayList<>();
            String[] f = {"WEEKLY", "Weekly", "FORTNIGHTLY", "Fortnightly", "MONTHLY", "Monthly", "QUARTERLY", "Quarterly"};
            for (int i = 0; i < f.length; i += 2) list.add(Map.of("id", f[i], "description", f[i + 1]));
            json(ex, 200, Plist.json(map("frequencies", list)));
        } else if (path.equals("/api/configuration/tax-types")) {
            // the tax types, and the end dates of the last three periods of each filing period they name
            Map<String, Object> periods = new LinkedHashMap<>();
            for (Map<String, Object> t : state.taxTypes) {
                String period = (String) t.get("taxTypePeriod");
                List<Object> ends = new ArrayList<>();
                LocalDate end = LocalDate.now().withDayOfMonth(1).minusDays(1);
                for (int i = 0; i < 3 && !period.isEmpty(); i++) {
                    ends.add(end.toString());
                    end = end.withDayOfMonth(1).minusMonths(Integer.parseInt(period.replace("M", "")) - 1).minusDays(1);
                }
                if (!period.isEmpty()) periods.put(period, ends);
            }
            json(ex, 200, Plist.json(Map.of("taxTypes", state.taxTypes, "periodEndDates", periods)));
        } else if (path.equals("/api/payments") && method.equals("GET")) {
            List<Object> list = new ArrayList<>();
            for (BankState.Payment x : state.payments) list.add(payment(x));
            json(ex, 200, Plist.json(map("payments", list)));
        } else if (n == 3 && part[1].equals("payments")) {
            BankState.Payment x = state.payment(part[2]);
            if (x != null && method.equals("GET")) {
                json(ex, 200, Plist.json(payment(x)));
            } else if (x == null || !x.status.equals("AUTH REQD") && !(x.status.equals("RETRYING") && method.equals("DELETE"))) {
                // only a payment still waiting for authorisation can be changed or deleted, and one being retried deleted
                notFound(ex);
            } else if (method.equals("DELETE")) {
                state.payments.remove(x);
                send(ex, 204, "application/json", "");
            } else {
                x.date = Plist.field(body, "date") == null ? x.date : Plist.field(body, "date").substring(0, 10);
                send(ex, 204, "application/json", "");
            }
        } else if (n == 5 && part[1].equals("payments") && part[4].equals("retry")) {
            retry(ex, state.payment(part[3]), body);
        } else if (n == 4 && part[1].equals("accounts") && part[3].equals("payments")) {
            taxPayment(ex, state.account(part[2]), body);
        } else if (path.startsWith("/api/payment-instructions")) {
            instructions(ex, part, method, p, body);
        } else if (path.equals("/api/rates/indicative")) {
            String buy = p.getOrDefault("customerBuy", "USD"), sell = p.getOrDefault("customerSell", "NZD");
            if (!known(buy) || !known(sell)) { json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"Unknown currency\"}]}"); return; }
            json(ex, 200, Plist.json(map("rates", List.of(rate(buy, sell, "IND-" + buy + sell)))));
        } else if (path.equals("/api/fxquote")) {
            String buy = Plist.field(body, "customerBuyCurrency"), sell = Plist.field(body, "customerSellCurrency");
            if (buy == null || sell == null || !known(buy) || !known(sell)) { json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"No quote\"}]}"); return; }
            Map<String, Object> quote = new LinkedHashMap<>();
            quote.put("quoteId", "Q" + UUID.randomUUID().toString().substring(0, 8));
            quote.put("expires", java.time.OffsetDateTime.now().plusMinutes(1).toString());
            quote.put("valueDate", LocalDate.now().toString());
            quote.put("rateDetails", rate(buy, sell, null));
            json(ex, 200, Plist.json(quote));
        } else if (path.equals("/api/fxtransfer")) {
            fxTransfer(ex, body);
        } else if (n == 4 && part[1].equals("fxtransfer") && part[3].equals("authorisations")) {
            BankState.Payment x = state.payment(part[2]);
            if (x == null || !state.authorise(x)) { notFound(ex); return; }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fromAccountBalances", balances(x.from));
            m.put("toAccountBalances", x.to == null ? null : balances(x.to));
            m.put("numberAuthorised", 1);
            json(ex, 200, Plist.json(m));
        } else if (n == 4 && part[1].equals("devices") && part[3].equals("push-notification-settings")) {
            state.pushToken = Plist.field(body, "pushToken");
            send(ex, state.pushToken == null ? 400 : 204, "application/json", "");
        } else if (n == 3 && part[1].equals("nps-survey-invitations") && method.equals("DELETE")) {
            // the survey invitation, declined or taken: the next logon offers none
            if (!part[2].equals(state.surveyId)) { notFound(ex); return; }
            state.surveyId = null;
            send(ex, 204, "application/json", "");
        } else if (path.startsWith("/api/communications/subscriptions") || (n == 4 && part[1].equals("customers"))) {
            subscriptions(ex, part, method, p, body);
        } else {
            notFound(ex);
        }
    }

    private boolean known(String currency) {
        return currency.equals("NZD") || state.rates.containsKey(currency);
    }

    /** The customer's rate for buying currency buy with currency sell, as ExchangeRate2 and the quote read it. */
    private Map<String, Object> rate(String buy, String sell, String reference) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("buyCurrency", buy);
        m.put("sellCurrency", sell);
        m.put("exchangeRate", state.rate(sell, buy));
        m.put("ratePrecision", 4);
        m.put("rateReference", reference);
        return m;
    }

    /** A same-day cleared payment as its list and details read it; its authorisers once it is made. */
    private static Map<String, Object> sameDay(BankState.Payment x) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymentId", x.id);
        m.put("amount", x.amount);
        m.put("paymentDate", x.date);
        m.put("otherPartyName", x.payee);
        m.put("state", Map.of("description", x.status, "level", "INFO"));
        m.put("type", Map.of("code", "SD", "description", "Same day cleared payment"));
        m.put("authorisation", map("authorisers", x.status.equals("PROCESSED") ? List.of(Map.of("id", BankState.ACCESS_ID, "userId", BankState.ACCESS_ID)) : List.of()));
        return m;
    }

    private static Map<String, Object> balances(BankState.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", "H" + a.id);
        m.put("current", a.balance);
        m.put("available", a.balance);
        m.put("currency", a.currency);
        m.put("accountBalancesAvailable", true);
        return m;
    }

    /** A payment as the payments list reads it; accounts by the hash the logon reply names them by. */
    private static Map<String, Object> payment(BankState.Payment x) {
        Map<String, Object> statement = new LinkedHashMap<>();
        statement.put("code", x.code);
        statement.put("particulars", x.particulars);
        statement.put("reference", x.reference);
        Map<String, Object> self = new LinkedHashMap<>(Map.of("name", x.from.nickname, "accountId", "H" + x.from.id));
        self.put("statementDetails", statement);
        Map<String, Object> other = new LinkedHashMap<>(Map.of("name", x.payee));
        if (x.to != null) other.put("accountId", "H" + x.to.id);
        other.put("statementDetails", statement);
        boolean waiting = x.status.equals("AUTH REQD");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", x.id);
        m.put("date", x.date);
        m.put("amount", x.amount);
        // an international payment names its kind, as in the authorisation list
        m.put("type", Map.of("code", x.type, "subCode", !x.type.equals("INTL") ? "" : x.to == null ? "TELEGRAPHIC_TRANSFER" : "FOREIGN_CURRENCY_TRANSFER",
                "description", x.type.equals("FT") ? "Transfer" : "Payment"));
        m.put("thisParty", self);
        m.put("otherParty", other);
        m.put("state", Map.of("level", waiting ? "warning" : "info", "code", x.status));
        m.put("authorisation", Map.of("authorisers", waiting ? List.of() : List.of(Map.of("id", BankState.ACCESS_ID)), "authorisersRequired", 1));
        m.put("actions", Map.of("deleteAllowed", waiting, "authoriseAllowed", waiting));
        return m;
    }

    /** Retries a payment the bank is retrying for want of funds: made now if the funds are there, else it stays retrying. */
    private void retry(HttpExchange ex, BankState.Payment x, String body) throws IOException {
        if (x == null || !x.status.equals("RETRYING") || !(x.id + "-" + x.status.length()).equals(Plist.field(body, "updateToken"))) {
            notFound(ex);
            return;
        }
        state.authorise(x);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymentStatus", x.status);
        m.put("fromAccountId", "H" + x.from.id);
        m.put("fromAccountAvailableBalance", x.from.balance);
        m.put("fromAccountCurrentBalance", x.from.balance);
        m.put("fromAccountBalanceAvailable", true);
        if (x.to != null) {
            m.put("toAccountId", "H" + x.to.id);
            m.put("toAccountAvailableBalance", x.to.balance);
            m.put("toAccountCurrentBalance", x.to.balance);
            m.put("toAccountBalanceAvailable", true);
        }
        json(ex, 200, Plist.json(m));
    }

    private void taxPayment(HttpExchange ex, BankState.Account from, String body) throws IOException {
        String ird = Plist.field(body, "ird"), amountText = Plist.field(body, "amount");
        BigDecimal amount = amount(amountText);
        boolean now = !state.needsAuthorisation(amount) || "true".equals(Plist.field(body, "authorisePayment"));
        BankState.Payment x = from == null || ird == null || amount == null || amount.signum() <= 0 ? null
                : state.pay("TP", from, null, "Inland Revenue", amount, Plist.field(body, "date"), ird, "TAX", "", now);
        if (x == null) {
            json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"The tax payment could not be made.\"}]}");
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amountText);
        m.put("date", x.date);
        m.put("balances", List.of(balances(from)));
        m.put("referenceId", x.id);
        m.put("status", Map.of("code", x.status, "description", now ? "Processed" : "Awaiting authorisation", "level", "info"));
        json(ex, 200, Plist.json(m));
    }

    private void fxTransfer(HttpExchange ex, String body) throws IOException {
        BankState.Account from = state.account(String.valueOf(Plist.field(body, "fromAccount")));
        BankState.Account to = state.account(String.valueOf(Plist.field(body, "toAccount")));
        String currency = Plist.field(body, "currency");
        BigDecimal amount = amount(Plist.field(body, "amount"));
        if (from == null || to == null || from == to || amount == null || amount.signum() <= 0 || currency == null || !known(currency)) {
            json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"The transfer could not be made.\"}]}");
            return;
        }
        // what the amount costs at the rate the quote locks (currency bought for one unit of the from account's)
        BigDecimal debit = currency.equals(from.currency) ? amount : amount.divide(state.rate(from.currency, currency), 2, java.math.RoundingMode.HALF_UP);
        // an amount in the receiving account's currency is what it receives
        BigDecimal credit = currency.equals(to.currency) ? amount
                : debit.multiply(state.rate(from.currency, to.currency)).setScale(2, java.math.RoundingMode.HALF_UP);
        synchronized (state) {
            if (from.balance.compareTo(debit) < 0) {
                json(ex, 400, "{\"errors\":[{\"code\":\"limit-exceed\",\"message\":\"Insufficient funds\"}]}");
                return;
            }
            state.record(from, debit.negate(), "Foreign currency transfer", to.nickname, "", "", "");
            state.record(to, credit, "Foreign currency transfer", from.nickname, "", "", "");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("transactionId", "FX" + UUID.randomUUID().toString().substring(0, 8));
        m.put("fromAccount", "H" + from.id);
        m.put("toAccount", "H" + to.id);
        m.put("amountDetails", Map.of("currency", currency, "amount", amount.toPlainString()));
        m.put("authorisation", Map.of("quoteId", String.valueOf(Plist.field(body, "quoteId"))));
        m.put("fromAccountBalances", balances(from));
        m.put("toAccountBalances", balances(to));
        json(ex, 200, Plist.json(m));
    }

    private void documents(HttpExchange ex, String[] part, Map<String, String> p) throws IOException {
        boolean statements = part.length > 2 && part[2].equals("statements");
        if (statements && part.length == 3) {
            List<Object> list = new ArrayList<>();
            for (BankState.Account a : state.accounts) list.add(statementSummary(a));
            Map<String, Object> groups = new LinkedHashMap<>();
            groups.put("joint", List.of());
            groups.put("individual", List.of());
            groups.put("nonPersonal", List.of(Map.of("name", BankState.CUSTOMER_NAME, "statements", list)));
            json(ex, 200, Plist.json(groups));
            return;
        }
        BankState.Account a = part.length > 3 ? state.account(part[3]) : null;
        if (statements && a != null && part.length == 4) {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                Map<String, Object> st = new LinkedHashMap<>();
                st.put("number", i);
                st.put("date", LocalDate.now().withDayOfMonth(1).minusMonths(3 - i).toString());
                st.put("filename", a.id + "-" + i + ".pdf");
                st.put("closingBalance", a.balance.doubleValue());
                st.put("customerNumber", Long.parseLong(BankState.CUSTOMER_NUMBER));
                st.put("statementGroup", 1);
                list.add(st);
            }
            json(ex, 200, Plist.json(Map.of("account", statementSummary(a).get("account"), "statements", list)));
        } else if (statements && a != null && part.length == 5 && part[4].matches(Pattern.quote(a.id) + "-[123]\\.pdf")) {
            send(ex, 200, "application/pdf", Plist.pdf(BankState.CUSTOMER_NAME, "Statement " + part[4], a.nickname + " " + a.number,
                    "Closing balance " + a.currency + " " + a.balance.toPlainString()));
        } else if (part.length == 3 && part[2].equals("tax-certificates")) {
            // the tax certificate list: one group, a certificate for each of the last two tax years
            List<Object> list = new ArrayList<>();
            for (int year = LocalDate.now().getYear() - 1; year >= LocalDate.now().getYear() - 2; year--) {
                list.add(Map.of("documentId", "RWT" + year, "correspondenceId", String.valueOf(year),
                        "correspondenceYear", year + "-03-31", "title", "Resident withholding tax " + year));
            }
            json(ex, 200, Plist.json(Map.of("groups", List.of(Map.of("certificates", list)))));
        } else if (part.length == 4 && part[2].equals("tax-certificates")) {
            send(ex, 200, "application/pdf", Plist.pdf(BankState.CUSTOMER_NAME, "Resident withholding tax certificate " + part[3],
                    "Customer " + BankState.CUSTOMER_NUMBER, "Correspondence " + p.getOrDefault("correspondenceId", "")));
        } else {
            notFound(ex);
        }
    }

    private Map<String, Object> statementSummary(BankState.Account a) {
        String[] no = a.number.split("-");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", a.id);
        account.put("open", true);
        account.put("nickname", a.nickname);
        account.put("productName", a.productName);
        account.put("accountNumber", Map.of("bank", no[0], "branch", no[1], "accountNumber", no[2], "suffix", no[3]));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", account);
        m.put("customerNumber", BankState.CUSTOMER_NUMBER);
        m.put("statementGroup", "1");
        m.put("latestStatementDate", LocalDate.now().withDayOfMonth(1).toString());
        return m;
    }

    private void instructions(HttpExchange ex, String[] part, String method, Map<String, String> p, String body) throws IOException {
        if (part.length == 2) {
            json(ex, 200, Plist.json(map("paymentInstructions", state.instructions)));
            return;
        }
        if (part[2].equals("payment-schedule")) {
            List<Object> dates = new ArrayList<>();
            String frequency = p.getOrDefault("frequency", "MONTHLY");
            try {
                LocalDate to = LocalDate.parse(p.get("to").substring(0, 10));
                for (LocalDate d = LocalDate.parse(p.get("from").substring(0, 10)); !d.isAfter(to) && dates.size() < 100;
                     d = frequency.startsWith("W") ? d.plusWeeks(1) : frequency.startsWith("F") ? d.plusWeeks(2)
                             : frequency.startsWith("Q") ? d.plusMonths(3) : d.plusMonths(1)) {
                    dates.add(d.toString());
                }
            } catch (RuntimeException e) {
                json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"Invalid dates\"}]}");
                return;
            }
            json(ex, 200, Plist.json(map("paymentSchedule", dates)));
            return;
        }
        Map<String, Object> i = null;
        for (Map<String, Object> x : state.instructions) if (x.get("id").equals(part[2])) i = x;
        if (i == null) {
            notFound(ex);
        } else if (method.equals("DELETE")) {
            state.instructions.remove(i);
            send(ex, 204, "application/json", "");
        } else if (method.equals("PUT")) {
            BigDecimal amount = amount(Plist.field(body, "amount"));
            String next = Plist.field(body, "nextPaymentDate");
            if (amount != null && amount.signum() > 0) i.put("amount", amount);
            if (next != null && !next.isEmpty()) i.put("nextPaymentDate", next.substring(0, Math.min(10, next.length())));
            // payments suspended: the next one is that many of its cycles later
            String suspend = Plist.field(body, "paymentCyclesToSuspend"), every = (String) ((Map<?, ?>) i.get("paymentFrequency")).get("frequencyCode");
            for (int n = suspend == null ? 0 : Integer.parseInt(suspend); n > 0; n--) {
                LocalDate d = LocalDate.parse((String) i.get("nextPaymentDate"));
                i.put("nextPaymentDate", (every.startsWith("W") ? d.plusWeeks(1) : every.startsWith("F") ? d.plusWeeks(2)
                        : every.startsWith("Q") ? d.plusMonths(3) : d.plusMonths(1)).toString());
            }
            i.put("lastModifiedDate", LocalDate.now().toString());
            json(ex, 200, Plist.json(Map.of("id", i.get("id"), "amount", i.get("amount"), "nextPaymentDate", i.get("nextPaymentDate"))));
        } else {
            json(ex, 200, Plist.json(i));
        }
    }

    private void subscriptions(HttpExchange ex, String[] part, String method, Map<String, String> p, String body) throws IOException {
        if (method.equals("DELETE")) {
            boolean gone = part.length == 4 && state.subscriptions.removeIf(s -> s.get("id").equals(part[3]));
            send(ex, gone ? 204 : 404, "application/json", "");
            return;
        }
        if (method.equals("PUT")) {
            // replace the customer's subscriptions of the given type with those sent
            String type = p.get("type");
            state.subscriptions.removeIf(s -> type == null || type.equals(((Map<?, ?>) s.get("subscriptionType")).get("id")));
            for (String one : body.split("\"subscriptionTypeId\"")) {
                if (one.trim().startsWith(":")) state.subscriptions.add(subscription("{\"subscriptionTypeId\"" + one));
            }
        } else if (method.equals("POST")) {
            Map<String, Object> s = subscription(body);
            state.subscriptions.add(s);
            json(ex, 200, Plist.json(map("subscription", s)));
            return;
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : state.subscriptions) {
            if (p.get("type") == null || p.get("type").equals(((Map<?, ?>) s.get("subscriptionType")).get("id"))) list.add(s);
        }
        json(ex, 200, Plist.json(map("subscriptions", list)));
    }

    private static Map<String, Object> subscription(String body) {
        String type = String.valueOf(Plist.field(body, "subscriptionTypeId"));
        Map<String, Object> criteria = new LinkedHashMap<>();
        criteria.put("account", Plist.field(body, "account"));
        criteria.put("amount", Plist.field(body, "amount"));
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", "S" + UUID.randomUUID().toString().substring(0, 8));
        s.put("deliveryPoints", List.of("PUSH"));
        s.put("subscriptionType", Map.of("id", type, "description", type));
        s.put("criteria", criteria);
        return s;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "");
    }

    private void rest(HttpExchange ex, String path, Map<String, String> p, String body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Session session = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
        if (session == null || !sessions.containsValue(session)) {
            json(ex, 401, "{\"errors\":[{\"code\":\"401\",\"message\":\"Unauthorised\"}]}");
            return;
        }
        if (path.equals("/v1/automaticpayments")) {
            json(ex, 200, "{\"automaticPayment\":[]}");
            return;
        }
        if (path.equals("/v1/multichannelauth")) {
            Map<String, Object> request = state.authRequest;
            if (request == null) {
                // no sign-in waits for approval on another channel
                json(ex, 404, "{\"errors\":[{\"code\":\"404\",\"message\":\"No authentication request\"}]}");
            } else if (ex.getRequestMethod().equals("GET")) {
                json(ex, 200, Plist.json(request));
            } else if (body.contains("\"requestApproved\"") && ex.getRequestHeaders().getFirst("BNZAPI-OTP") == null) {
                json(ex, 401, "{\"errors\":[{\"code\":\"401\",\"message\":\"A one-time passcode is needed\"}]}");
            } else {
                // an approval with the soft token's passcode signs the other channel in; a denial ends the request
                state.authRequest = null;
                request.put("state", body.contains("\"requestApproved\"") ? "authenticated" : "requestDenied");
                json(ex, 200, Plist.json(request));
            }
            return;
        }
        if (path.equals("/v1/fxrates")) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, BigDecimal[]> r : state.rates.entrySet()) {
                list.add(Map.of("secondaryCurrency", r.getKey(), "customerBuyRate", r.getValue()[0].toPlainString(),
                        "customerSellRate", r.getValue()[1].toPlainString()));
            }
            json(ex, 200, Plist.json(map("fxRates", list)));
            return;
        }
        if (!path.equals("/v2/transactions")) {
            send(ex, 404, "text/plain", "");
            return;
        }
        BankState.Account account = null;
        for (BankState.Account a : state.accounts) if (a.id.equals(p.get("accountId"))) account = a;
        if (account == null) {
            json(ex, 400, "{\"errors\":[{\"code\":\"400\",\"message\":\"Unknown account\"}]}");
            return;
        }
        StringBuilder out = new StringBuilder("{\"transactions\":[");
        int n = 0;
        for (BankState.Txn t : account.history) {
            // from and to are ISO dates, so text order is date order
            if (t.date.compareTo(p.getOrDefault("from", "")) < 0 || t.date.compareTo(p.getOrDefault("to", "9999")) > 0) continue;
            out.append(n > 0 ? "," : "").append("{\"id\":\"T").append(account.id).append('-').append(n++)
                    .append("\",\"thisAccount\":{\"accountId\":\"").append(account.id)
                    // the statement details a transaction is booked with are this account's own
                    .append("\",\"details\":{\"particulars\":").append(quote(t.particulars)).append(",\"code\":")
                    .append(quote(t.code)).append(",\"reference\":").append(quote(t.reference))
                    .append("}},\"otherAccount\":{\"holder\":{\"name\":").append(quote(t.otherParty))
                    .append("}},\"timestamp\":\"").append(t.date).append('T').append(t.time).append(".000+12:00\",\"status\":{\"code\":\"POSTED\"},")
                    .append("\"value\":{\"currency\":\"").append(account.currency).append("\",\"amount\":\"").append(t.amount)
                    .append("\"},\"runningBalance\":{\"currency\":\"").append(account.currency).append("\",\"amount\":\"")
                    .append(t.runningBalance).append("\"},\"type\":{\"code\":\"PAY\",\"description\":")
                    .append(quote(t.description)).append("}}");
        }
        json(ex, 200, out.append("],\"_links\":{}}").toString());
    }

    private void payees(HttpExchange ex) throws IOException {
        plist(ex, map("BillPayeesResponse", map("dalnoToList", state.payees)));
    }

    private Map<String, Object> payee(int index) {
        return index >= 0 && index < state.payees.size() ? state.payees.get(index) : null;
    }

    private String companyName(int code) {
        for (Map<String, Object> c : state.companies) if (c.get("companyCode").equals(code)) return (String) c.get("companyName");
        return null;
    }

    private static Map<String, Object> paid(boolean needed, boolean now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authNeeded", needed);
        m.put("paymentStatus", now ? "PROCESSED" : "AUTH REQD");
        return m;
    }

    /** A response node with the account groups beside it, from which the app refreshes its balances. */
    private Map<String, Object> withAccounts(String node, Map<String, Object> value) {
        Map<String, Object> root = map(node, value);
        root.put("AccountGroupsContainerRequest", state.loginData("").get("AccountGroupsContainerRequest"));
        return root;
    }

    /** A payment as the authorisation list reads it. */
    private static Map<String, Object> listed(BankState.Payment x) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paymentType", x.type);
        m.put("paymentTypeDescription", x.type.equals("FT") ? "Transfer" : x.type.equals("BP") ? "Bill payment" : "Payment");
        m.put("paymentUniqueIdHash", x.id);
        m.put("transactionId", x.id);
        m.put("dateProcessed", x.date);
        m.put("paymentDate", x.date);
        m.put("fromAccountIndex", x.from.index);
        m.put("fromAccountNumber", x.from.number);
        // the name on the account paid; the state keeps no user id or nickname of the customer's for a payee
        m.put("accountNameTo", x.payee);
        m.put("payeeUserId", "");
        m.put("payeeNickname", "");
        m.put("status", x.status);
        m.put("paymentAmount", x.amount.toPlainString());
        m.put("paymentCurrencyCode", x.from.currency);
        m.put("paymentSubType", x.type.equals("DC") ? "DIRECT_CREDIT_ONE_OFF" : "");
        m.put("capabilities", List.of("DELETE"));
        m.put("paymentOverdue", false);
        m.put("paymentVersion", 1);
        m.put("noOfAuthorisers", 1);
        m.put("noAuthorised", x.status.equals("PROCESSED") ? 1 : 0);
        m.put("hashTotal", "");
        m.put("totalTransactionItems", 1);
        if (x.type.equals("INTL")) {
            // an international (telegraphic) payment, or a transfer to an own account in another currency, also names its debit amount and beneficiary
            m.put("paymentSubType", x.to == null ? "TELEGRAPHIC_TRANSFER" : "FOREIGN_CURRENCY_TRANSFER");
            m.put("debitAmountCurrencyCode", x.from.currency);
            m.put("debitAmount", x.amount.toPlainString());
            m.put("paymentDateDisplayValue", x.date);
            // its last payment with its amount, and its details as rows of a label and values
            m.put("beneficiary", Map.of("beneficiaryName", x.payee, "lastPaymentDate", x.date, "lastPaymentAmount", x.amount.toPlainString(),
                    "lastPaymentAmountCurrencyCode", x.from.currency, "itemList", List.of(Map.of("label", "Name", "values", List.of(Map.of("value", x.payee, "attributes", 0))))));
        }
        return m;
    }

    static Map<String, Object> error(int id, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("message", message);
        return map("errors", List.of(e));
    }

    private static BigDecimal amount(String s) {
        try {
            return s == null ? null : new BigDecimal(s.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.getOrDefault(name, "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().getOrDefault("Cookie", List.of());
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1];
            }
        }
        return "";
    }

    /** Query-string and form-body fields together. */
    private static Map<String, String> params(HttpExchange ex, String body) {
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String query = ex.getRequestURI().getRawQuery();
        for (String s : new String[]{query, type != null && type.startsWith("application/x-www-form-urlencoded") ? body : null}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    private static void plist(HttpExchange ex, Map<String, ?> root) throws IOException {
        send(ex, 200, "application/plist", Plist.write(root));
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
