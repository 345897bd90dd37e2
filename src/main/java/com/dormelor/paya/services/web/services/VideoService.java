/*
 * Declares requests for videos, playlist items, price history, translation and headlines. Three
 * methods map their responses to typed classes instead of JsonObject.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.adminsetting.video.AddVideoListFragment;
import com.dormelor.paya.fragments.dashboard.fuelprice.FuelPrice;
import com.dormelor.paya.fragments.dashboard.news.NewsRes;
import com.dormelor.paya.fragments.dashboard.news.TranslateRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoService {

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * in the base URL.
     */
    @GET("/video")
    Call<JsonObject> getVideo();

    @POST("/video")
    Call<JsonObject> addVideo(@Body AddVideoListFragment.Data addVideoModel);

    @GET("v3/playlistItems?playlistId=YOUR_PLAYLIST_ID&key=YOUR_YOUTUBE_API_KEY&part=snippet&maxResults=50")
    Call<JsonObject> getYoutube();

    @GET("fetchCommodityPriceHistory.html?daysCount=7")
    Call<FuelPrice> getFuelPrice(@Query("landingPageNamespace") String commodityName);


    @GET("v2?source=en&target=hi&key=YOUR_TRANSLATE_API_KEY")
    Call<TranslateRes> translate(@Query("q") String commodityName);


    @GET("v2/top-headlines?country=in&apiKey=YOUR_NEWS_API_KEY")
    Call<NewsRes> getNews();

}
