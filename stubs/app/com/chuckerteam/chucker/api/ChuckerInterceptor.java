/*
 * The constructor ignores the context, which Chucker's own interceptor uses to store the calls it
 * captures.
 */
package com.chuckerteam.chucker.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for Chucker's HTTP inspector (not served): passes every request on unchanged and keeps
 * no record of it.
 */
public class ChuckerInterceptor implements Interceptor {
    public ChuckerInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
