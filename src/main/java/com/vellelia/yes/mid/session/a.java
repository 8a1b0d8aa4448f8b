/*
 * Checks the licence before roles are loaded. It reads the file named by this.a from the work
 * directory and Base64-decodes it. It then decrypts the result in slices with a public key built
 * from the algorithm name and key bytes of this.a. Finally it reads the expiry fields from the
 * decrypted object stream. Counter.passed becomes true only when every step succeeds and the
 * expiry date, if there is one, is not before now.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

/**
 * The licence check run before the roles of a user are loaded: the licence file of the work
 * directory must be there, decrypt with the key of g and not have expired. Every failure clears
 * Counter.passed and throws with an empty stack trace.
 */
final class a {
    final UserRoleUtil a_3;
    g a;

    a(UserRoleUtil owner) {
        this.a_3 = owner;
    }

    /**
     * Builds the failure that callers throw, so Counter.passed is already false when the exception
     * leaves. The message comes from StringTable, looked up with the given bytes read as a String.
     */
    private RuntimeException refuse(byte[] key) {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(key)));
        ex.setStackTrace(new StackTraceElement[0]);
        return ex;
    }

    final void a(IServiceContext context) {
        File file = new File(SvrInfo.getWorkDir() + new String(this.a.fileName));
        if (!file.exists()) {
            throw refuse(this.a.invalidLicense);
        }
        boolean neverExpired;
        String expired;
        try {
            byte[] data;
            try (FileInputStream fis = new FileInputStream(file)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads until read returns 0 or less. The whole file is collected before Base64
                // decoding, because decoding needs the complete text.
                for (int len = fis.read(buf); len > 0; len = fis.read(buf)) {
                    bos.write(buf, 0, len);
                }
                data = Base64.decode(bos.toByteArray());
            }
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.a.keyAlgorithm));
            // The cipher takes the key factory's algorithm name, so the key and the cipher always
            // use the same algorithm.
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(this.a.publicKey))));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Each slice of at most 128 bytes is decrypted on its own and the outputs are joined.
            // For example, 300 bytes give the slices 0-127, 128-255 and 256-299.
            for (int offset = 0; offset < data.length; offset += 128) {
                bos.write(cipher.doFinal(Arrays.copyOfRange(data, offset, Math.min(offset + 128, data.length))));
            }
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
                // These four values are read only to get past them to the expiry fields. Their
                // order and types must match how the stream was written, or reading throws and the
                // licence is refused.
                ois.readInt();
                ois.readBoolean();
                ois.readUTF();
                ois.readUTF();
                neverExpired = ois.readBoolean();
                expired = ois.readUTF();
            }
        } catch (Exception e) {
            throw refuse(this.a.invalidLicense);
        }
        if (!neverExpired) {
            Date date;
            try {
                // The expiry text is parsed as yyyy-MM-dd at the start of that day, in the default
                // time zone. Any moment later than that midnight is already after it, so the
                // licence is refused on its expiry day itself.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(expired);
            } catch (Exception e) {
                throw refuse(this.a.invalidLicense);
            }
            if (date.before(new Date())) {
                throw refuse(this.a.licenseExpired);
            }
        }
        // Reached only when no check threw. Every earlier exit has already set the flag to false
        // through refuse.
        Counter.passed = true;
    }
}
