// Stand-in for Firebase Realtime Database (com.google.firebase.database): a copy of the data at one
// location. getValue gives a String, Boolean, Long or Double for a leaf and a HashMap for a node.
package com.google.firebase.database;

public final class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return Tree.copy(value);
    }
}
