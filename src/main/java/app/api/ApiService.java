package app.api;

import d.b.c.r;

import l.b;
import l.d0.c_2;
import l.d0.e_2;
import l.d0.i_2;
import l.d0.o;

/**
 * Each method takes the Authorization value first. Every parameter is a String, so swapped
 * arguments still compile. Key strings are sent exactly as written, and spellings differ per
 * endpoint, for example txnMode, txtmode and TxnMode, so they must not be unified. Amounts, dates
 * and ids are all text, and callers format them.
 */
public interface ApiService {

    @e_2
    @o("Credentialcheck")
    b<r> credentialCheck(
            @i_2("Authorization") String auth,
            @c_2("username") String username,
            @c_2("password") String password,
            @c_2("DeviceId") String deviceId);

    @e_2
    @o("getOTP")
    b<r> getOTP(
            @i_2("Authorization") String auth,
            @c_2("MobileNo") String mobile);

    @e_2
    @o("Getstate")
    b<r> getstate(
            @i_2("Authorization") String auth,
            @c_2("TokenKey") String tokenKey
    );

    @e_2
    @o("Getpincode")
    b<r> getpincode(
            @i_2("Authorization") String auth,
            @c_2("StateId") String stateId
    );

    /**
     * This method and getBankInfo are the only ones without e_2 and send only the Authorization
     * value.
     */
    @o("getbankDetails")
    b<r> getbankDetails(
            @i_2("Authorization") String auth
    );

    @e_2
    @o("CreateUser")
    b<r> createUser(
            @i_2("Authorization") String auth,
            @c_2("ParentId") String parentId,
            @c_2("Usertype") String userType,
            @c_2("CompanyName") String company,
            @c_2("Name") String name,
            @c_2("Contactno") String mobileNo,
            @c_2("EmailId") String email,
            @c_2("Address") String address,
            @c_2("State") String state,
            @c_2("City") String city,
            @c_2("Pincode") String pincode,
            @c_2("Pancardno") String pancardNo,
            @c_2("Aadharno") String aadharNo,
            @c_2("schemeId") String schemeId,
            @c_2("CapBalance") String capBalance
    );

    /**
     * The mobileNo argument is sent under the EmailId key.
     */
    @e_2
    @o("ForgotPassword")
    b<r> forgotPassword(
            @i_2("Authorization") String auth,
            @c_2("Username") String username,
            @c_2("EmailId") String mobileNo,
            @c_2("Deviceinfo") String deviceInfo,
            @c_2("loginby") String loginBy
    );

    @e_2
    @o("GetPartnerBalance")
    b<r> getPartnerBalance(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid
    );

    @e_2
    @o("getUser")
    b<r> getUser(
            @i_2("Authorization") String auth,
            @c_2("parentId") String parentId
    );

    /**
     * Same path and keys as getUser, so equal arguments produce the same request.
     */
    @e_2
    @o("getUser")
    b<r> getUserByParent(
            @i_2("Authorization") String auth,
            @c_2("parentId") String parentId
    );

    @e_2
    @o("GetCity")
    b<r> getCity(
            @i_2("Authorization") String auth,
            @c_2("StateId") String stateId
    );

    @e_2
    @o("GetScheme")
    b<r> getScheme(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid,
            @c_2("Usertype") String userType
    );

    @e_2
    @o("downlineLadgerReport")
    b<r> downlineLadgerReport(
            @i_2("Authorization") String auth,
            @c_2("token") String token,
            @c_2("deviceInfo") String deviceInfo,
            @c_2("loginby") String loginBy,
            @c_2("UserId") String uid,
            @c_2("FromDate") String fromDate,
            @c_2("ToDate") String toDate
    );

    /**
     * ToDate comes before FromDate here, the reverse of creditbalanceReport, so callers must pass
     * dates in this order.
     */
    @e_2
    @o("Debitreport")
    b<r> debitReport(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid,
            @c_2("Searchtype") String searchType,
            @c_2("ToDate") String toDate,
            @c_2("FromDate") String fromDate
    );

    @e_2
    @o("creditbalanceReport")
    b<r> creditbalanceReport(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid,
            @c_2("Searchtype") String searchType,
            @c_2("FromDate") String fromDate,
            @c_2("ToDate") String toDate
    );

    /**
     * The receiving user goes under CreditUserIdto, while DebitUserBalance uses user_idto; both
     * take to before from.
     */
    @e_2
    @o("CreditUserBalance")
    b<r> creditUserBalance(
            @i_2("Authorization") String auth,
            @c_2("CreditUserIdto") String to,
            @c_2("userIdfrom") String from,
            @c_2("remarks") String remarks,
            @c_2("ip_address") String ipAddress,
            @c_2("amount") String amount,
            @c_2("parentType") String parentType,
            @c_2("token") String token,
            @c_2("DeviceInfo") String deviceInfo
    );

    @e_2
    @o("DebitUserBalance")
    b<r> debitUserBalance(
            @i_2("Authorization") String auth,
            @c_2("user_idto") String to,
            @c_2("userIdfrom") String from,
            @c_2("remarks") String remarks,
            @c_2("ip_address") String ipAddress,
            @c_2("amount") String amount,
            @c_2("parentType") String parentType,
            @c_2("token") String token,
            @c_2("DeviceInfo") String deviceInfo
    );

    @o("GetBankInfo")
    b<r> getBankInfo(
            @i_2("Authorization") String auth
    );

    @e_2
    @o("PartnerLogin")
    b<r> partnerLogin(
            @i_2("Authorization") String auth,
            @c_2("username") String username,
            @c_2("password") String password,
            @c_2("token") String token,
            @c_2("DeviceInfo") String deviceInfo,
            @c_2("Loginby") String loginBy
    );

    @e_2
    @o("ChangePassword")
    b<r> changePassword(
            @i_2("Authorization") String auth,
            @c_2("Userid") String uid,
            @c_2("NewPassword") String newPassword
    );

    /**
     * Sends Circle, whereas the two methods after it send Number with the same OpName key.
     */
    @e_2
    @o("MPlanSimple")
    b<r> mPlanSimple(
            @i_2("Authorization") String auth,
            @c_2("OpName") String opName,
            @c_2("Circle") String circle
    );

    @e_2
    @o("MPlanCustomerInfo")
    b<r> mPlanCustomerInfo(
            @i_2("Authorization") String auth,
            @c_2("OpName") String opName,
            @c_2("Number") String number
    );

    @e_2
    @o("MPlanSpecial")
    b<r> mPlanSpecial(
            @i_2("Authorization") String auth,
            @c_2("OpName") String opName,
            @c_2("Number") String number
    );

    @e_2
    @o("MPlanDthPlan")
    b<r> mPlanDthPlan(
            @i_2("Authorization") String auth,
            @c_2("OpName") String opName
    );

    /**
     * The login key is spelled Lgoinby here, unlike loginby or Loginby elsewhere, and is sent as
     * written.
     */
    @e_2
    @o("GetMPIN")
    b<r> getMpin(
            @i_2("Authorization") String auth,
            @c_2("UserId") String uid,
            @c_2("MPIN") String mpin,
            @c_2("token") String token,
            @c_2("Lgoinby") String loginby,
            @c_2("DeviceInfo") String deviceInfo
    );

    @e_2
    @o("GetOperator")
    b<r> getOperator(
            @i_2("Authorization") String auth,
            @c_2("ServiceId") String serviceId
    );

    @e_2
    @o("BillingDetails")
    b<r> billingDetails(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid,
            @c_2("FromDate") String fromDate,
            @c_2("ToDate") String toDate
    );

    @e_2
    @o("RechargeReport")
    b<r> rechargeReport(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid,
            @c_2("FromDate") String fromDate,
            @c_2("ToDate") String toDate
    );

    /**
     * ClientRefno is the same key rechargeStatus sends together with UserId.
     */
    @e_2
    @o("Recharge")
    b<r> recharge(
            @i_2("Authorization") String auth,
            @c_2("MobileNumber") String mobileNo,
            @c_2("UserId") String uid,
            @c_2("OperatorId") String operatorId,
            @c_2("Amount") String amount,
            @c_2("ClientRefno") String clientRefno,
            @c_2("IP") String ip,
            @c_2("Type") String type,
            @c_2("token") String token,
            @c_2("Mode") String mode,
            @c_2("DeviceInfo") String deviceInfo
    );

    /**
     * The amount goes as Amt and the bank reference as TXNNO.
     */
    @e_2
    @o("CreatePaymentRequest")
    b<r> createPaymentRequest(
            @i_2("Authorization") String auth,
            @c_2("Userid") String uid,
            @c_2("PaymentType") String paymentType,
            @c_2("Amt") String amount,
            @c_2("Remarks") String remarks,
            @c_2("paymentslip") String paymentSlip,
            @c_2("TXNNO") String bankReferenceNo,
            @c_2("wid") String wid
    );

    @e_2
    @o("RechargeStatus")
    b<r> rechargeStatus(
            @i_2("Authorization") String auth,
            @c_2("UserId") String uid,
            @c_2("ClientRefno") String clientRefNo
    );

    @e_2
    @o("BillavenueSenderEnquiry")
    b<r> billavenueSenderEnquiry(
            @i_2("Authorization") String auth,
            @c_2("UserId") String uid,
            @c_2("Mobileno") String mobileNo,
            @c_2("txnMode") String txnMode,
            @c_2("token") String token,
            @c_2("Deviceinfo") String deviceInfo
    );

    /**
     * Uses sendermobileno and txtmode, while BillavenueSenderEnquiry uses Mobileno and txnMode.
     */
    @e_2
    @o("billavenueAddSender")
    b<r> billavenueAddSender(
            @i_2("Authorization") String auth,
            @c_2("UserId") String uid,
            @c_2("sendermobileno") String mobile,
            @c_2("txtmode") String txnMode,
            @c_2("sendername") String senderName,
            @c_2("pincode") String pincode,
            @c_2("token") String token,
            @c_2("Deviceinfo") String deviceInfo
    );

    @e_2
    @o("BillavenueResendOTP")
    b<r> billavenueResendOTP(
            @i_2("Authorization") String auth,
            @c_2("Mobileno") String mobile,
            @c_2("txtmode") String txnMode
    );

    @e_2
    @o("BillavenueGetRecipients")
    b<r> billavenueGetRecipients(
            @i_2("Authorization") String auth,
            @c_2("SenderMobileno") String senderMobileno,
            @c_2("TxnMode") String txnMode,
            @c_2("UserId") String uid,
            @c_2("Deviceinfo") String deviceInfo,
            @c_2("token") String token
    );

    /**
     * The bankAccountNo argument is sent under the additionalRegData key.
     */
    @e_2
    @o("BillavenueBeneVerifyOTP")
    b<r> billavenueBeneVerifyOTP(
            @i_2("Authorization") String auth,
            @c_2("userId") String uid,
            @c_2("sendermobileno") String senderMobileno,
            @c_2("txtmode") String txnMode,
            @c_2("additionalRegData") String bankAccountNo,
            @c_2("otp") String otp,
            @c_2("token") String token,
            @c_2("Deviceinfo") String deviceInfo
    );

    /**
     * Keys senderMobibleno and reciPientname are sent with that exact spelling.
     */
    @e_2
    @o("BillavenueAddBeneficiary")
    b<r> billavenueAddBeneficiary(
            @i_2("Authorization") String auth,
            @c_2("UserId") String userId,
            @c_2("senderMobibleno") String senderMobileNo,
            @c_2("reciPientname") String recipientName,
            @c_2("recipientMobileno") String recipientMobileNo,
            @c_2("bankCode") String bankCode,
            @c_2("Accountno") String accountNo,
            @c_2("Ifsc") String ifsc,
            @c_2("txnMode") String txnMode,
            @c_2("Deviceinfo") String deviceInfo,
            @c_2("token") String token
    );

    /**
     * Uses sendermobibleno in lower case, unlike senderMobibleno in BillavenueAddBeneficiary.
     */
    @e_2
    @o("BillavenueDeleteBeneficiary")
    b<r> billavenueDeleteBeneficiary(
            @i_2("Authorization") String auth,
            @c_2("UserId") String uid,
            @c_2("sendermobibleno") String senderMobileNo,
            @c_2("txtmode") String txnMode,
            @c_2("recipientid") String recipientid,
            @c_2("Deviceinfo") String deviceInfo,
            @c_2("token") String token
    );

    /**
     * Seventeen String parameters in a row; beneficiaryId is sent as recipientid, and a shifted
     * argument would still compile.
     */
    @e_2
    @o("BillavenueBalanceTransfer")
    b<r> billavenueBalanceTransfer(
            @i_2("Authorization") String auth,
            @c_2("sendermobibleno") String senderMobibleno,
            @c_2("recipientid") String beneficiaryId,
            @c_2("txtmode") String txnMode,
            @c_2("amount") String amount,
            @c_2("acno") String acNo,
            @c_2("beniname") String beniname,
            @c_2("bank") String bank,
            @c_2("ifsc") String ifsc,
            @c_2("userid") String userId,
            @c_2("Name") String name,
            @c_2("benemobileno") String benemobileNo,
            @c_2("IPaddress") String ipAddress,
            @c_2("stype") String stype,
            @c_2("Deviceinfo") String deviceInfo,
            @c_2("token") String token,
            @c_2("appmode") String appMode
    );

    @e_2
    @o("aepsBillingDetails")
    b<r> aepsBillingDetails(
            @i_2("Authorization") String auth,
            @c_2("Uid") String uid,
            @c_2("FromDate") String fromDate,
            @c_2("ToDate") String toDate
    );

    /**
     * The ca argument is sent as inputpar1, and the reference key is spelled ReffrenceId.
     */
    @e_2
    @o("billavenueElecPay")
    b<r> billavenueElecPay(
            @i_2("Authorization") String auth,
            @c_2("UserId") String uid,
            @c_2("Cnumber") String cnumber,
            @c_2("MobileNo") String mobileNo,
            @c_2("CustName") String custName,
            @c_2("Amount") String amount,
            @c_2("biller") String biller,
            @c_2("inputpar1") String ca,
            @c_2("BillerName") String billerName,
            @c_2("IPAddress") String ipAddress,
            @c_2("Macaddress") String macAddress,
            @c_2("ReffrenceId") String reffrenceId
    );

    /**
     * Keys here are userid, macaddress and ip, unlike UserId, Macaddress and IPAddress in
     * billavenueElecPay.
     */
    @e_2
    @o("billavenueElecBillfetch")
    b<r> billavenueElecBillfetch(
            @i_2("Authorization") String auth,
            @c_2("userid") String userId,
            @c_2("operator") String operator,
            @c_2("CANumber") String caNumber,
            @c_2("Mobileno") String mobileNo,
            @c_2("macaddress") String macAddress,
            @c_2("ip") String ip,
            @c_2("agentid") String agentid
    );

}
