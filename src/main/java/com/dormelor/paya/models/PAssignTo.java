package com.dormelor.paya.models;


/**
 * Body of the share-trip detail request (no caller fills it).
 */
public class PAssignTo {
}
