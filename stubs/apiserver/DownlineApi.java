// Stand-in for the company's recharge/payment backend (a billing service that can't be had): downline
// users (states, cities, pincodes, schemes, creating and listing users), credit/debit of their balances
// and the credit/debit reports.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static apiserver.ApiServer.*;

final class DownlineApi {
    private DownlineApi() {
    }

    private static Store.State state(String id) {
        for (Store.State s : store.states) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    /** Getstate: TokenKey. */
    static JsonObject states(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Store.State s : store.states) list.add(obj("Id", s.id, "StateName", s.name));
        return answer("TXN", "Success", list);
    }

    /** GetCity: StateId. */
    static JsonObject cities(Map<String, String> f) {
        Store.State s = state(f.get("StateId"));
        if (s == null) return err("No City Found");
        JsonArray list = new JsonArray();
        for (String city : s.cities) list.add(obj("CityName", city));
        return answer("TXN", "Success", list);
    }

    /** Getpincode: StateId. */
    static JsonObject pincodes(Map<String, String> f) {
        Store.State s = state(f.get("StateId"));
        if (s == null) return err("No Pincode Found");
        JsonArray list = new JsonArray();
        for (String pincode : s.pincodes) list.add(obj("pincode", pincode));
        return answer("TXN", "Success", list);
    }

    /** GetScheme: Uid, Usertype (the type picked for the new user). */
    static JsonObject schemes(Map<String, String> f) {
        List<Store.Scheme> schemes = f.get("Usertype") == null ? null : store.schemes.get(f.get("Usertype"));
        if (schemes == null || schemes.isEmpty()) return err("No Scheme Found");
        JsonArray list = new JsonArray();
        for (Store.Scheme s : schemes) {
            list.add(obj("SchemeName", s.name, "Id", s.id, "Amount", s.amount, "capbalance", s.capBalance));
        }
        return answer("TXN", "Success", list);
    }

    /** CreateUser: ParentId, Usertype, CompanyName, Name, Contactno, EmailId, Address, State, City, Pincode, Pancardno, Aadharno, schemeId, CapBalance. */
    static JsonObject createUser(Map<String, String> f) {
        Store.User parent = store.user(f.get("ParentId"));
        String type = f.get("Usertype");
        if (parent == null) return err("Invalid parent user");
        if (!List.of("MD", "AD", "RT").contains(String.valueOf(type))) return err("Invalid user type");
        if (blank(f.get("Name")) || blank(f.get("Contactno"))) return err("Name and mobile number are required");
        int last = 1000;
        for (Store.User each : store.users.values()) {
            if (each.contact.equals(f.get("Contactno").trim())) return err("Mobile number already registered");
            if (each.id.matches(type + "\\d+")) last = Math.max(last, Integer.parseInt(each.id.substring(type.length())));
        }
        Store.User u = new Store.User();
        u.id = type + (last + 1);
        u.type = type;
        u.parent = parent.id;
        u.password = Store.newOtp();
        u.mpin = Store.newOtp().substring(2);
        u.company = f.get("CompanyName");
        u.name = f.get("Name").trim();
        u.contact = f.get("Contactno").trim();
        u.email = f.get("EmailId");
        u.address = f.get("Address");
        u.state = f.get("State");
        u.city = f.get("City");
        u.pincode = f.get("Pincode");
        u.pan = f.get("Pancardno");
        u.aadhar = f.get("Aadharno");
        u.schemeId = f.get("schemeId");
        u.capBalance = f.get("CapBalance");
        u.reqDate = LocalDateTime.now().withNano(0).toString();
        u.status = "Active";
        u.kycStatus = "Pending";
        u.wid = "W" + u.id;
        store.users.put(u.id, u);
        return answer("TXN", "User Created", "User created successfully. User ID: " + u.id
                + ". Login details are sent to " + u.contact + ".");
    }

    /** getUser: parentId; the users directly under it. */
    static JsonObject users(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Store.User u : store.users.values()) {
            if (u.parent != null && u.parent.equals(f.get("parentId"))) {
                list.add(obj("Name", u.name, "ID", u.id, "Contactno", u.contact, "Usertype", u.type, "Balance", u.balance));
            }
        }
        return list.size() == 0 ? err("No User Found") : answer("TXN", "Success", list);
    }

    /** CreditUserBalance: CreditUserIdto, userIdfrom, remarks, ip_address, amount, parentType, token, DeviceInfo. */
    static JsonObject credit(Map<String, String> f) {
        return transfer(f.get("CreditUserIdto"), f.get("userIdfrom"), f, "Credit");
    }

    /** DebitUserBalance: user_idto, userIdfrom, remarks, ip_address, amount, parentType, token, DeviceInfo. */
    static JsonObject debit(Map<String, String> f) {
        return transfer(f.get("user_idto"), f.get("userIdfrom"), f, "Debit");
    }

    /** A credit moves the amount from the signed-in user to the downline user, a debit back; answers the downline user's new balance. */
    private static JsonObject transfer(String toId, String fromId, Map<String, String> f, String type) {
        Store.User from = store.user(fromId), to = store.user(toId);
        if (from == null) return answer("AL", "Login again", "Session expired, please login again");
        if (to == null || !store.isUnder(to.id, from.id)) return err("Select a user of your downline");
        BigDecimal amount = amount(f.get("amount"));
        if (amount == null) return err("Invalid amount");
        Store.User payer = type.equals("Credit") ? from : to;
        if (payer.balance.compareTo(amount) < 0) {
            return err(payer == from ? "Insufficient balance" : "Insufficient balance in the user's wallet");
        }
        Store.Transfer t = new Store.Transfer();
        t.id = store.nextId("FT");
        t.debitUser = payer.id;
        t.creditUser = payer == from ? to.id : from.id;
        t.paymentType = type;
        t.amount = amount;
        t.remarks = f.get("remarks");
        t.date = Store.now();
        store.transfers.add(t);
        store.book(t);
        return answer("TXN", type + " of " + money(amount) + " successful", to.balance);
    }

    /** Debitreport: Uid, Searchtype, ToDate, FromDate. */
    static JsonObject debitReport(Map<String, String> f) {
        return transferReport(f, "Debit");
    }

    /** creditbalanceReport: Uid, Searchtype, FromDate, ToDate. */
    static JsonObject creditReport(Map<String, String> f) {
        return transferReport(f, "Credit");
    }

    /** The transfers of the type in the date range with Uid on either side, newest first; Searchtype is not read (the app sends ALL). */
    private static JsonObject transferReport(Map<String, String> f, String type) {
        JsonArray list = new JsonArray();
        for (int i = store.transfers.size() - 1; i >= 0; i--) {
            Store.Transfer t = store.transfers.get(i);
            if (t.paymentType.equals(type) && within(t.date, f)
                    && (Objects.equals(t.debitUser, f.get("Uid")) || Objects.equals(t.creditUser, f.get("Uid")))) {
                list.add(obj("debitUser", t.debitUser, "creditUser", t.creditUser, "amount", t.amount,
                        "paymentType", t.paymentType, "paymentDate", t.date, "remarks", t.remarks));
            }
        }
        return rows(list);
    }
}
