/*
 * Reads the license file from the server work directory, strips an optional 4-byte header,
 * Base64-decodes the rest, decrypts it block by block with one of two public keys and parses the
 * result as LicenseData. keyMaterial must be set before load is called. Every failure sets
 * Counter.passed to false and throws a RuntimeException whose message comes from StringTable via
 * messageKey1 and whose stack trace is emptied.
 */
package com.vellelia.yes.mid.auth.lic;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;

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

final class LicenseDecoder
{
    LicenseKeys keyMaterial = null;

    final LicenseData load()
    {
        FileInputStream is;
        byte[] keyData;
        try {
            String fileName = new String(keyMaterial.licenseFileName);
            File file = new File(SvrInfo.getWorkDir() + fileName);
            // This throw is caught by the catch below and rethrown the same way, so a missing file
            // and an open failure look identical.
            if (!file.exists()) {
                Counter.passed = false;
                String message = new String(keyMaterial.messageKey1);
                RuntimeException ex = new RuntimeException(StringTable.getString(null, "", message));
                ex.setStackTrace(new StackTraceElement[0]);
                throw ex;
            }

            is = new FileInputStream(file);
        } catch (Exception e) {
            Counter.passed = false;
            String message = new String(keyMaterial.messageKey1);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", message));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int size = 1024;
            byte[] buffer = new byte[size];
            int n;

            // Reads 1024-byte chunks until read returns -1; an empty file yields an empty keyData.
            for (n = is.read(buffer); n > 0; n = is.read(buffer))
                out.write(buffer, 0, n);

            keyData = out.toByteArray();
            is.close();
            out.close();
        } catch (Exception e) {
            Counter.passed = false;
            String message = new String(keyMaterial.messageKey1);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", message));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }
        finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // an optional 4-byte "yigo" header selects the second public key
        byte[] head = Arrays.copyOf(keyData, 4);
        // copyOf pads short input with zeros, so a file under 4 bytes still yields a 4-byte head
        // that simply fails to match.
        String headStr = new String(head);
        boolean matched = false;
        if ("yigo".equals(headStr)) {
            matched = true;
        }

        // With the header, its 4 bytes are dropped and publicKeyB is used; otherwise the whole
        // content is decoded and publicKeyA is used.
        if (matched) {
            keyData = Arrays.copyOfRange(keyData, 4, keyData.length);
        }

        keyData = Base64.decode(keyData);
        int size;
        byte[] piece;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            size = keyData.length;
            int off = 0;
            String key;
            if (matched) {
                key = new String(keyMaterial.publicKeyB);
            }
            else {
                key = new String(keyMaterial.publicKeyA);
            }

            // the payload is RSA-decrypted in blocks of 128 bytes
            while (off < size) {
                // For a 300-byte payload the pieces are bytes 0-127, 128-255 and 256-299, the last
                // one shorter.
                if (off + 128 < size) {
                    piece = Arrays.copyOfRange(keyData, off, off + 128);
                }
                else {
                    piece = Arrays.copyOfRange(keyData, off, size);
                }

                // The key, factory and cipher are rebuilt for each block, and each doFinal output
                // is appended in order.
                byte[] keyBytes = Base64.decode(key.getBytes());
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(new String(keyMaterial.algorithmName));
                PublicKey pubKey = keyFactory.generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, pubKey);
                out.write(cipher.doFinal(piece));
                off += 128;
            }

            keyData = out.toByteArray();
            out.close();
            // The joined plaintext must be a Java serialization stream, since ObjectInputStream
            // reads a stream header in its constructor before LicenseData reads fields.
            LicenseData loadData = new LicenseData(this);
            ByteArrayInputStream in = new ByteArrayInputStream(keyData);
            ObjectInputStream inObj = new ObjectInputStream(in);
            loadData.read(inObj);
            in.close();
            inObj.close();
            return loadData;
        }
        catch (Exception e) {
            // Key, cipher, Base64 and parse errors all end here with the same message as a missing
            // file.
            Counter.passed = false;
            String message = new String(keyMaterial.messageKey1);
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", message));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
        }
    }
}
