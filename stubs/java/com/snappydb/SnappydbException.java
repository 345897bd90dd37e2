// Stand-in for SnappyDB (com.snappydb): the checked exception every store operation declares.
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException() {
        super();
    }

    public SnappydbException(String message) {
        super(message);
    }
}
