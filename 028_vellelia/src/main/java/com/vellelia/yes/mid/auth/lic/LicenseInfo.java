/*
 * Plain holder for the license values LicenseReader copies out of a decoded license: auth mode
 * with host and port, customer name and expiry; getters just return the public fields.
 */
package com.vellelia.yes.mid.auth.lic;

import java.util.Date;

public class LicenseInfo
{
    /**
     * Values for authType; LicenseReader fills authHost and authPort only for Central.
     */
    public static final int Normal = 0;
    public static final int Central = 1;
    public int authType = Normal;
    public String authHost = "";
    public int authPort = 0;
    public String customName = "";
    public boolean neverExpired = false;
    public Date expiredDate = null;

    public int getAuthType() {
        return authType;
    }

    public String getAuthHost() {
        return authHost;
    }

    public int getAuthPort() {
        return authPort;
    }

    public String getCustomerName() {
        return customName;
    }

    public boolean isNeverExpired() {
        return neverExpired;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }
}
