/*
 * Checks the server's license file and throws a localized RuntimeException as soon as any term is
 * not met. Two parallel paths do the same work with different inputs: loadUpdateLicense and
 * checkUpdateLicense read their texts from the constants field and parse into LicenseData3, while
 * loadLicense and checkLicense read from licenseTexts and parse into LicenseData. Each check loads
 * and decrypts the file, then tests host and port, expiry, data map and migration counts,
 * concurrent sessions and the session cache. The static Counter.passed flag is set false before
 * each RuntimeException the checks build, and true only when all tests pass.
 */
package com.vellelia.yes.mid.cmd.data;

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

/**
 * Each check call reloads and re-decrypts the file, so nothing parsed is kept between calls.
 */
final class LicenseVerifier {
	
	/**
	 * Must be set before loadUpdateLicense or checkUpdateLicense runs; every message, key and file suffix is
	 * read from it.
	 */
	LicenseConstants5 constants = null;
	/**
	 * Reads the whole license file, named by the work directory plus the configured suffix, and
	 * returns it parsed. Any failure while opening, reading, decrypting or parsing sets
	 * Counter.passed false and throws the invalid-license message, so the result is never null.
	 */
	private LicenseData3 loadUpdateLicense() {
		File licenseFile = null;
		FileInputStream licenseFIS = null;
		try {
			String licenseFileSuffix = new String(this.constants.licenseFileSuffix);
			String workDir = SvrInfo.getWorkDir();
			// The path is a plain concatenation, so the separator must come from the work
			// directory or the suffix, e.g. "/srv/work/" plus "x.lic" gives "/srv/work/x.lic".
			licenseFile = new File((new StringBuilder()).append(workDir+licenseFileSuffix).toString());
			// The exception thrown for a missing file is raised inside the try, so the catch below
			// catches it and throws an equivalent one with the same message.
			if(!licenseFile.exists()) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.invalidLicenseMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				// The exception carries no stack frames, so only the localized message reaches the
				// caller.
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException; 
			}
			licenseFIS = new FileInputStream(licenseFile);
		} catch(Exception e) {
			Counter.passed = false;
			String licenseMessage = new String(this.constants.invalidLicenseMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
		byte[] licenseBytes = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read blocks until at least one byte is available or returns -1 at end of file, so
			// the loop copies the whole file in chunks of up to 1024 bytes.
			for (int bytesRead = licenseFIS.read(buffer); bytesRead > 0; bytesRead = licenseFIS.read(buffer)) {
				baos.write(buffer, 0, bytesRead);
			}
			licenseBytes = baos.toByteArray();

			licenseFIS.close();
			baos.close();
		} catch (Exception ex) {
			Counter.passed = false;
			String licenseMessage = new String(this.constants.invalidLicenseMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		} finally {
			// On success the stream is closed a second time here; closing a FileInputStream that
			// is already closed has no effect.
			try {
				licenseFIS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file never matches the marker and is Base64-decoded unchanged.
		byte[] head = Arrays.copyOf(licenseBytes, 4);
		String prefix = new String(head);

		boolean mobileLicense = false;

		// A "yigo" prefix marks a license signed with the secondary key
		if ("yigo".equals(prefix)) {
			mobileLicense = true;
			// Only the four marker bytes are dropped, e.g. a 1004-byte file keeps bytes 4 to 1003
			// for Base64 decoding.
			licenseBytes = Arrays.copyOfRange(licenseBytes, 4, licenseBytes.length);
		}

		byte[] licenseContentBytes = Base64.decode(licenseBytes);

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int length = licenseContentBytes.length;
			int size = 128;
			String licKey = null;

			// The marker alone selects the key: files without it use primaryPublicKey, files with
			// it use secondaryPublicKey. A decryption or parse failure ends in the catch below as
			// an invalid license.
			if (!mobileLicense) {
				licKey = new String(this.constants.primaryPublicKey);
			} else {
				licKey = new String(this.constants.secondaryPublicKey);
			}

			// Decrypt the content in 128-byte blocks with the public key
			for (int offset = 0; offset < length; offset += size) {
				byte[] cb = null;
				// For 300 decoded bytes the blocks are 0–128, 128–256 and 256–300, the last
				// holding 44 bytes. For exactly 256 bytes, 128 + 128 < 256 is false at the second
				// block, and the else branch copies the same full range.
				if (offset + size < length) {
					cb = Arrays.copyOfRange(licenseContentBytes, offset, offset + size);
				} else {
					cb = Arrays.copyOfRange(licenseContentBytes, offset, length);
				}

				String encryptKey = licKey;
				byte[] source = cb;

				// On every block the key text is Base64-decoded into an X.509 public key encoding
				// and rebuilt with the algorithm named in constants.
				byte[] keyBytes = Base64.decode(encryptKey.getBytes());
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

				// The cipher is requested by the key factory's algorithm name alone, so mode and
				// padding are the provider defaults for that algorithm. The mode value 2 is
				// Cipher.DECRYPT_MODE.
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(2, publicKey);

				byte[] dec = cipher.doFinal(source);

				// The outputs are appended in block order, rebuilding one contiguous serialized
				// stream for readFrom.
				baos.write(dec);
			}

			licenseContentBytes = baos.toByteArray();
			baos.close();

			LicenseData3 licenseData = new LicenseData3(this);
			ByteArrayInputStream bais = new ByteArrayInputStream(licenseContentBytes);
			// The ObjectInputStream constructor reads and checks the serialization stream header,
			// so a payload without one throws here and lands in the catch below.
			ObjectInputStream ois = new ObjectInputStream(bais);

			// readFrom reads primitive values in a fixed order rather than objects; LicenseData3
			// defines that layout by version.
			licenseData.readFrom(ois);

			bais.close();
			ois.close();

			return licenseData;
		} catch (Exception e) {
			Counter.passed = false;
			String licenseMessage = new String(this.constants.invalidLicenseMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
	}

	/**
	 * Validates the update license in this order: host and port, expiry, data map count, migration
	 * count, concurrent sessions, session cache. The first failing test throws, and the later
	 * tests do not run.
	 */
	final void checkUpdateLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();

		LicenseData3 licenseData = loadUpdateLicense();

		boolean valid = false;

		String host = env.getHost();
		String port = env.getPort();
		int size = 0;

		// Versions above 1 match against the address list, and version 1 against
		// semicolon-separated host and port strings. Any version below 1 leaves valid false and
		// fails.
		if (licenseData.version > 1) {
			// With neither host nor port in the environment, a version 2+ license passes this test
			// outright. Version 1 fails in that case, because its loops are skipped.
			if ((host == null) && (port == null)) {
				valid = true;
			} else {
				// A file with no addresses leaves addresses null, which gives size 0 and fails the
				// test whenever a host or port is set.
				size = licenseData.addresses == null ? 0 : licenseData.addresses.size();

				for (int i = 0; i < size; i++) {
					ServerAddress2 address = licenseData.addresses.get(i);
					// With the session check enabled, only the host must match, ignoring case.
					// Otherwise host and port must both match one entry, e.g. entry "app01"/"8080"
					// accepts host "APP01" with port "8080" but not with port "8081".
					if (licenseData.sessionCheckEnabled == 1) {
						if (host.equalsIgnoreCase(address.host)) {
							valid = true;
							break;
						}
					} else if ((host.equalsIgnoreCase(address.host)) && (port.equalsIgnoreCase(address.port))) {
						valid = true;
						break;
					}
				}
			}
		} else if (licenseData.version == 1) {
			boolean hostValid = false;
			boolean portValid = false;
			if ((host != null) || (port != null)) {
				// Host and port are tested separately, so with host "a;b" and port "80;8080" the
				// pair "B"/"80" passes even though it was never listed as a pair.
				for (String str : licenseData.host.split(";")) {
					if (host.equalsIgnoreCase(str)) {
						hostValid = true;
						break;
					}
				}

				for (String str : licenseData.port.split(";")) {
					if (port.equalsIgnoreCase(str)) {
						portValid = true;
						break;
					}
				}

				if ((hostValid) && (portValid)) {
					valid = true;
				}
			}
		}

		if (!valid) {
			Counter.passed = false;
			String licenseMessage = new String(this.constants.urlPortErrorMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}

		// Only non-perpetual licenses are tested. The parsed date is the start of that day in the
		// default time zone, so a license dated today already fails.
		if (!licenseData.perpetual) {
			if (licenseData.expireDate.before(new Date())) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.licenseExpiredMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		}

		int maxDMC = licenseData.maxDataMapCount;

		// The value -1, which licenses older than version 5 keep as default, skips this test. A
		// failure while counting the data maps is swallowed and leaves the count at 0. Only a
		// count above the limit fails, e.g. limit 20 passes 20 maps and rejects 21.
		if (maxDMC != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int dmCount = 0;
			try {
				dmCount = metaFactory.getDataMapList().size();
			} catch (Throwable te) {
			}

			if (dmCount > maxDMC) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.mapCountExceededMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		}

		int maxMC = licenseData.maxDataMigrationCount;

		// Same rule as the data map test: -1 skips it, a failed count counts as 0, and only a
		// count above the limit fails.
		if (maxMC != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int mgCount = 0;

			try {
				mgCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable te) {
			}

			if (mgCount > maxMC) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.migrationCountExceededMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		}

		ISessionInfoMap simpleSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

		// These are the current sizes of the simple and mobile session maps. One more is added
		// below to the map matching the server mode when the request is authenticating.
		int col1 = simpleSessionInfoMap.size();

		int col2 = mobileSessionInfoMap.size();

		ProductLimit baseLimit = licenseData.findItem("base");
		ProductLimit mobileLimit = licenseData.findItem("mobile");

		MidVE mve = (MidVE) context.getVE();
		int serverMode = mve.getEnv().getMode();
		if (mve.isAuthenticate()) {
			// Mode 2 counts the authenticating session as mobile; any other mode counts it as
			// base.
			if (serverMode == 2) {
				++col2;
			} else {
				++col1;
			}
		}

		// Without a "mobile" item, all sessions share the base limit. For example, limit 10 with 7
		// base sessions, 2 mobile sessions and one authenticating base session gives 10, which
		// passes; one more fails. With a mobile item, only the counter for the current mode is
		// compared with its own limit.
		if (mobileLimit == null) {
			if (baseLimit.limit < col1 + col2) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.concurrentCountExceededMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		} else if (serverMode == 2) {

			if (mobileLimit.limit < col2) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.concurrentCountExceededMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
		} else if (baseLimit.limit < col1) {
			Counter.passed = false;
			String licenseMessage = new String(this.constants.concurrentCountExceededMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}
		// Integer.parseInt throws NumberFormatException out of this method when the session limit
		// text is not an integer. The key and the parsed value go to the session cache, and a
		// false answer is reported as an invalid license.
		if (licenseData.sessionCheckEnabled == 1) {
			String sessionKey = licenseData.sessionKey;
			int currentSessionCount = Integer.parseInt(licenseData.sessionLimit);
			boolean lb = SessionCacheFactory.getInstance().check(sessionKey, currentSessionCount);
			if (!lb) {
				Counter.passed = false;
				String licenseMessage = new String(this.constants.invalidLicenseMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null,"",licenseMessage));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException; 
			}
		}

		// Set only here, after every test; any earlier throw has already left it false.
		Counter.passed = true;
	}

	LicenseVerifier(DBUpdateCmd cmd) {
	}

	// The check of the predefined queries (PreDefinedQueryCmd), with the texts of LicenseKeys.
	LicenseKeys licenseTexts = null;

	LicenseVerifier(PreDefinedQueryCmd cmd) {
	}

	/**
	 * Same pipeline as loadUpdateLicense, driven by licenseTexts: it reads the work directory plus
	 * fileName, strips the optional marker, Base64-decodes the rest, decrypts 128-byte blocks and
	 * parses them into LicenseData. Every failure sets Counter.passed false and throws the
	 * invalid-license message.
	 */
	private LicenseData loadLicense() {
		FileInputStream in = null;
		try {
			String fileName = new String(licenseTexts.fileName);
			String workDir = SvrInfo.getWorkDir();
			File f = new File(workDir + fileName);
			if (!f.exists()) {
				Counter.passed = false;
				String message = new String(licenseTexts.invalidLicenseMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
			in = new FileInputStream(f);
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(licenseTexts.invalidLicenseMessage);
			RuntimeException e0 = new RuntimeException(StringTable.getString(null, "", message));
			e0.setStackTrace(new StackTraceElement[] {});
			throw e0;
		}

		byte[] buf = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bb = new byte[1024];
			// read blocks until at least one byte is available or returns -1, so only end of file
			// stops the loop.
			int len = in.read(bb);
			while (len > 0) {
				out.write(bb, 0, len);
				len = in.read(bb);
			}
			buf = out.toByteArray();
			in.close();
			out.close();
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(licenseTexts.invalidLicenseMessage);
			RuntimeException e0 = new RuntimeException(StringTable.getString(null, "", message));
			e0.setStackTrace(new StackTraceElement[] {});
			throw e0;
		} finally {
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// a "yigo" prefix marks the newer file format, which uses the other public key
		byte[] flag = Arrays.copyOf(buf, 4);
		// As in loadUpdateLicense, a file shorter than four bytes is padded with zeros here and
		// cannot match the marker.
		String s = new String(flag);
		boolean isNew = false;

		if ("yigo".equals(s)) {
			isNew = true;
		}

		if (isNew == true) {
			buf = Arrays.copyOfRange(buf, 4, buf.length);
		}

		byte[] encBytes = Base64.decode(buf);

		try {
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			String publicKeyText;
			int len = encBytes.length;
			// Without the marker the legacy key is used, and with it licenseTexts.publicKey.
			if (isNew == false) {
				publicKeyText = new String(licenseTexts.legacyPublicKey);
			} else {
				publicKeyText = new String(licenseTexts.publicKey);
			}
			// the content is decrypted in blocks of 128 bytes
			int i = 0;
			while (i < len) {
				byte[] doFinal;
				// For 256 decoded bytes this gives the blocks 0–128 and 128–256; for 257 bytes a
				// third block of one byte follows.
				if (i + 128 < len) {
					doFinal = Arrays.copyOfRange(encBytes, i, i + 128);
				} else {
					doFinal = Arrays.copyOfRange(encBytes, i, len);
				}
				byte[] publicKeyBytes = Base64.decode(publicKeyText.getBytes());
				X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(licenseTexts.algorithm));
				PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// The key and cipher are rebuilt for every block from the key text and
				// licenseTexts.algorithm, with the provider's default mode and padding.
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] data = cipher.doFinal(doFinal);
				temp.write(data);
				i = i + 128;
			}
			byte[] newBytes = temp.toByteArray();
			temp.close();

			LicenseData licenseData = new LicenseData(this);

			ByteArrayInputStream tmp = new ByteArrayInputStream(newBytes);
			// The constructor checks the stream header; a failure here or in LicenseData.readFrom
			// is reported as an invalid license.
			ObjectInputStream licenseInfo = new ObjectInputStream(tmp);

			licenseData.readFrom(licenseInfo);

			tmp.close();
			licenseInfo.close();
			return licenseData;
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(licenseTexts.invalidLicenseMessage);
			RuntimeException e0 = new RuntimeException(StringTable.getString(null, "", message));
			e0.setStackTrace(new StackTraceElement[] {});
			throw e0;
		}
	}

	/**
	 * Runs the same tests in the same order as checkUpdateLicense, applied to LicenseData through
	 * hostPorts, permanent, the two count limits, the product session limits and sessionTimeout.
	 * The first failure throws with the matching licenseTexts message.
	 */
	final void checkLicense(IServiceContext cxt) {
		VE ve = cxt.getVE();
		Env env = cxt.getVE().getEnv();

		LicenseData licenseData = this.loadLicense();

		String host = env.getHost();
		String port = env.getPort();

		boolean passed = false;
		// Above version 1, a null hostPorts list counts as empty, and a request with neither host
		// nor port passes. Version 1 with both null leaves passed false, and versions below 1
		// always fail.
		if (licenseData.version > 1) {
			if (host == null && port == null) {
				passed = true;
			} else {
				int count = licenseData.hostPorts == null ? 0 : licenseData.hostPorts.size();
				for (int i = 0; i < count; i++) {
					HostPort hp = licenseData.hostPorts.get(i);
					// With session checking on, only the host is compared, ignoring case.
					// Otherwise host and port must come from the same entry.
					if (licenseData.sessionCheck == 1) {
						if (host.equalsIgnoreCase(hp.host)) {
							passed = true;
							break;
						}
					} else {
						if (host.equalsIgnoreCase(hp.host) && port.equalsIgnoreCase(hp.port)) {
							passed = true;
							break;
						}
					}
				}
			}
		} else if (licenseData.version == 1) {
			boolean hostPassed = false;
			boolean portPassed = false;
			if (host == null && port == null) {
			} else {
				// Each value need only appear somewhere in its own list, e.g. hosts "h1;h2" and
				// ports "80;90" accept host "H2" with port "90".
				String[] hosts = licenseData.host.split(";");
				for (String str : hosts) {
					if (host.equalsIgnoreCase(str)) {
						hostPassed = true;
						break;
					}
				}
				String[] ports = licenseData.port.split(";");
				for (String p : ports) {
					if (port.equalsIgnoreCase(p)) {
						portPassed = true;
						break;
					}
				}
				if (hostPassed && portPassed) {
					passed = true;
				}
			}
		}
		if (passed == false) {
			Counter.passed = false;
			String message = new String(licenseTexts.urlPortErrorMessage);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
			e.setStackTrace(new StackTraceElement[] {});
			throw e;
		}

		if (licenseData.permanent == false) {
			Date now = new Date();
			// The date is compared with the current time, so a license whose date is today fails
			// once that day has begun in the stored value.
			if (licenseData.expireDate.before(now)) {
				Counter.passed = false;
				String message = new String(licenseTexts.licenseExpiredMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
		}

		int mapCountLimit = licenseData.mapCountLimit;
		// -1 skips the test, a failed count counts as 0, and only a count above the limit fails.
		if (mapCountLimit != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int mapCount = 0;
			try {
				mapCount = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
			}
			if (mapCount > mapCountLimit) {
				Counter.passed = false;
				String message = new String(licenseTexts.mapCountMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
		}

		int migrationCountLimit = licenseData.migrationCountLimit;
		// Same rule as the data map limit: -1 skips the test, and a swallowed counting error
		// leaves 0.
		if (migrationCountLimit != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int migrationCount = 0;
			try {
				migrationCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
			}
			if (migrationCount > migrationCountLimit) {
				Counter.passed = false;
				String message = new String(licenseTexts.migrationCountMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
		}

		ISessionInfoMap baseMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int baseCount = baseMap.size();
		int mobileCount = mobileMap.size();

		ProductLicense basicPL = licenseData.getProduct("base");
		ProductLicense mobilePL = licenseData.getProduct("mobile");

		MidVE mve = (MidVE) cxt.getVE();
		int mode = mve.getEnv().getMode();
		// the session being authenticated counts as well; mode 2 is the mobile mode
		if (mve.isAuthenticate()) {
			if (mode == 2) {
				mobileCount = mobileCount + 1;
			} else {
				baseCount = baseCount + 1;
			}
		}
		// Without a "mobile" product, the sum of both counts must not exceed the base
		// sessionLimit. For example, limit 5 with 3 base and 2 mobile sessions passes, while one
		// more authenticating session fails.
		if (mobilePL == null) {
			int conCount = baseCount + mobileCount;
			int conLimit = basicPL.sessionLimit;
			if (conLimit < conCount) {
				Counter.passed = false;
				String message = new String(licenseTexts.concurrentCountMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
		} else {
			// With a mobile product, only the counter of the current mode is compared, so mobile
			// sessions never count against the base limit here.
			if (mode == 2) {
				if (mobilePL.sessionLimit < mobileCount) {
					Counter.passed = false;
					String message = new String(licenseTexts.concurrentCountMessage);
					RuntimeException e = new RuntimeException(
							StringTable.getString(null, "", message));
					e.setStackTrace(new StackTraceElement[] {});
					throw e;
				}
			} else {
				if (basicPL.sessionLimit < baseCount) {
					Counter.passed = false;
					String message = new String(licenseTexts.concurrentCountMessage);
					RuntimeException e = new RuntimeException(
							StringTable.getString(null, "", message));
					e.setStackTrace(new StackTraceElement[] {});
					throw e;
				}
			}
		}

		// sessionTimeout must parse as an integer, or NumberFormatException leaves this method.
		// The key and parsed value go to the session cache, and a false answer is reported as an
		// invalid license.
		if (licenseData.sessionCheck == 1) {
			String sessionKey = licenseData.sessionKey;
			int timeout = Integer.parseInt(licenseData.sessionTimeout);

			boolean checkPassed = SessionCacheFactory.getInstance().check(sessionKey, timeout);
			if (!checkPassed) {
				Counter.passed = false;
				String message = new String(licenseTexts.invalidLicenseMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
		}

		// Set only after every test has passed.
		Counter.passed = true;
	}
}
