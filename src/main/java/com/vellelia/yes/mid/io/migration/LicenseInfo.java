/*
 * Holds the fields of a decrypted license and reads them from an ObjectInputStream in a fixed
 * order. The format version is read first and decides which later groups of fields are present.
 * Constructor defaults cover fields that an older format lacks, for example -1 for no data map
 * limit, host mode 0 and no signature checks. LicenseChecker creates one per load, calls read
 * once, then uses the package-visible fields, findFeature and getSignature. Lists are created only
 * when the stream holds at least one item, so an empty group leaves its list null.
 */
package com.vellelia.yes.mid.io.migration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
    private LicenseChecker checker;
    int version;
    boolean trial;
    String edition;
    private boolean perpetual;
    private String product;
    private String licensee;
    boolean noExpiry;
    Date expireDate;
    String host;
    String port;
    private ArrayList<MigrationRecord> features;
    ArrayList<HostEntry> hosts;
    private String company;
    private String contact;
    private String desc;
    int hostMode;
    private String address;
    private String phone;
    int maxDataMaps;
    int maxDataMigrations;
    boolean mobileAllowed;
    boolean checkDataObjects;
    ArrayList<KeyValueHolder> signatures;
    ArrayList<KeyHolder> exemptKeys;
    private boolean strict;
    private String extra;

    LicenseInfo(LicenseChecker checker) {
        this.checker = checker;
        this.version = 7;
        this.trial = false;
        this.edition = "";
        this.perpetual = false;
        this.product = "";
        this.licensee = "";
        this.noExpiry = false;
        this.expireDate = null;
        this.host = "";
        this.port = "";
        this.features = null;
        this.hosts = null;
        this.company = "";
        this.contact = "";
        this.desc = "";
        this.hostMode = 0;
        this.address = "";
        this.phone = "";
        this.maxDataMaps = -1;
        this.maxDataMigrations = -1;
        this.mobileAllowed = false;
        this.checkDataObjects = false;
        this.signatures = null;
        this.exemptKeys = null;
        this.strict = false;
        this.extra = "";
    }

    /**
     * Linear search for the first record whose name equals key exactly, case included; returns
     * null when no record has that name.
     */
    public final MigrationRecord findFeature(String key) {
        MigrationRecord found = null;
        int size = this.features.size();

        for(int i = 0; i < size; ++i) {
            MigrationRecord record = this.features.get(i);
            if (key.equals(record.name)) {
                found = record;
                break;
            }
        }

        return found;
    }

    /**
     * Indexes the signatures list in stream order; idx must lie between 0 and signatures.size() -
     * 1.
     */
    public final KeyValueHolder getSignature(int idx) {
        return this.signatures.get(idx);
    }

    /**
     * Consumes the stream in the exact order the writer used. Every group gated by version has to
     * be read even if unused, or all later fields shift. For example, a version 9 stream carries
     * trial and edition right after the version, and a third UTF string in each host entry.
     */
    public final void read(ObjectInputStream ois) throws IOException {
        this.version = ois.readInt();
        if (this.version > 8) {
            this.trial = ois.readBoolean();
            this.edition = ois.readUTF();
        }

        this.perpetual = ois.readBoolean();
        this.product = ois.readUTF();
        this.licensee = ois.readUTF();
        this.noExpiry = ois.readBoolean();
        String strExpired = ois.readUTF();
        // An empty expiry string leaves expireDate null, and so does a value that fails to parse
        // as yyyy-MM-dd, since the parse error is ignored.
        if (strExpired != null && !strExpired.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                this.expireDate = sdf.parse(strExpired);
            } catch (ParseException pe) {
                ;
            }
        } else {
            this.expireDate = null;
        }

        this.host = ois.readUTF();
        this.port = ois.readUTF();
        int count = ois.readInt();

        int i;
        // Each MigrationRecord reads its own fields and is given the version, so its layout can
        // differ by format.
        for (i = 0; i < count; ++i) {
            MigrationRecord record = new MigrationRecord(this.checker);
            record.read(ois, this.version);
            if (this.features == null) {
                this.features = new ArrayList<>();
            }

            this.features.add(record);
        }

        // The host entry list exists only from format 2; format 1 relies on the single host and
        // port strings read above.
        if (this.version > 1) {
            count = ois.readInt();

            for (i = 0; i < count; ++i) {
                HostEntry entry = new HostEntry(this.checker);
                entry.host = ois.readUTF();
                entry.port = ois.readUTF();
                if (this.version > 8) {
                    // the entry label is read but not kept
                    ois.readUTF();
                }

                if (this.hosts == null) {
                    this.hosts = new ArrayList<>();
                }

                this.hosts.add(entry);
            }
        }

        if (this.version > 3) {
            this.company = ois.readUTF();
            this.contact = ois.readUTF();
            this.desc = ois.readUTF();
            // hostMode exists only from format 4; earlier licenses keep 0, which LicenseChecker
            // handles as host-plus-port or regular expression matching.
            this.hostMode = ois.readInt();
            this.address = ois.readUTF();
            this.phone = ois.readUTF();
        }

        // Format 5 adds the data map and migration limits; older licenses keep -1, which
        // LicenseChecker treats as unlimited.
        if (this.version > 4) {
            this.maxDataMaps = ois.readInt();
            this.maxDataMigrations = ois.readInt();
        }

        if (this.version > 5) {
            this.mobileAllowed = ois.readBoolean();
        }

        if (this.version > 6) {
            this.checkDataObjects = ois.readBoolean();
            KeyHolder kh;
            int itemCount;
            KeyValueHolder holder;
            // The signature and exempt lists are present in the stream only when checkDataObjects
            // is true; otherwise the next field follows directly.
            if (this.checkDataObjects) {
                itemCount = ois.readInt();

                for (i = 0; i < itemCount; ++i) {
                    holder = new KeyValueHolder(this.checker);
                    holder.key = ois.readUTF();
                    holder.value = ois.readUTF();
                    if (this.signatures == null) {
                        this.signatures = new ArrayList<>();
                    }

                    this.signatures.add(holder);
                }

                itemCount = ois.readInt();

                for (i = 0; i < itemCount; ++i) {
                    kh = new KeyHolder(this.checker);
                    kh.key = ois.readUTF();
                    if (this.exemptKeys == null) {
                        this.exemptKeys = new ArrayList<>();
                    }

                    this.exemptKeys.add(kh);
                }
            }
        }

        // Format 8 adds strict and extra as the last fields of the stream.
        if (this.version > 7) {
            this.strict = ois.readBoolean();
            this.extra = ois.readUTF();
        }

    }
}
