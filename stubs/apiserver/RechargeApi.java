// Stand-in for the company's recharge/payment backend (a billing service that can't be had): operators,
// prepaid/postpaid/DTH recharge, its status and report, and the plan lookups.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.*;

final class RechargeApi {
    /** MPlanSimple categories, in tab order. */
    static final String[] CATEGORIES = {"FULLTT", "TOPUP", "3G/4G", "RATE CUTTER", "2G", "SMS", "Romaing", "COMBO"};

    private RechargeApi() {
    }

    /** GetOperator: ServiceId. */
    static JsonObject getOperator(Map<String, String> f) {
        List<Store.Operator> operators = store.operators.get(f.get("ServiceId"));
        if (operators == null || operators.isEmpty()) return err("No Operator Found");
        JsonArray list = new JsonArray();
        for (Store.Operator op : operators) {
            list.add(obj("OperatorName", op.name, "Id", op.id, "Image", imageUrl(op.image)));
        }
        return answer("TXN", "Success", list);
    }

    static Store.Operator operator(String id) {
        for (List<Store.Operator> operators : store.operators.values()) {
            for (Store.Operator op : operators) {
                if (op.id.equals(id)) return op;
            }
        }
        return null;
    }

    /** Recharge: MobileNumber, UserId, OperatorId, Amount, ClientRefno, IP, Type, token, Mode, DeviceInfo. */
    static JsonObject recharge(Map<String, String> f) {
        Store.User u = store.user(f.get("UserId"));
        if (u == null) return answer("AL", "Login again", "Session expired, please login again");
        Store.Operator op = operator(f.get("OperatorId"));
        if (op == null) return err("Invalid operator");
        if (blank(f.get("MobileNumber"))) return err("Number is required");
        BigDecimal amount = amount(f.get("Amount"));
        if (amount == null) return err("Invalid amount");
        Store.Recharge r = new Store.Recharge();
        r.id = store.nextId("");
        r.userId = u.id;
        r.date = Store.now();
        r.clientRefno = blank(f.get("ClientRefno")) ? u.id + r.date.replaceAll("[^0-9]", "") : f.get("ClientRefno");
        r.txnId = store.nextId("TXN");
        r.operatorId = op.id;
        r.operatorName = op.name;
        r.number = f.get("MobileNumber").trim();
        r.type = f.get("Type");
        r.amount = amount;
        r.totalCost = amount.subtract(r.commission);
        // A refused recharge is still recorded, as FAILURE, and moves no balance.
        r.status = u.balance.compareTo(r.totalCost) < 0 ? "FAILURE" : "SUCCESS";
        store.recharges.add(r);
        store.book(r);
        if (r.status.equals("FAILURE")) return err("Insufficient balance");
        JsonArray list = new JsonArray();
        list.add(row(r));
        return answer("TXN", "Recharge Successful", list);
    }

    static JsonObject row(Store.Recharge r) {
        return obj("Id", r.id, "ClientRefno", r.clientRefno, "TxnId", r.txnId, "OperatorName", r.operatorName,
                "MobileNumber", r.number, "Amount", r.amount, "Comm", r.commission, "totalcost", r.totalCost,
                "ClosingBal", r.closingBal, "reqdate", r.date, "Status", r.status);
    }

    /** RechargeStatus: UserId, ClientRefno. */
    static JsonObject rechargeStatus(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Store.Recharge r : store.recharges) {
            if (r.userId.equals(f.get("UserId")) && r.clientRefno.equals(f.get("ClientRefno"))) list.add(row(r));
        }
        return rows(list);
    }

    /** RechargeReport: Uid, FromDate, ToDate; newest first. */
    static JsonObject rechargeReport(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (int i = store.recharges.size() - 1; i >= 0; i--) {
            Store.Recharge r = store.recharges.get(i);
            if (r.userId.equals(f.get("Uid")) && within(r.date, f)) list.add(row(r));
        }
        return rows(list);
    }

    static JsonArray plans(List<Store.Plan> plans) {
        JsonArray list = new JsonArray();
        for (Store.Plan p : plans == null ? Collections.<Store.Plan>emptyList() : plans) {
            list.add(obj("rs", p.rs, "desc", p.desc, "validity", p.validity, "data", p.data));
        }
        return list;
    }

    /** MPlanSpecial: OpName, Number; offers per operator and number. */
    static JsonObject mPlanSpecial(Map<String, String> f) {
        List<Store.Plan> offers = find(store.specialPlans, f.get("OpName") + "|" + f.get("Number"));
        if (offers == null || offers.isEmpty()) return err("No Plans Found");
        return answer("TXN", "Success", obj("records", plans(offers), "status", "1"));
    }

    /** MPlanSimple: OpName, Circle; plans per category, every category present. */
    static JsonObject mPlanSimple(Map<String, String> f) {
        Map<String, List<Store.Plan>> byCategory = find(store.plans, f.get("OpName") + "|" + f.get("Circle"));
        if (byCategory == null || byCategory.isEmpty()) return err("No Plans Found");
        JsonObject records = new JsonObject();
        for (String category : CATEGORIES) records.add(category, plans(byCategory.get(category)));
        return answer("TXN", "Success", obj("records", records));
    }

    /** MPlanDthPlan: OpName. */
    static JsonObject mPlanDthPlan(Map<String, String> f) {
        List<Store.DthPlan> dthPlans = find(store.dthPlans, f.get("OpName"));
        if (dthPlans == null || dthPlans.isEmpty()) return err("No Plans Found");
        JsonArray list = new JsonArray();
        for (Store.DthPlan p : dthPlans) {
            JsonObject prices = new JsonObject();
            p.rs.forEach(prices::addProperty);
            list.add(obj("plan_name", p.planName, "desc", p.desc, "rs", prices));
        }
        return answer("TXN", "Success", obj("records", obj("Plan", list)));
    }

    /** MPlanCustomerInfo: OpName, Number. */
    static JsonObject mPlanCustomerInfo(Map<String, String> f) {
        Store.DthCustomer c = find(store.dthCustomers, f.get("OpName") + "|" + f.get("Number"));
        if (c == null) return err("Customer not found");
        JsonArray list = new JsonArray();
        list.add(obj("customerName", c.customerName, "Balance", c.balance, "status", c.status,
                "NextRechargeDate", c.nextRechargeDate, "MonthlyRecharge", c.monthlyRecharge, "planname", c.planName));
        return answer("TXN", "Success", obj("records", list));
    }

    private static <V> V find(Map<String, V> map, String key) {
        return key == null ? null : map.get(key.trim());
    }
}
