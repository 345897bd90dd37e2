/*
 * Gson model for a subscription-expiry notification payload, holding the message text, a sound
 * name and a nested notidata object. That object wraps a second notidata level, which carries the
 * subscription type.
 */
package com.dormelor.paya.fragments.taxi_mandi.premium;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpairySubscription {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("notidata")
    @Expose
    private Notidata notidata;
    @SerializedName("sound")
    @Expose
    private String sound;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Notidata getNotidata() {
        return notidata;
    }

    public void setNotidata(Notidata notidata) {
        this.notidata = notidata;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public class Notidata {

        @SerializedName("notidata")
        @Expose
        Notidatum notidata=null;

        public Notidatum getNotidata() {
            return notidata;
        }

        public void setNotidata(Notidatum notidata) {
            this.notidata = notidata;
        }
    }
    public class Notidatum{
        String subs_type;

        public String getSubs_type() {
            return subs_type;
        }

        public void setSubs_type(String subs_type) {
            this.subs_type = subs_type;
        }

    }

}
