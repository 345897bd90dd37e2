// Stand-in for the Places SDK (com.google.android.libraries.places.api): initialize once, then make
// clients that answer from the shipped place list.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static volatile boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        if (apiKey == null || apiKey.trim().isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        // The key is checked only for being non-blank and then dropped; the Places SDK sends it
        // with every request.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new ListPlacesClient();
    }
}
