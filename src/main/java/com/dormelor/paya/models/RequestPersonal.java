package com.dormelor.paya.models;


/**
 * Body of trip/accrptedornotpersonal (no caller fills it).
 */
public class RequestPersonal {
}
