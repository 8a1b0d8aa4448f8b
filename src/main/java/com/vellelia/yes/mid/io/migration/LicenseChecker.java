/*
 * Validates a license file in the server work directory against the running server and throws a
 * RuntimeException with a localized message at the first rule that fails. loadLicense reads the
 * file, Base64-decodes it, decrypts it block by block with a public key taken from keyInfo, and
 * hands the plain bytes to LicenseInfo.read. checkLicense then tests version, edition, host and
 * port, expiry, data map and migration counts, and user seats. When the license asks for it, it
 * also checks product signatures through verifyDataObjects and readSignature. Each failure sets
 * the shared static Counter.passed to false before throwing, and a run through every check sets it
 * to true; queryOperatorCount caches its database count in Counter.REG_USER_COUNT and reuses it
 * only while that flag is true.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

final class LicenseChecker {

    final MigrationDataProcess migrationProcess;
    private final Object[][] objects = new Object[0][];
    /**
     * Supplies every byte-array constant the checks use: license file name, both public keys,
     * cipher algorithm name, count query template and the message key for each failure. It starts
     * as null, so it has to be assigned before checkLicense is called.
     */
    LicenseConstants keyInfo;
    
    LicenseChecker(MigrationDataProcess process) {
        this.migrationProcess = process;
        
        this.keyInfo = null;
    }

    /**
     * Returns the decoded license or throws. A read, decode, decrypt or parse failure is turned
     * into the same invalid-license exception, so these failures all surface with one message.
     */
    private LicenseInfo loadLicense() {
        FileInputStream fis = null;
        try {
            String licenseWord = new String(this.keyInfo.licenseWord);
            // The file name from keyInfo is appended to the work directory string with no
            // separator added, so any separator has to be part of one of the two values.
            String licenseFile = SvrInfo.getWorkDir() + licenseWord;
            File file = new File(licenseFile);
            // A missing file is reported like a corrupt one: Counter.passed goes false and the
            // invalid-license message is thrown. Clearing the stack trace leaves the exception
            // with only its localized message, and every later throw in this class does the same.
            if (!file.exists()) {
                Counter.passed = false;
                String invalid = new String(this.keyInfo.invalidLicenseKey);
                RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            } else {
                fis = new FileInputStream(file);
            }
        } catch (Exception e) {
            Counter.passed = false;
            String invalid = new String(this.keyInfo.invalidLicenseKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        byte[] licenseBytes;
        try {
            // Reads the whole file into memory in 1024-byte chunks; the loop stops when read
            // returns -1 at end of file.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = fis.read(buf);
            while (len > 0) {
                baos.write(buf, 0, len);
                len = fis.read(buf);
            }

            licenseBytes = baos.toByteArray();
            fis.close();
            baos.close();
        } catch (Exception e) {
            Counter.passed = false;
            String invalid = new String(this.keyInfo.invalidLicenseKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
        // file simply fails the prefix test instead of throwing here.
        byte[] prefixBytes = Arrays.copyOf(licenseBytes, 4);
        String prefixString = new String(prefixBytes);
        boolean usePrivate = false;
        // A leading "yigo" marker selects the secondary public key and is stripped before
        // decoding; without it the whole content is decoded and the primary key is used.
        if ("yigo".equals(prefixString)) {
            usePrivate = true;
        }

        if (usePrivate == true) {
            licenseBytes = Arrays.copyOfRange(licenseBytes, 4, licenseBytes.length);
        }

        // The remaining bytes are Base64 text, and decoding them yields the ciphertext that the
        // loop below splits into blocks.
        licenseBytes = Base64.decode(licenseBytes);

        try {
            ByteArrayOutputStream cos = new ByteArrayOutputStream();
            int len = licenseBytes.length;
            // The ciphertext is decrypted in blocks of 128 bytes; for example 300 bytes are
            // handled as 0 to 128, 128 to 256 and 256 to 300.
            int capacity = 128;
            String key = usePrivate == false ? new String(this.keyInfo.publicKeyPrimary)
                    : new String(this.keyInfo.publicKeySecondary);

            // When i + 128 reaches len, the else branch cuts the last block at len: for i = 256
            // and len = 300 it copies 256 to 300.
            for (int i = 0; i < len; i += capacity) {
                byte[] cache;
                if (i + capacity < len) {
                    cache = Arrays.copyOfRange(licenseBytes, i, i + capacity);
                } else {
                    cache = Arrays.copyOfRange(licenseBytes, i, len);
                }
                // The key is Base64 text held in keyInfo and is rebuilt as an X.509 public key for
                // each block; the key factory's algorithm name is also used to obtain the Cipher.
                byte[] keyBytes = Base64.decode(key.getBytes());
                X509EncodedKeySpec pubKeyX509 = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keyInfo.algorithmName));
                PublicKey publicKey = keyFactory.generatePublic(pubKeyX509);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                // Mode 2 is Cipher.DECRYPT_MODE, so each block is decrypted with the public key
                // and the plain blocks are appended in order.
                cipher.init(2, publicKey);
                cos.write(cipher.doFinal(cache));
            }

            // The concatenated plain text must be a Java serialization stream: ObjectInputStream
            // reads its header on construction, and LicenseInfo.read then consumes the fields in
            // its version-dependent order.
            licenseBytes = cos.toByteArray();
            cos.close();
            LicenseInfo license = new LicenseInfo(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(licenseBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            license.read(ois);
            bais.close();
            ois.close();
            return license;
        } catch (Exception e) {
            Counter.passed = false;
            String invalid = new String(this.keyInfo.invalidLicenseKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }
    }

    /**
     * Each failing rule sets Counter.passed false and throws. The user ID tests can return early,
     * before the seat and signature checks, and only a run to the last line sets Counter.passed
     * true. The context supplies the environment host, port, mode and user, the meta factory for
     * the count checks and, through DefaultContext, the database for seat counts.
     */
    final void checkLicense(IServiceContext context) {
        VE ve = context.getVE();
        Env env = context.getVE().getEnv();
        // Mode 2 is treated as the mobile case below: it can pass the host check through
        // mobileAllowed, and it is counted against the mobile feature record.
        int mode = ((MidVE) context.getVE()).getEnv().getMode();
        LicenseInfo license = loadLicense();
        // Licenses below format version 9 are rejected here, with a literal message key rather
        // than one from keyInfo.
        if (license.version < 9) {
            Counter.passed = false;
            String invalid = new String("LicenseNoSupport4CurYigo");
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        // Trial licenses also need an edition not below "3.1" by String.compareTo, which compares
        // character by character: "3.0" is rejected and "3.2" passes.
        if (license.trial == true) {
            if ("3.1".compareTo(license.edition) > 0) {
                Counter.passed = false;
                String invalid = new String("LicenseNoSupport4CurYigo");
                RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

        boolean validHost = false;
        String host = env.getHost();
        String port = env.getPort();
        // From version 2 on, hosts come from the per-entry list. A mode 2 request with a version 6
        // or later license that allows mobile passes without any host match.
        if (license.version > 1) {
            if (mode == 2) {
                if (license.version > 5 && license.mobileAllowed) {
                    validHost = true;
                }
            }

            if (!validHost) {
                // When the environment reports neither host nor port, the host check passes.
                if (host == null && port == null) {
                    validHost = true;
                } else {
                    // hosts is null when the license lists no entries, so hostSize is 0 and no
                    // entry can match.
                    int hostSize = license.hosts == null ? 0 : license.hosts.size();

                    for (int i = 0; i < hostSize; ++i) {
                        HostEntry hentry = (HostEntry) license.hosts.get(i);
                        // hostMode 1 compares only the host name, ignoring case, and ports play no
                        // part.
                        if (license.hostMode == 1) {
                            if (host.equalsIgnoreCase(hentry.host)) {
                                validHost = true;
                                break;
                            }
                        } else {
                            // In any other mode, an entry starting with "$" is a regular
                            // expression for the host without the "$", and Pattern.matches must
                            // match the whole host string: "$app[0-9]+" accepts "app12" but not
                            // "app12x", and the port is not checked. A plain entry needs both host
                            // and port to be equal, ignoring case.
                            String hostValue = hentry.host;
                            if (hostValue.startsWith("$")) {
                                String pattern = hostValue.substring(1);
                                if (Pattern.matches(pattern, host)) {
                                    validHost = true;
                                    break;
                                }
                            } else if (host.equalsIgnoreCase(hentry.host)
                                    && port.equalsIgnoreCase(hentry.port)) {
                                validHost = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (license.version == 1) {
            // Format version 1 keeps one semicolon-separated host list and one port list. A host
            // and a port only need to appear in their own lists, not as a pair: host "a;b" with
            // port "80;81" accepts b with 80 as well as a with 81.
            boolean checked1 = false;
            boolean checked2 = false;
            if (host != null || port != null) {
                if (!license.host.startsWith("$")) {
                    String[] hosts = license.host.split(";");
                    String[] ports = hosts;
                    int hostLen = hosts.length;

                    int index;
                    String aport;
                    for (index = 0; index < hostLen; ++index) {
                        aport = ports[index];
                        if (host.equalsIgnoreCase(aport)) {
                            checked1 = true;
                            break;
                        }
                    }

                    ports = license.port.split(";");
                    String[] portValues = ports;
                    int len = ports.length;

                    for (index = 0; index < len; ++index) {
                        aport = portValues[index];
                        if (port.equalsIgnoreCase(aport)) {
                            checked2 = true;
                            break;
                        }
                    }
                } else {
                    // A "$" prefix turns the whole host value into a regular expression for the
                    // host, and a match satisfies the port as well.
                    String pattern = license.host.substring(1);
                    if (Pattern.matches(pattern, host)) {
                        checked1 = true;
                        checked2 = true;
                    }
                }

                if (checked1 && checked2) {
                    validHost = true;
                }
            }
        }

        // A failed host check logs the environment host and port before throwing the host and port
        // error message.
        if (!validHost) {
            Counter.passed = false;
            LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
            String invalid = new String(this.keyInfo.urlPortErrorKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        } else {
            // The parsed expiry date is midnight at the start of its day, so the license already
            // counts as expired during that listed day.
            if (!license.noExpiry) {
                if (license.expireDate.before(new Date())) {
                    Counter.passed = false;
                    String invalid = new String(this.keyInfo.licenseExpiredKey);
                    RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }
            }

            // -1 means no limit, which is also LicenseInfo's default for licenses older than
            // format 5.
            int maxMaps = license.maxDataMaps;
            if (maxMaps != -1) {
                IMetaFactory metaFactory = ve.getMetaFactory();

                int count = 0;
                // Any error while listing data maps is swallowed and leaves count at 0, so the
                // limit then passes.
                try {
                    count = metaFactory.getDataMapList().size();
                } catch (Throwable e) {
                    ;
                }

                if (count > maxMaps) {
                    Counter.passed = false;
                    String invalid = new String(this.keyInfo.mapCountExceedKey);
                    RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }
            }

            // Data migrations follow the same rule: -1 skips the check, and a listing error counts
            // as zero.
            int maxMigration = license.maxDataMigrations;
            if (maxMigration != -1) {
                IMetaFactory metaFactory = ve.getMetaFactory();

                int count = 0;
                try {
                    count = metaFactory.getDataMigrationList().size();
                } catch (Throwable e) {
                    ;
                }

                if (count > maxMigration) {
                    Counter.passed = false;
                    String invalid = new String(this.keyInfo.migrationCountExceedKey);
                    RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }
            }

            // User IDs -1 and 21 return here, skipping the seat and product signature checks and
            // leaving Counter.passed as it was.
            if (env.getUserID().longValue() == -1L) {
                return;
            }

            if (env.getUserID().longValue() == 21L) {
                return;
            }

            // The "base" record sets the limit for non-mobile seats and the optional "mobile"
            // record the limit for mode 2 seats. A record's enabled flag switches its count from
            // live sessions to registered operators, and its level is the seat limit.
            MigrationRecord simpleRecord = license.findFeature("base");
            MigrationRecord mobileRecord = license.findFeature("mobile");
            long operatorCount = 0L;
            // The database is queried only when at least one record counts registered operators;
            // otherwise operatorCount stays 0.
            boolean usedCount = simpleRecord.enabled || mobileRecord != null && mobileRecord.enabled;
            if (usedCount) {
                operatorCount = this.queryOperatorCount(context);
            }

            // Without registered counting, the seat count is the number of live sessions in the
            // matching session provider.
            long simpleCount = simpleRecord.enabled ? operatorCount
                    : (long) SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();

            long mobileCount = 0L;
            if (mobileRecord != null) {
                if (mobileRecord.enabled) {
                    mobileCount = operatorCount;
                } else {
                    mobileCount = (long) SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
                }
            } else {
                mobileCount = (long) SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
            }

            // A request that is authenticating adds one seat on its own side, to mobile in mode 2
            // and to simple in any other mode, so the new login is counted before the limit test.
            if (((MidVE) context.getVE()).isAuthenticate()) {
                if (mode == 2) {
                    ++mobileCount;
                } else {
                    ++simpleCount;
                }
            }

            // Without a mobile record, one limit covers everyone: the registered count when base
            // counts registered users, otherwise simple plus mobile sessions. For example, 3
            // simple and 1 mobile sessions plus an authenticating simple login give 5, which
            // passes a level of 5 and fails a level of 4.
            if (mobileRecord == null) {
                long checkCount = usedCount ? operatorCount : simpleCount + mobileCount;
                if (simpleRecord.level < checkCount) {
                    Counter.passed = false;
                    String invalid;
                    // The message names the limit that was hit, registered users or concurrent
                    // sessions, following the same enabled flag that chose the count.
                    if (usedCount) {
                        invalid = new String(this.keyInfo.regCountExceedKey);
                    } else {
                        invalid = new String(this.keyInfo.concurrentCountExceedKey);
                    }

                    RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }
            } else if (mode == 2) {
                // With a mobile record, mode 2 requests are checked only against the mobile limit.
                if (mobileRecord.level < mobileCount) {
                    Counter.passed = false;
                    String invalid;
                    if (mobileRecord.enabled) {
                        invalid = new String(this.keyInfo.regCountExceedKey);
                    } else {
                        invalid = new String(this.keyInfo.concurrentCountExceedKey);
                    }

                    RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }
            } else if (simpleRecord.level < simpleCount) {
                Counter.passed = false;
                String invalid;
                if (simpleRecord.enabled) {
                    invalid = new String(this.keyInfo.regCountExceedKey);
                } else {
                    invalid = new String(this.keyInfo.concurrentCountExceedKey);
                }

                RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalid));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }

            // Product signature checks run only for licenses that requested them, a flag that
            // exists from format version 7.
            if (license.checkDataObjects) {
                this.verifyDataObjects(ve, license);
            }

            // Only a run through every check reaches this line, and it lets queryOperatorCount
            // reuse its cached count on later calls.
            Counter.passed = true;
        }
    }

    /**
     * Counts registered operators from the database and caches the result in the static
     * Counter.REG_USER_COUNT, which every checker shares.
     */
    private long queryOperatorCount(IServiceContext context) {
        // The cache is used only when REG_USER_COUNT is above -1 and the last check passed. Even
        // then, Math.round(Math.random() * 9) equals 1 for random values in [0.5, 1.5) out of [0,
        // 9), so about one call in nine skips the cache and queries again.
        if (Counter.REG_USER_COUNT > -1L && Counter.passed == true) {
            if ((long) Math.round(Math.random() * 9.0D) != 1L) {
                return Counter.REG_USER_COUNT;
            }
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        long result = 0L;

        try {
            IDBManager dbManager = ((DefaultContext) context).getDBManager();
            // The table and its enable column are looked up in the metadata of the "Operator" data
            // object's "SYS_Operator" table, so the physical names follow the metadata rather than
            // being fixed in the query.
            MetaTable mainTable = (MetaTable) context.getVE().getMetaFactory().getDataObject("Operator")
                    .getTableCollection().get("SYS_Operator");
            String tableKey = dbManager.keyWordEscape(mainTable.getBindingDBTableName());
            MetaColumn enableColumn = (MetaColumn) mainTable.get("Enable");
            String columnKey = dbManager.keyWordEscape(enableColumn.getBindingDBColumnName());
            // The template from keyInfo takes the escaped table name first and the escaped column
            // name second, and the query binds one integer argument of value 1.
            String sql = String.format(new String(this.keyInfo.countQueryTemplate), tableKey, columnKey);
            PSArgs args = new PSArgs();
            args.addIntArg(1);
            ps = dbManager.preparedQueryStatement(sql);
            rs = dbManager.executeQuery(ps, sql, args);

            // If several rows come back, the last one's first column wins; no rows leave the
            // result at 0.
            while (rs.next()) {
                result = TypeConvertor.toLong(rs.getObject(1));
            }
        } catch (Throwable e) {
            // Any database or metadata failure is rethrown unchecked with no stack frames of its
            // own, and Counter.passed is not changed here.
            RuntimeException ex = new RuntimeException(e);
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        } finally {
            // Close errors are ignored; the statement and the result set are each closed only if
            // they were opened.
            try {
                if (ps != null) {
                    ps.close();
                }

                if (rs != null) {
                    rs.close();
                }
            } catch (Throwable th) {
                ;
            }

        }

        // The fresh count replaces the cache, even when it is lower than before.
        Counter.REG_USER_COUNT = result;
        return result;
    }

    /**
     * Each signature listed in the license needs a .sig file whose content, hashed with MD5 and
     * Base64 encoded, equals the license's value. That content is a comma list of data object
     * keys; if at least half of those keys exist in the metadata and the product key is not
     * exempt, an exception is thrown.
     */
    private void verifyDataObjects(VE ve, LicenseInfo license) {
        HashSet availSigKeys = new HashSet();
        ArrayList<KeyValueHolder> availSigs = new ArrayList();
        int size = license.signatures == null ? 0 : license.signatures.size();

        for (int k = 0; k < size; ++k) {
            KeyValueHolder key = license.getSignature(k);
            availSigs.add(key);
            availSigKeys.add(key.key);
        }

        int sigCount = availSigs.size();
        ArrayList<HashSet> matchSigs = new ArrayList();
        // keyCount and matchCount hold, for each signature index, how many keys the product lists
        // and how many of them exist as data objects. matchSigs shares the same index because
        // every signature either adds a set or throws.
        int[] keyCount = new int[sigCount];
        int[] matchCount = new int[sigCount];

        for (int i = 0; i < sigCount; ++i) {
            KeyValueHolder holder = (KeyValueHolder) availSigs.get(i);
            String product = null;
            // readSignature throws when the file is missing and returns null after a read error;
            // the else branch below reports null or empty content with the same message.
            product = this.readSignature(holder.key);
            if (product != null && product.isEmpty() != true) {
                String md5Base64 = digestBase64(product);
                // The digest must match exactly; digestBase64 returns an empty string if MD5 or
                // UTF-8 is unavailable.
                if (!md5Base64.equals(holder.value)) {
                    Counter.passed = false;
                    String format = new String(this.keyInfo.invalidProductSigKey);
                    String invaid = SimpleStringFormat.format(StringTable.getString(null, "", format),
                            new Object[]{holder.key});
                    RuntimeException ex = new RuntimeException(invaid);
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }

                HashSet<String> items = new HashSet();
                matchSigs.add(items);
                // Keys are split on commas without trimming, so surrounding spaces become part of
                // a key. A repeated key counts twice in keyCount but once in the set: "A,B,A"
                // gives keyCount 3 and the set {A, B}.
                String[] keys = product.split(",");
                int keyLen = keys.length;
                keyCount[i] = keyLen;
                matchCount[i] = 0;
                int j = 0;

                for (int len = keys.length; j < len; ++j) {
                    String key = keys[j];
                    items.add(key);
                }
            } else {
                Counter.passed = false;
                String format = new String(this.keyInfo.invalidProductSigKey);
                String invaid = SimpleStringFormat.format(StringTable.getString(null, "", format), new Object[]{holder.key});
                RuntimeException ex = new RuntimeException(invaid);
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

        IMetaFactory metaFactory = ve.getMetaFactory();

        // Errors while listing data objects are printed and leave the match counts as collected so
        // far, which can only lower the ratios below.
        try {
            Iterator it = metaFactory.getDataObjectList().iterator();

            while (it.hasNext()) {
                MetaDataObjectProfile doProfile = (MetaDataObjectProfile) it.next();
                String key = doProfile.getKey();

                // A data object key is counted once for each signature whose list contains it, so
                // one key can raise several products' counts.
                for (int i = 0; i < sigCount; ++i) {
                    HashSet<String> items = matchSigs.get(i);
                    if (items.contains(key)) {
                        ++matchCount[i];
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Exempt keys from the license spare a product from the ratio rule, but not from the
        // digest check above.
        HashSet exempts = new HashSet();
        int excepSize = license.exemptKeys == null ? 0 : license.exemptKeys.size();
        for (int i = 0; i < excepSize; ++i) {
            KeyHolder exempt = license.exemptKeys.get(i);
            exempts.add(exempt.key);
        }

        for (int i = 0; i < sigCount; ++i) {
            KeyValueHolder holder = (KeyValueHolder) availSigs.get(i);
            double v1 = matchCount[i];
            double v2 = keyCount[i];
            // For example, a product "A,B,C,D" with A and B present gives 2 / 4 = 0.5, which
            // throws unless the product key is exempt; with only A present, 0.25 passes.
            double result = v1 / v2;
            if (result >= 0.5D && !exempts.contains(holder.key)) {
                Counter.passed = false;
                String format = new String(this.keyInfo.noProductLicenseKey);
                String invaid = SimpleStringFormat.format(StringTable.getString(null, "", format), new Object[]{holder.key});
                RuntimeException ex = new RuntimeException(invaid);
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

    }

    /**
     * Reads the work directory plus sigKey plus ".sig" as UTF-8 text. A missing file throws the
     * invalid signature message, while an I/O error during reading is printed and yields null.
     */
    private String readSignature(String sigKey) {
        File classToSign = new File(SvrInfo.getWorkDir() + sigKey + ".sig");
        String info = null;
        if (classToSign.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;

            try {
                fis = new FileInputStream(classToSign);
                bos = new ByteArrayOutputStream();
                byte[] e1 = new byte[256];
                int len = fis.read(e1);

                while (len > 0) {
                    bos.write(e1, 0, len);
                    len = fis.read(e1);
                }

                // The loop stops at end of file, and toString decodes all collected bytes as UTF-8
                // at once, so a multi-byte character split across two 256-byte reads is still
                // decoded whole.
                info = bos.toString("utf-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            Counter.passed = false;
            String format = new String(this.keyInfo.invalidProductSigKey);
            String invaid = SimpleStringFormat.format(StringTable.getString(null, "", format), new Object[]{sigKey});
            RuntimeException ex = new RuntimeException(invaid);
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        return info;
    }

    /**
     * Returns the Base64 text of the MD5 digest of the UTF-8 bytes of info, or an empty string if
     * either lookup fails.
     */
    private static String digestBase64(String info) {
        String result = "";

        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            byte[] digestBytes = e.digest(info.getBytes("utf-8"));
            result = new String(Base64.encode(digestBytes));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        return result;
    }

}
