package com.com.mungiengineers.webservices.parameter;

/**
 * Names of the web service's methods and parameters.
 */
public class WebServicesParameter {
    public static final String pStrUserCode = "pStrUserCode";
    public static final String pStrPassword = "pStrPassword";
    public static final String mThdNameIsLoginSuccessful = "IsLoginSuccessful";
}
