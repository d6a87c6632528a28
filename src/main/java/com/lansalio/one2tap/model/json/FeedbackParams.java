/*
 * Mutable holder of five strings, each with a plain getter and setter and no checks. A getter
 * returns exactly what its setter last stored, or null if that setter was never called, since no
 * constructor sets defaults.
 */
package com.lansalio.one2tap.model.json;

/**
 * The params object of a Feedback request: which app sends it, and the user's e-mail and comment.
 */
public class FeedbackParams
{
    protected String appBuild;
    protected String appId;
    protected String appVersion;
    protected String comment;
    protected String email;

    public String getAppBuild()
    {
        return appBuild;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public String getComment()
    {
        return comment;
    }

    public String getEmail()
    {
        return email;
    }

    public void setAppBuild(String appBuild)
    {
        this.appBuild = appBuild;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }
}
