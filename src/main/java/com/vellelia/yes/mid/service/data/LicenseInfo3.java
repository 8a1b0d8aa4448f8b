/*
 * Decodes a license record from an object stream into package-visible fields, creating a feature,
 * server entry, key-value or key object for each entry read. read() takes the format version from
 * the stream first and then reads fields in a fixed order, with each later block gated by a
 * version threshold, so the order must match the writer exactly. Features receive the same version
 * so that their own optional fields line up with the outer stream. Each list field is created only
 * when its first entry arrives, so a count of zero leaves it null.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo3 {
    int version;

    boolean enabled;

    String serial;

    private boolean trial;

    private String productCode;

    private String customName;

    boolean neverExpired;

    Date expiredDate;

    String host;

    String domain;

    private ArrayList<LicenseFeature> features;

    ArrayList<ServerEntry> hostList;

    private String company;

    private String email;

    private String desc;

    int authType;

    private String authHost;

    private String authKey;

    int concurrentLimit;

    int mapLimit;

    boolean strictMode;

    boolean hasKeys;

    ArrayList<KeyValueItem> keyValues;

    ArrayList<KeyItem> keys;

    private boolean flagEnabled;

    private String extra;

    private LicenseContext context;

    /**
     * These defaults stand for any field an older version never reads; both limits start at -1,
     * and the version starts at 7 until read() replaces it.
     */
    LicenseInfo3(LicenseContext context) {
        this.context = context;
        this.version = 7;
        this.enabled = false;
        this.serial = "";
        this.trial = false;
        this.productCode = "";
        this.customName = "";
        this.neverExpired = false;
        this.expiredDate = null;
        this.host = "";
        this.domain = "";
        this.features = null;
        this.hostList = null;
        this.company = "";
        this.email = "";
        this.desc = "";
        this.authType = 0;
        this.authHost = "";
        this.authKey = "";
        this.concurrentLimit = -1;
        this.mapLimit = -1;
        this.strictMode = false;
        this.hasKeys = false;
        this.keyValues = null;
        this.keys = null;
        this.flagEnabled = false;
        this.extra = "";
    }

    /**
     * Scans features in stream order and returns the first whose name equals the argument, or null
     * when none match; name must not be null.
     */
    public final LicenseFeature findFeature(String name) {
        LicenseFeature found = null;
        int size = this.features.size();
        for (int i = 0; i < size; i++) {
            LicenseFeature feature = this.features.get(i);
            if (name.equals(feature.name)) {
                found = feature;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the key-value pair at the given position in read order; the index must lie within
     * the list built by read().
     */
    public final KeyValueItem getKeyValue(int index) {
        return this.keyValues.get(index);
    }

    public final void read(ObjectInputStream stream) throws IOException {
        // The version comes first because every later gate depends on it; e.g. version 5 reads
        // hosts, the company and auth block and both limits, but not strictMode, the keys,
        // flagEnabled or the enabled and serial fields.
        this.version = stream.readInt();
        SimpleDateFormat format;
        // Only version 9 and later carry enabled and serial ahead of the trial flag.
        if (this.version > 8) {
            this.enabled = stream.readBoolean();
            this.serial = stream.readUTF();
        }
        this.trial = stream.readBoolean();
        this.productCode = stream.readUTF();
        this.customName = stream.readUTF();
        this.neverExpired = stream.readBoolean();
        String dateText = stream.readUTF();
        // An empty date string clears expiredDate; a non-empty one is parsed as a four-digit year,
        // month and day separated by hyphens.
        if (dateText != null && !dateText.isEmpty()) {
            format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.expiredDate = format.parse(dateText);
            } catch (ParseException ex) {
                // an unparsable date leaves the previous value in place
            }
        } else {
            this.expiredDate = null;
        }
        this.host = stream.readUTF();
        this.domain = stream.readUTF();
        int featureCount = stream.readInt();
        // Each feature reads with this record's version, so its version-gated fields stay aligned
        // with the outer stream.
        for (int i = 0; i < featureCount; i++) {
            LicenseFeature feature = new LicenseFeature(this.context);
            feature.read(stream, this.version);
            if (this.features == null) {
                this.features = new ArrayList<>();
            }
            this.features.add(feature);
        }
        if (this.version > 1) {
            int hostCount = stream.readInt();
            for (int i = 0; i < hostCount; i++) {
                ServerEntry entry = new ServerEntry(this.context);
                entry.host = stream.readUTF();
                entry.port = stream.readUTF();
                // Version 9 and later append a third string per host, consumed only to keep the
                // stream position right.
                if (this.version > 8) {
                    stream.readUTF();
                }
                if (this.hostList == null) {
                    this.hostList = new ArrayList<>();
                }
                this.hostList.add(entry);
            }
        }
        if (this.version > 3) {
            this.company = stream.readUTF();
            this.email = stream.readUTF();
            this.desc = stream.readUTF();
            this.authType = stream.readInt();
            this.authHost = stream.readUTF();
            this.authKey = stream.readUTF();
        }
        if (this.version > 4) {
            this.concurrentLimit = stream.readInt();
            this.mapLimit = stream.readInt();
        }
        if (this.version > 5) {
            this.strictMode = stream.readBoolean();
        }
        if (this.version > 6) {
            // Key sections appear only when hasKeys is true; a key-value count and then a key
            // count follow in that order, and either may be zero.
            this.hasKeys = stream.readBoolean();
            if (this.hasKeys) {
                int keyValueCount = stream.readInt();
                for (int i = 0; i < keyValueCount; i++) {
                    KeyValueItem keyValue = new KeyValueItem(this.context);
                    keyValue.key = stream.readUTF();
                    keyValue.value = stream.readUTF();
                    if (this.keyValues == null) {
                        this.keyValues = new ArrayList<>();
                    }
                    this.keyValues.add(keyValue);
                }
                int keyCount = stream.readInt();
                for (int i = 0; i < keyCount; i++) {
                    KeyItem keyItem = new KeyItem(this.context);
                    keyItem.key = stream.readUTF();
                    if (this.keys == null) {
                        this.keys = new ArrayList<>();
                    }
                    this.keys.add(keyItem);
                }
            }
        }
        // flagEnabled and extra are the last fields and are present from version 8 on.
        if (this.version > 7) {
            this.flagEnabled = stream.readBoolean();
            this.extra = stream.readUTF();
        }
    }
}
