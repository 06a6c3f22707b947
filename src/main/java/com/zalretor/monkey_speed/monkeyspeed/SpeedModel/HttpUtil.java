/*
 * Sends an asynchronous GET for a URL and reports the outcome to the given OkHttp Callback.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {

    public static void sendOkHttpRequest(String address,Callback callback){

        OkHttpClient client = new OkHttpClient();
        // A new client is built for each call, with 1260 ms allowed for connect, write and read
        // each. A slow server ends in the callback's onFailure, and enqueue returns without
        // waiting.
        client = client.newBuilder()
                .connectTimeout(1260, TimeUnit.MILLISECONDS)
                .writeTimeout(1260, TimeUnit.MILLISECONDS)
                .readTimeout(1260, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);



    }
}
