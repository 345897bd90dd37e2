/*
 * Wraps a list of entries, each pairing a from-city and a to-city with a user id and a
 * StandardRatesWIthModel, read only through getters.
 */
package com.dormelor.paya.models.notification;

import com.dormelor.paya.models.StandardRatesWIthModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A POJO class for mapping JSON objects.
 */
public class ExpairyShowAvl implements Serializable {

    private ArrayList<Data> notidata;

    public ArrayList<ExpairyShowAvl.Data> getNotidata() {
        return notidata;
    }

    public class Data implements Serializable {
        String From_City;
        String To_City;
        StandardRatesWIthModel standardRatesWIthModels;
        String user_id;

        public String getUser_id() {
            return user_id;
        }

        public String getFrom_City() {
            return From_City;
        }

        public String getTo_City() {
            return To_City;
        }

        public StandardRatesWIthModel getStandardRatesWIthModels() {
            return standardRatesWIthModels;
        }
    }
}
