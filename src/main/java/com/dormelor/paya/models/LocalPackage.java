package com.dormelor.paya.models;


/**
 * Body of the local rental package request (no caller fills it).
 */
public class LocalPackage {
}
