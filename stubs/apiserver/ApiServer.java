// Stand-in for the company's recharge/payment backend (a billing service that can't be had): an HTTP
// server on 127.0.0.1 that answers the app's API paths from an in-memory Store seeded from seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ApiServer {
    /** The state the answers are computed from; replaced by every start(). */
    public static volatile Store store;

    private static HttpServer server;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Function<Map<String, String>, JsonObject>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("PartnerLogin", LoginApi::partnerLogin);
        ROUTES.put("getOTP", LoginApi::getOtp);
        ROUTES.put("ForgotPassword", LoginApi::forgotPassword);
        ROUTES.put("Credentialcheck", LoginApi::credentialCheck);
        ROUTES.put("GetMPIN", LoginApi::getMpin);
        ROUTES.put("GetPartnerBalance", LoginApi::getPartnerBalance);
        ROUTES.put("ChangePassword", LoginApi::changePassword);
        ROUTES.put("GetOperator", RechargeApi::getOperator);
        ROUTES.put("Recharge", RechargeApi::recharge);
        ROUTES.put("RechargeStatus", RechargeApi::rechargeStatus);
        ROUTES.put("RechargeReport", RechargeApi::rechargeReport);
        ROUTES.put("MPlanSpecial", RechargeApi::mPlanSpecial);
        ROUTES.put("MPlanSimple", RechargeApi::mPlanSimple);
        ROUTES.put("MPlanDthPlan", RechargeApi::mPlanDthPlan);
        ROUTES.put("MPlanCustomerInfo", RechargeApi::mPlanCustomerInfo);
        ROUTES.put("BillavenueSenderEnquiry", DmtApi::senderEnquiry);
        ROUTES.put("billavenueAddSender", DmtApi::addSender);
        ROUTES.put("BillavenueBeneVerifyOTP", DmtApi::verifyOtp);
        ROUTES.put("BillavenueResendOTP", DmtApi::resendOtp);
        ROUTES.put("BillavenueGetRecipients", DmtApi::getRecipients);
        ROUTES.put("BillavenueAddBeneficiary", DmtApi::addBeneficiary);
        ROUTES.put("BillavenueDeleteBeneficiary", DmtApi::deleteBeneficiary);
        ROUTES.put("BillavenueBalanceTransfer", DmtApi::balanceTransfer);
        ROUTES.put("getbankDetails", DmtApi::bankDetails);
        ROUTES.put("billavenueElecBillfetch", ElectricityApi::billFetch);
        ROUTES.put("billavenueElecPay", ElectricityApi::pay);
        ROUTES.put("Getstate", DownlineApi::states);
        ROUTES.put("GetCity", DownlineApi::cities);
        ROUTES.put("Getpincode", DownlineApi::pincodes);
        ROUTES.put("GetScheme", DownlineApi::schemes);
        ROUTES.put("CreateUser", DownlineApi::createUser);
        ROUTES.put("getUser", DownlineApi::users);
        ROUTES.put("CreditUserBalance", DownlineApi::credit);
        ROUTES.put("DebitUserBalance", DownlineApi::debit);
        ROUTES.put("Debitreport", DownlineApi::debitReport);
        ROUTES.put("creditbalanceReport", DownlineApi::creditReport);
        ROUTES.put("BillingDetails", LedgerApi::billingDetails);
        ROUTES.put("aepsBillingDetails", LedgerApi::aepsBillingDetails);
        ROUTES.put("downlineLadgerReport", LedgerApi::downlineLedger);
        ROUTES.put("GetBankInfo", LedgerApi::bankInfo);
        ROUTES.put("CreatePaymentRequest", LedgerApi::paymentRequest);
    }

    /** Starts the server once per JVM, reseeds the store, points api.base.url at it and returns that URL. */
    public static synchronized String start() {
        store = Store.load();
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the API server stand-in", e);
            }
            server.createContext("/api/", ApiServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "api-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The server's dispatcher thread takes the daemon flag of the thread that starts it, so it
            // is started from a daemon thread and never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        System.setProperty("api.base.url", url);
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        Function<Map<String, String>, JsonObject> route =
                ROUTES.get(exchange.getRequestURI().getPath().substring("/api/".length()));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = obj("error", "POST only");
        } else if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            status = 401;
            answer = obj("error", "Authorization header missing");
        } else if (route == null) {
            status = 404;
            answer = obj("error", "Unknown path");
        } else {
            try {
                synchronized (ApiServer.class) {
                    answer = route.apply(form(body));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = obj("error", String.valueOf(e));
            }
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** A JSON object from key, value pairs; values are written as text (BigDecimal as money), JSON as is. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v
                    : new JsonPrimitive(v == null ? "" : v instanceof BigDecimal ? money((BigDecimal) v) : v.toString()));
        }
        return o;
    }

    static JsonObject answer(String code, String message, Object transactions) {
        return obj("response_code", code, "response_msg", message, "transactions", transactions);
    }

    static JsonObject err(String message) {
        return answer("ERR", message, message);
    }

    /** TXN with the rows, or ERR "No Record Found" when there are none. */
    static JsonObject rows(JsonArray rows) {
        return rows.size() == 0 ? err("No Record Found") : answer("TXN", "Success", rows);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A positive amount, or null when the text is not one. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Whether a "yyyy-MM-dd ..." date lies within FromDate..ToDate (inclusive; a missing bound is open). */
    static boolean within(String date, Map<String, String> form) {
        try {
            LocalDate day = LocalDate.parse(date.substring(0, 10));
            String from = form.get("FromDate"), to = form.get("ToDate");
            return (blank(from) || !day.isBefore(LocalDate.parse(from.trim())))
                    && (blank(to) || !day.isAfter(LocalDate.parse(to.trim())));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Where operator images are said to be (this stand-in serves none). */
    static String imageUrl(String image) {
        return server == null ? image : "http://127.0.0.1:" + server.getAddress().getPort() + "/images/" + image;
    }
}
