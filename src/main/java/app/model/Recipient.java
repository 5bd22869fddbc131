/*
 * Five public String fields that callers assign directly; there is no constructor and no
 * validation.
 */
package app.model;

/**
 * One DMT recipient; all fields start null until filled.
 */
public class Recipient {

    public String recipientName;
    public String bankName;
    public String accountNumber;
    public String recipientId;
    public String ifscCode;
}
