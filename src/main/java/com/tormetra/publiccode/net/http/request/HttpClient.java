/*
 * Sends HTTP requests asynchronously on a shared OkHttpClient, which setClient can replace for the
 * whole process. postForm builds a multipart form body plus optional headers, and get sends a bare
 * GET. Both enqueue instead of blocking, so any callback runs on OkHttp's dispatcher threads. When
 * the caller gives no callback, CLOSE_RESPONSE closes the response so its connection is released,
 * and it prints any failure.
 */
package com.tormetra.publiccode.net.http.request;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests on one OkHttpClient for the process.
 */
public class HttpClient {
    /**
     * The field is not final so that setClient can replace it; each newCall binds to the client it
     * was made on, so calls already enqueued keep the old client.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * Closes the response of a request whose caller wants no result.
     */
    private static final Callback CLOSE_RESPONSE = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * Posts the params as multipart/form-data: a RequestBody value is its part as it is, any other
     * value its text.
     */
    public static void postForm(Context context, String url, Map<String, Object> params, Map<String, String> headers, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof RequestBody) {
                // With a null filename the part carries no filename attribute, only its name.
                body.addFormDataPart(param.getKey(), null, (RequestBody) param.getValue());
            } else {
                // String.valueOf turns a null value into the text "null".
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(callback != null ? callback : CLOSE_RESPONSE);
    }

    public static void get(Context context, String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(CLOSE_RESPONSE);
    }
}
