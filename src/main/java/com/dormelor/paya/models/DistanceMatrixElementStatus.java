/*
 * Status of one element: OK, NOT_FOUND or ZERO_RESULTS.
 */
package com.dormelor.paya.models;

public enum DistanceMatrixElementStatus {
    OK,
    NOT_FOUND,
    ZERO_RESULTS
}
