package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bank list reply: a plain list of bank names.
 */
public class AllBankLIstModel implements Serializable {
    @Expose
    @SerializedName("data")
    private List<String> data = new ArrayList<>();

    public List<String> getData() {
        return data;
    }
}
