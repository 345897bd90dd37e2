/*
 * Static helpers over the app's SnappyDB store. Type entities stored under "types" are read once
 * into the static results list, and that cached list then serves getLastSyncDate, getTypesBySource
 * and getTypeByName. syncTypes writes the store but leaves the cache untouched, so lookups after a
 * first successful read keep returning the earlier list. Notification and offer archives are read
 * from the store on every call, and the two update helpers only change the list passed in without
 * writing it back.
 */
package com.dormelor.paya.services;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.services.notification.NotificationArchive;
import com.dormelor.paya.services.notification.OfferData;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DatabaseService {

    /**
     * Null until the first successful read; a failed read leaves it null, so the next call tries
     * again.
     */
    private static List<TypeEntity> results;

    public static Date getLastSyncDate(Class c) {

        try {

            // The quoted 'Z' is matched as a literal character, so no zone is parsed and the time
            // is read in the device's default time zone.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date lastSyncDate = null;

            if (results == null) {
                results = PayaApplication.getApp().getSnappydb().getObject("types", new ArrayList<TypeEntity>().getClass());
            }


            if (results.size() > 0) {

                // Keeps the updated_at of the last entry in list order whose getFormatChange
                // result is positive, not the latest date, and gives null if none qualifies. Any
                // exception, such as a parse failure or a null updated_at, also gives null.
                for (int i = 0; i < results.size(); i++) {
                    if (DateTimeDiff.getFormatChange(results.get(i).getUpdated_at().toString()) > 0) {
                        lastSyncDate = simpleDate.parse(results.get(i).getUpdated_at().toString());
                    }
                }
                return lastSyncDate;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static List<TypeEntity> getTypesBySource(String source) {
        List<TypeEntity> list = new ArrayList<>();

        try {
            if (results == null) {
                results = PayaApplication.getApp().getSnappydb().getObject("types", new ArrayList<TypeEntity>().getClass());
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        if (results == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < results.size(); i++) {

            // Each cached entry and its source must be non-null, or this throws.
            if (results.get(i).getSource().equals(source)) {
                list.add(results.get(i));
            }
        }

        if (!list.isEmpty()) {
            // Matches come back as a fixed-size list, so add or remove on it throws
            // UnsupportedOperationException, while the empty case returns a normal ArrayList.
            return


                    Arrays.asList(list.toArray(new TypeEntity[list.size()]));
        } else {
            return new ArrayList<>();
        }
    }

    public static TypeEntity getTypeByName(String name) {
        try {
            if (results == null) {
                results = PayaApplication.getApp().getSnappydb().getObject("types", new ArrayList<TypeEntity>().getClass());
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        if (results == null) {
            return null;
        }
        TypeEntity list = null;
        for (int i = 0; i < results.size(); i++) {

            // Null entries are skipped, but a present entry's name must be non-null; when several
            // names match, the last one wins.
            if (results.get(i) != null && results.get(i).getName().equals(name)) {
                list = results.get(i);
            }
        }
        return list;
    }

    public static void syncTypes(List<TypeEntity> typeList) {
        try {

            PayaApplication.getApp().getSnappydb().put("types", typeList);

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static List<NotificationArchive> getNotificationList() {
        List<NotificationArchive> offerData = null;
        try {

            // Null is returned when this read fails.
            offerData = PayaApplication.getApp().getSnappydb().getObject("notificationArchive", new ArrayList<NotificationArchive>().getClass());

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return offerData;

    }

    public static void updateNotificationData(String actionStatus, String id, List<NotificationArchive> notificationArchiveList) {
        for (int i = 0; i < notificationArchiveList.size(); i++) {
            // Every entry whose paya id matches gets the new action; id must be non-null, and the
            // change stays in memory until the caller stores the list.
            if (id.equals(notificationArchiveList.get(i).getPaya_id()))
                notificationArchiveList.get(i).setAction(actionStatus);
        }
    }

    public static void updateArchiveList(Long id, List<NotificationArchive> notificationArchiveList) {
        for (int i = 0; i < notificationArchiveList.size(); i++) {
            // Both ids are unboxed, so a null id or a null Notification_ID throws
            // NullPointerException; every match is made visible, in memory only.
            if (notificationArchiveList.get(i).getNotification_ID().longValue() == id.longValue()) {
                notificationArchiveList.get(i).setVisible(true);
            }
        }
    }

    /**
     * Returns an empty list when no offer is stored yet (no offer push) or the read fails.
     */
    public static List<OfferData> getOfferArchiveList() {
        List<OfferData> offerData = new ArrayList<>();
        try {
            offerData = PayaApplication.getApp().getSnappydb().getObject("offerData", new ArrayList<OfferData>().getClass());

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return offerData;

    }


}
