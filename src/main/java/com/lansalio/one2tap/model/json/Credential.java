package com.lansalio.one2tap.model.json;

/**
 * Login request body: the e-mail and password the user typed.
 */
public class Credential
{
    protected String email;
    protected String password;

    public Credential(String email, String password)
    {
        this.email = email;
        this.password = password;
    }
}
