/*
 * Maps four Gson string fields, vender_name plus one value each for one_way, local_rental and
 * outstation, onto getters and setters.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenderCommission implements Serializable {
    @Expose
    @SerializedName("vender_name")
    private String vender_name;

    /**
     * These values are kept as String rather than number, so callers must parse them before
     * arithmetic. With no initializer, each stays null when its key is absent.
     */
    @Expose
    @SerializedName("one_way")
    private String one_way;

    @Expose
    @SerializedName("local_rental")
    private String local_rental;

    @Expose
    @SerializedName("outstation")
    private String outstation;

    public String getVender_name() {
        return vender_name;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public String getOne_way() {
        return one_way;
    }

    public void setOne_way(String one_way) {
        this.one_way = one_way;
    }

    public String getLocal_rental() {
        return local_rental;
    }

    public void setLocal_rental(String local_rental) {
        this.local_rental = local_rental;
    }

    public String getOutstation() {
        return outstation;
    }

    public void setOutstation(String outstation) {
        this.outstation = outstation;
    }
}
