/*
 * Validates a license file kept in the server work directory. validate first counts open base and
 * mobile sessions, then loadLicense reads the file, strips an optional four-byte "yigo" marker,
 * Base64-decodes the rest, decrypts it block by block with one of two public keys and parses the
 * plain bytes into a LicenseInfo3. validate then checks the format version, host and port, expiry
 * date, data map and migration counts, session quotas and, when present, signed object rules. Each
 * failed check sets Counter.passed to false and throws a RuntimeException whose message comes from
 * StringTable; passing all checks sets it to true.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

final class LicenseChecker {

    /**
     * Supplies the file name, key text, algorithm name and message keys used below; the
     * constructor leaves it null, so it must be assigned before validate is called.
     */
    LicenseConstants2 constants;

    private final Object[][] rows;

    final PreDefinedQueryCmd cmd;

    /**
     * @param cmd PreDefinedQueryCmd
     */
    LicenseChecker(final PreDefinedQueryCmd cmd) {
        this.cmd = cmd;
        this.constants = null;
        this.rows = new Object[0][];
    }

    /**
     * Reads the license file from the work directory, decrypts it with the public key and parses it.
     *
     * @return the parsed license
     */
    private LicenseInfo3 loadLicense() {
        // Declared outside the try so the read step after it can use the opened stream.
        FileInputStream is = null;
        try {
            String fileName = new String(this.constants.licenseFileName);
            String path = SvrInfo.getWorkDir();
            // The work directory string is joined to the file name with no separator added, so it
            // must already end with one.
            File f = new File(path + fileName);
            // A missing file fails the check at once rather than reaching the reader.
            if (!f.exists()) {
                Counter.passed = false;
                RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorKey)));
                // The empty stack trace leaves the exception with only its message.
                e.setStackTrace(new StackTraceElement[0]);
                throw e;
            }
            is = new FileInputStream(f);
        } catch (Exception e) {
            Counter.passed = false;
            RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorKey)));
            e2.setStackTrace(new StackTraceElement[0]);
            throw e2;
        }

        byte[] funData = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the whole file into memory; read returns -1 at end of file, which ends the
            // loop.
            int len = is.read(buffer);
            while (len > 0) {
                baos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            funData = baos.toByteArray();
            // The stream is closed again in the finally block; a second close on a FileInputStream
            // has no effect.
            is.close();
            baos.close();
        } catch (Exception e) {
            Counter.passed = false;
            RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorKey)));
            e2.setStackTrace(new StackTraceElement[0]);
            throw e2;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 前四个字节
        byte[] ts = Arrays.copyOf(funData, 4);
        // Arrays.copyOf pads with zero bytes, so a file shorter than four bytes gives a
        // non-matching marker and type 0. Example: content starting with the bytes "yigo" gives
        // type 1, the marker is cut off and yigoPublicKey is used; any other start gives type 0,
        // the whole content is decoded and publicKey is used.
        String t = new String(ts);
        int type = "yigo".equals(t) ? 1 : 0;
        if (type == 1) {
            funData = Arrays.copyOfRange(funData, 4, funData.length);
        }
        // The Base64 text decodes to the ciphertext that the loop below decrypts.
        byte[] bs2 = Base64.decode(funData);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = bs2.length;
            // The key is held as Base64 text and is decoded inside the loop.
            String content = type == 0 ? new String(this.constants.publicKey) : new String(this.constants.yigoPublicKey);
            // decrypt in blocks of 128 bytes
            for (int i = 0; i < len; i += 128) {
                byte[] bs3;
                // 0x80 equals the loop step of 128. Example: 300 decoded bytes are split into 0 to
                // 127, 128 to 255 and 256 to 299, each decrypted separately and appended in order.
                if (i + 0x80 < len) {
                    bs3 = Arrays.copyOfRange(bs2, i, i + 0x80);
                } else {
                    bs3 = Arrays.copyOfRange(bs2, i, len);
                }
                // The key and cipher are rebuilt for every block from the same inputs, so each
                // block uses an identical setup.
                byte[] keyBytes = Base64.decode(content.getBytes());
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                // Cipher.getInstance with a bare algorithm name uses the provider's default mode
                // and padding.
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                // Decrypting with a public key means the blocks must have been produced with the
                // matching private key, or doFinal throws and the catch below reports a license
                // error.
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte b[] = cipher.doFinal(bs3);
                baos.write(b);
            }
            byte[] decrypt = baos.toByteArray();
            baos.close();
            LicenseInfo3 li = new LicenseInfo3(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(decrypt);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // LicenseInfo3.read consumes the decrypted bytes field by field in a fixed order set
            // by the format version.
            li.read(ois);
            bais.close();
            ois.close();
            return li;
        } catch (Exception e) {
            Counter.passed = false;
            RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorKey)));
            e2.setStackTrace(new StackTraceElement[0]);
            throw e2;
        }
    }

    /**
     * Checks the license against the current server, sessions and metadata.
     *
     * @param baseVE IServiceContext
     */
    final void validate(final IServiceContext baseVE) {
        // veform, env and ve all come from the same getVE call; ve is the MidVE view used for mode
        // and authentication.
        VE veform = baseVE.getVE();
        Env env = baseVE.getVE().getEnv();
        MidVE ve = (MidVE) baseVE.getVE();
        ISessionInfoMap sifbase = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
        ISessionInfoMap sifmobile = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
        // Counts of currently open base and mobile sessions, compared with the license quotas
        // further down.
        long muser = sifbase.size();
        long mmobile = sifmobile.size();
        int mode = ve.getEnv().getMode();
        // When isAuthenticate() is true the current request is added too, to the mobile tally in
        // mode 2 and to the base tally otherwise. Example: 10 base sessions and an authenticated
        // request outside mode 2 give muser 11.
        if (ve.isAuthenticate()) {
            boolean checkmobile = mode == 2;
            if (checkmobile) {
                mmobile++;
            } else {
                muser++;
            }
        }

        // ****************** load License ******************
        // 装载
        LicenseInfo3 info = this.loadLicense();

        // Rejects any license whose format version is below 9.
        if (info.version < 9) {
            Counter.passed = false;
            RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
        }

        // String.compareTo compares character by character, not numerically. Example: minVersion
        // "3.0" gives a positive result and is rejected, "3.2" gives a negative one and passes,
        // and "3.1" itself passes.
        if (info.hasMinVersion && "3.1".compareTo(info.minVersion) > 0) {
            Counter.passed = false;
            RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
        }

        // ****************** load License ******************

        // ----------- IP
        boolean succeed = false;
        // host and port come from the current environment and either may be null.
        String host = env.getHost();
        String port = env.getPort();
        // Format 1 stores hosts and ports as semicolon-separated lists; a host starting with "$"
        // is a regular expression whose match alone satisfies both host and port.
        if (info.version == 1) {
            boolean hostMatch = false;
            boolean portMatch = false;
            if (host != null || port != null) {
                if (info.host.startsWith("$")) {
                    if (Pattern.matches(info.host.substring(1), host)) {
                        hostMatch = true;
                        portMatch = true;
                    }
                } else {
                    String[] hosts = info.host.split(";");
                    for (String s : hosts) {
                        if (host.equalsIgnoreCase(s)) {
                            hostMatch = true;
                            break;
                        }
                    }
                    String[] ports = info.ports.split(";");
                    for (String s : ports) {
                        if (port.equalsIgnoreCase(s)) {
                            portMatch = true;
                            break;
                        }
                    }
                }
                // Without a pattern, the host must be in the host list and the port in the port
                // list, each compared ignoring case.
                if (hostMatch && portMatch) {
                    succeed = true;
                }
            }
        } else if (info.version > 1) {
            int nVer = info.version;
            boolean hostMobile = false;
            // In mode 2 with format above 5, the license's mobile flag alone can satisfy the check
            // and skip the rules.
            if (mode == 2) {
                if (nVer > 5) {
                    hostMobile = info.mobileAllowed;
                    if (hostMobile) {
                        succeed = true;
                    }
                }
            }
            if (!succeed) {
                // With neither host nor port known there is nothing to compare, so the check
                // passes.
                if (host == null && port == null) {
                    succeed = true;
                } else {
                    // A license with no host rules leaves size 0, so only the cases above can
                    // pass.
                    int size = info.hostRules == null ? 0 : info.hostRules.size();
                    for (int i = 0; i < size; i++) {
                        HostPortRule rule = info.hostRules.get(i);

                        // auth type 1 matches the host only
                        if (info.authType == 1) {
                            // Port is ignored in this branch; only the host, compared ignoring
                            // case, decides.
                            if (host.equalsIgnoreCase((rule.host))) {
                                succeed = true;
                                break;
                            }
                        } else {
                            String spec = rule.host;
                            if (spec.startsWith("$")) {
                                // a leading "$" marks a host pattern
                                if (Pattern.matches(spec.substring(1), host)) {
                                    succeed = true;
                                    break;
                                }
                            } else {
                                // Both parts must match ignoring case. Example: rule host "App01"
                                // and port "8080" match host "app01" with port "8080" but not with
                                // port "8089".
                                if (host.equalsIgnoreCase(rule.host) && port.equalsIgnoreCase(rule.port)) {
                                    succeed = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The rejected host and port are logged before the error is raised.
        if (!succeed) {
            Counter.passed = false;
            LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
            RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.hostMismatchKey)));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
        }
        // ----------- IP

        // ----------- LICENSE
        if (!info.neverExpired && info.expiredDate.before(new Date())) {
            // Reached when the license is not marked as never expiring and its date lies before
            // now; dates are parsed as yyyy-MM-dd, which gives midnight at the start of that day
            // in the default time zone, so the license stops working from the start of its expiry
            // date.
            Counter.passed = false;
            RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.expiredKey)));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
        }
        // ----------- LICENSE

        // ----------- Maps
        int maxmaps = info.maxDataMaps;
        // -1 means no limit; it is also the value kept when the stream carries no limit fields.
        if (maxmaps != -1) {

            int maps = 0;

            IMetaFactory mf = veform.getMetaFactory();
            // Any error while listing data maps leaves the count at 0, so the limit check then
            // passes.
            try {
                maps = mf.getDataMapList().size();
            } catch (Throwable th) {
            }
            // Only a count strictly above the limit fails. Example: with a limit of 5, five data
            // maps pass and six fail.
            if (maps > maxmaps) {
                Counter.passed = false;
                RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.dataMapLimitKey)));
                e.setStackTrace(new StackTraceElement[0]);
                throw e;
            }
        }
        // ----------- Maps

        // ----------- DataMigrations
        int maxdmgs = info.maxDataMigrations;
        // Same rule as for data maps: -1 means no limit and a count above the limit fails.
        if (maxdmgs != -1) {

            int migrations = 0;

            IMetaFactory mf = veform.getMetaFactory();
            // An error while listing migrations leaves the count at 0 and the check passes.
            try {
                migrations = mf.getDataMigrationList().size();
            } catch (Throwable th) {
            }
            if (migrations > maxdmgs) {
                Counter.passed = false;
                RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.dataMigrationLimitKey)));
                e.setStackTrace(new StackTraceElement[0]);
                throw e;
            }
        }
        // ----------- DataMigrations

        // ----------- USER
        Quota user = info.getQuota("base");
        // getQuota returns null when no quota has the given name.
        Quota mobile = info.getQuota("mobile");
        // Without a mobile quota the base limit covers both tallies together. Example: limit 20
        // with 15 base and 6 mobile sessions gives 21 and fails.
        if (mobile == null) {
            if (user.limit < (muser + mmobile)) {
                Counter.passed = false;
                RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.userLimitKey)));
                e.setStackTrace(new StackTraceElement[0]);
                throw e;
            }
        } else {
            // With a mobile quota only the tally of the current mode is checked: mode 2 against
            // the mobile limit, any other mode against the base limit.
            boolean checkmobile = mode == 2;
            if (checkmobile) {
                // Example: a mobile limit of 5 with 5 mobile sessions passes; a sixth fails.
                if (mobile.limit < (mmobile)) {
                    Counter.passed = false;
                    RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.userLimitKey)));
                    e.setStackTrace(new StackTraceElement[0]);
                    throw e;
                }
            } else {
                if (user.limit < muser) {
                    Counter.passed = false;
                    RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(this.constants.userLimitKey)));
                    e.setStackTrace(new StackTraceElement[0]);
                    throw e;
                }
            }
        }
        // ----------- USER

        if (info.hasObjectKeys) {
            // Signed object rules are checked only when the license says it carries them.
            this.checkObjectKeys(veform, info);
        }

        // Reached only after every check above has passed.
        Counter.passed = true;
    }

    /**
     * Verifies the signature files of the object rules and how many of their objects are in use.
     *
     * @param baseVE    VE
     * @param liscensei LicenseInfo3
     */
    private void checkObjectKeys(final VE baseVE, final LicenseInfo3 liscensei) {
        HashSet<String> usekeys = new HashSet<>();
        ArrayList<ObjectRule> rules = new ArrayList<>();
        // A license with no object rules gives zero iterations, and the method then finds nothing
        // to check.
        int size = liscensei.objectRules == null ? 0 : liscensei.objectRules.size();
        for (int i = 0; i < size; i++) {
            ObjectRule keyi = liscensei.getObjectRule(i);
            rules.add(keyi);
            usekeys.add(keyi.key);
        }
        // Check Signature
        int ruleSize = rules.size();
        ArrayList<HashSet<String>> keysets = new ArrayList<>();
        int[] counts = new int[ruleSize];
        int[] keysize = new int[ruleSize];

        for (int i = 0; i < ruleSize; i++) {
            ObjectRule rulei = rules.get(i);
            // readSignature throws when the file is missing and returns null when reading fails;
            // the null case is rejected just below.
            String siginfo = this.readSignature(rulei.key);
            if (siginfo == null || siginfo.isEmpty()) {
                Counter.passed = false;
                String eMessage = StringTable.getString(null, "", new String(this.constants.signatureErrorKey));
                eMessage = SimpleStringFormat.format(eMessage, new Object[]{rulei.key});
                RuntimeException e = new RuntimeException(eMessage);
                e.setStackTrace(new StackTraceElement[0]);
                throw e;
            }
            // The whole signature text is hashed with MD5, Base64-encoded and compared with the
            // hash stored in the license, so any change to the file fails here.
            String floginfo = md5(siginfo);
            if (!floginfo.equals(rulei.hash)) {
                Counter.passed = false;
                String eMessage = StringTable.getString(null, "", new String(this.constants.signatureErrorKey));
                eMessage = SimpleStringFormat.format(eMessage, new Object[]{rulei.key});
                RuntimeException e = new RuntimeException(eMessage);
                e.setStackTrace(new StackTraceElement[0]);
                throw e;
            }
            HashSet<String> set = new HashSet<>();
            keysets.add(set);
            // The signature file lists object keys separated by commas. keysize keeps the number
            // of pieces including duplicates, while the set drops them. Example: "A,B,B" gives
            // keysize 3 and the set {A, B}.
            String[] keys = siginfo.split(",");
            int len = keys.length;
            keysize[i] = len;
            counts[i] = 0;
            for (int k = 0; k < len; k++) {
                set.add(keys[k]);
            }
        }
        // count the data objects covered by each rule
        IMetaFactory metaFactory = baseVE.getMetaFactory();
        try {
            // Each data object in the metadata adds one to the count of every rule whose key set
            // contains its key.
            for (Iterator<?> it = metaFactory.getDataObjectList().iterator(); it.hasNext();) {
                MetaDataObjectProfile map = (MetaDataObjectProfile) it.next();
                String meta = map.getKey();
                for (int i = 0; i < ruleSize; i++) {
                    HashSet<String> seti = keysets.get(i);
                    if (seti.contains(meta)) {
                        counts[i]++;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        HashSet<String> exemps = new HashSet<>();
        // Keys of exempt rules, compared with each rule key below.
        int exsize = liscensei.exemptObjects == null ? 0 : liscensei.exemptObjects.size();
        for (int i = 0; i < exsize; i++) {
            String ke = liscensei.exemptObjects.get(i).key;
            exemps.add(ke);
        }
        // a rule whose objects are used at half or more must be exempt
        for (int i = 0; i < ruleSize; i++) {
            ObjectRule oia = rules.get(i);
            double size_i = keysize[i];
            // The count is divided as a double so fractions survive. Example: keysize 4 and count
            // 2 give 0.5, which requires the rule key to be exempt; count 1 gives 0.25, which
            // passes.
            double rate = counts[i] / size_i;
            if (rate >= 0.5) {
                if (!exemps.contains(oia.key)) {
                    Counter.passed = false;
                    String eMessage = StringTable.getString(null, "", new String(this.constants.objectLimitKey));
                    eMessage = SimpleStringFormat.format(eMessage, new Object[]{oia.key});
                    RuntimeException e = new RuntimeException(eMessage);
                    e.setStackTrace(new StackTraceElement[0]);
                    throw e;
                }
            }
        }
    }

    // reads the "<key>.sig" file from the work directory
    private String readSignature(final String key) {
        // Builds "<workDir><key>.sig" with no separator added between the directory and the key.
        String fn = SvrInfo.getWorkDir() + key + ".sig";
        String result = null;
        File f = new File(fn);
        if (f.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(f);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                int len = fis.read(buffer);
                // Reads the file in 256-byte chunks until read returns -1.
                while (len > 0) {
                    baos.write(buffer, 0, len);
                    len = fis.read(buffer);
                }
                // The signature is decoded as UTF-8, matching the encoding md5 uses when hashing
                // it.
                result = baos.toString("utf-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A missing signature file fails at once with the rule key inserted into the message.
            Counter.passed = false;
            String eMessage = StringTable.getString(null, "", new String(this.constants.signatureErrorKey));
            eMessage = SimpleStringFormat.format(eMessage, new Object[]{key});
            RuntimeException e = new RuntimeException(eMessage);
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
        }
        return result;
    }

    // MD5 digest, Base64 encoded
    private static String md5(final String szVal) {
        // Stays empty if MD5 or UTF-8 is unavailable, since both exceptions are only printed.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] valb = szVal.getBytes("utf-8");
            byte[] vals = md.digest(valb);
            // The 16-byte digest is returned as Base64 text so it can be compared with the hash
            // string stored in the license.
            result = new String(Base64.encode(vals));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
