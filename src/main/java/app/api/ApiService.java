/*
 * Declares the server endpoints as a Retrofit interface that ApiClient.createService turns into a
 * proxy. Each method builds one POST request to a path relative to the base URL and returns a Call
 * whose JSON body Gson parses into a JsonObject. Every method takes the Authorization header value
 * as its first argument, so callers supply it on each call. Nearly all methods are form-encoded,
 * sending each @Field argument as a key=value pair under the exact key in its annotation. A Call
 * runs once, by execute or enqueue; to send the same request again, clone it.
 */
package app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Form keys are case-sensitive and differ between endpoints (username here, Username in
     * forgotPassword), so copy the key exactly when adding or changing a field. Retrofit leaves
     * out any field whose argument is null.
     */
    @FormUrlEncoded
    @POST("Credentialcheck")
    Call<JsonObject> credentialCheck(
            @Header("Authorization") String auth,
            @Field("username") String username,
            @Field("password") String password,
            @Field("DeviceId") String deviceId);

    @FormUrlEncoded
    @POST("getOTP")
    Call<JsonObject> getOTP(
            @Header("Authorization") String auth,
            @Field("MobileNo") String mobile);

    @FormUrlEncoded
    @POST("Getstate")
    Call<JsonObject> getstate(
            @Header("Authorization") String auth,
            @Field("TokenKey") String tokenKey
    );

    @FormUrlEncoded
    @POST("Getpincode")
    Call<JsonObject> getpincode(
            @Header("Authorization") String auth,
            @Field("StateId") String stateId
    );

    /**
     * This method and getBankInfo are the only ones without FormUrlEncoded and send only the Authorization
     * value.
     */
    @POST("getbankDetails")
    Call<JsonObject> getbankDetails(
            @Header("Authorization") String auth
    );

    /**
     * Arguments map to form keys in declaration order, so a caller passing these fourteen strings
     * must keep this order. For example, the eighth, state, is sent as State and the ninth, city,
     * as City, while mobileNo goes out under Contactno.
     */
    @FormUrlEncoded
    @POST("CreateUser")
    Call<JsonObject> createUser(
            @Header("Authorization") String auth,
            @Field("ParentId") String parentId,
            @Field("Usertype") String userType,
            @Field("CompanyName") String company,
            @Field("Name") String name,
            @Field("Contactno") String mobileNo,
            @Field("EmailId") String email,
            @Field("Address") String address,
            @Field("State") String state,
            @Field("City") String city,
            @Field("Pincode") String pincode,
            @Field("Pancardno") String pancardNo,
            @Field("Aadharno") String aadharNo,
            @Field("schemeId") String schemeId,
            @Field("CapBalance") String capBalance
    );

    /**
     * The mobileNo argument is sent under the key EmailId, so that is the name the server receives
     * it by.
     */
    @FormUrlEncoded
    @POST("ForgotPassword")
    Call<JsonObject> forgotPassword(
            @Header("Authorization") String auth,
            @Field("Username") String username,
            @Field("EmailId") String mobileNo,
            @Field("Deviceinfo") String deviceInfo,
            @Field("loginby") String loginBy
    );

    @FormUrlEncoded
    @POST("GetPartnerBalance")
    Call<JsonObject> getPartnerBalance(
            @Header("Authorization") String auth,
            @Field("Uid") String uid
    );

    @FormUrlEncoded
    @POST("getUser")
    Call<JsonObject> getUser(
            @Header("Authorization") String auth,
            @Field("parentId") String parentId
    );

    /**
     * Uses the same path and the same parentId field as getUser, so both methods produce identical
     * requests.
     */
    @FormUrlEncoded
    @POST("getUser")
    Call<JsonObject> getUserByParent(
            @Header("Authorization") String auth,
            @Field("parentId") String parentId
    );

    @FormUrlEncoded
    @POST("GetCity")
    Call<JsonObject> getCity(
            @Header("Authorization") String auth,
            @Field("StateId") String stateId
    );

    @FormUrlEncoded
    @POST("GetScheme")
    Call<JsonObject> getScheme(
            @Header("Authorization") String auth,
            @Field("Uid") String uid,
            @Field("Usertype") String userType
    );

    /**
     * This report sends UserId, while debitReport and creditbalanceReport send Uid. Date strings
     * pass through unchanged, in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("downlineLadgerReport")
    Call<JsonObject> downlineLadgerReport(
            @Header("Authorization") String auth,
            @Field("token") String token,
            @Field("deviceInfo") String deviceInfo,
            @Field("loginby") String loginBy,
            @Field("UserId") String uid,
            @Field("FromDate") String fromDate,
            @Field("ToDate") String toDate
    );

    /**
     * The date parameters come in ToDate, FromDate order here but FromDate, ToDate in
     * creditbalanceReport. Copying one call's argument list into the other sends the range
     * reversed.
     */
    @FormUrlEncoded
    @POST("Debitreport")
    Call<JsonObject> debitReport(
            @Header("Authorization") String auth,
            @Field("Uid") String uid,
            @Field("Searchtype") String searchType,
            @Field("ToDate") String toDate,
            @Field("FromDate") String fromDate
    );

    @FormUrlEncoded
    @POST("creditbalanceReport")
    Call<JsonObject> creditbalanceReport(
            @Header("Authorization") String auth,
            @Field("Uid") String uid,
            @Field("Searchtype") String searchType,
            @Field("FromDate") String fromDate,
            @Field("ToDate") String toDate
    );

    /**
     * The recipient key is CreditUserIdto here but user_idto in debitUserBalance, while both send
     * userIdfrom for the other side. The amount travels as a String, so any number formatting is
     * up to the caller.
     */
    @FormUrlEncoded
    @POST("CreditUserBalance")
    Call<JsonObject> creditUserBalance(
            @Header("Authorization") String auth,
            @Field("CreditUserIdto") String to,
            @Field("userIdfrom") String from,
            @Field("remarks") String remarks,
            @Field("ip_address") String ipAddress,
            @Field("amount") String amount,
            @Field("parentType") String parentType,
            @Field("token") String token,
            @Field("DeviceInfo") String deviceInfo
    );

    @FormUrlEncoded
    @POST("DebitUserBalance")
    Call<JsonObject> debitUserBalance(
            @Header("Authorization") String auth,
            @Field("user_idto") String to,
            @Field("userIdfrom") String from,
            @Field("remarks") String remarks,
            @Field("ip_address") String ipAddress,
            @Field("amount") String amount,
            @Field("parentType") String parentType,
            @Field("token") String token,
            @Field("DeviceInfo") String deviceInfo
    );

    @POST("GetBankInfo")
    Call<JsonObject> getBankInfo(
            @Header("Authorization") String auth
    );

    /**
     * Sends Loginby with a capital L, whereas forgotPassword and downlineLadgerReport send
     * loginby. credentialCheck sends DeviceId rather than DeviceInfo.
     */
    @FormUrlEncoded
    @POST("PartnerLogin")
    Call<JsonObject> partnerLogin(
            @Header("Authorization") String auth,
            @Field("username") String username,
            @Field("password") String password,
            @Field("token") String token,
            @Field("DeviceInfo") String deviceInfo,
            @Field("Loginby") String loginBy
    );

    @FormUrlEncoded
    @POST("ChangePassword")
    Call<JsonObject> changePassword(
            @Header("Authorization") String auth,
            @Field("Userid") String uid,
            @Field("NewPassword") String newPassword
    );

    /**
     * The four MPlan methods each take an operator name as OpName. MPlanSimple pairs it with
     * Circle, the customer-info and special calls with Number, and the DTH call with nothing else.
     */
    @FormUrlEncoded
    @POST("MPlanSimple")
    Call<JsonObject> mPlanSimple(
            @Header("Authorization") String auth,
            @Field("OpName") String opName,
            @Field("Circle") String circle
    );

    @FormUrlEncoded
    @POST("MPlanCustomerInfo")
    Call<JsonObject> mPlanCustomerInfo(
            @Header("Authorization") String auth,
            @Field("OpName") String opName,
            @Field("Number") String number
    );

    @FormUrlEncoded
    @POST("MPlanSpecial")
    Call<JsonObject> mPlanSpecial(
            @Header("Authorization") String auth,
            @Field("OpName") String opName,
            @Field("Number") String number
    );

    @FormUrlEncoded
    @POST("MPlanDthPlan")
    Call<JsonObject> mPlanDthPlan(
            @Header("Authorization") String auth,
            @Field("OpName") String opName
    );

    /**
     * The login-type value goes under the key Lgoinby exactly as written, unlike the loginby keys
     * used elsewhere.
     */
    @FormUrlEncoded
    @POST("GetMPIN")
    Call<JsonObject> getMpin(
            @Header("Authorization") String auth,
            @Field("UserId") String uid,
            @Field("MPIN") String mpin,
            @Field("token") String token,
            @Field("Lgoinby") String loginby,
            @Field("DeviceInfo") String deviceInfo
    );

    @FormUrlEncoded
    @POST("GetOperator")
    Call<JsonObject> getOperator(
            @Header("Authorization") String auth,
            @Field("ServiceId") String serviceId
    );

    @FormUrlEncoded
    @POST("BillingDetails")
    Call<JsonObject> billingDetails(
            @Header("Authorization") String auth,
            @Field("Uid") String uid,
            @Field("FromDate") String fromDate,
            @Field("ToDate") String toDate
    );

    @FormUrlEncoded
    @POST("RechargeReport")
    Call<JsonObject> rechargeReport(
            @Header("Authorization") String auth,
            @Field("Uid") String uid,
            @Field("FromDate") String fromDate,
            @Field("ToDate") String toDate
    );

    /**
     * The UserId and ClientRefno keys also appear in rechargeStatus, which sends only those two
     * values after the header. This call takes ten strings in the order declared, from
     * MobileNumber to DeviceInfo.
     */
    @FormUrlEncoded
    @POST("Recharge")
    Call<JsonObject> recharge(
            @Header("Authorization") String auth,
            @Field("MobileNumber") String mobileNo,
            @Field("UserId") String uid,
            @Field("OperatorId") String operatorId,
            @Field("Amount") String amount,
            @Field("ClientRefno") String clientRefno,
            @Field("IP") String ip,
            @Field("Type") String type,
            @Field("token") String token,
            @Field("Mode") String mode,
            @Field("DeviceInfo") String deviceInfo
    );

    /**
     * bankReferenceNo is sent as TXNNO. paymentSlip goes out as a plain form string, not a file
     * part, because the method is form-encoded rather than multipart.
     */
    @FormUrlEncoded
    @POST("CreatePaymentRequest")
    Call<JsonObject> createPaymentRequest(
            @Header("Authorization") String auth,
            @Field("Userid") String uid,
            @Field("PaymentType") String paymentType,
            @Field("Amt") String amount,
            @Field("Remarks") String remarks,
            @Field("paymentslip") String paymentSlip,
            @Field("TXNNO") String bankReferenceNo,
            @Field("wid") String wid
    );

    @FormUrlEncoded
    @POST("RechargeStatus")
    Call<JsonObject> rechargeStatus(
            @Header("Authorization") String auth,
            @Field("UserId") String uid,
            @Field("ClientRefno") String clientRefNo
    );

    /**
     * The Billavenue calls spell the mode key three ways: txnMode here and in
     * billavenueAddBeneficiary, txtmode in billavenueAddSender and several others, and TxnMode in
     * billavenueGetRecipients. A mode value must go under the spelling each endpoint uses.
     */
    @FormUrlEncoded
    @POST("BillavenueSenderEnquiry")
    Call<JsonObject> billavenueSenderEnquiry(
            @Header("Authorization") String auth,
            @Field("UserId") String uid,
            @Field("Mobileno") String mobileNo,
            @Field("txnMode") String txnMode,
            @Field("token") String token,
            @Field("Deviceinfo") String deviceInfo
    );

    @FormUrlEncoded
    @POST("billavenueAddSender")
    Call<JsonObject> billavenueAddSender(
            @Header("Authorization") String auth,
            @Field("UserId") String uid,
            @Field("sendermobileno") String mobile,
            @Field("txtmode") String txnMode,
            @Field("sendername") String senderName,
            @Field("pincode") String pincode,
            @Field("token") String token,
            @Field("Deviceinfo") String deviceInfo
    );

    @FormUrlEncoded
    @POST("BillavenueResendOTP")
    Call<JsonObject> billavenueResendOTP(
            @Header("Authorization") String auth,
            @Field("Mobileno") String mobile,
            @Field("txtmode") String txnMode
    );

    @FormUrlEncoded
    @POST("BillavenueGetRecipients")
    Call<JsonObject> billavenueGetRecipients(
            @Header("Authorization") String auth,
            @Field("SenderMobileno") String senderMobileno,
            @Field("TxnMode") String txnMode,
            @Field("UserId") String uid,
            @Field("Deviceinfo") String deviceInfo,
            @Field("token") String token
    );

    /**
     * The bankAccountNo argument is sent under the key additionalRegData.
     */
    @FormUrlEncoded
    @POST("BillavenueBeneVerifyOTP")
    Call<JsonObject> billavenueBeneVerifyOTP(
            @Header("Authorization") String auth,
            @Field("userId") String uid,
            @Field("sendermobileno") String senderMobileno,
            @Field("txtmode") String txnMode,
            @Field("additionalRegData") String bankAccountNo,
            @Field("otp") String otp,
            @Field("token") String token,
            @Field("Deviceinfo") String deviceInfo
    );

    /**
     * The sender key is senderMobibleno here and sendermobibleno, with a lower-case s, in the
     * delete and transfer calls, spelled exactly as the annotations give them.
     */
    @FormUrlEncoded
    @POST("BillavenueAddBeneficiary")
    Call<JsonObject> billavenueAddBeneficiary(
            @Header("Authorization") String auth,
            @Field("UserId") String userId,
            @Field("senderMobibleno") String senderMobileNo,
            @Field("reciPientname") String recipientName,
            @Field("recipientMobileno") String recipientMobileNo,
            @Field("bankCode") String bankCode,
            @Field("Accountno") String accountNo,
            @Field("Ifsc") String ifsc,
            @Field("txnMode") String txnMode,
            @Field("Deviceinfo") String deviceInfo,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("BillavenueDeleteBeneficiary")
    Call<JsonObject> billavenueDeleteBeneficiary(
            @Header("Authorization") String auth,
            @Field("UserId") String uid,
            @Field("sendermobibleno") String senderMobileNo,
            @Field("txtmode") String txnMode,
            @Field("recipientid") String recipientid,
            @Field("Deviceinfo") String deviceInfo,
            @Field("token") String token
    );

    /**
     * With sixteen fields after the header, this is the longest request, and argument order
     * follows the declaration. For example, amount is the fourth string after auth and userId the
     * ninth, and beneficiaryId is sent as recipientid.
     */
    @FormUrlEncoded
    @POST("BillavenueBalanceTransfer")
    Call<JsonObject> billavenueBalanceTransfer(
            @Header("Authorization") String auth,
            @Field("sendermobibleno") String senderMobibleno,
            @Field("recipientid") String beneficiaryId,
            @Field("txtmode") String txnMode,
            @Field("amount") String amount,
            @Field("acno") String acNo,
            @Field("beniname") String beniname,
            @Field("bank") String bank,
            @Field("ifsc") String ifsc,
            @Field("userid") String userId,
            @Field("Name") String name,
            @Field("benemobileno") String benemobileNo,
            @Field("IPaddress") String ipAddress,
            @Field("stype") String stype,
            @Field("Deviceinfo") String deviceInfo,
            @Field("token") String token,
            @Field("appmode") String appMode
    );

    /**
     * Takes the same three fields, in the same order, as billingDetails and rechargeReport; only
     * the path differs.
     */
    @FormUrlEncoded
    @POST("aepsBillingDetails")
    Call<JsonObject> aepsBillingDetails(
            @Header("Authorization") String auth,
            @Field("Uid") String uid,
            @Field("FromDate") String fromDate,
            @Field("ToDate") String toDate
    );

    /**
     * The ca argument is sent as inputpar1 and the reference under ReffrenceId. Unlike most
     * endpoints here, this call sends no token or device-info field.
     */
    @FormUrlEncoded
    @POST("billavenueElecPay")
    Call<JsonObject> billavenueElecPay(
            @Header("Authorization") String auth,
            @Field("UserId") String uid,
            @Field("Cnumber") String cnumber,
            @Field("MobileNo") String mobileNo,
            @Field("CustName") String custName,
            @Field("Amount") String amount,
            @Field("biller") String biller,
            @Field("inputpar1") String ca,
            @Field("BillerName") String billerName,
            @Field("IPAddress") String ipAddress,
            @Field("Macaddress") String macAddress,
            @Field("ReffrenceId") String reffrenceId
    );

    /**
     * Sends lower-case userid and macaddress, while billavenueElecPay uses UserId and Macaddress
     * for its uid and macAddress arguments.
     */
    @FormUrlEncoded
    @POST("billavenueElecBillfetch")
    Call<JsonObject> billavenueElecBillfetch(
            @Header("Authorization") String auth,
            @Field("userid") String userId,
            @Field("operator") String operator,
            @Field("CANumber") String caNumber,
            @Field("Mobileno") String mobileNo,
            @Field("macaddress") String macAddress,
            @Field("ip") String ip,
            @Field("agentid") String agentid
    );

}
