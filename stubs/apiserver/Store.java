// Stand-in for the company's recharge/payment backend (a billing service that can't be had): the
// in-memory state of the API server stand-in, seeded from seed.json. Fields are public so tests can
// read what the app did.
package apiserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Store {
    public static class User {
        public String id, password, mpin, type, parent, contact, name, company, email, address, state, city,
                pincode, pan, aadhar, schemeId, capBalance, reqDate, status, wid, panCopy, aadharCopy, photo,
                bankCopy, kycStatus, paymentLink, bcId, beneId, accountName, accountNo, ifscCode, agentId;
        public BigDecimal balance = BigDecimal.ZERO;
    }
    public static class Operator { public String id, name, image; }
    public static class Plan { public String rs, desc, validity, data; }
    public static class DthPlan { public String planName, desc; public Map<String, String> rs; }
    public static class DthCustomer {
        public String customerName, balance, status, nextRechargeDate, monthlyRecharge, planName;
    }
    public static class CompanyBank { public String bankName, ifsc, accountNumber; }
    public static class Bank { public String bankName, bankCode, bankId, ifsc; }
    public static class State { public String id, name; public List<String> cities, pincodes; }
    public static class Scheme { public String id, name, amount, capBalance; }
    public static class Bill {
        public String operator, consumerNumber, customerName, billNumber, billDate, dueDate, billPeriod;
        public BigDecimal amount;
        public boolean paid;
        public String referenceId, txnId, paidBy, paidDate;
    }
    public static class Beneficiary {
        public String recipientId, name, mobile, bankCode, bankName, accountNo, ifsc;
        public boolean verified;
    }
    public static class Sender {
        public String mobile, name, pincode, regData;
        public BigDecimal limit;
        public boolean registered;
        public List<Beneficiary> beneficiaries = new ArrayList<>();
    }
    public static class Recharge {
        public String id, userId, clientRefno, txnId, operatorId, operatorName, number, type, date, status;
        public BigDecimal amount, commission = BigDecimal.ZERO, totalCost, closingBal;
    }
    /** A credit or debit between two users: debitUser pays, creditUser receives. */
    public static class Transfer {
        public String id, debitUser, creditUser, paymentType, date, remarks;
        public BigDecimal amount;
    }
    public static class DmtTransfer {
        public String brId, txnId, userId, senderMobile, recipientId, accountNo, date, status;
        public BigDecimal amount;
    }
    public static class LedgerEntry {
        public String balanceId, userId, transactionType, remarks, date, ipAddress, crDrType, payRefId;
        public BigDecimal oldBal, newBal, amount;
    }
    public static class PaymentRequest {
        public String id, userId, paymentType, remarks, paymentSlip, txnNo, wid, date, status;
        public BigDecimal amount;
    }

    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    public Map<String, User> users = new LinkedHashMap<>();
    /** By ServiceId: 1 prepaid, 2 postpaid, 3 DTH, 9 electricity. */
    public Map<String, List<Operator>> operators = new LinkedHashMap<>();
    /** MPlanSimple: "OPNAME|Circle" to category (FULLTT, TOPUP, ...) to plans. */
    public Map<String, Map<String, List<Plan>>> plans = new HashMap<>();
    /** MPlanSpecial: "OPNAME|number" to offers. */
    public Map<String, List<Plan>> specialPlans = new HashMap<>();
    public Map<String, List<DthPlan>> dthPlans = new HashMap<>();
    /** "Operator name|number". */
    public Map<String, DthCustomer> dthCustomers = new HashMap<>();
    public List<CompanyBank> companyBanks = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<State> states = new ArrayList<>();
    /** By the Usertype GetScheme sends: the type of the user to be created. */
    public Map<String, List<Scheme>> schemes = new HashMap<>();
    public List<Bill> bills = new ArrayList<>();
    /** By mobile. */
    public Map<String, Sender> senders = new LinkedHashMap<>();
    public List<Recharge> recharges = new ArrayList<>();
    public List<Transfer> transfers = new ArrayList<>();
    public List<DmtTransfer> dmtTransfers = new ArrayList<>();
    public List<LedgerEntry> ledger = new ArrayList<>();
    public List<PaymentRequest> paymentRequests = new ArrayList<>();
    /** Pending OTPs by mobile (getOTP, billavenueAddSender, BillavenueResendOTP). */
    public Map<String, String> otps = new HashMap<>();
    public long counter = 100000;

    /** Reads seed.json; seed dates are "-N HH:mm:ss" (N days ago) or "+N" (a date N days ahead). */
    static Store load() {
        Store s;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/apiserver/seed.json"),
                StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /apiserver/seed.json", e);
        }
        s.users.forEach((id, u) -> u.id = id);
        s.plans = ignoringCase(s.plans);
        s.specialPlans = ignoringCase(s.specialPlans);
        s.dthPlans = ignoringCase(s.dthPlans);
        s.dthCustomers = ignoringCase(s.dthCustomers);
        s.senders.forEach((mobile, sender) -> sender.mobile = mobile);
        s.dthCustomers.values().forEach(c -> c.nextRechargeDate = day(c.nextRechargeDate));
        for (Bill b : s.bills) {
            b.billDate = day(b.billDate);
            b.dueDate = day(b.dueDate);
        }
        // The seeded history moved balances: unwind it from the seeded balances, then book it again
        // in date order, so closing balances and ledger entries agree with today's balances.
        s.recharges.forEach(r -> r.date = day(r.date));
        s.transfers.forEach(t -> t.date = day(t.date));
        List<Object> history = new ArrayList<>(s.recharges);
        history.addAll(s.transfers);
        history.sort(Comparator.comparing(o -> o instanceof Recharge ? ((Recharge) o).date : ((Transfer) o).date));
        for (Recharge r : s.recharges) {
            if (r.totalCost == null) r.totalCost = r.amount.subtract(r.commission);
            if (r.clientRefno == null) r.clientRefno = r.userId + r.date.replaceAll("[^0-9]", "");
            if ("SUCCESS".equals(r.status)) s.user(r.userId).balance = s.user(r.userId).balance.add(r.totalCost);
        }
        for (Transfer t : s.transfers) {
            s.user(t.debitUser).balance = s.user(t.debitUser).balance.add(t.amount);
            s.user(t.creditUser).balance = s.user(t.creditUser).balance.subtract(t.amount);
        }
        for (Object o : history) {
            if (o instanceof Recharge) s.book((Recharge) o);
            else s.book((Transfer) o);
        }
        s.recharges.sort(Comparator.comparing(r -> r.date));
        s.transfers.sort(Comparator.comparing(t -> t.date));
        return s;
    }

    private static <V> Map<String, V> ignoringCase(Map<String, V> map) {
        Map<String, V> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        copy.putAll(map);
        return copy;
    }

    static String day(String seed) {
        if (seed == null || !(seed.startsWith("-") || seed.startsWith("+"))) return seed;
        String[] parts = seed.split(" ", 2);
        LocalDate date = LocalDate.now().plusDays(Integer.parseInt(parts[0]));
        return parts.length > 1 ? date + " " + parts[1] : date.toString();
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    String nextId(String prefix) {
        return prefix + (++counter);
    }

    static String newOtp() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** Changes a user's balance by signed (negative: debit) and appends the ledger entry. */
    LedgerEntry move(User u, BigDecimal signed, String type, String remarks, String payRefId, String date) {
        LedgerEntry e = new LedgerEntry();
        e.balanceId = nextId("");
        e.userId = u.id;
        e.oldBal = u.balance;
        u.balance = u.balance.add(signed);
        e.newBal = u.balance;
        e.amount = signed.abs();
        e.crDrType = signed.signum() < 0 ? "DR" : "CR";
        e.transactionType = type;
        e.remarks = remarks;
        e.payRefId = payRefId;
        e.ipAddress = "NA";
        e.date = date;
        ledger.add(e);
        return e;
    }

    /** Deducts a successful recharge (a failed one moves nothing) and notes the closing balance. */
    void book(Recharge r) {
        User u = user(r.userId);
        if ("SUCCESS".equals(r.status)) {
            move(u, r.totalCost.negate(), "Recharge", r.operatorName + " recharge of " + r.number, r.txnId, r.date);
        }
        r.closingBal = u.balance;
    }

    void book(Transfer t) {
        move(user(t.debitUser), t.amount.negate(), t.paymentType, t.paymentType + " to " + t.creditUser
                + (t.remarks == null || t.remarks.isEmpty() ? "" : ": " + t.remarks), t.id, t.date);
        move(user(t.creditUser), t.amount, t.paymentType, t.paymentType + " from " + t.debitUser
                + (t.remarks == null || t.remarks.isEmpty() ? "" : ": " + t.remarks), t.id, t.date);
    }

    /** True when ancestor stands above userId in the parent chain. */
    boolean isUnder(String userId, String ancestor) {
        User u = user(userId);
        for (int depth = 0; u != null && depth < 10; depth++) {
            if (u.parent != null && u.parent.equals(ancestor)) return true;
            u = user(u.parent);
        }
        return false;
    }
}
