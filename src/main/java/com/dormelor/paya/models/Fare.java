package com.dormelor.paya.models;

import java.io.Serializable;

/**
 * Fare of a distance matrix element, as the text Google gives.
 */
public class Fare implements Serializable {
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
