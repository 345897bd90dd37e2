/*
 * Gson parses the chat into a list of messages, each holding a sender id, the message text and two
 * name lists. getName and getNameA hand back the raw lists, so turning them into plain text is
 * left to the caller.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat of a dispute. name and nameA come as arrays (a lookup result), shown without brackets.
 */
public class DisputeResultModel implements Serializable {
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("sender_id")
        private String sender_id;

        /**
         * Declared as a list because the reply sends an array here; a plain string under this key
         * would fail to parse into a List.
         */
        @Expose
        @SerializedName("name")
        private List<String> name;

        /**
         * Same array shape as name, read by its own getter.
         */
        @Expose
        @SerializedName("nameA")
        private List<String> nameA;

        @Expose
        @SerializedName("message")
        private String message;

        public String getSender_id() {
            return sender_id;
        }

        public List<String> getName() {
            return name;
        }

        public List<String> getNameA() {
            return nameA;
        }

        public String getMessage() {
            return message;
        }
    }
}
