// Stand-in for the Google Directions client (com.akexorcist.googledirection): starts a route request.
package com.akexorcist.googledirection;

public final class GoogleDirection {

    private GoogleDirection() {
    }

    public static DirectionRequest withServerKey(String serverKey) {
        return new DirectionRequest(serverKey);
    }
}
