package com.dalnolor.app.api;

import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.helpers.RxBus;
import com.github.simonpercic.oklog3.OkLogInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of the Retrofit client. init() must run before get() or parseError, both of
 * which read INSTANCE without a null check.
 */
public class ApiManager {
    private static final String API_BASE_URL = "https://api.quest-app.example/v2/api/";
    private static ApiManager INSTANCE;
    private final Retrofit mRetrofit;
    private ApiCalls apiCalls;

    private ApiManager() {


        final Gson gson = new GsonBuilder()
                /*
                * Only fields marked with the 'Expose' annotation
                * take part in gson serialization/deserialization
                */
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        /*
        * Body-level logging interceptor; it is not added to the client
        */
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level BODY only affects this interceptor; since it is never added to the client, nothing
        // here is logged through it.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        /*
        * This is interceptor is used for logs in android tools
        */
        OkLogInterceptor okLogInterceptor =
                OkLogInterceptor.builder().build();

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        /*
        * Set Timeout for connecting, reading and writing in seconds.
        */
        httpClient.connectTimeout(10L, TimeUnit.SECONDS);
        // Read and write allow 60 seconds against 10 for connect, so slow responses are tolerated
        // longer than unreachable hosts.
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        httpClient.writeTimeout(60L, TimeUnit.SECONDS);

        /*
        * Connection pool and retry of requests on connection failure
        */
        ConnectionPool pool = new ConnectionPool(100, 5, TimeUnit.SECONDS);

        // Keeps up to 100 idle connections but evicts each after 5 idle seconds, so reuse happens
        // mainly within bursts of calls.
        httpClient.connectionPool(pool);
        // A request may be retried silently after a connection failure, so one subscription can
        // reach the server more than once.
        httpClient.retryOnConnectionFailure(true);

        httpClient.addInterceptor(okLogInterceptor);
        // Interceptors run in insertion order: the OkLog interceptor sees the request before
        // AuthInterceptor changes it.
        httpClient.addInterceptor(new AuthInterceptor());
        /*
         * Init the Retrofit. Set converter (GSON or other) and base url.
         */
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", API_BASE_URL))
                .validateEagerly(true)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();

        /*
         * Create and initialize API endPoints (calls)
         */
        apiCalls = mRetrofit.create(ApiCalls.class);
    }

    public static void init() {
        INSTANCE = new ApiManager();
    }

    public static ApiManager get() {
        return INSTANCE;
    }

    /**
     * Any failure to read or convert the body yields a single generic status 400 error instead of
     * an exception.
     */
    public static ErrorBody parseError(ResponseBody responseBody) {
        /*
         * Convert incoming response error body into the ErrorBody Object using the Retrofit converter
         */
        Converter<ResponseBody, ErrorBody> converter =
                INSTANCE.mRetrofit.responseBodyConverter(ErrorBody.class, new Annotation[0]);

        ErrorBody error;

        try {

            error = converter.convert(responseBody);

        } catch (IOException | JsonSyntaxException ex) {
            com.dalnolor.app.api.models.error.Error err = new com.dalnolor.app.api.models.error.Error(400, "Error, try again");
            List<com.dalnolor.app.api.models.error.Error> list = new ArrayList<>();
            list.add(err);
            return new ErrorBody(list);
        }

        // An empty or missing error list yields the generic status 400 error. Status 4030 ends the
        // local session and broadcasts a logout before the error is returned.
        if (error == null || error.getMError() == null || error.getMError().isEmpty()) {
            List<com.dalnolor.app.api.models.error.Error> list = new ArrayList<>();
            list.add(new com.dalnolor.app.api.models.error.Error(400, "Error, try again"));
            return new ErrorBody(list);
        }

        if (error.getMError().get(0).getMStatus() == 4030) {
            UserSession.get().showAnotherDeviceInfo();
            UserSession.get().logout();
            RxBus.get().send(new RxBus.LogOutEvent());
        }

        // Descriptions are rewritten in place, so the returned object holds user-facing text
        // rather than the server wording.
        for (com.dalnolor.app.api.models.error.Error errorModel : error.getMError()) {
            errorModel.setMErrordesc(errorMessageSwitcher(errorModel.getMErrordesc()));
        }

        return error;
    }

    private static String errorMessageSwitcher(String errorMessage) {

        // Matching is exact and case-sensitive; any other text passes through unchanged. A null
        // description throws NullPointerException from the switch.
        switch (errorMessage) {
            case "Email was not found":
                return "The email you entered does not appear to belong to an account. Please check your email and try again.";
            case "wrong password":
                return "Uh oh! Password incorrect, try again!";
            case "email was taken":
                return  "You snooze, you lose! This email has been taken.";
            default:
                return errorMessage;
        }
    }

    /*
     * This method checks the type of error and returns the error type code
     */
    public static ApiErrorCodes parseApiError(Throwable throwable) {

        // Timeouts are reported as NO_INTERNET as well; TIME_OUT is never returned by this method.
        if (throwable instanceof UnknownHostException) {
            return ApiErrorCodes.NO_INTERNET;
        } else if (throwable instanceof UnknownServiceException) {
            return ApiErrorCodes.NO_INTERNET;
        } else if (throwable instanceof SocketTimeoutException) {
            return ApiErrorCodes.NO_INTERNET;
        } else {
            return ApiErrorCodes.OTHER_ERROR;
        }
    }

    public ApiCalls getApi() {
        return apiCalls;
    }

    public enum ApiErrorCodes {
        TIME_OUT, NO_INTERNET, OTHER_ERROR
    }
}
