/*
 * Reads the full license record from an object stream and looks up its modules by name. The record
 * is read field by field in a fixed order. The version read first decides which optional sections
 * follow: allowed host-port pairs from version 2, module value lists from version 3, and an
 * authentication type, host and port from version 4.
 */
package com.vellelia.yes.mid.auth;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData {
    int version = 4;
    boolean neverExpired = false;
    Date expiredDate = null;

    String host = "";

    String port = "";

    private ArrayList<ModuleLicense> modules = null;

    ArrayList<HostPortRule> allowedHosts = null;

    int authType = 0;

    String authHost = "";

    String authPort = "";

    LicenseData(LicenseChecker checker) {
    }

    /**
     * Returns the first module whose name equals the key exactly, or null if none matches. It
     * expects readFrom to have loaded at least one module, because the list is used directly
     * without a null check.
     */
    public final ModuleLicense findModule(String moduleKey) {
        ModuleLicense license = null;
        int size = this.modules.size();
        for (int i = 0; i < size; i++) {
            ModuleLicense item = (ModuleLicense) this.modules.get(i);
            if (moduleKey.equals(item.name)) {
                license = item;
                break;
            }
        }
        return license;
    }

    public final void readFrom(ObjectInputStream is) throws IOException {
        this.version = is.readInt();

        // A boolean and two strings are read and discarded, only to move the stream forward to the
        // expiry fields.
        is.readBoolean();
        is.readUTF();
        is.readUTF();

        this.neverExpired = is.readBoolean();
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

        // The module list is created on the first entry, so it stays null when the count is zero.
        int moduleCount = is.readInt();
        for (int i = 0; i < moduleCount; i++) {
            ModuleLicense module = new ModuleLicense();
            module.readFrom(is, this.version);
            if (this.modules == null) {
                this.modules = new ArrayList();
            }
            this.modules.add(module);
        }
        if (this.version > 1) {
            int allowedHostsCount = is.readInt();
            for (int i = 0; i < allowedHostsCount; i++) {
                HostPortRule hpr = new HostPortRule();
                hpr.host = is.readUTF();
                hpr.port = is.readUTF();
                if (this.allowedHosts == null) {
                    this.allowedHosts = new ArrayList();
                }
                this.allowedHosts.add(hpr);
            }
        }
        // Version 4 and later add three strings that are discarded, then the auth type that the
        // checker uses to choose host-only matching and a remote cache check, followed by that
        // check's host and port text.
        if (this.version > 3) {
            is.readUTF();
            is.readUTF();
            is.readUTF();

            this.authType = is.readInt();
            this.authHost = is.readUTF();
            this.authPort = is.readUTF();
        }
    }
}
