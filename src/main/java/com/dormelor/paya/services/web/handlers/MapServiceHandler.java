/*
 * Builds and caches a MapLocationService taken from getFactory2 with the MAP source, the only
 * handler here not using getFactory or getFactory1. It declares no request methods of its own.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.services.MapLocationService;

public class MapServiceHandler {
    private static MapServiceHandler instance = new MapServiceHandler();
    private MapLocationService mapLocationService = null;

    private MapServiceHandler() {
        // Singleton
    }

    public static MapServiceHandler getInstance() {
        if (instance.mapLocationService != null) {
            return instance;
        }

        instance.mapLocationService = PayaServiceFactory
                .getFactory2(PayaServiceFactory.ServiceSource.MAP)
                .createService(MapLocationService.class);

        return instance;
    }


}
