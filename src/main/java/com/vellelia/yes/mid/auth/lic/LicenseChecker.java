/*
 * Loads the license file from the server work directory, Base64-decodes it, RSA-decrypts it with a
 * public key in 128-byte chunks and deserializes the plaintext into a LicenseDetail. check2 then
 * tests the request's host and port, the expiry date, the concurrent session counts and, for
 * central authorisation, a remote check. Each failure sets Counter.passed to false and throws a
 * RuntimeException whose message comes from StringTable and whose stack trace is emptied.
 * Counter.passed becomes true only when every check passes. The spec field must be set before
 * check2 is called, because every step reads its byte arrays.
 */
package com.vellelia.yes.mid.auth.lic;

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
	 * Supplies the file name, key, algorithm name and message keys, each as a byte array turned
	 * into a String where it is used.
	 */
	LicenseCipherSpec spec = null;

	/**
	 * Reads the whole file, Base64-decodes it, decrypts it chunk by chunk, then parses the joined
	 * plaintext; a missing file, read error, decode error or parse error all become the same
	 * invalid-license exception.
	 */
	private final LicenseDetail loadDetail() {
		InputStream inputStream = null;
		try {
			String fileName = new String(spec.licenseText);
			String workDir = SvrInfo.getWorkDir();
			File file;
			// No separator is inserted between the work directory and the file name, so the work
			// directory string must already end with one for the file to be found.
			if (!(file = new File(workDir + fileName)).exists()) {
				Counter.passed = false;
				String msg = new String(spec.invalidLicenseMessage);
				// The stack trace is replaced with an empty array, so the exception carries only
				// the translated message.
				RuntimeException runtimeException;
				(runtimeException = new RuntimeException(StringTable.getString(null, "", msg))).setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
			inputStream = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			String msg = new String(spec.invalidLicenseMessage);
			RuntimeException runtimeException;
			(runtimeException = new RuntimeException(StringTable.getString(null, "", msg))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
		byte[] content;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// The loop stops at the first read returning zero or less; -1 marks end of stream.
			int len = inputStream.read(buffer);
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
			(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.invalidLicenseMessage)))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		byte[] tmp = Base64.decode(content);
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int i = 0;
			int len = tmp.length;
			// decrypt in blocks of 128 bytes
			while (i < len) {
				byte[] tmp2;
				// Chunk bounds: for 300 decoded bytes the chunks are 0–128, 128–256 and 256–300.
				// When i + 128 equals the length, the else branch copies the same final 128 bytes.
				if (i + 128 < len) {
					tmp2 = Arrays.copyOfRange(tmp, i, i + 128);
				} else {
					tmp2 = Arrays.copyOfRange(tmp, i, len);
				}
				String keyStr = new String(spec.key);
				byte[] key = Base64.decode(keyStr.getBytes());
				// This local spec shadows the field, which is why the next line reaches the field
				// through this.spec.
				X509EncodedKeySpec spec = new X509EncodedKeySpec(key);
				KeyFactory factory = KeyFactory.getInstance(new String(this.spec.rsaAlgorithmName));
				PublicKey pu = factory.generatePublic(spec);
				// Getting the cipher by the key factory's algorithm name alone leaves mode and
				// padding to the provider's defaults; each chunk is decrypted on its own and the
				// outputs are appended in order.
				Cipher cipher;
				(cipher = Cipher.getInstance(factory.getAlgorithm())).init(Cipher.DECRYPT_MODE, pu);
				byteArrayOutputStream.write(cipher.doFinal(tmp2));
				i += 128;
			}
			byte[] tmp2 = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			LicenseDetail detail = new LicenseDetail(this);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(tmp2);
			// ObjectInputStream reads a serialization stream header on construction, so the
			// decrypted bytes must begin with one.
			ObjectInputStream oin = new ObjectInputStream(byteArrayInputStream);
			detail.read(oin);
			byteArrayInputStream.close();
			oin.close();
			return detail;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException runtimeException;
			(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.invalidLicenseMessage)))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
	}
	
	/**
	 * Validates the current request against the license and the live session counts, in a fixed
	 * order: address, expiry, session limits, then the central check.
	 */
	final void check2(IServiceContext context) {
		Env env = context.getVE().getEnv();
		LicenseDetail detail = loadDetail();
		String host = env.getHost();
		String port = env.getPort();
		boolean valid = false;
		// Versions above 1 carry a list of server addresses; version 1 carries semicolon-separated
		// host and port strings; lower versions leave valid false.
		if (detail.version > 1) { // 新版本
			// When the environment reports neither host nor port, the address check is skipped and
			// treated as passed.
			if(host == null && port == null) {
				valid = true;
			} else {
				int s = (detail.servers == null) ? 0 : detail.servers.size();
				for (int i = 0; i < s; i++) {
					ServerAddress address = detail.servers.get(i);
					// Central licenses match on host alone, case-insensitively; other licenses
					// need both host and port of one list entry to match.
					if(detail.authType == LicenseReader.Central) {
						if(host.equalsIgnoreCase(address.host)) {
							valid = true;
							break;
						}
					} else {
						if(host.equalsIgnoreCase(address.host) && port.equalsIgnoreCase(address.port)) {
							valid = true;
							break;
						}
					}
				}
			}
		} else if (detail.version == 1) { // 兼容旧版本
			boolean h = false;
			boolean p = false;
			// Hosts and ports are matched independently, so with host "a;b" and port "80;81" the
			// pair b:81 passes as well as a:80.
			if(host != null || port != null) {
				String[] hs = detail.host.split(";");
				for(String s : hs) {
					if(host.equalsIgnoreCase(s)) {
						h = true;
						break;
					}
				}
				String[] ps = detail.port.split(";");
				for(String s : ps) {
					if(port.equalsIgnoreCase(s)) {
						p = true;
						break;
					}
				}
				valid = h && p;
			}
		}
		if (!valid) { // 检查IP和端口号
			Counter.passed = false;
			RuntimeException runtimeException;
			(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.urlPortErrorMessage)))).setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
		if(!detail.neverExpired) {
			// The date is parsed as midnight at the start of its day, so the license fails as soon
			// as that day begins.
			if(detail.expiredDate.before(new Date())) {
				Counter.passed = false;
				RuntimeException runtimeException;
				(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.licenseExpiredMessage)))).setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		}
		
		// Current PC and mobile session counts from the two session providers.
		ISessionInfoMap pcInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int pcNumber = pcInfoMap.size();
		int mobileNumber = mobileInfoMap.size();
		LicenseItem item_base = detail.findItem("base");
		LicenseItem item_mobile = detail.findItem("mobile");
		MidVE ve = (MidVE)context.getVE();
		int mode = ve.getEnv().getMode();
		boolean authenticate = ve.isAuthenticate();
		// An authenticating request adds the session it is about to create: mode 2 counts as
		// mobile, any other mode as PC. With a limit of 10 and 10 PC sessions, a PC login makes 11
		// and fails.
		if (authenticate) {
			if (mode == 2) {
				mobileNumber += 1;
			} else {
				pcNumber += 1;
			}
		}
		// Without a mobile item, the base limit covers PC and mobile sessions together.
		if (item_mobile == null) {
			if (item_base.limit < pcNumber + mobileNumber) {
				Counter.passed = false;
				RuntimeException runtimeException;
				(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.concurrentCountExceedMessage)))).setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		} else {
			// With a mobile item, each kind has its own limit, and only the kind matching this
			// request's mode is checked.
			if (mode == 2) {
				if (item_mobile.limit < mobileNumber) {
					Counter.passed = false;
					RuntimeException runtimeException;
					(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.concurrentCountExceedMessage)))).setStackTrace(new StackTraceElement[0]);
					throw runtimeException;
				}
			} else {
				if (item_base.limit < pcNumber) {
					Counter.passed = false;
					RuntimeException runtimeException;
					(runtimeException = new RuntimeException(StringTable.getString(null, "", new String(spec.concurrentCountExceedMessage)))).setStackTrace(new StackTraceElement[0]);
					throw runtimeException;
				}
			}
		}
		
		// Central licenses also need SessionCacheFactory's check against the licensed host and
		// port to succeed.
		if(detail.authType == LicenseReader.Central) {
			String authHost = detail.authHost;
			int authPort = Integer.parseInt(detail.authPortText);
			boolean r = SessionCacheFactory.getInstance().check(authHost, authPort);
			if(!r) {
				Counter.passed = false;
				String msg = new String(spec.invalidLicenseMessage);
				RuntimeException runtimeException;
				(runtimeException = new RuntimeException(StringTable.getString(null, "", msg))).setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		}
		Counter.passed = true;
	}
}
