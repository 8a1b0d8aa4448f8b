/*
 * Validates the installed license on each call to checkLicense and throws a RuntimeException with
 * an empty stack trace and a localized message on the first rule that fails. loadLicense reads the
 * license file from the server work directory, Base64-decodes it, decrypts it in 128-byte blocks
 * with the configured public key and parses the result into LicenseData. The checker then applies
 * the address rule, the expiry date, the concurrent-session limits per module and, for auth type
 * 1, a remote session cache check. Every failure sets the shared static Counter.passed to false;
 * only a full pass sets it to true.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.env.Env;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseChecker {
    /**
     * Must be assigned before checkLicense runs, because the file name, key, algorithm and all
     * messages are built from it on demand.
     */
    LicenseConstants constants = null;

    LicenseChecker(SessionAuthenticator sessionAuthenticator) {
    }

    /**
     * Any failure while locating, reading, decoding, decrypting or parsing the file is reported
     * the same way, with the license error message, so callers cannot tell the stages apart.
     */
    private LicenseData loadLicense() {
        FileInputStream fis;
        try {
            String fileName = new String(this.constants.fileName);
            String workDir = SvrInfo.getWorkDir();
            // The file name is appended directly to the work directory string, so the directory
            // value has to end with a path separator.
            File file = new File(workDir + fileName);
            if (!file.exists()) {
                Counter.passed = false;
                String licenseErrorMessage = new String(this.constants.licenseErrorMessage);
                RuntimeException localRuntimeException1 = new RuntimeException(StringTable.getString(null, "", licenseErrorMessage));
                // Clearing the stack trace keeps call-site frames out of the thrown exception.
                localRuntimeException1.setStackTrace(new StackTraceElement[0]);
                throw localRuntimeException1;
            }
            fis = new FileInputStream(file);
        } catch (Exception e) {
            Counter.passed = false;
            String licenseErrorMessage = new String(this.constants.licenseErrorMessage);
            RuntimeException localRuntimeException2 = new RuntimeException(StringTable.getString(null, "", licenseErrorMessage));
            localRuntimeException2.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException2;
        }
        byte[] fileData;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte['Ѐ'];
            // Copies the whole file through a fixed-size buffer until read reports the end of the
            // stream.
            for (int read = fis.read(buffer); read > 0; read = fis.read(buffer)) {
                bos.write(buffer, 0, read);
            }
            fileData = bos.toByteArray();
            fis.close();
            bos.close();
        } catch (Exception e) {
            Counter.passed = false;
            RuntimeException localRuntimeException3 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorMessage)));
            localRuntimeException3.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException3;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file holds Base64 text, so it is decoded to the raw ciphertext before decryption.
        byte[] fileData2 = Base64.decode(fileData);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int lineSize = 128;
            int dataLen = fileData2.length;
            // decrypt the content block by block with the public key
            for (int offSet = 0; offSet < dataLen; offSet += lineSize) {
                byte[] clearText;
                // Blocks are 128 bytes and the last one takes whatever remains: for 300 bytes,
                // offsets 0, 128 and 256 give blocks of 128, 128 and 44 bytes.
                if (offSet + 128 < dataLen) {
                    clearText = Arrays.copyOfRange(fileData2, offSet, offSet + 128);
                } else {
                    clearText = Arrays.copyOfRange(fileData2, offSet, dataLen);
                }
                // The public key is rebuilt from its Base64 X.509 encoding for each block, and the
                // algorithm name from the constants is used for both the key factory and the
                // cipher.
                String keystr = new String(this.constants.key);
                byte[] keyData = Base64.decode(keystr.getBytes());
                X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyData);
                KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.algorithmName));
                PublicKey publicKey = keyFactory.generatePublic(x509);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                // Mode 2 is Cipher.DECRYPT_MODE; each block is decrypted on its own, and the
                // plaintexts are concatenated in order.
                cipher.init(2, publicKey);
                byte[] decodeData2 = cipher.doFinal(clearText);
                bos.write(decodeData2);
            }
            byte[] finaldata = bos.toByteArray();
            bos.close();
            LicenseData licenseData = new LicenseData(this);
            InputStream is = new ByteArrayInputStream(finaldata);
            // The decrypted bytes form an object stream, and LicenseData.readFrom consumes its
            // layout field by field.
            ObjectInputStream ois = new ObjectInputStream(is);
            licenseData.readFrom(ois);
            is.close();
            ois.close();
            return licenseData;
        } catch (Exception e) {
            Counter.passed = false;
            RuntimeException localRuntimeException4 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorMessage)));
            localRuntimeException4.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException4;
        }
    }

    /**
     * Loads the license again on every call, then checks address, expiry, session count and the
     * remote cache in that order, stopping at the first failure.
     */
    final void checkLicense(IServiceContext serviceContext) {
        Env env = serviceContext.getVE().getEnv();

        LicenseData licenseData = loadLicense();

        String host = env.getHost();
        String port = env.getPort();
        boolean isAllowedHost = false;
        // From version 2, a request with neither host nor port passes. Otherwise it has to match
        // an allowed pair, ignoring case: host only when the auth type is 1, and host plus port in
        // all other cases. An empty or missing list rejects the request.
        if (licenseData.version > 1) {
            if ((host == null) && (port == null)) {
                isAllowedHost = true;
            } else {
                int listSize = licenseData.allowedHosts == null ? 0 : licenseData.allowedHosts.size();
                for (int i = 0; i < listSize; i++) {
                    HostPortRule hostPort = licenseData.allowedHosts.get(i);
                    if (licenseData.authType == 1) {
                        if (host.equalsIgnoreCase(hostPort.host)) {
                            isAllowedHost = true;
                            break;
                        }
                    } else if ((host.equalsIgnoreCase(hostPort.host)) && (port.equalsIgnoreCase(hostPort.port))) {
                        isAllowedHost = true;
                        break;
                    }
                }
            }
        } else if (licenseData.version == 1) {
            boolean isAllowedHostName = false;
            boolean isAllowPort = false;
            if ((host == null) && (port == null)) {
                isAllowedHost = false;
            } else {
                String[] hostList = licenseData.host.split(";");
                for (String target : hostList) {
                    if (host.equalsIgnoreCase(target)) {
                        isAllowedHostName = true;
                        break;
                    }
                }
                String[] ports = licenseData.port.split(";");
                for (String target : ports) {
                    if (port.equalsIgnoreCase(target)) {
                        isAllowPort = true;
                        break;
                    }
                }
                if ((isAllowedHostName) && (isAllowPort)) {
                    isAllowedHost = true;
                }
            }
        }
        if (!isAllowedHost) {
            Counter.passed = false;
            RuntimeException localRuntimeException1 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.addressErrorMessage)));
            localRuntimeException1.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException1;
        }
        // The expiry check applies only when neverExpired is false, and the date is compared
        // against the current time.
        if ((!licenseData.neverExpired) && (licenseData.expiredDate.before(new Date()))) {
            Counter.passed = false;
            RuntimeException localRuntimeException2 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.expiryErrorMessage)));
            localRuntimeException2.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException2;
        }
        ISessionInfoMap simpleSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
        ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
        int simpleSize = simpleSessionInfoMap.size();
        int mobileSize = mobileSessionInfoMap.size();
        ModuleLicense base = licenseData.findModule("base");
        ModuleLicense mobile = licenseData.findModule("mobile");

        MidVE ve = (MidVE) serviceContext.getVE();
        int workMode = ve.getEnv().getMode();
        // An authenticated caller counts as one more session, added to the mobile count in mode 2
        // and to the simple count otherwise.
        if (ve.isAuthenticate()) {
            if (workMode == 2) {
                mobileSize++;
            } else {
                simpleSize++;
            }
        }
        // Without a mobile module, both counts share the base limit: with a base limit of 5, 4
        // simple sessions and 2 mobile sessions total 6 and fail. With a mobile module, mode 2
        // checks mobile sessions against the mobile limit, and other modes check simple sessions
        // against the base limit.
        if (mobile == null) {
            if (base.maxCount < simpleSize + mobileSize) {
                Counter.passed = false;
                RuntimeException localRuntimeException4 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitMessage)));
                localRuntimeException4.setStackTrace(new StackTraceElement[0]);
                throw localRuntimeException4;
            }
        } else if (workMode == 2) {
            if (mobile.maxCount < mobileSize) {
                Counter.passed = false;
                RuntimeException localRuntimeException5 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitMessage)));
                localRuntimeException5.setStackTrace(new StackTraceElement[0]);
                throw localRuntimeException5;
            }
        } else if (base.maxCount < simpleSize) {
            Counter.passed = false;
            RuntimeException localRuntimeException6 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitMessage)));
            localRuntimeException6.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException6;
        }
        // Auth type 1 also asks the session cache at the licensed host and port to confirm;
        // authPort has to parse as an integer for this step.
        if (licenseData.authType == 1) {
            String authHost = licenseData.authHost;
            String authPort = licenseData.authPort;
            int authPortInt = Integer.parseInt(authPort);
            boolean checkCache = SessionCacheFactory.getInstance().check(authHost, authPortInt);
            if (!checkCache) {
                Counter.passed = false;
                String licenseErrorMessage = new String(this.constants.licenseErrorMessage);
                RuntimeException localRuntimeException7 = new RuntimeException(StringTable.getString(null, "", licenseErrorMessage));
                localRuntimeException7.setStackTrace(new StackTraceElement[0]);
                throw localRuntimeException7;
            }
        }
        // Reached only when every check has passed.
        Counter.passed = true;
    }
}
