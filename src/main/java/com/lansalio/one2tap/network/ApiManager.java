/*
 * Builds and holds, as a lazily created process-wide singleton, the Retrofit setups for search,
 * content, user and feedback calls. Search and content share the base URL
 * <search_domain>/services/api/ but use different HTTP clients, so only content requests carry the
 * token header. User calls go to the subscription domain with a bearer Authorization header, and
 * feedback goes to the contact domain. The constructor reads every domain, the date format and the
 * app identity from the application's resources, so One2TapApplication must be ready before the
 * first getInstance call. sendFeedback stamps that identity onto a Feedback and returns a Call
 * that has not yet run.
 */
package com.lansalio.one2tap.network;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.json.Feedback;
import com.lansalio.one2tap.model.json.FeedbackResponse;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Set once in the constructor and copied into every Feedback by sendFeedback.
     */
    private String appId;
    private String appVersion;
    private String appBuild;

    private static ApiManager instance;
    private UserService userService;
    private ContentService contentService;
    private FeedbackService feedbackService;
    /**
     * Builders are kept instead of built Retrofit objects so each getter builds on demand; only
     * contactRetrofit is built up front.
     */
    private Retrofit.Builder subscriptionBuilder;
    private Retrofit.Builder contentBuilder;
    private Retrofit.Builder searchBuilder;
    private Retrofit contactRetrofit;

    private ApiManager() {

        GsonBuilder gson = new GsonBuilder();
        // The same date format applies to Date fields in all four converters, because each one
        // gets a Gson from this one builder.
        gson.setDateFormat(One2TapApplication.getInstance().getString(R.string.json_date_format));
        gson.setLenient();

        String baseUrl = One2TapApplication.getInstance().getString(R.string.search_domain);
        // Search client: the same 20/10/30 second timeouts as the other two clients, Chuck
        // logging, and no extra headers.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(20, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.addInterceptor(new ChuckInterceptor(One2TapApplication.getInstance()));
        OkHttpClient client = httpClient.build();

        OkHttpClient.Builder subHttpClient = new OkHttpClient.Builder();
        subHttpClient.connectTimeout(20, TimeUnit.SECONDS);
        subHttpClient.writeTimeout(10, TimeUnit.SECONDS);
        subHttpClient.readTimeout(30, TimeUnit.SECONDS);
        // Adds the Authorization header to every subscription request; header() replaces any value
        // the request already had under that name, and method() keeps the original method and
        // body.
        subHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                requestBuilder.header("Authorization", "Bearer YOUR_API_TOKEN");
                requestBuilder.method(originalRequest.method(), originalRequest.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // Application interceptors run in the order they are added, so Chuck sees the request
        // after the Authorization header has been set.
        subHttpClient.addInterceptor(new ChuckInterceptor(One2TapApplication.getInstance()));
        OkHttpClient subClient = subHttpClient.build();

        OkHttpClient.Builder contentHttpClient = new OkHttpClient.Builder();
        contentHttpClient.connectTimeout(20, TimeUnit.SECONDS);
        contentHttpClient.writeTimeout(10, TimeUnit.SECONDS);
        contentHttpClient.readTimeout(30, TimeUnit.SECONDS);
        contentHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // The token is read from resources again on every request rather than cached.
                requestBuilder.header("token", One2TapApplication.getInstance().getString(R.string.token));
                requestBuilder.method(originalRequest.method(), originalRequest.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        contentHttpClient.addInterceptor(new ChuckInterceptor(One2TapApplication.getInstance()));
        OkHttpClient contentClient = contentHttpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL ends in '/', so relative paths such as data/... resolve to
        // <search_domain>/services/api/data/....
        builder.baseUrl(baseUrl + "/services/api/");
        // Each builder gets its own Gson instance, all with the same date format and leniency.
        builder.addConverterFactory(GsonConverterFactory.create(gson.create()));
        builder.client(client);
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        this.searchBuilder = builder;

        Retrofit.Builder subscriptionBuilder = new Retrofit.Builder();
        subscriptionBuilder.baseUrl(One2TapApplication.getInstance().getString(R.string.subscription_domain));
        subscriptionBuilder.addConverterFactory(GsonConverterFactory.create(gson.create()));
        subscriptionBuilder.client(subClient);
        subscriptionBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        this.subscriptionBuilder = subscriptionBuilder;

        Retrofit.Builder contentBuilder = new Retrofit.Builder();
        contentBuilder.baseUrl(baseUrl + "/services/api/");
        contentBuilder.addConverterFactory(GsonConverterFactory.create(gson.create()));
        contentBuilder.client(contentClient);
        contentBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        this.contentBuilder = contentBuilder;

        String contactBasePath = One2TapApplication.getInstance().getString(R.string.contact_domain);
        // No client is set here, so Retrofit creates its default OkHttpClient: feedback calls get
        // no Chuck logging, none of the timeouts above and no extra headers.
        Retrofit.Builder contactRetrofitBuilder = new Retrofit.Builder();
        contactRetrofitBuilder.baseUrl(contactBasePath);
        contactRetrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson.create()));
        contactRetrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        this.contactRetrofit = contactRetrofitBuilder.build();

        this.appId = One2TapApplication.getInstance().getResources().getString(R.string.contact_app_id);
        this.appVersion = One2TapApplication.getInstance().getVersionName();
        // Falls back to "unidentified" when the application reports no version name.
        if (appVersion == null) {
            appVersion = "unidentified";
        }
        // The version code becomes a decimal string, e.g. 42 becomes "42".
        this.appBuild = One2TapApplication.getInstance().getVersionCode() + "";
        if (appBuild == null) {
            appBuild = "unidentified";
        }
    }

    /**
     * Returns null for null or empty input. A leading '.' gets a space in front, so ".net" is
     * encoded as "+.net" and the result never starts with '.'. Encoding is UTF-8.
     */
    public static String urlEncode(String toEncode) throws UnsupportedEncodingException {
        String encoded = null;
        if (toEncode != null && toEncode.length() != 0) {
            if (toEncode.charAt(0) == '.') {
                toEncode = " " + toEncode;
            }
            encoded = URLEncoder.encode(toEncode, "UTF-8");
        }
        return encoded;
    }

    /**
     * Created lazily from the eagerly built contactRetrofit and cached for later calls.
     */
    private FeedbackService getFeedbackService() {
        if (feedbackService == null) {
            this.feedbackService = contactRetrofit.create(FeedbackService.class);
        }
        return feedbackService;
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public ContentService getContentService() {
        if (contentService == null) {
            this.contentService = contentBuilder.build().create(ContentService.class);
        }
        return contentService;
    }

    /**
     * Unlike the other getters, this builds a new Retrofit and service proxy on every call.
     */
    public SearchService getSearchService() {
        return searchBuilder.build().create(SearchService.class);
    }

    public UserService getUserService() {
        if (userService == null) {
            this.userService = subscriptionBuilder.build().create(UserService.class);
        }
        return userService;
    }

    public Call<FeedbackResponse> sendFeedback(String email, String text) {
        Feedback feedback = new Feedback();
        feedback.setEmail(email);
        feedback.setComment(text);
        feedback.setAppId(this.appId);
        feedback.setAppBuild(this.appBuild);
        feedback.setAppVersion(this.appVersion);
        // The API version sent is always the fixed string "1".
        feedback.setApiVersion("1");
        // The returned Call has not run yet; the caller must execute or enqueue it.
        return getFeedbackService().sendFeedback(feedback);
    }

}
