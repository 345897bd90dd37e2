package com.dormelor.paya.models;


/**
 * Body of push/states (no caller fills it).
 */
public class AccountStatesModel {
}
