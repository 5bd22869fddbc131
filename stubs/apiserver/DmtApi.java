// Stand-in for the company's recharge/payment backend (a billing service that can't be had): money
// transfer (DMT) senders, their registration OTP, beneficiaries, transfers and the bank list.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import static apiserver.ApiServer.*;

final class DmtApi {
    /** The monthly limit a newly registered sender gets. */
    static final BigDecimal SENDER_LIMIT = new BigDecimal("25000");

    private DmtApi() {
    }

    private static JsonObject reply(String code, String message, Object... more) {
        JsonObject o = obj("responsecode", code, "responsemessage", message);
        obj(more).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static Store.Sender registered(String mobile) {
        Store.Sender s = mobile == null ? null : store.senders.get(mobile);
        return s != null && s.registered ? s : null;
    }

    /** BillavenueSenderEnquiry: UserId, Mobileno, txnMode, token, Deviceinfo. */
    static JsonObject senderEnquiry(Map<String, String> f) {
        Store.Sender s = registered(f.get("Mobileno"));
        if (s == null) return reply("200", "Sender not registered");
        return reply("000", "Sender found", "senderMobileNumber", s.mobile, "sendername", s.name,
                "availablelimit", s.limit);
    }

    /** billavenueAddSender: UserId, sendermobileno, txtmode, sendername, pincode, token, Deviceinfo. */
    static JsonObject addSender(Map<String, String> f) {
        String mobile = f.get("sendermobileno");
        if (blank(mobile) || blank(f.get("sendername"))) return reply("ERR", "Mobile number and name are required");
        if (registered(mobile) != null) return reply("ERR", "Sender already registered");
        Store.Sender s = new Store.Sender();
        s.mobile = mobile;
        s.name = f.get("sendername");
        s.pincode = f.get("pincode");
        s.limit = SENDER_LIMIT;
        s.regData = store.nextId("REG");
        store.senders.put(mobile, s);
        store.otps.put(mobile, Store.newOtp());
        return reply("000", "OTP sent to " + mobile, "additionalRegData", s.regData);
    }

    /** BillavenueBeneVerifyOTP: userId, sendermobileno, txtmode, additionalRegData, otp, token, Deviceinfo. */
    static JsonObject verifyOtp(Map<String, String> f) {
        Store.Sender s = store.senders.get(f.getOrDefault("sendermobileno", ""));
        if (s == null || s.registered) return reply("ERR", "No registration pending for this mobile");
        if (!Objects.equals(s.regData, f.get("additionalRegData"))
                || !Objects.equals(store.otps.get(s.mobile), f.get("otp"))) return reply("ERR", "Invalid OTP");
        s.registered = true;
        store.otps.remove(s.mobile);
        return reply("000", "Sender registered successfully");
    }

    /** BillavenueResendOTP: Mobileno, txtmode; this path answers with responseCode in camel case. */
    static JsonObject resendOtp(Map<String, String> f) {
        Store.Sender s = store.senders.get(f.getOrDefault("Mobileno", ""));
        if (s == null || s.registered) {
            return obj("responseCode", "ERR", "responseMessage", "No registration pending for this mobile");
        }
        store.otps.put(s.mobile, Store.newOtp());
        return obj("responseCode", "000", "responseMessage", "OTP sent to " + s.mobile);
    }

    /** BillavenueGetRecipients: SenderMobileno, TxnMode, UserId, Deviceinfo, token. */
    static JsonObject getRecipients(Map<String, String> f) {
        Store.Sender s = registered(f.get("SenderMobileno"));
        if (s == null) return reply("200", "Sender not registered");
        JsonArray data = new JsonArray();
        for (Store.Beneficiary b : s.beneficiaries) {
            data.add(obj("bankAccountNumber", b.accountNo, "bankCode", b.bankCode, "bankName", b.bankName,
                    "ifsc", b.ifsc, "isVerified", b.verified, "recipientId", b.recipientId,
                    "recipientName", b.name, "recipientStatus", "Active", "verifiedName", b.verified ? b.name : ""));
        }
        return reply("000", "Success", "Data", data);
    }

    /** BillavenueAddBeneficiary: UserId, senderMobibleno, reciPientname, recipientMobileno, bankCode, Accountno, Ifsc, txnMode. */
    static JsonObject addBeneficiary(Map<String, String> f) {
        Store.Sender s = registered(f.get("senderMobibleno"));
        if (s == null) return reply("ERR", "Sender not registered");
        if (blank(f.get("reciPientname")) || blank(f.get("Accountno")) || blank(f.get("Ifsc"))) {
            return reply("ERR", "Name, account number and IFSC are required");
        }
        for (Store.Beneficiary b : s.beneficiaries) {
            if (b.accountNo.equals(f.get("Accountno"))) return reply("ERR", "Beneficiary already added");
        }
        Store.Beneficiary b = new Store.Beneficiary();
        b.recipientId = store.nextId("R");
        b.name = f.get("reciPientname");
        b.mobile = f.get("recipientMobileno");
        b.bankCode = f.get("bankCode");
        b.bankName = b.bankCode;
        for (Store.Bank bank : store.banks) {
            if (bank.bankCode.equals(b.bankCode) || bank.bankId.equals(b.bankCode) || bank.bankName.equals(b.bankCode)) {
                b.bankName = bank.bankName;
            }
        }
        b.accountNo = f.get("Accountno");
        b.ifsc = f.get("Ifsc");
        s.beneficiaries.add(b);
        return reply("000", "Beneficiary added successfully", "recipientId", b.recipientId);
    }

    /** BillavenueDeleteBeneficiary: UserId, sendermobibleno, txtmode, recipientid, Deviceinfo, token. */
    static JsonObject deleteBeneficiary(Map<String, String> f) {
        Store.Sender s = registered(f.get("sendermobibleno"));
        if (s == null || !s.beneficiaries.removeIf(b -> b.recipientId.equals(f.get("recipientid")))) {
            return reply("ERR", "Beneficiary not found");
        }
        return reply("000", "Beneficiary deleted successfully");
    }

    /** BillavenueBalanceTransfer: sendermobibleno, recipientid, amount, userid and the beneficiary's details. */
    static JsonObject balanceTransfer(Map<String, String> f) {
        Store.User u = store.user(f.get("userid"));
        Store.Sender s = registered(f.get("sendermobibleno"));
        if (u == null || s == null) return reply("ERR", "Invalid user or sender");
        Store.Beneficiary b = null;
        for (Store.Beneficiary each : s.beneficiaries) {
            if (each.recipientId.equals(f.get("recipientid"))) b = each;
        }
        if (b == null) return reply("ERR", "Beneficiary not found");
        BigDecimal amount = amount(f.get("amount"));
        if (amount == null) return reply("ERR", "Invalid amount");
        if (amount.compareTo(s.limit) > 0) return reply("ERR", "Amount exceeds the available limit of " + money(s.limit));
        if (u.balance.compareTo(amount) < 0) return reply("ERR", "Insufficient balance");
        Store.DmtTransfer t = new Store.DmtTransfer();
        t.brId = store.nextId("BR");
        t.txnId = store.nextId("DMT");
        t.userId = u.id;
        t.senderMobile = s.mobile;
        t.recipientId = b.recipientId;
        t.accountNo = b.accountNo;
        t.amount = amount;
        t.date = Store.now();
        t.status = "SUCCESS";
        s.limit = s.limit.subtract(amount);
        store.move(u, amount.negate(), "DMT", "Money transfer to " + b.name + " A/c " + b.accountNo, t.txnId, t.date);
        store.dmtTransfers.add(t);
        JsonArray list = new JsonArray();
        list.add(obj("BRid", t.brId, "TxnId", t.txnId, "reqdate", t.date, "amount", amount, "Status", t.status));
        return reply("000", "Transaction Successful", "transactions", list);
    }

    /** getbankDetails: no fields; the banks a beneficiary may hold an account with. */
    static JsonObject bankDetails(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Store.Bank b : store.banks) {
            list.add(obj("bankname", b.bankName, "bankcode", b.bankCode, "bankid", b.bankId, "ifsc", b.ifsc));
        }
        return answer("TXN", "Success", list);
    }
}
