/*
 * Holds the decrypted license fields and reads them from an object stream, in a fixed order set by
 * the format version read first. Later versions append fields: server addresses from version 2,
 * module items from version 3 (read by ModuleLicense), session settings from 4, and data map and
 * migration limits from 5. Fields absent in older versions keep their defaults, such as -1 for the
 * limits, which the checker treats as no limit.
 */
package com.vellelia.yigo.mid.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData {
    int version = 5;
    boolean unlimited = false;
    Date expireDate = null;
    String host = "";
    String port = "";
    /**
     * Created on the first module read, so it stays null when the module count is zero or less.
     */
    private ArrayList<ModuleLicense> modules = null;
    ArrayList<ServerAddress> servers = null;
    int sessionCheck = 0;
    String sessionKey = "";
    String sessionLimit = "";
    int maxDataMaps = -1;
    int maxDataMigrations = -1;

    LicenseData(LicenseChecker checker) {
    }

    /**
     * Searches linearly for an exact, case-sensitive name match and returns null when no module
     * matches.
     */
    public final ModuleLicense findModule(String byName) {
        ModuleLicense ml = null;
        int modulesSize = this.modules.size();
        int i = 0;
        while (i < modulesSize) {
            ModuleLicense m = (ModuleLicense)this.modules.get(i);
            if (byName.equals(m.name)) {
                ml = m;
                break;
            }
            ++i;
        }
        return ml;
    }

    public final void readFrom(ObjectInputStream ois) throws IOException {
        // The read order must match the writer exactly. Skipped values still have to be read so
        // the stream advances to the next field.
        this.version = ois.readInt();
        // skipped fields
        ois.readBoolean();
        ois.readUTF();
        ois.readUTF();
        this.unlimited = ois.readBoolean();
        String strDate = ois.readUTF();
        // An empty date string leaves expireDate null. An unparsable one also leaves it at null,
        // its prior value.
        if (strDate == null || strDate.isEmpty()) {
            this.expireDate = null;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.expireDate = sdf.parse(strDate);
            } catch (ParseException pex) {
                // an unparsable date leaves expireDate unset
            }
        }
        this.host = ois.readUTF();
        this.port = ois.readUTF();
        // The module count is read first, followed by that many module records, each parsed with
        // the version just read.
        int size = ois.readInt();
        int i = 0;
        while (i < size) {
            ModuleLicense ml = new ModuleLicense();
            ml.readFrom(ois, this.version);
            if (this.modules == null) {
                this.modules = new ArrayList<>();
            }
            this.modules.add(ml);
            ++i;
        }
        if (this.version > 1) {
            int serverCount = ois.readInt();
            int i2 = 0;
            while (i2 < serverCount) {
                ServerAddress sa = new ServerAddress();
                sa.host = ois.readUTF();
                sa.port = ois.readUTF();
                if (this.servers == null) {
                    this.servers = new ArrayList<>();
                }
                this.servers.add(sa);
                ++i2;
            }
        }
        // Version 4 adds three ignored strings ahead of the session fields, which must still be
        // consumed in order.
        if (this.version > 3) {
            ois.readUTF();
            ois.readUTF();
            ois.readUTF();
            this.sessionCheck = ois.readInt();
            this.sessionKey = ois.readUTF();
            this.sessionLimit = ois.readUTF();
        }
        if (this.version > 4) {
            this.maxDataMaps = ois.readInt();
            this.maxDataMigrations = ois.readInt();
        }
    }
}
