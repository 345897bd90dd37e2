package com.dormelor.paya.utilities.continuousnetwork;

/**
 * Told whenever the device goes on or off line.
 */
public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
