/*
 * Callback contract through which notification payloads reach a listener in several shapes: title
 * and body text with a booking id and type, id and message pairs tied to a booking or office,
 * vehicle-availability models, or raw JSON.
 */
package com.dormelor.paya.services.notification;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.ShowOnewayVehclAvlfromWeb;

public interface AllNotificationListenter {

     void  messageReceived(String title,String body,Long Booking_id,String type);

     void  messageReceivedOne(String id, String msg, String title, Long booking_id,String type);

     void  messageReceivedTwo(String id, String msg, Long office_id);

     void  messageReceivedThree(ShowOnewayVehclAvl onewayVehcleList);

     void  messageReceivedfour(ShowOnewayVehclAvlfromWeb onewayVehcleList);

     void  messageReceived(JsonObject jsonObject, Long booking_id);

     void  messageReceivedNew(String id, String msg, Long office_id);

}
