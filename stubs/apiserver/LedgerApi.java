// Stand-in for the company's recharge/payment backend (a billing service that can't be had): ledgers
// (own, AEPS, downline), the company's bank accounts and fund (payment) requests.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.function.Predicate;

import static apiserver.ApiServer.*;

final class LedgerApi {
    private LedgerApi() {
    }

    /** The ledger entries of the users accepted, in the date range, newest first. */
    private static JsonObject ledger(Map<String, String> f, Predicate<String> user, String dateKey) {
        JsonArray list = new JsonArray();
        for (int i = store.ledger.size() - 1; i >= 0; i--) {
            Store.LedgerEntry e = store.ledger.get(i);
            if (user.test(e.userId) && within(e.date, f)) {
                list.add(obj("balance_id", e.balanceId, "user_id", e.userId, "old_bal", e.oldBal, "new_bal", e.newBal,
                        "transaction_type", e.transactionType, "remarks", e.remarks, dateKey, e.date,
                        "ip_address", e.ipAddress, "cr_dr_type", e.crDrType, "pay_ref_id", e.payRefId, "amount", e.amount));
            }
        }
        return rows(list);
    }

    /** BillingDetails: Uid, FromDate, ToDate. */
    static JsonObject billingDetails(Map<String, String> f) {
        return ledger(f, id -> id.equals(f.get("Uid")), "transaction_date");
    }

    /** aepsBillingDetails: Uid, FromDate, ToDate; the same wallet's ledger, its date under transaction_Date. */
    static JsonObject aepsBillingDetails(Map<String, String> f) {
        return ledger(f, id -> id.equals(f.get("Uid")), "transaction_Date");
    }

    /** downlineLadgerReport: token, deviceInfo, loginby, UserId, FromDate, ToDate; every user below UserId. */
    static JsonObject downlineLedger(Map<String, String> f) {
        return ledger(f, id -> store.isUnder(id, f.get("UserId")), "transaction_date");
    }

    /** GetBankInfo: no fields; the company's accounts a fund request can be paid into. */
    static JsonObject bankInfo(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Store.CompanyBank b : store.companyBanks) {
            list.add(obj("bankName", b.bankName, "ifsc_Code", b.ifsc, "accountNumber", b.accountNumber));
        }
        return answer("TXN", "Success", list);
    }

    /** CreatePaymentRequest: Userid, PaymentType, Amt, Remarks, paymentslip, TXNNO, wid; kept as PENDING. */
    static JsonObject paymentRequest(Map<String, String> f) {
        Store.User u = store.user(f.get("Userid"));
        if (u == null) return answer("ERR", "Failed", "Invalid user");
        BigDecimal amount = amount(f.get("Amt"));
        if (amount == null) return answer("ERR", "Failed", "Invalid amount");
        Store.PaymentRequest p = new Store.PaymentRequest();
        p.id = store.nextId("PR");
        p.userId = u.id;
        p.paymentType = f.get("PaymentType");
        p.amount = amount;
        p.remarks = f.get("Remarks");
        p.paymentSlip = f.get("paymentslip");
        p.txnNo = f.get("TXNNO");
        p.wid = f.get("wid");
        p.date = Store.now();
        p.status = "PENDING";
        store.paymentRequests.add(p);
        return answer("TXN", "Success", "Your request of " + money(amount) + " has been submitted. Request ID: " + p.id);
    }
}
