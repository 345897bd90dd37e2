package com.dormelor.paya.models;

import java.io.Serializable;

/**
 * A number from drivers/allmobileno; the screens only count them.
 */
public class AllMobileNo implements Serializable {
}
