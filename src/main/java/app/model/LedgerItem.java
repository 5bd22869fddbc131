/*
 * Carries one ledger entry as Strings. Each setter stores its argument unchanged, with no parsing
 * and no null check, so amounts, balances and dates stay as the text they were given. Two setters
 * write to fields whose names differ from the setter names.
 */
package app.model;

/**
 * One ledger entry. LedgerReportActivity fills it through the setters and LedgerAdapter reads the
 * fields; the pay reference id is kept as prefId and the amount as transactionAmount. userName,
 * createdBy and updatedBy have no setter and stay null.
 */
public class LedgerItem {

    public String balanceId;
    public String userId;
    public String oldBalance;
    public String newBalance;
    public String transactionType;
    public String remarks;
    public String transactionDate;
    public String userName;
    public String crDrType;
    /**
     * Filled only by setPayRefId; there is no field named payRefId.
     */
    public String prefId;
    /**
     * Filled only by setAmount; there is no field named amount, so readers must use
     * transactionAmount.
     */
    public String transactionAmount;
    public String createdBy;
    public String updatedBy;
    public String ipAddress;
    public String note;
    public String reference;

    public void setBalanceId(String balanceId) {
        this.balanceId = balanceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOldBalance(String oldBalance) {
        this.oldBalance = oldBalance;
    }

    public void setNewBalance(String newBalance) {
        this.newBalance = newBalance;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setCrDrType(String crDrType) {
        this.crDrType = crDrType;
    }

    /**
     * Writes prefId. Code looking for a payRefId field will find none and must read prefId
     * instead.
     */
    public void setPayRefId(String payRefId) {
        this.prefId = payRefId;
    }

    /**
     * The argument is stored in transactionAmount unchanged, so "100.00" stays the string
     * "100.00".
     */
    public void setAmount(String amount) {
        this.transactionAmount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
