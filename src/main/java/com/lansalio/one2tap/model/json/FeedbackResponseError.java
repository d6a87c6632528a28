package com.lansalio.one2tap.model.json;

/**
 * The error of a FeedbackResponse; its presence means the feedback was refused.
 */
public class FeedbackResponseError
{
    protected String code;

    public String getCode()
    {
        return code;
    }
}
