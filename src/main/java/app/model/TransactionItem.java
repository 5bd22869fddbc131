/*
 * Nine public String fields with no constructor. Amounts and balances are never parsed, so any
 * arithmetic must convert them first.
 */
package app.model;

/**
 * One recharge report row, every value kept as the text the server sent.
 */
public class TransactionItem {

    public String transactionId;
    public String operatorName;
    public String mobileNumber;
    public String amount;
    public String commission;
    public String totalCost;
    public String closingBalance;
    public String requestDate;
    public String status;
}
