// Stand-in for the company's recharge/payment backend (a billing service that can't be had): sign-in,
// OTP, session check, MPIN, balance and password paths.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

import static apiserver.ApiServer.*;

final class LoginApi {
    private LoginApi() {
    }

    /** PartnerLogin: username, password, token, DeviceInfo, Loginby. */
    static JsonObject partnerLogin(Map<String, String> f) {
        Store.User u = store.user(f.get("username"));
        if (u == null || !u.password.equals(f.get("password"))) return err("Invalid User ID or Password");
        if (!"Active".equalsIgnoreCase(u.status)) return err("Your account is not active");
        JsonArray list = new JsonArray();
        list.add(obj("ID", u.id, "ParentId", u.parent, "Usertype", u.type, "CompanyName", u.company,
                "Name", u.name, "Contactno", u.contact, "EmailId", u.email, "Address", u.address,
                "State", u.state, "City", u.city, "Pincode", u.pincode, "Pancardno", u.pan,
                "Aadharno", u.aadhar, "schemeId", u.schemeId, "CapBalance", u.capBalance, "ReqDate", u.reqDate,
                "Status", u.status, "wid", u.wid, "pancopy", u.panCopy, "aadharcopy", u.aadharCopy,
                "photo", u.photo, "bankcopy", u.bankCopy, "kycstatus", u.kycStatus, "paymentlink", u.paymentLink,
                "bcid", u.bcId, "beneid", u.beneId, "accountname", u.accountName, "accountno", u.accountNo,
                "ifsccode", u.ifscCode, "billAvenueAgentId", u.agentId));
        return answer("TXN", "Login Successful", list);
    }

    /** getOTP: MobileNo; a fresh OTP per request, kept per mobile, answered as the transactions text. */
    static JsonObject getOtp(Map<String, String> f) {
        String mobile = f.get("MobileNo");
        if (blank(mobile)) return err("Mobile number is required");
        String otp = Store.newOtp();
        store.otps.put(mobile, otp);
        return answer("TXN", "OTP sent to " + mobile, otp);
    }

    /** ForgotPassword: Username, EmailId (the mobile), Deviceinfo, loginby. */
    static JsonObject forgotPassword(Map<String, String> f) {
        Store.User u = store.user(f.get("Username"));
        if (u == null || !Objects.equals(u.contact, f.get("EmailId"))) return err("Invalid User ID or mobile number");
        return answer("TXN", "Your password has been sent to your registered mobile number",
                "Password sent to " + u.contact);
    }

    /** Credentialcheck: username, password, DeviceId; TXN while they still match. */
    static JsonObject credentialCheck(Map<String, String> f) {
        Store.User u = store.user(f.get("username"));
        if (u == null || !u.password.equals(f.get("password"))) return err("Session expired, please login again");
        return answer("TXN", "Valid user", "Valid user");
    }

    /** GetMPIN: UserId, MPIN, token, Lgoinby, DeviceInfo. */
    static JsonObject getMpin(Map<String, String> f) {
        Store.User u = store.user(f.get("UserId"));
        if (u == null) return answer("AL", "Login again", "Session expired, please login again");
        if (!u.mpin.equals(f.get("MPIN"))) return err("Invalid MPIN");
        return answer("TXN", "MPIN verified", "MPIN verified");
    }

    /** GetPartnerBalance: Uid; the dashboard and the downline screen read Balance. */
    static JsonObject getPartnerBalance(Map<String, String> f) {
        Store.User u = store.user(f.get("Uid"));
        if (u == null) return err("Invalid user");
        JsonArray list = new JsonArray();
        list.add(obj("UserId", u.id, "Name", u.name, "Balance", u.balance));
        return answer("TXN", "Success", list);
    }

    /** ChangePassword: Userid, NewPassword. */
    static JsonObject changePassword(Map<String, String> f) {
        Store.User u = store.user(f.get("Userid"));
        if (u == null) return err("Invalid user");
        if (blank(f.get("NewPassword"))) return err("New password is required");
        u.password = f.get("NewPassword");
        return answer("TXN", "Password Changed", "Your password has been changed successfully.");
    }
}
