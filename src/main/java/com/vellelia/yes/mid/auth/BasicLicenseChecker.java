/*
 * Verifies a license file and records the result in the shared static flag Counter.passed.
 * checkLicense first calls loadLicense, which reads a Base64 file from the server work directory,
 * decrypts it in 128-byte blocks with a public key built from the constants, and deserializes the
 * plaintext into BasicLicenseData. checkLicense then tests the request's host and port, the expiry
 * date and the simple-session count, in that order. Each explicit check sets Counter.passed to
 * false and throws a localized RuntimeException with an empty stack trace; only a full pass sets
 * it true.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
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

/**
 * A narrower checker with the same loading steps. It checks the address, expiry and a single
 * simple-session limit, and sets Counter.passed the same way.
 */
final class BasicLicenseChecker {
    /**
     * Supplies the file name, key, algorithm name and error-message bytes that every step reads;
     * it starts null, so it must be assigned before loadLicense runs.
     */
    LicenseConstants constants = null;

    BasicLicenseChecker(LicenseUtil licenseUtil) {
    }

    /**
     * The decoding pipeline is the same as in LicenseChecker, except that the result is read into
     * BasicLicenseData.
     */
    private BasicLicenseData loadLicense() {
        FileInputStream fis;
        // The exception thrown here for a missing file is caught by the catch below and replaced
        // with an equivalent one, so both paths end with the same message.
        try {
            String fileName = new String(this.constants.fileName);
            String workDir = SvrInfo.getWorkDir();
            // The work directory and file name are joined with no separator added, so one of them
            // must supply it.
            File file = new File(workDir + fileName);
            if (!file.exists()) {
                Counter.passed = false;
                String licenseErrorMessage = new String(this.constants.licenseErrorMessage);
                RuntimeException localRuntimeException1 = new RuntimeException(StringTable.getString(null, "", licenseErrorMessage));
                // The thrown exception carries no stack frames, so logs show only the message.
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
            // The char literal 'Ѐ' is code point 0x400, so the buffer holds 1024 bytes.
            byte[] buffer = new byte['Ѐ'];
            // FileInputStream.read returns -1 at end of file, which ends the loop.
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

        // The file text is Base64, and the decoded bytes are the ciphertext blocks.
        byte[] fileData2 = Base64.decode(fileData);

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Example: with 256 decoded bytes, the blocks start at offsets 0 and 128. At 128, 128
            // + 128 < 256 is false, so the else branch copies bytes 128 to 256, a full 128-byte
            // block. A shorter tail becomes a shorter final block.
            int lineSize = 128;
            int dataLen = fileData2.length;
            // decrypt the content block by block with the public key
            for (int offSet = 0; offSet < dataLen; offSet += lineSize) {
                byte[] clearText;
                if (offSet + 128 < dataLen) {
                    clearText = Arrays.copyOfRange(fileData2, offSet, offSet + 128);
                } else {
                    clearText = Arrays.copyOfRange(fileData2, offSet, dataLen);
                }
                String keystr = new String(this.constants.key);
                byte[] keyData = Base64.decode(keystr.getBytes());
                X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyData);
                KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.algorithmName));
                PublicKey publicKey = keyFactory.generatePublic(x509);
                // Only the key factory's algorithm name is passed, so the provider's default mode
                // and padding apply.
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, publicKey);
                byte[] decodeData2 = cipher.doFinal(clearText);

                bos.write(decodeData2);
            }
            byte[] finaldata = bos.toByteArray();

            bos.close();

            // readFrom fills this object's fields from the decrypted object stream.
            BasicLicenseData licenseData = new BasicLicenseData(this);
            InputStream is = new ByteArrayInputStream(finaldata);
            ObjectInputStream ois = new ObjectInputStream(is);
            licenseData.readFrom(ois);

            is.close();
            ois.close();

            return licenseData;
        } catch (Exception e) {
            // Any failure in decoding, key building, decryption or deserialization ends in the
            // same license error.
            Counter.passed = false;
            RuntimeException localRuntimeException4 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseErrorMessage)));
            localRuntimeException4.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException4;
        }
    }

    /**
     * Runs the load, address, expiry and session-limit checks in that order and stops at the first
     * one that fails.
     */
    final void checkLicense(IServiceContext serviceContext) {
        Env env = serviceContext.getVE().getEnv();

        BasicLicenseData licenseData = loadLicense();

        // Host and port come from the request environment and are compared case-insensitively, so
        // both must be non-null here.
        String host = env.getHost();
        String port = env.getPort();
        boolean isAllowedHost = false;
        // Unlike LicenseChecker, this checker requires both host and port to match for every
        // version and has no special case for a null host and port.
        if (licenseData.version > 1) {
            // A null allowedHosts list counts as empty, so no address passes. A version below 1
            // matches neither branch and also fails the address check.
            int listSize = licenseData.allowedHosts == null ? 0 : licenseData.allowedHosts.size();
            for (int i = 0; i < listSize; i++) {
                BasicHostPortRule hostPort = licenseData.allowedHosts.get(i);
                if ((host.equalsIgnoreCase(hostPort.host)) && (port.equalsIgnoreCase(hostPort.port))) {
                    isAllowedHost = true;
                    break;
                }
            }
        } else if (licenseData.version == 1) {
            boolean isAllowedHostName = false;
            boolean isAllowPort = false;
            // Any listed host combined with any listed port passes. The pair does not need to be
            // listed together.
            String[] hostList = licenseData.host.split(";");
            // Example: host list "a;b" and port list "80;81" accept a:81 as well as b:80.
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
        // Address failure is reported with its own message, separate from the load and expiry
        // errors.
        if (!isAllowedHost) {
            Counter.passed = false;
            RuntimeException localRuntimeException1 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.addressErrorMessage)));
            localRuntimeException1.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException1;
        }
        // Taken from the simple session provider, so other session kinds are not counted.
        ISessionInfoMap simpleSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
        // Expiry is checked only when the license is not marked neverExpired.
        if ((!licenseData.neverExpired) && (licenseData.expiredDate.before(new Date()))) {
            Counter.passed = false;
            RuntimeException localRuntimeException2 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.expiryErrorMessage)));
            localRuntimeException2.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException2;
        }
        int simpleSize = simpleSessionInfoMap.size();
        // Only the first module's limit applies. The current request is not added to the count, so
        // this check fails only when the existing sessions already exceed maxCount.
        BasicModuleLicense moduleLicense = (BasicModuleLicense) licenseData.modules.get(0);
        // Example: with maxCount 10, ten existing sessions pass and eleven throw the session-limit
        // error.
        if (moduleLicense.maxCount < simpleSize) {
            Counter.passed = false;
            RuntimeException localRuntimeException3 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitMessage)));
            localRuntimeException3.setStackTrace(new StackTraceElement[0]);
            throw localRuntimeException3;
        }
        // Reached only after the address, expiry and session checks all pass.
        Counter.passed = true;
    }
}
