package com.lansalio.one2tap.model.json;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level wrapper of the user host's login and user answers; the profile sits under the JSON
 * key "data", as in ConfigData.
 */
public class UserData
{
    @SerializedName("data")
    protected User user;

    public User getUser()
    {
        return user;
    }
}
