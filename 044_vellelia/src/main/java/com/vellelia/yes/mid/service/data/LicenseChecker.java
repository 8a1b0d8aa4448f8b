/*
 * Reads a license file from the server work directory, decrypts it with an embedded public key
 * into a LicenseData2, and tests it against the current request and server state. checkLicense
 * drives the flow: it calls loadLicense, then tests the request host and port, the expiry date,
 * the data map and migration counts, the concurrent session counts per module, and, in session
 * check mode 1, a session cache limit. Each failure sets the shared static Counter.passed to false
 * and throws a RuntimeException carrying a StringTable message and an empty stack trace.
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

final class LicenseChecker {

	/**
	 * Supplies the file name, keys, algorithm name and message keys; it starts as null and the
	 * constructor does not set it, so it must be assigned before loadLicense or checkLicense runs,
	 * since both dereference it.
	 */
	LicenseConstants constants = null;

	LicenseChecker(DBUpdateService dbUpdateService) {
	}

	/**
	 * Reads the whole file, strips an optional four-byte header, Base64-decodes the rest, decrypts
	 * it block by block and deserializes the result; a failure at any step ends in the
	 * invalid-license exception.
	 */
	private LicenseData2 loadLicense() {
		FileInputStream fin = null;
		try {
			String licenseFile = new String(constants.licenseWord);
			String dir = SvrInfo.getWorkDir();
			// The work directory and file name are joined with no separator added, so the
			// directory string must already end in one for the path to resolve.
			File f = new File(dir + licenseFile);
			if (f.exists()) {
				fin = new FileInputStream(f);
			} else {
				Counter.passed = false;
				String message = new String(constants.invalidLicenseMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				// Clearing the stack trace leaves the exception with only its message.
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(constants.invalidLicenseMessage);
			RuntimeException ee = new RuntimeException(StringTable.getString(null, "", message));
			ee.setStackTrace(new StackTraceElement[0]);
			throw ee;
		}
		byte[] bytes = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read returns -1 at end of file, which ends the loop.
			int n = fin.read(buffer);
			while (n > 0) {
				bos.write(buffer, 0, n);
				n = fin.read(buffer);
			}
			bytes = bos.toByteArray();
			fin.close();
			bos.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException e1 = new RuntimeException(
					StringTable.getString(null, "", new String(constants.invalidLicenseMessage)));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		} finally {
			try {
				// The stream is closed again here so it is released when reading fails; closing a
				// FileInputStream that is already closed has no effect.
				fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A "yigo" header marks files signed with the alternate key
		boolean useSpareKey = false;
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file just fails the header test.
		byte[] bb = Arrays.copyOf(bytes, 4);
		String s = new String(bb);
		if ("yigo".equals(s)) {
			useSpareKey = true;
		}
		if (useSpareKey) {
			// The header is not part of the Base64 text, so it is dropped before decoding.
			bytes = Arrays.copyOfRange(bytes, 4, bytes.length);
		}
		byte[] userbytes = Base64.decode(bytes);
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// The header alone decides which of the two embedded keys is used.
			String pubKeyData = useSpareKey ? new String(constants.publicKeyAlternate)
					: new String(constants.publicKeyPrimary);
			int userbytesLength = userbytes.length;
			// The payload is decrypted in blocks of 128 bytes
			for (int i = 0; i < userbytesLength; i += 128) {
				// The last block may be shorter: for 300 decoded bytes the blocks are 0 to 128,
				// 128 to 256 and 256 to 300.
				byte[] currBytes = userbytesLength < (i + 128) ? Arrays.copyOfRange(userbytes, i, userbytesLength)
						: Arrays.copyOfRange(userbytes, i, (i + 128));
				// The key text is Base64 over an X.509-encoded key, and the cipher takes its
				// algorithm name from the key factory so both agree.
				byte[] keyBytes = Base64.decode(pubKeyData.getBytes());
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(constants.keyAlgorithm));
				PublicKey pubKey = keyFactory.generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Decrypt mode with a public key reverses an encryption made with the matching
				// private key.
				cipher.init(Cipher.DECRYPT_MODE, pubKey);
				byte[] tmp = cipher.doFinal(currBytes);
				outStream.write(tmp);
			}
			userbytes = outStream.toByteArray();
			outStream.close();
			// The joined plaintext is a Java object stream that LicenseData2.readFrom reads field
			// by field.
			LicenseData2 licenseData = new LicenseData2(this);
			ByteArrayInputStream bin = new ByteArrayInputStream(userbytes);
			ObjectInputStream ois = new ObjectInputStream(bin);
			licenseData.readFrom(ois);
			bin.close();
			ois.close();
			return licenseData;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ee = new RuntimeException(
					StringTable.getString(null, "", new String(constants.invalidLicenseMessage)));
			ee.setStackTrace(new StackTraceElement[0]);
			throw ee;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so the exception names only the
	 * first rule broken.
	 */
	final void checkLicense(IServiceContext ctx) {
		VE ve = ctx.getVE();
		Env env = ctx.getVE().getEnv();
		LicenseData2 licenseData = this.loadLicense();

		// Stays false unless a version branch finds a match, so a license version below 1 always
		// fails the endpoint check.
		boolean flag = false;
		String urlHost = env.getHost();
		String urlPort = env.getPort();
		// From version 2 the allowed endpoints come from the hostPorts list; a request with
		// neither host nor port passes this check.
		if (licenseData.version > 1) {
			if (urlHost == null && urlPort == null) {
				flag=true;
			} else {
				// A missing list counts as empty, so nothing can match.
				int hostPortListSize = licenseData.hostPorts == null ? 0 : licenseData.hostPorts.size();
				for (int i = 0; i < hostPortListSize; i++) {
					HostEntry2 hostEntry2 = licenseData.hostPorts.get(i);
					// Mode 1 compares the host only and ignores the port; any other mode needs
					// both host and port to match, ignoring case.
					if (licenseData.sessionCheckMode == 1) {
						if (urlHost.equalsIgnoreCase(hostEntry2.host)) {
							flag=true;
							break;
						}
					} else {
						if (urlHost.equalsIgnoreCase(hostEntry2.host) && urlPort.equalsIgnoreCase(hostEntry2.port)) {
							flag=true;
							break;
						}
					}
				}
			}
		} else if (licenseData.version == 1) {
			// Version 1 keeps hosts and ports as separate semicolon-separated strings and matches
			// them independently: with host "a;b" and port "80;8080", host b on port 80 passes
			// because each value is in its own list.
			boolean hasUrlhost = false;
			boolean hasUrlport = false;
			if (urlHost != null || urlPort != null) {
				String[] hosts = licenseData.host.split(";");
				for (String h : hosts) {
					if (urlHost.equalsIgnoreCase(h)) {
						hasUrlhost = true;
						break;
					}
				}
				String[] ports = licenseData.port.split(";");
				for (String p : ports) {
					if (urlPort.equalsIgnoreCase(p)) {
						hasUrlport = true;
						break;
					}
				}
				if (hasUrlhost && hasUrlport) {
					flag=true;
				}
			}
		}
		if (flag == false) {
			Counter.passed = false;
			RuntimeException e = new RuntimeException(
					StringTable.getString(null, "", new String(constants.urlPortErrorMessage)));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// A permanent license skips the date test; otherwise an expiry date earlier than now
		// fails.
		if (!licenseData.permanent) {
			if (licenseData.expiryDate.before(new Date())) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(StringTable.getString(null, "",
						new String(constants.licenseExpiredMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxMaps = licenseData.maxDataMaps;
		// -1 means no limit, and it is also the default for licenses below version 5.
		if (maxMaps != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int cnt = 0;
			// If the list cannot be read, the count stays 0 and this check passes.
			try {
				cnt = factory.getDataMapList().size();
			} catch (Throwable t) {
			}
			if (cnt > maxMaps) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(StringTable.getString(null, "",
						new String(constants.mapCountExceededMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxMigration = licenseData.maxDataMigrations;
		if (maxMigration != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int cnt = 0;
			try {
				cnt = factory.getDataMigrationList().size();
			} catch (Throwable t) {
			}
			if (cnt > maxMigration) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(StringTable.getString(null, "",
						new String(constants.migrationCountExceededMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		// Mode 2 counts as mobile; when isAuthenticate returns true, the current request adds one
		// to its own kind, so the counts include the session being checked.
		ISessionInfoMap simpleSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int simpleSessionCount = simpleSessionMap.size();
		int mobileSessionCount = mobileSessionMap.size();
		ModuleLicense baseLicense = licenseData.getModule("base");
		ModuleLicense mobileLicense = licenseData.getModule("mobile");

		MidVE ie = (MidVE) ctx.getVE();
		int mode = ie.getEnv().getMode();
		if (ie.isAuthenticate()) {
			if (mode == 2) {
				mobileSessionCount++;
			} else {
				simpleSessionCount++;
			}
		}
		// Without a mobile module the base user count covers both kinds together: a limit of 10
		// with 7 simple and 4 mobile sessions fails since 11 exceeds 10. With a mobile module,
		// only the current request's kind is checked, against its own module.
		if (mobileLicense == null) {
			if (baseLicense.licenseUserCount < simpleSessionCount + mobileSessionCount) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(StringTable.getString(null, "",
						new String(constants.concurrentCountExceededMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else {
			if (mode == 2) {
				if (mobileLicense.licenseUserCount < mobileSessionCount) {
					Counter.passed = false;
					RuntimeException e = new RuntimeException(StringTable.getString(null, "",
							new String(constants.concurrentCountExceededMessage)));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			} else {
				if (baseLicense.licenseUserCount < simpleSessionCount) {
					Counter.passed = false;
					RuntimeException e = new RuntimeException(StringTable.getString(null, "",
							new String(constants.concurrentCountExceededMessage)));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
		}

		if (licenseData.sessionCheckMode == 1) {
			String key = licenseData.sessionCacheKey;
			// The limit is stored as text; a non-numeric value throws NumberFormatException, which
			// leaves Counter.passed unchanged.
			int limit = Integer.parseInt(licenseData.sessionCacheLimit);
			boolean result = SessionCacheFactory.getInstance().check(key, limit);
			if (!result) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.invalidLicenseMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		// Reached only after every check has passed.
		Counter.passed = true;
	}

}
