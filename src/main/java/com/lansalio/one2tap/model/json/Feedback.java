/*
 * Builds a feedback payload that keeps the API version on itself and puts the app and user fields
 * in a nested FeedbackParams. The constructor creates that params object. Every accessor except
 * the API version pair forwards to it, so callers set comment, email and app details here and
 * never handle FeedbackParams directly.
 */
package com.lansalio.one2tap.model.json;

public class Feedback
{
    protected String apiVersion;
    /**
     * Owned by this object and never replaced, because no setter takes a whole FeedbackParams.
     */
    protected FeedbackParams params;

    /**
     * Constructor JSON
     */
    public Feedback()
    {
        super();

        // Created at construction so the forwarding setters can run right away without a null
        // params object.
        params = new FeedbackParams();
    }

    /**
     * @return String
     */
    public String getApiVersion()
    {
        return apiVersion;
    }

    /**
     * @return String
     */
    public String getAppBuild()
    {
        return params.getAppBuild();
    }

    /**
     * @return String
     */
    public String getAppId()
    {
        return params.getAppId();
    }

    /**
     * @return String
     */
    public String getAppVersion()
    {
        return params.getAppVersion();
    }

    /**
     * @return String
     */
    public String getComment()
    {
        return params.getComment();
    }

    /**
     * @return String
     */
    public String getEmail()
    {
        return params.getEmail();
    }

    /**
     * @param apiVersion String
     */
    public void setApiVersion(String apiVersion)
    {
        // The only value kept on this object itself; all other setters write into params.
        this.apiVersion = apiVersion;
    }

    /**
     * @param build String
     */
    public void setAppBuild(String build)
    {
        params.setAppBuild(build);
    }

    /**
     * @param appId String
     */
    public void setAppId(String appId)
    {
        params.setAppId(appId);
    }

    /**
     * @param version String
     */
    public void setAppVersion(String version)
    {
        params.setAppVersion(version);
    }

    /**
     * @param comment String
     */
    public void setComment(String comment)
    {
        params.setComment(comment);
    }

    /**
     * @param email String
     */
    public void setEmail(String email)
    {
        params.setEmail(email);
    }
}
