/*
 * Builds a LicenseInfo from the LicenseData returned by a new LicenseLoader. It copies the auth
 * settings, customer name and expiry, and folds the per-module records into one
 * semicolon-separated module string. The first LicenseInfo that read builds is kept in a static
 * field, and the static getters answer from it. Later calls to read return fresh objects but never
 * replace the cached one.
 */
package com.vellelia.yes.mid.auth.lic;

import java.util.Date;

public class LicenseReader {

    private static LicenseInfo instance = null;

    public static LicenseInfo read() {
        LicenseLoader loader = new LicenseLoader();
        loader.owner = new LicenseOwner();
        LicenseInfo info = new LicenseInfo();
        LicenseData data = loader.load();
        info.authType = data.authType;
        // Host and port are copied only when authType is 1; for any other type they keep
        // LicenseInfo's own values, and authPortText must parse as an int or read throws
        // NumberFormatException.
        if (data.authType == 1) {
            info.authHost = data.authHost;
            info.authPort = Integer.parseInt(data.authPortText);
        }
        info.customName = data.customName;
        info.neverExpired = data.neverExpired;
        info.expiredDate = data.expiredDate;
        // A null records list is treated like an empty one.
        int n = data.records == null ? 0 : data.records.size();
        String moduleInfo = "";
        for (int i = 0; i < n; i++) {
            LicenseRecord record = data.records.get(i);
            if (record.regUser) {
                // Registered-user records contribute regLimit, others contribute limit; records A
                // (limit 5) then B (regUser, regLimit 3) build ";A:5;B:3".
                moduleInfo = moduleInfo + ";" + record.name + ":" + record.regLimit;
                info.setRegUser(record.name, true);
                info.setNoticeCount(record.name, record.noticeCount);
            } else {
                moduleInfo = moduleInfo + ";" + record.name + ":" + record.limit;
            }
        }
        if (moduleInfo.length() > 0) {
            // substring(1) drops the leading separator, giving "A:5;B:3"; with no records
            // setModuleInfo is never called.
            info.setModuleInfo(moduleInfo.substring(1));
        }
        if (instance == null) {
            instance = info;
        }
        return info;
    }

    /**
     * Each getter returns a neutral value (0, empty string, false or null) until read has run
     * once.
     */
    public static int getAuthType() {
        if (instance == null) {
            return 0;
        }
        return instance.authType;
    }

    public static String getAuthHost() {
        if (instance == null) {
            return "";
        }
        return instance.authHost;
    }

    public static int getAuthPort() {
        if (instance == null) {
            return 0;
        }
        return instance.authPort;
    }

    public static String getCustomerName() {
        if (instance == null) {
            return "";
        }
        return instance.customName;
    }

    public static boolean isNeverExpired() {
        if (instance == null) {
            return false;
        }
        return instance.neverExpired;
    }

    public static Date getExpiredDate() {
        if (instance == null) {
            return null;
        }
        return instance.expiredDate;
    }
}
