/*
 * Retrofit interface to the subscription domain for config, login and user lookup. ApiManager's
 * subscription client adds the bearer Authorization header to each call, and every method returns
 * an RxJava Observable.
 */
package com.lansalio.one2tap.network;

import com.lansalio.one2tap.model.json.ConfigData;
import com.lansalio.one2tap.model.json.Credential;
import com.lansalio.one2tap.model.json.UserData;

import rx.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserService {

    @GET("config")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Observable<ConfigData> fetchConfig();

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("users/login")
    Observable<UserData> login(@Body Credential credential);

    /**
     * For example, getUser(5) requests users/5.
     */
    @GET("users/{id}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Observable<UserData> getUser(@Path("id") Integer id);
}
