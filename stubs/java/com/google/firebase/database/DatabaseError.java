// Stand-in for Firebase Realtime Database (com.google.firebase.database): why a listener was cancelled.
// The in-process tree never cancels one.
package com.google.firebase.database;

public final class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
