/*
 * The rows field is public and has no annotations, so Gson fills it by its name and leaves it null
 * when the reply lacks the key.
 */
package com.dormelor.paya.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of distancematrix/json.
 */
public class DistanceResponse implements Serializable {
    public List<DistanceMatrixRow> rows;
}
