// Stand-in for the Places SDK (com.google.android.libraries.places.widget.model): how the search
// screen is shown (the stand-in shows both the same way).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
