package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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
            route(ex, ex.getRequestURI().getPath(), ex.getRequestMethod(), params(ex));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, String method, Map<String, String> p) throws IOException {
        if (path.equals("/app/xml/generalInformation.htm")) {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("currentVersion", "1.0");
            version.put("currentVersionText", "The current version");
            version.put("minimumVersion", "1.0");
            version.put("minimumVersionText", "Please update the app");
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
            rest(ex, path, p);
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
                api(ex, path, session);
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
            if (!BankState.ACCESS_ID.equals(p.get("accessId")) || !BankState.PASSWORD.equals(p.get("password"))) {
                plist(ex, error(600005, "The access number or password is incorrect."));
                return;
            }
            session = new Session();
            String id = UUID.randomUUID().toString();
            sessions.put(id, session);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; HttpOnly");
        } else if (session == null || !session.signedIn || !("e1s" + session.step).equals(p.get("execution"))) {
            plist(ex, error(600100, "Your session is no longer valid. Please log on again."));
            return;
        }
        session.signedIn = true;
        session.step++;
        Map<String, Object> root = state.loginData(session.csrf);
        root.put("execution", "e1s" + session.step);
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
                d.put("accountDescription", a.productName);
                d.put("currency", a.currency);
                d.put("currentBalance", a.balance.toPlainString());
                d.put("availableBalance", a.balance.toPlainString());
                d.put("productCode", a.productCode);
                d.put("accountType", a.accountType);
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
                    list.add(m);
                }
                plist(ex, map("TransactionHistoryRequest", map("TransactionHistory", list)));
                return;
            }
            case "/app/xml/v2/payment/transfer": {
                BigDecimal amount = amount(p.get("amountString"));
                boolean done = amount != null && state.transfer(state.account(intParam(p, "fromAccountIndex")),
                        state.account(intParam(p, "toAccountIndex")), amount);
                plist(ex, done ? map("FundsTransferResponse", paid()) : error(600555, "The transfer could not be made."));
                return;
            }
            case "/app/xml/v2/payment/billpayment.htm":
            case "/app/xml/v2/directcreditpayment.htm": {
                boolean bill = path.contains("billpayment");
                BankState.Account from = state.account(intParam(p, "fromAccountIndex"));
                BigDecimal amount = amount(p.get("amountString"));
                Map<String, Object> payee = bill ? payee(intParam(p, "toDalnoToIndex")) : null;
                String name = bill ? (payee == null ? null : (String) payee.get("payeeName")) : p.get("payeeName");
                if (from == null || amount == null || amount.signum() <= 0 || name == null || from.balance.compareTo(amount) < 0) {
                    plist(ex, error(600555, "The payment could not be made."));
                    return;
                }
                state.record(from, amount.negate(), "Payment", name, p.getOrDefault("fromAccountParticulars", ""),
                        p.getOrDefault("fromAccountCode", ""), p.getOrDefault("fromAccountReference", ""));
                plist(ex, map(bill ? "BillPaymentResponse" : "PaymentResponse", paid()));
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
                state.addPayee(name == null ? p.get("payeeName") : name, p.getOrDefault("accountNumber", ""), company,
                        p.getOrDefault("toParticulars", ""), p.getOrDefault("toCode", ""), p.getOrDefault("toReference", ""));
                payees(ex);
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

    private void api(HttpExchange ex, String path, Session session) throws IOException {
        if (path.equals("/api/token") || path.equals("/api/v3/token") || path.equals("/api/devicetoken")) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, session);
            json(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":600,\"token_type\":\"Bearer\"}");
        } else if (path.equals("/api/features")) {
            json(ex, 200, "{\"features\":[]}");
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    private void rest(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Session session = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
        if (session == null || !sessions.containsValue(session)) {
            json(ex, 401, "{\"errors\":[{\"code\":\"401\",\"message\":\"Unauthorised\"}]}");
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
            out.append(n > 0 ? "," : "").append("{\"id\":\"T").append(account.id).append('-').append(n++)
                    .append("\",\"thisAccount\":{\"accountId\":\"").append(account.id)
                    .append("\"},\"otherAccount\":{\"holder\":{\"name\":").append(quote(t.otherParty))
                    .append("},\"details\":{\"particulars\":").append(quote(t.particulars)).append(",\"code\":")
                    .append(quote(t.code)).append(",\"reference\":").append(quote(t.reference))
                    .append("}},\"timestamp\":\"").append(t.date).append("T00:00:00+12:00\",\"status\":{\"code\":\"POSTED\"},")
                    .append("\"value\":{\"currency\":\"").append(account.currency).append("\",\"amount\":\"").append(t.amount)
                    .append("\"},\"runningBalance\":{\"currency\":\"").append(account.currency).append("\",\"amount\":\"")
                    .append(t.runningBalance).append("\"},\"type\":{\"code\":\"PAYMENT\",\"description\":")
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

    private static Map<String, Object> paid() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authNeeded", false);
        m.put("paymentStatus", "PROCESSED");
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
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
