/*
 * A duration as whole seconds plus display text; toString returns only the text, or null if unset.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class Duration implements Serializable {
    private static final long serialVersionUID = 1L;

    public long inSeconds;
    public String humanReadable;

    @Override
    public String toString() {
        return humanReadable;
    }
}
