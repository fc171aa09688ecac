package com.dalnolor.app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session token with every call in the "Authorization" header; calls made while no
 * token is stored (UserSession gives ".") go without it.
 */
class AuthInterceptor implements Interceptor {

    static final String HEADER = "Authorization";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserSession.get().getToken();
        // "." is what UserSession gives when no token is stored. header() replaces any
        // Authorization value already on the request.
        if (!".".equals(token)) {
            request = request.newBuilder().header(HEADER, token).build();
        }
        return chain.proceed(request);
    }
}
