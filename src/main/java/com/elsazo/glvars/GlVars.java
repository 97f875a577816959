package com.elsazo.glvars;

/**
 * Values shared by the whole app.
 */
public class GlVars {
    /** The web service link every WSPSAPI call posts to, e.g. http://ip/api/handler.ashx. */
    public static String Api_Link = "";
    /** Machine family code of the CO2 weld guns. */
    public static String gStrWeldGunFamilyCode = "CO2WG";
}
