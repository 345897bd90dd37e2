/*
 * Mutable holder for a date, string values and two lateinit string maps.
 */
package com.dormelor.paya.fragments.dashboard.fuelprice

import java.util.HashMap

class FuelPrice(var date: String, var patrol: String ) {

  var  deasal:String=""
    /**
     * Reading Petrol or Diesel before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var Petrol:HashMap<String,String>
    lateinit var Diesel:HashMap<String,String>
}
