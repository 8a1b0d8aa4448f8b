/*
 * Reads a license record from an object stream into plain fields: expiry, host and port strings,
 * module entries and allowed host-port pairs. The fields are read in a fixed order, and the
 * version number read first decides which later sections are present. The read order therefore has
 * to match the layout of the stream exactly. Modules are read through BasicModuleLicense, which
 * uses this record's version.
 */
package com.vellelia.yes.mid.auth;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class BasicLicenseData {
    /**
     * Overwritten by the first int in the stream; values above 1 enable the allowed-hosts section,
     * and values above 2 enable the per-module value lists.
     */
    int version = 3;
    boolean neverExpired = false;
    Date expiredDate = null;

    String host = "";

    String port = "";

    ArrayList<BasicModuleLicense> modules = null;

    ArrayList<BasicHostPortRule> allowedHosts = null;

    BasicLicenseData(BasicLicenseChecker checker) {
    }

    public final void readFrom(ObjectInputStream is) throws IOException {
        this.version = is.readInt();

        // A boolean and two strings are read and discarded, only to move the stream forward to the
        // expiry fields.
        is.readBoolean();
        is.readUTF();
        is.readUTF();

        this.neverExpired = is.readBoolean();
        // An empty string means there is no expiry date; a non-empty one is parsed with the
        // year-month-day pattern.
        String expiredStr = is.readUTF();
        if ((expiredStr != null) && (!expiredStr.isEmpty())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.expiredDate = format.parse(expiredStr);
            } catch (ParseException e) {
            }
        } else {
            this.expiredDate = null;
        }

        this.host = is.readUTF();
        this.port = is.readUTF();

        // The list is created on the first module, so it stays null when the count is zero or
        // negative.
        int moduleCount = is.readInt();
        for (int i = 0; i < moduleCount; i++) {
            BasicModuleLicense module = new BasicModuleLicense();
            module.readFrom(is, this.version);
            if (this.modules == null) {
                this.modules = new ArrayList();
            }
            this.modules.add(module);
        }
        // Version 1 streams end after the modules; later versions add a count followed by that
        // many host and port string pairs.
        if (this.version > 1) {
            int allowedHostsCount = is.readInt();
            for (int i = 0; i < allowedHostsCount; i++) {
                BasicHostPortRule hpr = new BasicHostPortRule();
                hpr.host = is.readUTF();
                hpr.port = is.readUTF();
                if (this.allowedHosts == null) {
                    this.allowedHosts = new ArrayList();
                }
                this.allowedHosts.add(hpr);
            }
        }
    }
}
