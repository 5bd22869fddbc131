/*
 * Plain holder with eleven public String fields and no constructor or methods. Callers assign the
 * fields directly; operator, validity, talktime, description and circle are not among the fields
 * the adapter shows.
 */
package app.model;

/**
 * One credit/debit transfer as CreditDebitAdapter shows it (debitUser, creditUser, amount,
 * paymentType, paymentDate, remarks); all start null.
 */
public class CreditDebitTransfer {

    public String operator;
    public String validity;
    public String amount;
    public String talktime;
    public String description;
    public String circle;
    public String debitUser;
    public String creditUser;
    public String paymentType;
    public String paymentDate;
    public String remarks;
}
