package com.com.mungiengineers.login.info;

/**
 * The logged-in user, set by LoginActivity on a successful login.
 */
public class LoginInfo {
    public static String gStrSiteCode = "";
    public static String gStrUserCode = "";
    public static String gStrDeviceID = "";
    public static String gStrLaunchActivity = "";
}
