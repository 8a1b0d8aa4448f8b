/*
 * Loads the license once through LicenseDecoder and exposes its values. read() builds a decoder
 * with fresh LicenseKeys, copies the decoded LicenseData into a new LicenseInfo and keeps the
 * first result as a shared instance. The static getters read that instance and return a default
 * (Normal, "", 0, false, null) until read() has stored one.
 */
package com.vellelia.yes.mid.auth.lic;

import java.util.Date;

public class LicenseReader
{
    private static LicenseInfo instance = null;

    public static LicenseInfo read()
    {
        LicenseDecoder loader = new LicenseDecoder();
        loader.keyMaterial = new LicenseKeys();

        LicenseInfo result = new LicenseInfo();
        LicenseData license = loader.load();

        result.authType = license.authType;
        // For Normal, host and port keep "" and 0; parseInt throws NumberFormatException if the
        // port text is not a number.
        if (license.authType == LicenseInfo.Central) {
            result.authHost = license.authHost;
            result.authPort = Integer.parseInt(license.authPortText);
        }

        result.customName = license.customName;
        result.neverExpired = license.neverExpired;
        result.expiredDate = license.expiredDate;

        // Only the first result is cached, so later reads return new objects but leave the getters
        // unchanged.
        if (instance == null) instance = result;

        return result;
    }

    public static int getAuthType()
    {
        if (instance == null) return LicenseInfo.Normal;
        return instance.authType;
    }

    public static String getAuthHost()
    {
        if (instance == null) return "";
        return instance.authHost;
    }

    public static int getAuthPort()
    {
        if (instance == null) return 0;
        return instance.authPort;
    }

    public static String getCustomerName()
    {
        if (instance == null) return "";
        return instance.customName;
    }

    public static boolean isNeverExpired()
    {
        if (instance == null) return false;
        return instance.neverExpired;
    }

    public static Date getExpiredDate()
    {
        if (instance == null) return null;
        return instance.expiredDate;
    }
}
