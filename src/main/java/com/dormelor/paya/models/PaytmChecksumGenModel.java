/*
 * Mutable holder of string parameters for a checksum-generation request, with a plain getter and
 * setter per field and no validation or derived values. Three fields start with preset values that
 * hold unless a caller overwrites them; the rest start null, so callers must set every field they
 * need before reading the object. The field names are upper-case and carry no serialization
 * annotations, so a reflection-based serializer would use them verbatim as keys, and renaming a
 * field would change that key.
 */
package com.dormelor.paya.models;

public class PaytmChecksumGenModel {

    private String MID;
    /**
     * The three preset values apply to every new instance; a setter call replaces them, and
     * passing null leaves null rather than restoring the preset.
     */
    private String INDUSTRY_TYPE_ID="Retail109";
    private String CHANNEL_ID="WAP";
    private String WEBSITE="APPPROD";
    private String CALLBACK_URL;
    private String ORDER_ID;
    private String CUST_ID;
    /**
     * The amount is kept as text, so no rounding or number formatting happens here; the caller
     * decides the exact string form.
     */
    private String TXN_AMOUNT;
    private String EMAIL;
    private String MOBILE_NO;

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getINDUSTRY_TYPE_ID() {
        return INDUSTRY_TYPE_ID;
    }

    public void setINDUSTRY_TYPE_ID(String INDUSTRY_TYPE_ID) {
        this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
    }

    public String getCHANNEL_ID() {
        return CHANNEL_ID;
    }

    public void setCHANNEL_ID(String CHANNEL_ID) {
        this.CHANNEL_ID = CHANNEL_ID;
    }

    public String getWEBSITE() {
        return WEBSITE;
    }

    public void setWEBSITE(String WEBSITE) {
        this.WEBSITE = WEBSITE;
    }

    public String getCALLBACK_URL() {
        return CALLBACK_URL;
    }

    public void setCALLBACK_URL(String CALLBACK_URL) {
        this.CALLBACK_URL = CALLBACK_URL;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public void setCUST_ID(String CUST_ID) {
        this.CUST_ID = CUST_ID;
    }

    public String getTXN_AMOUNT() {
        return TXN_AMOUNT;
    }

    public void setTXN_AMOUNT(String TXN_AMOUNT) {
        this.TXN_AMOUNT = TXN_AMOUNT;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }
}
