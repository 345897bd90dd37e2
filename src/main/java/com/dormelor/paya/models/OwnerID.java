/*
 * Wraps one public owner_id string, null until assigned directly.
 */
package com.dormelor.paya.models;

public class OwnerID {
    public String owner_id;
}
