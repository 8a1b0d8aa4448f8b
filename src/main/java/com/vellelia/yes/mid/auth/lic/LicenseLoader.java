/*
 * Loads and decrypts the license file the same way LicenseChecker does, but parses it into a
 * LicenseInfo for LicenseReader. It reads the file named by LicenseKeys from the work directory,
 * Base64-decodes the bytes, RSA-decrypts them in 128-byte chunks with the public key and
 * deserializes the result. Any failure sets Counter.passed to false and throws a RuntimeException
 * carrying the translated invalid-license message and an empty stack trace. The keys field must be
 * set before load is called.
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
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

final class LicenseLoader {
	LicenseKeys keys = null;
	
	/**
	 * Returns a fully read LicenseInfo or throws; it never returns null.
	 */
	final LicenseInfo load() {
		InputStream inputStream = null;
		try {
			String fileName = new String(keys.fileName);
			String workDir = SvrInfo.getWorkDir();
			File file;
			// The path is plain concatenation, so the work directory string needs its own trailing
			// separator.
			if (!(file = new File(workDir + fileName)).exists()) {
				Counter.passed = false;
				String msg = new String(keys.invalidMessage);
				RuntimeException e;
				(e = new RuntimeException(StringTable.getString(null, "", msg))).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			inputStream = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			String msg = new String(keys.invalidMessage);
			RuntimeException runtimeException;
			(runtimeException = new RuntimeException(StringTable.getString(null, "", msg))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
		byte[] content;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = inputStream.read(buffer);
			// Collects the file in 1024-byte reads until read returns zero or less.
			while (len > 0) {
				byteArrayOutputStream.write(buffer, 0, len);
				len = inputStream.read(buffer);
			}
			content = byteArrayOutputStream.toByteArray();
			inputStream.close();
			byteArrayOutputStream.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException runtimeException;
			(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(keys.invalidMessage)))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		byte[] decoded = Base64.decode(content);
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int i = 0;
			int len = decoded.length;
			// decrypt in blocks of 128 bytes
			while (i < len) {
				byte[] d;
				// For 200 decoded bytes this yields chunks 0–128 and 128–200; each is decrypted
				// separately and the results are appended.
				if (i + 128 < len) {
					d = Arrays.copyOfRange(decoded, i, i + 128);
				} else {
					d = Arrays.copyOfRange(decoded, i, len);
				}
				String keyStr = new String(keys.key);
				byte[] key = Base64.decode(keyStr.getBytes());
				X509EncodedKeySpec spec = new X509EncodedKeySpec(key);
				KeyFactory factory = KeyFactory.getInstance(new String(keys.algorithm));
				PublicKey pu = factory.generatePublic(spec);
				Cipher cipher;
				(cipher = Cipher.getInstance(factory.getAlgorithm())).init(Cipher.DECRYPT_MODE, pu);
				byteArrayOutputStream.write(cipher.doFinal(d));
				i += 128;
			}
			byte[] d = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			LicenseInfo info = new LicenseInfo(this);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(d);
			// The plaintext must start with a Java serialization stream header, which this
			// constructor reads immediately.
			ObjectInputStream oin = new ObjectInputStream(byteArrayInputStream);
			info.read(oin);
			byteArrayInputStream.close();
			oin.close();
			return info;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException runtimeException;
			(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(keys.invalidMessage)))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
	}
}
