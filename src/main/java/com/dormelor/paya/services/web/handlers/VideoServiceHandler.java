/*
 * Starts asynchronous HTTP requests for video lists, video additions, fuel prices, news and
 * translation through one shared instance. Each method builds a service from PayaServiceFactory
 * and calls enqueue, so it returns at once and the result arrives later through the callback the
 * caller supplies. getVideo and addVideo go through the WEB source and wrap a
 * ServerCallbackListener with RetrofitCallBackHandler. The other four pass a plain Retrofit
 * Callback to a getFactory3 service built for a given base URL.
 */
package com.dormelor.paya.services.web.handlers;

import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.adminsetting.video.AddVideoListFragment;
import com.dormelor.paya.fragments.dashboard.fuelprice.FuelPrice;
import com.dormelor.paya.fragments.dashboard.news.NewsRes;
import com.dormelor.paya.fragments.dashboard.news.TranslateRes;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.VideoService;

import retrofit2.Callback;

public class VideoServiceHandler {

    /**
     * Created eagerly when the class loads; the handler has no fields, so one instance serves all
     * callers and nothing carries over between calls.
     */
    private static VideoServiceHandler instance = new VideoServiceHandler();

    private VideoServiceHandler() {

    }

    public static VideoServiceHandler getInstance() {
        return instance;
    }

    public void getYoutube(Callback<JsonObject> callback){
        PayaServiceFactory.getFactory3(PayaConstants.YOUTUBE_URL).getYoutube().enqueue(callback);
    }

    /**
     * getHandler must return a Retrofit Callback, since enqueue accepts nothing else; the listener
     * is reached only through that adapter.
     */
    public void getVideo(ServerCallbackListener serverCallbackListener) {
        PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB).createService(VideoService.class)
                .getVideo().enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void addVideo(AddVideoListFragment.Data request, ServerCallbackListener serverCallbackListener) {
        PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB).createService(VideoService.class)
                .addVideo(request).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void getFuelPrice(String city,Callback<FuelPrice> callback){
        PayaServiceFactory.getFactory3(PayaConstants.FUEL_URL).getFuelPrice(city).enqueue(callback);
    }

    public void getNews(Callback<NewsRes> callback){
        PayaServiceFactory.getFactory3(PayaConstants.NEWS_URL).getNews().enqueue(callback);
    }

    public void translate(String jsonObject, Callback<TranslateRes> callback){
        // The base URL is written inline here, while the other getFactory3 calls take theirs from
        // PayaConstants.
        PayaServiceFactory.getFactory3("https://translation.googleapis.com/language/translate/").translate(jsonObject).enqueue(callback);
    }
}
