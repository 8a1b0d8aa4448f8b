/*
 * Loads the license file from the server work directory and strips an optional four-byte header.
 * It then Base64-decodes the content, decrypts it in 128-byte blocks with a public key built from
 * constants, and parses the result with LicenseFile. verify looks up the module and its level, and
 * sets Counter.passed to true on success. Every failure sets Counter.passed to false and throws a
 * RuntimeException with a StringTable message and an empty stack trace. constants starts null and
 * must be assigned before any call.
 */
package com.vellelia.yes.mid.auth.lic;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;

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

import javax.crypto.Cipher;

final class LicenseVerifier {

    LicenseConstants constants;
    /**
     * Fixes how many feature strings LicenseFile reads for each module.
     */
    final int minLevel;

    LicenseVerifier(int minLevel) {
        this.minLevel = minLevel;
        this.constants = null;
    }

    /**
     * Each call re-reads and decrypts the file; nothing is cached between calls.
     */
    private LicenseFile readLicenseFile() {
        FileInputStream fis;
        try {
            String filename = new String(constants.fileName);
            String licenseFile = SvrInfo.getWorkDir() + filename;
            File file = new File(licenseFile);
            // A missing file gives the same error as an unopenable one.
            if (!file.exists()) {
                Counter.passed = false;
                String errorKey = new String(constants.licenseErrorKey);
                RuntimeException exception = new RuntimeException(StringTable.getString(null, "", errorKey));
                exception.setStackTrace(new StackTraceElement[0]);
                throw exception;
            }
            fis = new FileInputStream(file);
        } catch (Exception e) {
            Counter.passed = false;
            String errorKey2 = new String(constants.licenseErrorKey);
            RuntimeException exception2 = new RuntimeException(StringTable.getString(null, "", errorKey2));
            exception2.setStackTrace(new StackTraceElement[0]);
            throw exception2;
        }
        byte[] encrypt;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int readed = fis.read(buf);
            // Copies until read returns -1 at end of file.
            while (readed > 0) {
                bos.write(buf, 0, readed);
                readed = fis.read(buf);
            }
            encrypt = bos.toByteArray();
            fis.close();
            bos.close();
        } catch (Exception e) {
            Counter.passed = false;
            String errorKey3 = new String(constants.licenseErrorKey);
            RuntimeException exception3 = new RuntimeException(StringTable.getString(null, "", errorKey3));
            exception3.setStackTrace(new StackTraceElement[0]);
            throw exception3;
        } finally {
            try {
                // Closing in finally releases the file even when reading throws; a second close on
                // a FileInputStream has no effect.
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Files starting with the "yigo" header are signed with the alternative key
        boolean yigoFile = false;
        // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
        // file does not throw here.
        byte[] yigoMark = Arrays.copyOf(encrypt, 4);
        String yigoText = new String(yigoMark);
        if ("yigo".equals(yigoText)) {
            yigoFile = true;
        }
        if (yigoFile) {
            encrypt = Arrays.copyOfRange(encrypt, 4, encrypt.length);
        }
        encrypt = Base64.decode(encrypt);
        try {
            ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
            int encryptLen = encrypt.length;
            int offset = 0;
            // Decrypt block by block, 128 bytes at a time
            while (offset < encryptLen) {
                byte[] encryptBuf;
                // The last block may be shorter: 300 decoded bytes give blocks 0–128, 128–256 and
                // 256–300.
                if (offset + 128 < encryptLen) {
                    encryptBuf = Arrays.copyOfRange(encrypt, offset, offset + 128);
                } else {
                    encryptBuf = Arrays.copyOfRange(encrypt, offset, encryptLen);
                }
                String pem;
                // The key choice is the same for every block, because it depends only on the
                // header check.
                if (!yigoFile) {
                    pem = new String(constants.publicKeyPem);
                } else {
                    pem = new String(constants.publicKeyPemAlt);
                }
                byte[] decodeBuf = Base64.decode(pem.getBytes());
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeBuf);
                String transformation = new String(constants.keyAlgorithm);
                KeyFactory keyFactory = KeyFactory.getInstance(transformation);
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, publicKey);
                byte[] decryptBuf = cipher.doFinal(encryptBuf);
                // Decrypted blocks are appended in order, so the payload stays contiguous for
                // ObjectInputStream.
                bos2.write(decryptBuf);
                offset += 128;
            }
            byte[] decrypt = bos2.toByteArray();
            bos2.close();
            LicenseFile licenseFile2 = new LicenseFile(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(decrypt);
            ObjectInputStream ois = new ObjectInputStream(bis);
            licenseFile2.read(ois);
            bis.close();
            ois.close();
            return licenseFile2;
        } catch (Exception e) {
            Counter.passed = false;
            String errorKey4 = new String(constants.licenseErrorKey);
            RuntimeException exception4 = new RuntimeException(StringTable.getString(null, "", errorKey4));
            exception4.setStackTrace(new StackTraceElement[0]);
            throw exception4;
        }
    }

    final void verify(String module, int requiredLevel) {
        LicenseFile licenseFile = readLicenseFile();
        ModuleEntry entry = licenseFile.findModule(module);
        // The not-found message is formatted with the module name.
        if (entry == null) {
            Counter.passed = false;
            String errorKey = new String(constants.moduleNotFoundKey);
            String message = StringTable.getString(null, "", errorKey);
            message = SimpleStringFormat.format(message, new Object[]{module});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
        }
        // A requiredLevel of 0 or less skips the level check. With required 3 and level 2 it
        // throws; a file older than version 3 leaves level at -1, so any positive requirement
        // fails.
        if (requiredLevel > 0 && entry.level < requiredLevel) {
            Counter.passed = false;
            String errorKey2 = new String(constants.insufficientLevelKey);
            RuntimeException exception2 = new RuntimeException(StringTable.getString(null, "", errorKey2));
            exception2.setStackTrace(new StackTraceElement[0]);
            throw exception2;
        }
        Counter.passed = true;
    }
}
