/*
 * Declares document endpoints: fetching documents by ids sent as a JSON array, uploading one file
 * with string metadata as a multipart request, and editing a document through a JSON body.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.request.DocumentEdit;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface DocumentService {

    @POST("documents/get")
    Call<JsonObject> getDocumentsByIds(@Body List<String> ids);

    @Multipart
    @POST("api/upload/documents")
    Call<JsonObject> addDocument(@PartMap Map<String, String> params, @Part MultipartBody.Part file);

    @POST("api/update/documentsnew")
    Call<JsonObject> editDocument(@Body DocumentEdit request);

}
