/*
 * Keeps one app-wide watcher of connectivity: init creates the single instance, records the
 * current state and registers a receiver for the system's connectivity-change broadcast. Each
 * broadcast recomputes the state from ConnectivityManager and, only when it differs from the last
 * one, passes it to every registered listener. getInstance throws until init has run, so init must
 * be called first. A newly added listener is called at once with the current state, then again on
 * each change.
 */
package com.dormelor.paya.utilities.continuousnetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the network for the whole app (set up once by init) and tells the registered listeners
 * when the device goes on or off line. A listener is told the current state when it registers.
 */
public class InternetAvailabilityChecker {
    /**
     * Set once by init and never cleared, so the receiver stays registered for the life of the
     * process.
     */
    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    /**
     * Boxed so null can mean no state recorded yet; init fills it before the receiver is
     * registered.
     */
    private Boolean lastState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isConnected();
            // Broadcasts that repeat the last state are dropped, so listeners hear only real
            // on/off changes.
            if (lastState == null || lastState != connected) {
                lastState = connected;
                notifyListeners(connected);
            }
        }
    };

    private InternetAvailabilityChecker(Context context) {
        // Keeps the application context when there is one, so holding the context in a static
        // instance does not keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("deprecation")
    public static void init(Context context) {
        if (instance == null) {
            instance = new InternetAvailabilityChecker(context);
            instance.lastState = instance.isConnected();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The system's connectivity broadcasts still arrive; other apps' do not.
                instance.context.registerReceiver(instance.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                instance.context.registerReceiver(instance.receiver, filter);
            }
        }
    }

    public static InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("InternetAvailabilityChecker.init was not called");
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        // Null and already-registered listeners are ignored, so a listener is never told twice
        // about one change.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Reads the live state rather than lastState, so the new listener gets a current answer
        // even before any broadcast.
        listener.onInternetConnectivityChanged(isConnected());
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(boolean connected) {
        // Iterates over a copy, so a listener that adds or removes listeners inside its callback
        // does not break the loop.
        for (InternetConnectivityListener listener : new ArrayList<>(listeners)) {
            listener.onInternetConnectivityChanged(connected);
        }
    }
}
