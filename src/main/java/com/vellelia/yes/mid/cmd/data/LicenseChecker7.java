/*
 * Checks the license before work goes on. loadLicense reads the license file from the work
 * directory, Base64-decodes it, decrypts it block by block with a public key chosen by a leading
 * marker, and parses the result into a LicenseInfo4. verify then checks the server host and port,
 * the expiry date, the counts of data maps and migrations, the concurrent PC and mobile sessions,
 * and optionally a shared session cache. Each failed check sets the shared Counter.passed flag to
 * false and throws a RuntimeException whose message comes from StringTable and whose stack trace
 * is emptied. Only a run that passes every check sets the flag to true.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseChecker7 {
    LicenseConstants6 constants = null;

    LicenseChecker7(DeleteFormDataCmd cmd) {
        constants = new LicenseConstants6();
    }

    /**
     * Any failure to find, read, decrypt or parse the file ends in the same invalid-license
     * exception, so callers cannot tell these causes apart.
     */
    private LicenseInfo4 loadLicense() {
        FileInputStream in = null;
        File file;
        try {
            String licenseFileName = new String(constants.licenseFileName);
            String workDir = SvrInfo.getWorkDir();
            // The file name is appended to the work directory with no separator added, so the work
            // directory string decides whether a separator is present.
            String path = workDir + licenseFileName;
            file = new File(path);
            if (!file.exists()) {
                Counter.passed = false;
                String invalidLicenseKey = new String(constants.invalidLicenseKey);
                RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalidLicenseKey));
                // An empty stack trace means the thrown exception carries only its message.
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }

            in = new FileInputStream(file);
        } catch (Exception e) {
            // The not-found exception thrown above is also caught here and is rethrown as an equal
            // new one.
            Counter.passed = false;
            String invalidLicenseKey = new String(constants.invalidLicenseKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalidLicenseKey));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        byte[] license = null;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf1 = new byte[1024];
            // read returns -1 at the end of the stream, which stops the loop; each chunk of up to
            // 1024 bytes is copied into out.
            for (int len = in.read(buf1); len > 0; len = in.read(buf1)) {
                out.write(buf1, 0, len);
            }
            license = out.toByteArray();
            in.close();
            out.close();
        } catch (Exception e) {
            Counter.passed = false;
            String invalidLicenseKey = new String(constants.invalidLicenseKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalidLicenseKey));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A leading "yigo" marker selects the second public key
        boolean isYigo = false;
        // copyOf pads a file shorter than four bytes with zero bytes, so such a file never matches
        // the marker and is decoded whole.
        byte[] magic = Arrays.copyOf(license, 4);
        String magicStr = new String(magic);
        if ("yigo".equals(magicStr)) {
            isYigo = true;
        }

        if (isYigo) {
            // The marker is dropped so that only the Base64 body is decoded.
            license = Arrays.copyOfRange(license, 4, license.length);
        }

        byte[] origucmBytes = Base64.decode(license);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int inputLen = origucmBytes.length;
            int offset = 0;

            String publicKey;
            if (!isYigo) {
                publicKey = new String(constants.publicKeyPart1);
            } else {
                publicKey = new String(constants.publicKeyPart2);
            }

            // Decrypt in blocks of 128 bytes
            for (; offset < inputLen; offset += 128) {
                byte[] cache;
                // Example: 300 decoded bytes give the blocks 0-128, 128-256 and 256-300, and the
                // last block is only 44 bytes. Each block is decrypted on its own and the outputs
                // are joined in order.
                if (offset + 128 < inputLen) {
                    cache = Arrays.copyOfRange(origucmBytes, offset, offset + 128);
                } else {
                    cache = Arrays.copyOfRange(origucmBytes, offset, inputLen);
                }

                // The key text is Base64-decoded into X.509 SubjectPublicKeyInfo bytes, and the
                // name of the key factory algorithm comes from the constants.
                byte[] keyBytes = Base64.decode(publicKey.getBytes());
                X509EncodedKeySpec encodedKey = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(new String(constants.rsaMagic));
                PublicKey pk = keyFactory.generatePublic(encodedKey);

                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                // 2 is Cipher.DECRYPT_MODE, so each block is decrypted with the public key.
                cipher.init(2, pk);
                byte[] ucmBytes = cipher.doFinal(cache);
                out.write(ucmBytes);
            }

            byte[] licenseByte = out.toByteArray();
            out.close();

            LicenseInfo4 licenseInfo = new LicenseInfo4(this);
            ByteArrayInputStream in1 = new ByteArrayInputStream(licenseByte);
            // The ObjectInputStream constructor reads a stream header first, so the decrypted
            // bytes must begin with one.
            ObjectInputStream oi = new ObjectInputStream(in1);
            licenseInfo.read(oi);
            in1.close();
            oi.close();
            return licenseInfo;
        } catch (Exception e) {
            Counter.passed = false;
            String invalidLicenseKey = new String(constants.invalidLicenseKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalidLicenseKey));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure: host and port, expiry,
     * data-map count, migration count, concurrent sessions, then the session cache. The license
     * file is loaded and decrypted again on every call.
     */
    final void verify(IServiceContext context) {
        VE ve = context.getVE();
        Env env = context.getVE().getEnv();
        LicenseInfo4 licenseInfo = this.loadLicense();
        String host = env.getHost();
        String port = env.getPort();
        boolean matchPort = false;
        if (licenseInfo.version > 1) {
            // With no host and no port in the environment, the host check passes without looking
            // at the list.
            if (host == null && port == null) {
                matchPort = true;
            } else {
                int portCount = licenseInfo.hostPorts == null ? 0 : licenseInfo.hostPorts.size();

                for (int i = 0; i < portCount; ++i) {
                    HostPortEntry portEntry = licenseInfo.hostPorts.get(i);
                    // When session checking is on, only the host must match. Otherwise the host
                    // and the port must both match the same entry, ignoring case.
                    if (licenseInfo.sessionCheck == 1) {
                        if (host.equalsIgnoreCase(portEntry.host)) {
                            matchPort = true;
                            break;
                        }
                    } else if (host.equalsIgnoreCase(portEntry.host)
                            && port.equalsIgnoreCase(portEntry.port)) {
                        matchPort = true;
                        break;
                    }
                }
            }
        } else if (licenseInfo.version == 1) {
            // Version 1 keeps hosts and ports as separate semicolon lists, and the host and the
            // port may match at different positions: hosts a;b with ports 80;8080 accept host B on
            // port 80. Any version below 1 leaves matchPort false, and the check fails.
            boolean matchHost = false;
            boolean portMatched = false;
            if (host != null || port != null) {
                String[] hosts = licenseInfo.host.split(";");
                String[] hostArray = hosts;
                int count = hosts.length;

                int index;
                for (index = 0; index < count; ++index) {
                    String h = hostArray[index];
                    if (host.equalsIgnoreCase(h)) {
                        matchHost = true;
                        break;
                    }
                }

                String[] ports = licenseInfo.port.split(";");
                count = ports.length;

                for (index = 0; index < count; ++index) {
                    String p = ports[index];
                    if (port.equalsIgnoreCase(p)) {
                        portMatched = true;
                        break;
                    }
                }

                if (matchHost && portMatched) {
                    matchPort = true;
                }
            }
        }

        if (!matchPort) {
            Counter.passed = false;
            String urlPortErrorKey = new String(constants.urlPortErrorKey);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", urlPortErrorKey));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        } else {
            // An unlimited license skips the date test; otherwise an expiry date earlier than now
            // fails.
            if (!licenseInfo.unlimited && licenseInfo.expireDate.before(new Date())) {
                Counter.passed = false;
                String licenseExpiredKey = new String(constants.licenseExpiredKey);
                RuntimeException ex = new RuntimeException(StringTable.getString(null, "", licenseExpiredKey));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            } else {
                int maxMap;
                // -1 means no limit. Example: a limit of 10 fails with 11 data maps and passes
                // with exactly 10.
                if ((maxMap = licenseInfo.maxDataMapCount) != -1) {
                    IMetaFactory factory = ve.getMetaFactory();
                    int mapCount = 0;

                    try {
                        mapCount = factory.getDataMapList().size();
                    } catch (Throwable e) {
                        // the count stays zero when it cannot be read
                    }

                    if (mapCount > maxMap) {
                        Counter.passed = false;
                        String mapCountExceedKey = new String(constants.mapCountExceedKey);
                        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", mapCountExceedKey));
                        ex.setStackTrace(new StackTraceElement[0]);
                        throw ex;
                    }
                }

                int maxImport;
                // Migrations follow the same rule: a count above the limit fails, and a count
                // equal to it passes.
                if ((maxImport = licenseInfo.maxMigrationCount) != -1) {
                    IMetaFactory factory = ve.getMetaFactory();
                    int migrationCount = 0;

                    try {
                        migrationCount = factory.getDataMigrationList().size();
                    } catch (Throwable e) {
                        // the count stays zero when it cannot be read
                    }

                    if (migrationCount > maxImport) {
                        Counter.passed = false;
                        String migrationCountExceedKey = new String(constants.migrationCountExceedKey);
                        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", migrationCountExceedKey));
                        ex.setStackTrace(new StackTraceElement[0]);
                        throw ex;
                    }
                }

                int maxSessions = 0;
                ISessionInfoMap pcSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
                ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
                // The session totals come from the shared PC and mobile session maps.
                int pcSessionCount = pcSessionMap.size();
                int mobileSessionCount = mobileSessionMap.size();
                ProductLicense2 baseProductInfo = licenseInfo.getProduct("base");
                ProductLicense2 mobileProductInfo = licenseInfo.getProduct("mobile");
                MidVE midVE = (MidVE)context.getVE();
                int currentLicenseType = midVE.getEnv().getMode();
                // The current session counts as well; mode 2 is a mobile session
                if (midVE.isAuthenticate()) {
                    if (currentLicenseType == 2) {
                        ++mobileSessionCount;
                    } else {
                        ++pcSessionCount;
                    }
                }

                // Without a mobile product, the base limit covers all sessions: a limit of 5 with
                // 3 PC sessions, 2 mobile sessions and an authenticated PC caller gives 6, which
                // fails. With a mobile product, only the pool for the caller's mode is checked,
                // against that product's own limit.
                if (mobileProductInfo == null) {
                    if (baseProductInfo.limit < pcSessionCount + mobileSessionCount) {
                        Counter.passed = false;
                        String concurrentCountExceedKey = new String(constants.concurrentCountExceedKey);
                        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", concurrentCountExceedKey));
                        ex.setStackTrace(new StackTraceElement[0]);
                        throw ex;
                    }
                } else if (currentLicenseType == 2) {
                    if (mobileProductInfo.limit < mobileSessionCount) {
                        Counter.passed = false;
                        String concurrentCountExceedKey = new String(constants.concurrentCountExceedKey);
                        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", concurrentCountExceedKey));
                        ex.setStackTrace(new StackTraceElement[0]);
                        throw ex;
                    }
                } else if (baseProductInfo.limit < pcSessionCount) {
                    Counter.passed = false;
                    String concurrentCountExceedKey = new String(constants.concurrentCountExceedKey);
                    RuntimeException ex = new RuntimeException(StringTable.getString(null, "", concurrentCountExceedKey));
                    ex.setStackTrace(new StackTraceElement[0]);
                    throw ex;
                }

                // The session cache check runs only when sessionCheck is 1, using the license's
                // key and limit. A sessionLimit that is not a number makes parseInt throw
                // NumberFormatException, which leaves Counter.passed unchanged.
                if (licenseInfo.sessionCheck == 1) {
                    String key = licenseInfo.sessionKey;
                    maxSessions = Integer.parseInt(licenseInfo.sessionLimit);
                    if (!SessionCacheFactory.getInstance().check(key, maxSessions)) {
                        Counter.passed = false;
                        String invalidLicenseKey = new String(constants.invalidLicenseKey);
                        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", invalidLicenseKey));
                        ex.setStackTrace(new StackTraceElement[0]);
                        throw ex;
                    }
                }

                // This line is reached only when every check above has passed.
                Counter.passed = true;
            }
        }
    }
}
