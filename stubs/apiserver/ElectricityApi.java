// Stand-in for the company's recharge/payment backend (a billing service that can't be had): electricity
// bill fetch and payment.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.*;

final class ElectricityApi {
    private ElectricityApi() {
    }

    /** The electricity board (ServiceId 9) by name or id. */
    private static Store.Operator board(String nameOrId) {
        List<Store.Operator> boards = store.operators.get("9");
        for (Store.Operator op : boards == null ? List.<Store.Operator>of() : boards) {
            if (op.name.equalsIgnoreCase(String.valueOf(nameOrId).trim()) || op.id.equals(nameOrId)) return op;
        }
        return null;
    }

    private static Store.Bill bill(Store.Operator board, String consumerNumber) {
        for (Store.Bill b : store.bills) {
            if (board != null && b.operator.equalsIgnoreCase(board.name) && b.consumerNumber.equals(consumerNumber)) return b;
        }
        return null;
    }

    /** billavenueElecBillfetch: userid, operator, CANumber, Mobileno, macaddress, ip, agentid. */
    static JsonObject billFetch(Map<String, String> f) {
        Store.Operator board = board(f.get("operator"));
        Store.Bill b = bill(board, f.get("CANumber") == null ? null : f.get("CANumber").trim());
        if (b == null) return obj("responsecode", "001", "responsemessage", "Invalid consumer number");
        if (b.paid) return obj("responsecode", "002", "responsemessage", "No bill due for this consumer number");
        b.referenceId = store.nextId("REF");
        return obj("responsecode", "000", "responsemessage", "Bill fetched", "Date", b.billDate,
                "ReffrenceId", b.referenceId, "biller", board.id, "amount", b.amount, "billernumber", b.billNumber,
                "billPeriod", b.billPeriod, "duedate", b.dueDate, "custername", b.customerName,
                "inputpar1", b.consumerNumber);
    }

    /** billavenueElecPay: UserId, Cnumber, MobileNo, CustName, Amount, biller, inputpar1, BillerName, IPAddress, Macaddress, ReffrenceId. */
    static JsonObject pay(Map<String, String> f) {
        Store.User u = store.user(f.get("UserId"));
        if (u == null) return obj("responsecode", "ERR", "reason", "Invalid user");
        Store.Bill b = null;
        for (Store.Bill each : store.bills) {
            if (each.referenceId != null && each.referenceId.equals(f.get("ReffrenceId"))) b = each;
        }
        if (b == null) {
            b = bill(board(f.get("BillerName")), f.get("Cnumber") == null ? null : f.get("Cnumber").trim());
        }
        if (b == null) return obj("responsecode", "ERR", "reason", "Bill not found");
        if (b.paid) return obj("responsecode", "ERR", "reason", "Bill already paid");
        if (u.balance.compareTo(b.amount) < 0) return obj("responsecode", "ERR", "reason", "Insufficient balance");
        b.paid = true;
        b.paidBy = u.id;
        b.paidDate = Store.now();
        b.txnId = store.nextId("BBPS");
        store.move(u, b.amount.negate(), "Bill Payment", b.operator + " bill of " + b.consumerNumber, b.txnId, b.paidDate);
        JsonArray list = new JsonArray();
        list.add(obj("TxnId", b.txnId, "ConsumerNumber", b.consumerNumber, "Amount", b.amount,
                "ClosingBal", u.balance, "reqdate", b.paidDate, "Status", "SUCCESS"));
        return obj("responsecode", "TXN", "responsemessage", "Bill paid successfully", "transaction", list);
    }
}
