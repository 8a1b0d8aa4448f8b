/*
 * Holds the fields of a decrypted license and fills them from an ObjectInputStream in a fixed
 * order that depends on the format version read first. Fields that only later formats carry keep
 * their constructor defaults when the version is lower, such as -1 for the data map and migration
 * limits. Each list stays null until its first element is read, so callers check for null before
 * counting. LicenseChecker reads the package-visible fields directly and uses getQuota and
 * getObjectRule for lookups.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo3 {

    /**
     * license format version
     */
    int version;

    boolean hasMinVersion;

    String minVersion;

    private boolean flag;

    private String serialNo;

    private String customName;

    boolean neverExpired;

    Date expiredDate;

    String host;

    String ports;

    private ArrayList<Quota> quotas;

    ArrayList<HostPortRule> hostRules;

    /*--------V4------------*/

    private String licenseId;

    private String issuer;

    private String desc;

    int authType;

    private String authHost;

    private String extra;

    /*----------V4---------*/

    /*----------V5---------*/

    int maxDataMaps;

    int maxDataMigrations;

    /*----------V5---------*/

    /***************V6*****************/
    boolean mobileAllowed;

    /*----------V7--------------------*/
    boolean hasObjectKeys;

    ArrayList<ObjectRule> objectRules;

    ArrayList<ExemptObject> exemptObjects;
    /*----------V7--------------------*/

    /*----------V8--------------------*/

    private boolean extraFlag;

    private String extraText;

    /*----------V8--------------------*/

    private LicenseChecker owner;

    /**
     * @param owner LicenseChecker
     */
    LicenseInfo3(LicenseChecker owner) {
        this.owner = owner;
        // Replaced by the first int of the stream in read.
        this.version = 7;
        this.hasMinVersion = false;
        this.minVersion = "";
        this.flag = false;
        this.serialNo = "";
        this.customName = "";
        this.neverExpired = false;
        this.expiredDate = null;
        this.host = "";
        this.ports = "";
        this.quotas = null;
        this.hostRules = null;
        this.licenseId = "";
        this.issuer = "";
        this.desc = "";
        this.authType = 0;
        this.authHost = "";
        this.extra = "";
        // -1 is treated by LicenseChecker as no limit, so formats without these fields impose
        // none.
        this.maxDataMaps = -1;
        this.maxDataMigrations = -1;
        this.mobileAllowed = false;
        this.hasObjectKeys = false;
        this.objectRules = null;
        this.exemptObjects = null;
        this.extraFlag = false;
        this.extraText = "";
    }

    /**
     * @param name java.lang.String
     * @return Quota
     */
    public final Quota getQuota(String name) {
        // Returns the first quota whose name equals the argument, or null when none matches.
        Quota result = null;
        int size = this.quotas.size();
        for (int i = 0; i < size; i++) {
            Quota quoi = this.quotas.get(i);
            if (name.equals(quoi.name)) {
                result = quoi;
                break;
            }
        }
        return result;
    }

    /**
     * @param index int
     * @return ObjectRule
     */
    public final ObjectRule getObjectRule(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return this.objectRules.get(index);
    }

    /**
     * @param ois java.io.ObjectInputStream
     * @throws IOException IOException
     */
    public final void read(ObjectInputStream ois) throws IOException {
        // The stream has no field tags, so every field must be read in exactly this order;
        // skipping or reordering a read misaligns everything after it.
        int ver = ois.readInt();
        this.version = ver;
        // Format 9 and later start with the minimum-version flag and text.
        if (ver > 8) {
            this.hasMinVersion = ois.readBoolean();
            this.minVersion = ois.readUTF();
        }
        this.flag = ois.readBoolean();
        this.serialNo = ois.readUTF();
        this.customName = ois.readUTF();
        boolean nverexp = ois.readBoolean();
        this.neverExpired = nverexp;
        // An empty date gives null; an unparseable date is swallowed by the catch and also leaves
        // expiredDate null.
        String date = ois.readUTF();
        if (date == null || date.isEmpty()) {
            this.expiredDate = null;
        } else {
            SimpleDateFormat sdfmt = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date exdate = sdfmt.parse(date);
                this.expiredDate = exdate;
            } catch (ParseException e) {
            }
        }
        this.host = ois.readUTF();
        this.ports = ois.readUTF();
        // Each quota reads its own fields, passing the format version so it knows which extra
        // fields follow.
        int qucount = ois.readInt();
        for (int i = 0; i < qucount; i++) {
            Quota qii = new Quota(this.owner);
            qii.read(ois, ver);
            if (this.quotas == null) {
                this.quotas = new ArrayList<>();
            }
            this.quotas.add(qii);
        }
        // Host and port rules are present from format 2 on, each as a pair of strings.
        if (ver > 1) {
            int hprule = ois.readInt();
            for (int i = 0; i < hprule; i++) {
                HostPortRule hpi = new HostPortRule(this.owner);
                hpi.host = ois.readUTF();
                hpi.port = ois.readUTF();
                // From format 9 each rule carries a third string after host and port.
                if (ver > 8) {
                    // read and ignored
                    ois.readUTF();
                }
                if (this.hostRules == null) {
                    this.hostRules = new ArrayList<>();
                }
                this.hostRules.add(hpi);
            }
        }

        // Format 4 and later add identity fields and the auth type that selects host-only matching
        // in validate.
        if (ver > 3) {
            this.licenseId = ois.readUTF();
            this.issuer = ois.readUTF();
            this.desc = ois.readUTF();
            this.authType = ois.readInt();
            this.authHost = ois.readUTF();
            this.extra = ois.readUTF();
        }

        // Format 5 and later add the data map and migration limits.
        if (ver > 4) {
            this.maxDataMaps = ois.readInt();
            this.maxDataMigrations = ois.readInt();
        }

        if (ver > 5) {
            this.mobileAllowed = ois.readBoolean();
        }

        // The rule and exempt lists are present only when the flag is true; the exempt count
        // follows the last rule.
        if (ver > 6) {
            this.hasObjectKeys = ois.readBoolean();
            if (this.hasObjectKeys) {
                int kt = ois.readInt();
                for (int i = 0; i < kt; i++) {
                    ObjectRule oi = new ObjectRule(this.owner);
                    oi.key = ois.readUTF();
                    oi.hash = ois.readUTF();
                    if (this.objectRules == null) {
                        this.objectRules = new ArrayList<>();
                    }
                    this.objectRules.add(oi);
                }
                int et = ois.readInt();
                for (int i = 0; i < et; i++) {
                    ExemptObject eoi = new ExemptObject(this.owner);
                    eoi.key = ois.readUTF();
                    if (this.exemptObjects == null) {
                        this.exemptObjects = new ArrayList<>();
                    }
                    this.exemptObjects.add(eoi);
                }
            }
        }
        // VERSION
        if (ver > 7) {
            // Format 8 and later end with a flag and a text field.
            this.extraFlag = ois.readBoolean();
            this.extraText = ois.readUTF();
        }
    }
}
