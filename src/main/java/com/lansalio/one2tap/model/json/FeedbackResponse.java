/*
 * Holds a feedback reply with an API version, an id and an optional error object, all plain fields
 * with no logic, filled by the setters or by a JSON mapper through the no-argument constructor.
 */
package com.lansalio.one2tap.model.json;

public class FeedbackResponse
{
    protected String apiVersion;
    /**
     * Null until set, because the constructor leaves it unset; callers can test it before relying
     * on id.
     */
    protected FeedbackResponseError error;
    protected String id;

    /**
     * Constructor JSON
     */
    public FeedbackResponse()
    {
        super();
    }

    /**
     * @return String
     */
    public String getApiVersion()
    {
        return apiVersion;
    }

    /**
     * @return FeedbackResponseError
     */
    public FeedbackResponseError getError()
    {
        return error;
    }

    /**
     * @return String
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param apiVersion String
     */
    public void setApiVersion(String apiVersion)
    {
        this.apiVersion = apiVersion;
    }

    /**
     * @param error FeedbackResponseError
     */
    public void setError(FeedbackResponseError error)
    {
        this.error = error;
    }

    /**
     * @param id String
     */
    public void setId(String id)
    {
        this.id = id;
    }
}
