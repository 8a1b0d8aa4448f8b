/*
 * Loads and checks a licence each time checkLicense runs. load reads the file named by the
 * constants from the work directory, removes an optional prefix, decodes Base64 and decrypts the
 * body with a public key of the algorithm the constants name. read then fills the fields from an
 * object stream. checkLicense uses these fields to test the environment's host and port, the
 * expiry date, and the session counts of the simple and mobile pools against the "base" and
 * "mobile" records. The fields are state shared between read and checkLicense, so load must come
 * first.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

/**
 * The licence check LoginImpl runs when a session is stored: reads the licence file of the work
 * directory with the keys of AuthConstants, then checks the address, the expiry and the session
 * limit of the module records. Every failure clears Counter.passed and throws with an empty
 * stack trace.
 */
final class AuthOwner {

    /**
     * Must be assigned before checkLicense: load takes the file name, keys and algorithm from it,
     * and it stays null until LoginImpl sets it.
     */
    AuthConstants constants;

    /**
     * Format version of the licence, overwritten by read. Above 1, the host check uses the hosts
     * list; at 1 or below, it uses the host and port strings.
     */
    int version = 7;
    boolean noExpiry = false;
    /**
     * Null when the licence gives no date or an unparsable one; checkLicense then refuses unless
     * noExpiry is set.
     */
    Date expireDate = null;
    /**
     * Semicolon-separated lists, used only for version 1; hosts are compared without case, ports
     * exactly.
     */
    String host = "";
    String port = "";
    /**
     * Stay null when the licence has no records or entries; findRecord and checkLicense treat null
     * as empty.
     */
    ArrayList<AuthRecord> records = null;
    ArrayList<KeyHostEntry> hosts = null;

    private LoginImpl owner;

    AuthOwner(LoginImpl owner) {
        this.owner = owner;
    }

    /**
     * Builds the failure but does not throw it, so callers write throw refuse(...). The key bytes
     * become the StringTable key of the message.
     */
    private RuntimeException refuse(byte[] key) {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(key)));
        ex.setStackTrace(new StackTraceElement[0]);
        return ex;
    }

    private void load() {
        byte[] data;
        // The name from the constants is appended directly to the work directory string.
        File file = new File(SvrInfo.getWorkDir() + new String(this.constants.fileName));
        if (!file.exists()) {
            throw refuse(this.constants.licenseErrorKey);
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies 1024 bytes at a time until read reports the end of the file.
            for (int len = fis.read(buf); len > 0; len = fis.read(buf)) {
                bos.write(buf, 0, len);
            }
            data = bos.toByteArray();
        } catch (IOException e) {
            throw refuse(this.constants.licenseErrorKey);
        }
        // A "yigo" prefix selects the alternative key and is not part of the Base64 body.
        boolean alt = "yigo".equals(new String(Arrays.copyOf(data, 4)));
        // A file shorter than four bytes is padded with zero bytes by copyOf, so it never matches
        // the prefix and is decoded as it is.
        if (alt) {
            data = Arrays.copyOfRange(data, 4, data.length);
        }
        // Any failure in decoding, key setup, decryption or reading becomes the same licence
        // error.
        try {
            data = Base64.decode(data);
            byte[] keyData = Base64.decode((alt ? this.constants.publicKeyPemAlt : this.constants.publicKeyPem));
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyData));
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Decrypts in blocks of 128 bytes and joins the results in order: 300 bytes give the
            // blocks 0–127, 128–255 and 256–299.
            for (int offset = 0; offset < data.length; offset += 128) {
                bos.write(cipher.doFinal(Arrays.copyOfRange(data, offset, Math.min(offset + 128, data.length))));
            }
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
                read(ois);
            }
        } catch (Exception e) {
            throw refuse(this.constants.licenseErrorKey);
        }
    }

    /**
     * Fields are read in the order they were written; each version gate adds the fields of that
     * format.
     */
    private void read(ObjectInputStream ois) throws IOException {
        // The version comes first because it decides which later fields exist and how each record
        // reads itself.
        this.version = ois.readInt();
        // trial flag, product and licensee: not checked at log-in
        ois.readBoolean();
        ois.readUTF();
        ois.readUTF();
        this.noExpiry = ois.readBoolean();
        String expired = ois.readUTF();
        this.expireDate = null;
        if (expired != null && !expired.isEmpty()) {
            try {
                this.expireDate = new SimpleDateFormat("yyyy-MM-dd").parse(expired);
            } catch (ParseException e) {
                this.expireDate = null;
            }
        }
        this.host = ois.readUTF();
        this.port = ois.readUTF();
        int count = ois.readInt();
        for (int i = 0; i < count; i++) {
            AuthRecord record = new AuthRecord(this);
            record.read(ois, this.version);
            if (this.records == null) {
                this.records = new ArrayList<AuthRecord>();
            }
            this.records.add(record);
        }
        // The host list exists only from version 2 on.
        if (this.version > 1) {
            count = ois.readInt();
            for (int i = 0; i < count; i++) {
                KeyHostEntry entry = new KeyHostEntry(this);
                entry.host = ois.readUTF();
                entry.key = ois.readUTF();
                if (this.hosts == null) {
                    this.hosts = new ArrayList<KeyHostEntry>();
                }
                this.hosts.add(entry);
            }
        }
    }

    /**
     * Returns the first record with that name, or null when there is none or no records at all.
     */
    private AuthRecord findRecord(String name) {
        if (this.records != null) {
            for (AuthRecord record : this.records) {
                if (name.equals(record.name)) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Checks the licence for one more session in the pool of the given mode (2 is mobile).
     */
    final void checkLicense(IServiceContext context, int mode) {
        // Reloads the file on every call, so a changed licence applies at the next log-in.
        load();
        Env env = context.getVE().getEnv();
        String envHost = env.getHost();
        String envPort = env.getPort();
        boolean allowed = false;
        // With neither host nor port in the environment, the address check passes only for
        // versions above 1, and no host entry is consulted.
        if (envHost == null && envPort == null) {
            allowed = this.version > 1;
        } else if (this.version > 1) {
            int size = this.hosts == null ? 0 : this.hosts.size();
            for (int i = 0; i < size && !allowed; i++) {
                KeyHostEntry entry = this.hosts.get(i);
                allowed = envHost.equalsIgnoreCase(entry.host) && envPort.equalsIgnoreCase(entry.key);
            }
        } else {
            // Version 1: host "a;b" with port "80;8080" allows host "B" on port 8080, but the port
            // must match with case.
            allowed = Arrays.asList(this.host.toLowerCase().split(";")).contains(envHost.toLowerCase())
                    && Arrays.asList(this.port.split(";")).contains(envPort);
        }
        if (!allowed) {
            throw refuse(this.constants.fifthBytes);
        }
        // The date is parsed as the start of its day, so the licence already fails on the expiry
        // day itself.
        if (!this.noExpiry && (this.expireDate == null || this.expireDate.before(new Date()))) {
            throw refuse(this.constants.sixthBytes);
        }
        AuthRecord base = findRecord("base");
        AuthRecord mobile = findRecord("mobile");
        // Counts both pools, then adds the session being opened to the pool of its mode.
        long simpleSize = sessionCount(SessionInfoProviderHolder.getSimpleProvider());
        long mobileSize = sessionCount(SessionInfoProviderHolder.getMobileProvider());
        if (mode == 2) {
            mobileSize++;
        } else {
            simpleSize++;
        }
        boolean exceeded;
        // Without a base record, every log-in is refused. Without a mobile record, one limit
        // covers both pools: with base limit 10, 6 simple and 4 mobile sessions, one more simple
        // session makes 11 and is refused. With both records, each pool is checked against its own
        // limit.
        if (base == null) {
            exceeded = true;
        } else if (mobile == null) {
            exceeded = base.limit < simpleSize + mobileSize;
        } else {
            exceeded = mode == 2 ? mobile.limit < mobileSize : base.limit < simpleSize;
        }
        if (exceeded) {
            throw refuse(this.constants.seventhBytes);
        }
        // Reached only when every check has passed.
        Counter.passed = true;
    }

    /**
     * A missing provider or map counts as zero sessions.
     */
    private static long sessionCount(ISessionInfoProvider provider) {
        return provider == null || provider.getSessionInfoMap() == null ? 0 : provider.getSessionInfoMap().size();
    }
}
