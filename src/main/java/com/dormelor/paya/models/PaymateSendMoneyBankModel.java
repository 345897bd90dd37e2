/*
 * Groups the details of a money transfer to a bank account: company name, receiver email, account
 * number, IFSCode, amount, payment type and source, remarks, order id, branch and bank name. Each
 * is a private string with one getter and setter. No field has an initializer, so every value is
 * null until its setter runs, and setters store their argument without checking it.
 */
package com.dormelor.paya.models;

public class PaymateSendMoneyBankModel {

    private String CompanyName;
    private String ReceiverEmailId;
    private String AccountNo;
    private String IFSCode;
    /**
     * Amount is text, not a number, and nothing here checks its format, sign or scale.
     */
    private String Amount;
    private String PaymentType;
    private String PaymentFrom;
    private String Remarks;
    private String OrderId;
    private String Branch;
    private String BankName;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getReceiverEmailId() {
        return ReceiverEmailId;
    }

    public void setReceiverEmailId(String ReceiverEmailId) {
        this.ReceiverEmailId = ReceiverEmailId;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public String getIFSCode() {
        return IFSCode;
    }

    public void setIFSCode(String IFSCode) {
        this.IFSCode = IFSCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String PaymentType) {
        this.PaymentType = PaymentType;
    }

    public String getPaymentFrom() {
        return PaymentFrom;
    }

    public void setPaymentFrom(String PaymentFrom) {
        this.PaymentFrom = PaymentFrom;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String Branch) {
        this.Branch = Branch;
    }

    public String getBankName() {
        return BankName;
    }

    /**
     * The parameter is spelled Bankname, but it is stored in BankName just as the other setters
     * store theirs.
     */
    public void setBankName(String Bankname) {
        this.BankName = Bankname;
    }
}
