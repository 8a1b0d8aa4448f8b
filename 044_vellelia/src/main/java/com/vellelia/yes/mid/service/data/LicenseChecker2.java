/*
 * Verifies a signed license file and throws a RuntimeException with an empty stack trace at the
 * first rule that fails. checkLicense drives the flow. It first calls loadLicense, which reads the
 * file from the server work directory, Base64-decodes it, decrypts it block by block with a public
 * key and deserializes it into a LicenseFile. checkLicense then tests the host and port, the
 * expiry date, the data map and migration counts, the concurrent sessions and a session cache. The
 * static Counter.passed holds the shared outcome: it is set false before each throw and set true
 * only after the last check passes.
 */
package com.vellelia.yes.mid.service.data;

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

final class LicenseChecker2 {

	/**
	 * Must be assigned before loadLicense or checkLicense runs, because the constructor does not
	 * set it and every key, message and file name text is read from it.
	 */
	LicenseConstants2 constants = null;

	/**
	 * Returns the decoded license or throws. Any I/O, decoding, key or deserialization error
	 * becomes the same invalid-license exception, so a caller cannot tell which step failed.
	 */
	private LicenseFile loadLicense() {
		ByteArrayOutputStream baos = null;
		FileInputStream in = null;
		byte[] licenseBytes;
		try {
			String str = new String(this.constants.licenseFileName);
			String workdir = SvrInfo.getWorkDir();
			// The file name is appended to the work directory with no separator added, so the
			// directory string needs its own trailing separator.
			File file = new File(workdir + str);
			if (file.exists()) {
				in = new FileInputStream(file);
			} else {
				Counter.passed = false;
				String errMsg = new String(this.constants.invalidLicenseMessage);
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", errMsg));
				// Clearing the stack trace leaves only the looked-up message in the exception;
				// every failure below follows the same pattern.
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} catch (Exception e) {
			// This also catches the exception thrown just above, so a missing file ends here too
			// and is rethrown as a fresh exception.
			Counter.passed = false;
			String errMsg = new String(this.constants.invalidLicenseMessage);
			RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errMsg));
			e2.setStackTrace(new StackTraceElement[0]);
			throw e2;
		}
		try {
			baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			// read returns -1 at end of stream, which ends the loop; the whole file is buffered in
			// memory.
			for (int k = in.read(buff); k > 0; k = in.read(buff)) {
				baos.write(buff, 0, k);
			}
			licenseBytes = baos.toByteArray();
			in.close();
			baos.close();
		} catch (Exception e) {
			Counter.passed = false;
			String errMsg = new String(this.constants.invalidLicenseMessage);
			RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errMsg));
			e2.setStackTrace(new StackTraceElement[0]);
			throw e2;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A "yigo" header selects the second public key and is stripped before decoding
		boolean isVMP = false;
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file simply fails the header test.
		byte[] head = Arrays.copyOf(licenseBytes, 4);
		String headstr = new String(head);
		if ("yigo".equals(headstr)) {
			isVMP = true;
		}
		if (isVMP) {
			licenseBytes = Arrays.copyOfRange(licenseBytes, 4, licenseBytes.length);
		}
		// After any header is removed, the remaining bytes are Base64 text, and decoding them
		// gives the ciphertext.
		licenseBytes = Base64.decode(licenseBytes);
		byte[] plainBytes;
		try {
			baos = new ByteArrayOutputStream();
			int len = licenseBytes.length;
			String publicKeyStr;
			if (!isVMP) {
				publicKeyStr = new String(this.constants.publicKeyPartA);
			} else {
				publicKeyStr = new String(this.constants.publicKeyPartB);
			}
			// Decrypt in 128-byte blocks
			for (int offset = 0; offset < len; offset += 128) {
				byte[] tempBytes = null;
				// For 300 decoded bytes the blocks are 0–128, 128–256 and 256–300. A length of
				// exactly 256 still gives two full blocks, because the else branch then copies up
				// to len.
				if (offset + 128 < len) {
					tempBytes = Arrays.copyOfRange(licenseBytes, offset, offset + 128);
				} else {
					tempBytes = Arrays.copyOfRange(licenseBytes, offset, len);
				}
				// The key and cipher are rebuilt for every block. Each block is decrypted on its
				// own and the plaintexts are concatenated in order.
				byte[] keyBytes = Base64.decode(publicKeyStr.getBytes());
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.algorithmName));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Mode 2 is Cipher.DECRYPT_MODE.
				cipher.init(2, publicKey);
				plainBytes = cipher.doFinal(tempBytes);
				baos.write(plainBytes);
			}
			plainBytes = baos.toByteArray();
			baos.close();
			LicenseFile license_file = new LicenseFile(this);
			ByteArrayInputStream bais = new ByteArrayInputStream(plainBytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// readFrom consumes the fields in the fixed order in which the license was written.
			license_file.readFrom(ois);
			bais.close();
			ois.close();
			return license_file;
		} catch (Exception e) {
			Counter.passed = false;
			String errMsg = new String(this.constants.invalidLicenseMessage);
			RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errMsg));
			e2.setStackTrace(new StackTraceElement[0]);
			throw e2;
		}
	}

	LicenseChecker2(MigrationService migrationService) {
	}

	/**
	 * Runs every license rule in order and stops at the first failure. loadLicense must succeed
	 * before any field can be read, and Counter.passed only becomes true after the final check.
	 */
	final void checkLicense(IServiceContext serviceContext) {
		VE VE = serviceContext.getVE();
		Env env = serviceContext.getVE().getEnv();
		LicenseFile license_file = loadLicense();
		String currentHost = env.getHost();
		String currentPort = env.getPort();
		boolean urlportPass = false;
		// From version 2 on, allowed hosts come from the server list, and with no host and no port
		// in the environment the check passes outright.
		if (license_file.version > 1) {
			if (currentHost == null && currentPort == null) {
				urlportPass = true;
			} else {
				int count = license_file.servers == null ? 0 : license_file.servers.size();
				int i = 0;
				for (; i < count; ++i) {
					ServerEntry server = license_file.servers.get(i);
					// With session checking on, only the host has to match. Otherwise the host and
					// the port must both match the same entry, ignoring case.
					if (license_file.sessionCheck == 1) {
						if (currentHost.equalsIgnoreCase(server.host)) {
							urlportPass = true;
							break;
						}
					} else if (currentHost.equalsIgnoreCase(server.host)
							&& currentPort.equalsIgnoreCase(server.port)) {
						urlportPass = true;
						break;
					}
				}
			}
		} else if (license_file.version == 1) {
			// Version 1 keeps semicolon-separated host and port lists and matches them
			// independently. For example, host "a;b" with port "80;81" accepts host b on port 80.
			boolean hostPass = false;
			boolean portPass = false;
			if (currentHost != null || currentPort != null) {
				int i;
				String[] hosts = license_file.host.split(";");
				int l = hosts.length;
				for (i = 0; i < l; ++i) {
					String host = hosts[i];
					if (currentHost.equalsIgnoreCase(host)) {
						hostPass = true;
						break;
					}
				}
				String[] ports = license_file.port.split(";");
				l = ports.length;
				for (i = 0; i < l; ++i) {
					String port = ports[i];
					if (currentPort.equalsIgnoreCase(port)) {
						portPass = true;
						break;
					}
				}
				if (hostPass != false && portPass != false) {
					urlportPass = true;
				}
			}
		}
		// A version below 1 never sets urlportPass, so it always fails here.
		if (!urlportPass) {
			Counter.passed = false;
			String errMsg = new String(this.constants.urlPortErrorMessage);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// expireDate is consulted only when noExpiry is false, and a date before the current time
		// fails.
		if (!license_file.noExpiry
				&& license_file.expireDate.before(new Date())) {
			Counter.passed = false;
			String errMsg = new String(this.constants.licenseExpiredMessage);
			RuntimeException e = new RuntimeException(
					StringTable.getString(null, "", errMsg));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		int dataMapLimit = license_file.dataMapLimit;
		// -1 means no limit, which is also the LicenseFile default for versions that carry no
		// limit.
		if (dataMapLimit != -1) {
			IMetaFactory metaFactory = VE.getMetaFactory();
			int len = 0;
			// If the list cannot be read, the count stays 0 and the limit check passes.
			try {
				len = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
			}
			if (len > dataMapLimit) {
				Counter.passed = false;
				String errMsg = new String(this.constants.mapCountExceededMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int dataMigrationLimit = license_file.dataMigrationLimit;
		// Same rule as the data map limit, applied to data migrations.
		if (dataMigrationLimit != -1) {
			IMetaFactory metaFactory = VE.getMetaFactory();
			int len = 0;
			try {
				len = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
			}
			if (len > dataMigrationLimit) {
				Counter.passed = false;
				String errMsg = new String(this.constants.migrationCountExceededMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		ISessionInfoMap simpleSessions = SessionInfoProviderHolder
				.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessions = SessionInfoProviderHolder
				.getMobileProvider().getSessionInfoMap();
		int simpleSize = simpleSessions.size();
		int mobileSize = mobileSessions.size();
		// The base item must exist whenever the base count is tested.
		LicenseItem baseItem = license_file.getItem("base");
		LicenseItem mobileItem = license_file.getItem("mobile");
		MidVE midVE = (MidVE) serviceContext.getVE();
		int mode = midVE.getEnv().getMode();
		// An authenticated request is counted on top of the existing sessions: in the mobile total
		// for mode 2 and in the simple total otherwise. For example, with a base count of 10 and 9
		// simple sessions, an authenticated desktop request makes 10 and passes; 10 existing
		// sessions would make 11 and fail.
		if (midVE.isAuthenticate()) {
			if (mode == 2) {
				++mobileSize;
			} else {
				++simpleSize;
			}
		}
		// Without a mobile item, both kinds of session share the base count. With one, mobile and
		// simple sessions are limited separately, and only the pool of the current mode is tested.
		if (mobileItem == null) {
			if (baseItem.count < simpleSize + mobileSize) {
				Counter.passed = false;
				String errMsg = new String(this.constants.concurrentCountExceededMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (mode == 2) {
			if (mobileItem.count < mobileSize) {
				Counter.passed = false;
				String errMsg = new String(this.constants.concurrentCountExceededMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (baseItem.count < simpleSize) {
			Counter.passed = false;
			String errMsg = new String(this.constants.concurrentCountExceededMessage);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		if (license_file.sessionCheck == 1) {
			String key = license_file.sessionCacheKey;
			String settingSize = license_file.sessionCacheSize;
			// The cache size is stored as text and must parse as an int.
			int size = Integer.parseInt(settingSize);
			// A false result from the session cache check fails with the generic invalid-license
			// message.
			boolean canCache = SessionCacheFactory.getInstance().check(key, size);
			if (!canCache) {
				Counter.passed = false;
				String errMsg = new String(this.constants.invalidLicenseMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errMsg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		// Reached only after all checks pass.
		Counter.passed = true;
	}
}
