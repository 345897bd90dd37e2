/*
 * One row of elements; toString reports only their count, so elements must be non-null first.
 */
package com.dormelor.paya.models;

import java.io.Serializable;

public class DistanceMatrixRow implements Serializable {
    private static final long serialVersionUID = 1L;

    public DistanceMatrixElement[] elements;

    @Override
    public String toString(){
        return  String.format("[DistanceMatrixRow %d elements]", elements.length);
    }
}
