/*
 * Holds a merchant id, an order id and a checksum hash as strings, set and read through accessors
 * with no validation.
 */
package com.dormelor.paya.models;

public class VerifyChecksumPaytm {
    private String MID;
    private String ORDERID;
    private String CHECKSUMHASH;

    public String getMID() {
        return MID;
    }

    public void setMID(String mid) {
        this.MID = mid;
    }

    /**
     * The accessors say ORDER_ID while the field is ORDERID, so tools that map by field name and
     * tools that map by accessor name see different property names.
     */
    public String getORDER_ID() {
        return ORDERID;
    }

    public void setORDER_ID(String order_id) {
        this.ORDERID = order_id;
    }

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String checksumhash) {
        this.CHECKSUMHASH = checksumhash;
    }

}
