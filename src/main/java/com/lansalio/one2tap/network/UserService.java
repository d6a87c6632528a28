package com.lansalio.one2tap.network;

import com.lansalio.one2tap.model.json.ConfigData;
import com.lansalio.one2tap.model.json.Credential;
import com.lansalio.one2tap.model.json.UserData;

import o.c_2;
import retrofit2.q.a;
import retrofit2.q.f_2;
import retrofit2.q.k_2;
import retrofit2.q.o_2;
import retrofit2.q.s;

/**
 * Calls the subscription host. Every request carries the Authorization header added by
 * ApiManager's subscription client.
 */
public interface UserService {

    @f_2("config")
    @k_2({"Accept: application/json", "Content-Type: application/json"})
    c_2<ConfigData> fetchConfig();

    @k_2({"Accept: application/json", "Content-Type: application/json"})
    @o_2("users/login")
    c_2<UserData> login(@a Credential credential);

    /**
     * id is a boxed Integer; Retrofit rejects a null path value when the call is made.
     */
    @f_2("users/{id}")
    @k_2({"Accept: application/json", "Content-Type: application/json"})
    c_2<UserData> getUser(@s("id") Integer id);
}
