// Stand-in for the Google Directions client (com.akexorcist.googledirection.constant): travel modes.
package com.akexorcist.googledirection.constant;

public final class TransportMode {

    public static final String DRIVING = "driving";

    private TransportMode() {
    }
}
