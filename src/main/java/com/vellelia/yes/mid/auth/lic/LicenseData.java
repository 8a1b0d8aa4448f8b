/*
 * Parses the decrypted license payload, a fixed-order stream of primitive and UTF fields, into
 * package-visible fields that LicenseReader copies. The format version is read first and each
 * later section is read only when the version is high enough, so fields absent from older files
 * keep their defaults. Lists are created lazily and stay null when their count is zero.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData
{
    /**
     * Overwritten by the stream's first int, which then gates every optional section.
     */
    private int version = 7;
    private boolean strict = false;
    private String licenseId = "";
    String customName = "";
    boolean neverExpired = false;
    Date expiredDate = null;
    private String host = "";
    private String hostName = "";
    private ArrayList<FeatureEntry> modules = null;
    private ArrayList<ServerEntry> servers = null;
    private String productCode = "";
    private String edition = "";
    private String desc = "";
    int authType = LicenseInfo.Normal;
    String authHost = "";
    String authPortText = "";
    /**
     * -1 remains for version 4 or lower, whose files carry no user limits.
     */
    private int maxUsers = -1;
    private int maxConcurrent = -1;
    private boolean trial = false;
    private boolean hasKeys = false;
    private ArrayList<KeyValueEntry> extras = null;
    private ArrayList<KeyEntry> keyList = null;
    private LicenseDecoder loader = null;

    LicenseData(LicenseDecoder loader) {
        this.loader = loader;
    }

    /**
     * Field order must match the writer exactly; a short or misaligned stream ends in an
     * IOException such as EOFException.
     */
    public final void read(ObjectInputStream fs) throws IOException
    {
        version = fs.readInt();
        strict = fs.readBoolean();
        licenseId = fs.readUTF();
        customName = fs.readUTF();
        neverExpired = fs.readBoolean();

        String expiredDateText = fs.readUTF();
        // readUTF returns a string or throws, so the empty string is what marks no expiry date; an
        // unparsable date is swallowed and leaves expiredDate null.
        if (expiredDateText == null || expiredDateText.isEmpty()) {
            expiredDate = null;
        }
        else {
            // Day-precision text, so "2030-12-31" parses to midnight of that day in the default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                expiredDate = sdf.parse(expiredDateText);
            } catch (ParseException ignored) {}
        }

        host = fs.readUTF();
        hostName = fs.readUTF();

        int count = fs.readInt();
        for (int i = 0; i < count; ++i) {
            FeatureEntry m = new FeatureEntry(loader);
            // Each module gets the header version because FeatureEntry reads its feature list only
            // above version 2.
            m.read(fs, version);
            if (modules == null) {
                modules = new ArrayList<>();
            }
            modules.add(m);
        }

        if (version > 1) {
            count = fs.readInt();
            for (int i = 0; i < count; ++i) {
                ServerEntry s = new ServerEntry(loader);
                s.host = fs.readUTF();
                s.mac = fs.readUTF();
                if (servers == null) {
                    servers = new ArrayList<>();
                }
                servers.add(s);
            }
        }

        // Versions 4 and up carry product and auth settings; authPortText stays text until
        // LicenseReader parses it.
        if (version > 3) {
            productCode = fs.readUTF();
            edition = fs.readUTF();
            desc = fs.readUTF();
            authType = fs.readInt();
            authHost = fs.readUTF();
            authPortText = fs.readUTF();
        }

        if (version > 4) {
            maxUsers = fs.readInt();
            maxConcurrent = fs.readInt();
        }

        if (version > 5) {
            trial = fs.readBoolean();
        }

        // The extras list and key list are read only when hasKeys is true, each preceded by its
        // own count.
        if (version > 6) {
            hasKeys = fs.readBoolean();
            if (hasKeys) {
                count = fs.readInt();
                for (int i = 0; i < count; ++i) {
                    KeyValueEntry e = new KeyValueEntry(loader);
                    e.key = fs.readUTF();
                    e.value = fs.readUTF();
                    if (extras == null) {
                        extras = new ArrayList<>();
                    }
                    extras.add(e);
                }

                count = fs.readInt();
                for (int i = 0; i < count; ++i) {
                    KeyEntry key = new KeyEntry(loader);
                    key.key = fs.readUTF();
                    if (keyList == null) {
                        keyList = new ArrayList<>();
                    }
                    keyList.add(key);
                }
            }
        }
    }
}
