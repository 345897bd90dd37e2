/*
 * Plain holder for one message: trip id, dispute id, message text and sender id, all null until
 * set. With no Gson annotations, any JSON mapping uses these field names as keys, and a Gson built
 * to require Expose skips every field.
 */
package com.dormelor.paya.models;

public class DisputeChatModel {
    private String paya_id;
    private String dispute_id;
    private String message;
    private String sender_id;

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getDispute_id() {
        return dispute_id;
    }

    public void setDispute_id(String dispute_id) {
        this.dispute_id = dispute_id;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public void setPaya_id(String paya_id) {
        this.paya_id = paya_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
