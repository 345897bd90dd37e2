/*
 * Pairs a trip_back_type value with message text. The only declared constructor takes the type
 * first and then the text, so no no-argument constructor exists.
 */
package com.dormelor.paya.models;

public class ProviderNotifiyModel {

    private String trip_back_type;

 public ProviderNotifiyModel(String type,String messageText){
     this.messageText=messageText;
     this.trip_back_type=type;
 }

    public String getTrip_back_type() {
        return trip_back_type;
    }

    public void setTrip_back_type(String trip_back_type) {
        this.trip_back_type = trip_back_type;
    }

    private String messageText;

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
