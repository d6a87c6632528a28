/*
 * Maps a configuration reply whose JSON nests a "walls" object inside a "data" object, with one
 * class for each level. The top-level accessors for the two wall integers forward through Config
 * to Wall, so a read or write at any level works on the same Wall instance. Each of those
 * forwarding calls needs both config and its wall to be set first, for example by parsing JSON
 * that contains data.walls.
 */
package com.lansalio.one2tap.model.json;

import com.google.gson.annotations.SerializedName;

public class ConfigData
{
    /**
     * Gson fills this from the "data" key and leaves it null when that key is missing.
     */
    @SerializedName("data")
    protected Config config;

    public static class Wall
    {
        protected int loginwall;
        protected int paywall;

        public int getLoginwall()
        {
            return loginwall;
        }

        public int getPaywall()
        {
            return paywall;
        }

        public void setLoginwall(int loginwall)
        {
            this.loginwall = loginwall;
        }

        public void setPaywall(int paywall)
        {
            this.paywall = paywall;
        }
    }

    public static class Config
    {
        /**
         * Mapped from the "walls" key, so the JSON object name is plural while the Java field is
         * singular.
         */
        @SerializedName("walls")
        protected Wall wall;

        public int getLoginwall()
        {
            return getWall().getLoginwall();
        }

        public int getPaywall()
        {
            return getWall().getPaywall();
        }

        public Wall getWall()
        {
            return wall;
        }

        public void setLoginwall(int loginwall)
        {
            getWall().setLoginwall(loginwall);
        }

        public void setPaywall(int paywall)
        {
            getWall().setPaywall(paywall);
        }

        public void setWall(Wall wall)
        {
            this.wall = wall;
        }
    }

    public Config getConfig()
    {
        return config;
    }

    /**
     * Reads two levels down, so it needs config and config's wall set before the call.
     */
    public int getLoginwall()
    {
        return getConfig().getLoginwall();
    }

    public int getPaywall()
    {
        return getConfig().getPaywall();
    }

    public void setConfig(Config config)
    {
        this.config = config;
    }

    /**
     * Writes into the existing Wall rather than creating one, so it has the same precondition as
     * the getters.
     */
    public void setLoginwall(int loginwall)
    {
        getConfig().setLoginwall(loginwall);
    }

    public void setPaywall(int paywall)
    {
        getConfig().setPaywall(paywall);
    }
}
