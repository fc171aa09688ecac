// Stand-in for OkLog's OkLogInterceptor (com.github.simonpercic.oklog3), which no registry here serves:
// an OkHttp interceptor that logs each call through Timber and passes it on unchanged.
package com.github.simonpercic.oklog3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class OkLogInterceptor implements Interceptor {

    private OkLogInterceptor() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Timber.d("--> %s %s", request.method(), request.url());
        try {
            Response response = chain.proceed(request);
            Timber.d("<-- %d %s %s (%d ms)", response.code(), response.message(), request.url(),
                    (System.nanoTime() - start) / 1000000L);
            return response;
        } catch (IOException e) {
            Timber.d("<-- failed %s: %s", request.url(), e.getMessage());
            throw e;
        }
    }

    public static class Builder {
        /**
         * Takes no options, unlike the library's builder.
         */
        public OkLogInterceptor build() {
            return new OkLogInterceptor();
        }
    }
}
