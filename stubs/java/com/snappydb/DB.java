// Stand-in for SnappyDB (com.snappydb): the key-value store handle, with the operations the app calls.
package com.snappydb;

import java.io.Serializable;

/**
 * Only part of the library's interface: close, isOpen and destroy, among others, are left out.
 */
public interface DB {

    void put(String key, String value) throws SnappydbException;

    void put(String key, Serializable value) throws SnappydbException;

    void put(String key, Object value) throws SnappydbException;

    void putInt(String key, int val) throws SnappydbException;

    void putDouble(String key, double val) throws SnappydbException;

    void putBoolean(String key, boolean val) throws SnappydbException;

    String get(String key) throws SnappydbException;

    <T> T get(String key, Class<T> className) throws SnappydbException;

    <T> T getObject(String key, Class<T> className) throws SnappydbException;

    int getInt(String key) throws SnappydbException;

    double getDouble(String key) throws SnappydbException;

    boolean getBoolean(String key) throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    void del(String key) throws SnappydbException;
}
