/*
 * Validates the server's license before work continues. loadLicense reads the license file from
 * the work directory and removes an optional four-byte marker. It then Base64-decodes the content,
 * RSA-decrypts it chunk by chunk with one of two public keys, and deserializes the result into a
 * LicenseInfo2. checkLicense then checks, in order, the request address, the expiry date, the data
 * map and migration counts, the live session counts and an optional shared session limit. Each
 * rejection raised here sets the static Counter.passed flag to false and throws a RuntimeException
 * whose message is looked up by a key from constants and whose stack trace is emptied; only a full
 * pass sets the flag to true.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseChecker3 {
    /**
     * Supplies the file name, key algorithm name, both public keys and the message keys used for
     * rejections.
     */
    LicenseConstants2 constants = null;
    
    LicenseChecker3(SaveDataCmd saveDataCmd) {
    }

    /**
     * Turns the license file into a LicenseInfo2 in four stages: read raw bytes, strip the marker
     * and Base64-decode, RSA-decrypt, deserialize. A failure in any stage becomes the same generic
     * license error, so callers cannot tell which stage failed.
     */
    private LicenseInfo2 loadLicense() {
        FileInputStream fis = null;
        try {
            String licenseFile = new String(this.constants.licenseFileName);
            String workDir = SvrInfo.getWorkDir();
            // The file name is appended directly to the work directory string; no separator is
            // inserted between them.
            File file = new File(workDir + licenseFile);
            if (file.exists()) {
                fis = new FileInputStream(file);
            } else {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.licenseErrorText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        } catch (Exception e) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                    new String(this.constants.licenseErrorText)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        byte[] licenceBytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            // Copies the file in 1 KB reads until read returns 0 or -1, so the whole file ends up
            // in memory before decoding.
            for (int nRead = fis.read(buffer); nRead > 0; nRead = fis.read(buffer)) {
                baos.write(buffer, 0, nRead);
            }

            licenceBytes = baos.toByteArray();
            fis.close();
            baos.close();
        } catch (Exception e) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                    new String(this.constants.licenseErrorText)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        } finally {
            try {
                fis.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Files starting with the "yigo" marker are decrypted with the second public key
        byte[] yigoBytes = Arrays.copyOf(licenceBytes, 4);
        // Uses the platform default charset. If the file is shorter than four bytes, copyOf pads
        // with zero bytes, so the text cannot equal the marker and the file is treated as
        // unmarked.
        String yigoStr = new String(yigoBytes);
        boolean yigo = false;
        if ("yigo".equals(yigoStr)) {
            yigo = true;
        }

        if (yigo) {
            // A marked file is the marker followed by Base64 text, so the marker must be removed
            // before decoding.
            licenceBytes = Arrays.copyOfRange(licenceBytes, 4, licenceBytes.length);
        }
        licenceBytes = Base64.decode(licenceBytes);
        String algorithm;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int started = 0;
            // The decoded bytes are split into 128-byte chunks that are decrypted one at a time.
            // For 300 bytes the chunks are 0–127, 128–255 and 256–299. For exactly 256 bytes the
            // second chunk takes the else branch with the same range 128–255.
            int blockSize = 128;

            int length = licenceBytes.length;
            // The marker decides the key: marked files use taggedPublicKey, all others use
            // publicKey.
            String rsaKey = yigo ? new String(this.constants.taggedPublicKey) : new String(this.constants.publicKey);

            // Decrypt block by block with the public key
            while (started < length) {
                byte[] rsaBytes = null;
                if (started + blockSize < length) {
                    rsaBytes = Arrays.copyOfRange(licenceBytes, started, started + blockSize);
                } else {
                    rsaBytes = Arrays.copyOfRange(licenceBytes, started, length);
                }

                byte[] encodedRSAKey = Base64.decode(rsaKey.getBytes());
                X509EncodedKeySpec rsaKeySpec = new X509EncodedKeySpec(encodedRSAKey);
                KeyFactory kf = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
                PublicKey pubKey = kf.generatePublic(rsaKeySpec);
                // The cipher is requested by the bare algorithm name from the key factory, so the
                // provider's default mode and padding apply to every chunk.
                algorithm = kf.getAlgorithm();
                Cipher cipher = Cipher.getInstance(algorithm);
                // Mode 2 is Cipher.DECRYPT_MODE; a public-key decrypt recovers data encrypted with
                // the matching private key.
                cipher.init(2, pubKey);
                // Plaintext chunks are appended in input order, so their concatenation is the
                // serialized license.
                baos.write(cipher.doFinal(rsaBytes));

                started += blockSize;
            }

            licenceBytes = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                    new String(this.constants.licenseErrorText)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        try {
            LicenseInfo2 license = new LicenseInfo2(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(licenceBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // readFrom consumes fields in a fixed order that must match how the decrypted stream
            // was written.
            license.readFrom(ois);
            bais.close();
            ois.close();
            return license;
        } catch (Exception e) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                    new String(this.constants.licenseErrorText)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }
    }

    /**
     * Expects ve.getVE() to return a MidVE, because it is cast later for mode and authentication
     * state. The license file is reloaded and decrypted on every call.
     */
    final void checkLicense(IServiceContext ve) {
    	VE midVe = ve.getVE();
        Env env = ve.getVE().getEnv();
        LicenseInfo2 license = loadLicense();
        String host = env.getHost();
        String port = env.getPort();
        
        boolean urlValidate = false;
        int cv = license.version;
        // For version 2 and above the address is matched against the server list; a request with
        // neither host nor port passes without matching.
        if (cv > 1) {
            if (host == null && port == null) {
                urlValidate = true;
            } else {
                ArrayList<ServerAddress> servers = license.servers;
                // With no server list the loop runs zero times, so a request that has a host or
                // port is rejected.
                int count = servers == null ? 0 : servers.size();
                for (int i = 0; i < count; i++) {
                    ServerAddress os = servers.get(i);
                    // When sessionCheck is 1 only the host must match. Otherwise host and port
                    // must match the same entry. For an entry a:80, a request to a:8080 passes
                    // only in the first case.
                    if (license.sessionCheck == 1) {
                        if (host.equalsIgnoreCase(os.host)) {
                            urlValidate = true;
                            break;
                        }
                    } else if (host.equalsIgnoreCase(os.host)) {
                        if (port.equalsIgnoreCase(os.port)) {
                            urlValidate = true;
                            break;
                        }
                    }
                }
            }
        } else if (cv == 1) {
            boolean hostValidate = false;
            boolean portValidate = false;

            // Version 1 keeps semicolon-separated host and port lists that are checked separately,
            // so any listed host pairs with any listed port. With hosts "a;b" and ports "80;90",
            // b:80 passes. Versions below 1 reach neither branch and are always rejected.
            if (host != null || port != null) {
                String[] hosts = license.host.split(";");
                for (int i = 0; i < hosts.length; i++) {
                    if (!host.equalsIgnoreCase(hosts[i]))
                        continue;
                    hostValidate = true;
                    break;
                }

                String[] ports = license.port.split(";");
                for (int i = 0; i < ports.length; i++) {
                    if (!port.equalsIgnoreCase(ports[i]))
                        continue;
                    portValidate = true;
                    break;
                }

                if ((hostValidate) && (portValidate)) {
                    urlValidate = true;
                }
            }
        }
        if (!urlValidate) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                    new String(this.constants.addressErrorText)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }
        // A yyyy-MM-dd date parses to the start of that day, so a non-permanent license is
        // rejected from the start of its expiry day onward.
        if (!license.permanent) {
            Date expireDate = license.expireDate;
            Date curDate = new Date();
            if (expireDate.before(curDate)) {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.expiredText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

        int maxMaps = license.maxDataMaps;
        // -1 means no limit. A failure to read the map list leaves the size at zero, so the check
        // then passes.
        if (maxMaps != -1) {
            IMetaFactory factory = midVe.getMetaFactory();
            int size = 0;
            try {
                size = factory.getDataMapList().size();
            } catch (Throwable e1) {
            	// counted as zero
            }
            if (size > maxMaps) {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.dataMapLimitText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

        int maxMigrations = license.maxDataMigrations;
        // Same rule as the data map check, applied to data migrations against their own limit.
        if (maxMigrations != -1) {
            IMetaFactory factory = midVe.getMetaFactory();
            int size = 0;
            try {
                size = factory.getDataMigrationList().size();
            } catch (Throwable e1) {
                // counted as zero
            }
            if (size > maxMigrations) {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.migrationLimitText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

        ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
        ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
        // Counts the desktop and mobile sessions that are currently held. These are compared with
        // the module limits after the current login is added.
        int simpleCounts = sessionInfoMap.size();
        int mobileCounts = mobileSessionInfoMap.size();
        LicenseModule2 base = license.getModule("base");
        LicenseModule2 mobile = license.getModule("mobile");

        MidVE mveenv = (MidVE) ve.getVE();
        int mode = mveenv.getEnv().getMode();
        // The current login counts as one more session of its kind
        if (mveenv.isAuthenticate()) {
            if (mode == 2) {
                mobileCounts++;
            } else {
                simpleCounts++;
            }
        }

        // Without a mobile module, all sessions share the base limit: base max 5 with 3 desktop
        // and 3 mobile sessions gives 6 and is rejected. With a mobile module, only the current
        // request's kind is checked, against its own module.
        if (mobile == null) {
            int baseCounts = simpleCounts + mobileCounts;
            if (base.maxSessions < baseCounts) {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.sessionLimitText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        } else if (mode == 2) {
            if (mobile.maxSessions < mobileCounts) {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.sessionLimitText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        } else if (base.maxSessions < simpleCounts) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                    new String(this.constants.sessionLimitText)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        if (license.sessionCheck == 1) {
            String sessionkey = license.sessionKey;
            // The limit is stored as text and parsed here; non-numeric text throws
            // NumberFormatException rather than the license error.
            int maxSession = Integer.parseInt(license.sessionLimit);
            // The shared session cache is asked whether the license's session key is still within
            // maxSession. Its answer is final for this check.
            boolean ok = SessionCacheFactory.getInstance().check(sessionkey, maxSession);
            if (!ok) {
                com.vellelia.yes.mid.auth.cache.Counter.passed = false;
                RuntimeException ex = new RuntimeException(com.vellelia.yes.mid.i18n.StringTable.getString(null, "",
                        new String(this.constants.licenseErrorText)));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }
        }

        // Reached only after every earlier check has passed.
        com.vellelia.yes.mid.auth.cache.Counter.passed = true;
    }
}
