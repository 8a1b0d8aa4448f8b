/*
 * Loads a license file from the server work directory, strips an optional four-byte marker,
 * Base64-decodes it, decrypts it block by block with a public key and parses the result into
 * LicenseData3. check2 runs that load on every call, then tests in order the request's host and
 * port, the expiry date, the data-map and migration counts, the concurrent session counts and an
 * optional session-cache limit. Each failed test sets the shared Counter.passed flag to false and
 * throws a RuntimeException with an empty stack trace, whose message StringTable looks up from a
 * key in LicenseConstants. Only a full pass sets the flag to true.
 */
package com.vellelia.yigo.mid.document;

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

final class LicenseChecker3 {

	/**
	 * Supplies the file name, key material, algorithm name and message keys; both methods read it
	 * on every path, including the error paths.
	 */
	LicenseConstants constants = null;

	LicenseChecker3(SaveData data) {}

	/**
	 * Any failure to open, read, decrypt or parse ends with Counter.passed set false and a
	 * RuntimeException carrying the invalid-license message, so a caller gets either a filled
	 * LicenseData3 or an exception, never null.
	 */
	private LicenseData3 loadLicense() {
		FileInputStream is = null;

		try {
			String fileName = new String(constants.licenseFileName);
			String workDir = SvrInfo.getWorkDir();
			// The work directory and file name are joined with no separator added, so the work
			// directory string must end with its own separator for the file to be found inside it.
			File f = new File(workDir + fileName);

			// The exception thrown here is caught by the catch block below, which throws an
			// equivalent one in its place.
			if (f.exists() == false) {
				Counter.passed = false;
				String em = new String(constants.invalidLicenseKey);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
				// Clearing the stack trace means the exception carries only the looked-up message.
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			is = new FileInputStream(f);
		} catch (Exception e) {
			Counter.passed = false;
			String em = new String(constants.invalidLicenseKey);
			RuntimeException e1 = new RuntimeException(StringTable.getString(null, "", em));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		}

		byte[] bytes = null;

		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = is.read(buffer);
			// The loop ends when read returns -1 at end of stream; a return of 0 would also end
			// it.
			while (length > 0) {
				os.write(buffer, 0, length);
				length = is.read(buffer);
			}
			bytes = os.toByteArray();
			is.close();
			os.close();
			is = null;
			os = null;
		} catch (Exception e) {
			Counter.passed = false;
			String em = new String(constants.invalidLicenseKey);
			RuntimeException e1 = new RuntimeException(StringTable.getString(null, "", em));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The first four bytes are compared with "yigo". A match gives type 1: the marker is
		// dropped before decoding, and the alternate public key is used. For example, a file that
		// starts with "yigo" followed by Base64 text is type 1. A file shorter than four bytes is
		// padded with zeros by copyOf, so it counts as type 0.
		byte[] byteHead = Arrays.copyOf(bytes, 4);
		String head = new String(byteHead);
		int type = "yigo".equals(head) ? 1 : 0;
		if (type == 1) {
			bytes = Arrays.copyOfRange(bytes, 4, bytes.length);
		}
		bytes = Base64.decode(bytes);

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The ciphertext is decrypted in 128-byte blocks, each decrypted on its own and
			// appended to bos. For example, 300 bytes give blocks 0–127, 128–255 and 256–299. Each
			// block must be a whole ciphertext block for the key, or doFinal throws and the load
			// fails.
			int disposeBytesLength = 128;
			int rid = bytes.length;
			ByteArrayInputStream bis = null;
			ObjectInputStream ois = null;
			for (int currentByte = 0; currentByte < rid; currentByte += disposeBytesLength) {
				byte[] feche = null;
				String keyContext = null;
				byte[] keyContextBytes = null;
				KeyFactory keyFactory = null;
				X509EncodedKeySpec keySpec = null;
				PublicKey key = null;
				// A block that ends exactly at rid falls to the else branch, which copies the same
				// range.
				if (currentByte + disposeBytesLength < rid) {
					feche = Arrays.copyOfRange(bytes, currentByte, currentByte + disposeBytesLength);
				} else { // 最后剩余部分数据
					feche = Arrays.copyOfRange(bytes, currentByte, rid);
				}

				// The key is chosen from type, and the key factory, key and cipher are rebuilt on
				// every pass of the loop.
				if (type == 0) {
					keyContext = new String(constants.publicKeyDefault);
				} else {
					keyContext = new String(constants.publicKeyAlt);
				}

				keyContextBytes = Base64.decode(keyContext.getBytes());
				keySpec = new X509EncodedKeySpec(keyContextBytes);
				keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
				key = keyFactory.generatePublic(keySpec);
				// The transformation is only the algorithm name, so the provider's default mode
				// and padding apply.
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] decodeByte = cipher.doFinal(feche);
				bos.write(decodeByte);
			}
			bytes = bos.toByteArray();
			bos.close();
			bos = null;

			// readFrom must consume the decrypted bytes in the exact field order in which the
			// license was written.
			LicenseData3 licenseData = new LicenseData3(this);
			bis = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bis);
			licenseData.readFrom(ois);
			bis.close();
			ois.close();
			return licenseData;
		} catch (Exception e) {
			Counter.passed = false;
			String em = new String(constants.invalidLicenseKey);
			RuntimeException e1 = new RuntimeException(StringTable.getString(null, "", em));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		}
	}

	/**
	 * Runs the checks in a fixed order; the first failing check throws, and the checks after it
	 * are skipped.
	 */
	final void check2(IServiceContext context) {
		VE ve = context.getVE();

		Env env = context.getVE().getEnv();
		LicenseData3 licenseData = loadLicense();

		String host = env.getHost();
		String port = env.getPort();

		boolean rightURL = false;
		// A version 0 license leaves rightURL false, so it is always rejected. For version 1, host
		// and port are matched, ignoring case, against separate semicolon lists, each on its own.
		// For example, hosts "a;b" and ports "80;8080" accept host b with port 80. If both host
		// and port are null, version 1 is rejected.
		if (licenseData.version <= 1) { // version 1: host and port lists
			if (licenseData.version == 1) {
				boolean hostOk = false;
				boolean portOk = false;
				if ((host != null) || (port != null)) {

					String[] hosts = licenseData.host.split(";");
					String[] ports = licenseData.port.split(";");
					for (String h : hosts) {
						if (host.equalsIgnoreCase(h)) {
							hostOk = true;
							break;
						}
					}

					for (String p : ports) {
						if (port.equalsIgnoreCase(p)) {
							portOk = true;
							break;
						}
					}

					rightURL = (hostOk && portOk);
				}
			}
		} else { // version 2 and above: endpoint list
			// From version 2 on, an environment with no host and no port is accepted. Otherwise
			// one endpoint must match host and port together, or host alone when sessionCheck is
			// 1. No endpoints means the check fails.
			if ((host == null) && (port == null)) {
				rightURL = true;
			} else {
				int len = licenseData.endpoints == null ? 0 : licenseData.endpoints.size();
				for (int i = 0; i < len; i++) {
					LicenseEndpoint endpoint = licenseData.endpoints.get(i);
					if (licenseData.sessionCheck == 1) {
						if (host.equalsIgnoreCase(endpoint.host)) {
							rightURL = true;
							break;
						}
					} else {
						if (host.equalsIgnoreCase(endpoint.host) && port.equalsIgnoreCase(endpoint.port)) {
							rightURL = true;
							break;
						}
					}
				}
			}
		}

		if (rightURL == false) {
			Counter.passed = false;
			String em = new String(constants.urlPortErrorKey);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		// Because the "yyyy-MM-dd" date parses to midnight, a non-permanent license fails from the
		// start of its expiry day.
		if ((licenseData.permanent == false) && (licenseData.expireDate.before(new Date()))) {
			Counter.passed = false;
			String em = new String(constants.licenseExpiredKey);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		// 校验Map的数量
		int maxMapCount = licenseData.maxDataMapCount;
		// A limit of -1, the default in LicenseData3, means no limit. If listing the metadata
		// throws, the count stays 0 and the check passes.
		if (maxMapCount != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int mapCount = 0;
			try {
				mapCount = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
			}
			if (mapCount > maxMapCount) {
				Counter.passed = false;
				String em = new String(constants.mapCountExceededKey);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		// 校验Migration的数量
		int maxMigrationCount = licenseData.maxDataMigrationCount;
		if (maxMigrationCount != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int migrationCount = 0;
			try {
				migrationCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
			}
			if (migrationCount > maxMigrationCount) {
				Counter.passed = false;
				String em = new String(constants.migrationCountExceededKey);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		// 限制会话数
		ISessionInfoMap normalSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int normalSessionCount = normalSessionMap.size();
		int mobileSessionCount = mobileSessionMap.size();

		LicenseModule module = licenseData.getModule("base");
		LicenseModule mobileModule = licenseData.getModule("mobile");

		MidVE midVE = (MidVE) context.getVE();
		int mode = midVE.getEnv().getMode();
		boolean sessionValid = midVE.isAuthenticate();
		if (sessionValid) {
			if (mode == 2) { // mobile mode
				mobileSessionCount++;
			} else {
				normalSessionCount++;
			}
		}

		// With no "mobile" module, the "base" count caps both pools together. For example, a count
		// of 10 with 8 normal and 3 mobile sessions gives 11, so the check fails. With a mobile
		// module, only the pool for the current mode is checked, against its own module's count.
		if (mobileModule == null) {
			if (module.count < (normalSessionCount + mobileSessionCount)) {
				Counter.passed = false;
				String em = new String(constants.concurrentCountExceededKey);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else {
			if (mode == 2) { // mobile mode
				if (mobileModule.count < mobileSessionCount) {
					Counter.passed = false;
					String em = new String(constants.concurrentCountExceededKey);
					RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			} else {
				if (module.count < normalSessionCount) {
					Counter.passed = false;
					String em = new String(constants.concurrentCountExceededKey);
					RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
		}

		// sessionLimit is a string parsed here. A non-numeric value throws NumberFormatException
		// instead of the license message.
		if (licenseData.sessionCheck == 1) {
			String key = licenseData.sessionKey;
			int sessionLimit = Integer.parseInt(licenseData.sessionLimit);
			boolean matched = SessionCacheFactory.getInstance().check(key, sessionLimit);
			if (matched == false) {
				Counter.passed = false;
				String em = new String(constants.invalidLicenseKey);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", em));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		// Reached only when every check above has passed.
		Counter.passed = true;
	}
}
