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
 * Checks the license file against this server and its current load. Every failed check sets
 * Counter.passed to false and throws a RuntimeException whose stack trace is emptied, so only the
 * localized message reaches the caller.
 */
final class LicenseVerifier {
	LicenseKeys licenseTexts = null;

	LicenseVerifier(PreDefinedQueryCmd cmd) {
	}

	/**
	 * File layout: an optional 4-byte "yigo" marker, then Base64 text. The decoded bytes are
	 * decrypted in 128-byte blocks, joined and read back through an ObjectInputStream into
	 * LicenseData.
	 */
	private LicenseData loadLicense() {
		FileInputStream in = null;
		try {
			String fileName = new String(licenseTexts.fileName);
			String workDir = SvrInfo.getWorkDir();
			// The name is appended to the work dir without a separator, so the work dir must
			// already end with one.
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
			// The loop stops on -1 at end of stream; the whole file is buffered before anything is
			// decoded.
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
		// A file shorter than 4 bytes is zero-padded by copyOf, so it never matches the marker and
		// is treated as the legacy format.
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
			if (isNew == false) {
				publicKeyText = new String(licenseTexts.legacyPublicKey);
			} else {
				publicKeyText = new String(licenseTexts.publicKey);
			}
			// the content is decrypted in blocks of 128 bytes
			int i = 0;
			while (i < len) {
				byte[] doFinal;
				// The last block may be short. For example, 300 bytes gives blocks 0-128, 128-256
				// and 256-300.
				if (i + 128 < len) {
					doFinal = Arrays.copyOfRange(encBytes, i, i + 128);
				} else {
					doFinal = Arrays.copyOfRange(encBytes, i, len);
				}
				// The key and cipher are rebuilt for every block; the result is the same each
				// time.
				byte[] publicKeyBytes = Base64.decode(publicKeyText.getBytes());
				X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(licenseTexts.algorithm));
				PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] data = cipher.doFinal(doFinal);
				temp.write(data);
				i = i + 128;
			}
			byte[] newBytes = temp.toByteArray();
			temp.close();

			LicenseData licenseData = new LicenseData(this);

			ByteArrayInputStream tmp = new ByteArrayInputStream(newBytes);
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
	 * Checks run in a fixed order: address, expiry, map count, migration count, concurrent
	 * sessions, then session key. Counter.passed becomes true only if all of them pass.
	 */
	final void checkLicense(IServiceContext cxt) {
		VE ve = cxt.getVE();
		Env env = cxt.getVE().getEnv();

		LicenseData licenseData = this.loadLicense();

		String host = env.getHost();
		String port = env.getPort();

		boolean passed = false;
		if (licenseData.version > 1) {
			// With neither host nor port known, version 2 and above passes, while version 1 does
			// not. Versions below 1 never pass.
			if (host == null && port == null) {
				passed = true;
			} else {
				int count = licenseData.hostPorts == null ? 0 : licenseData.hostPorts.size();
				for (int i = 0; i < count; i++) {
					HostPort hp = licenseData.hostPorts.get(i);
					// When sessionCheck is 1, only the host has to match; the port is ignored.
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
				// Version 1 keeps semicolon-separated host and port lists. They are matched
				// independently, so any listed host with any listed port passes.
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

		// expireDate is only read for non-permanent licenses.
		if (licenseData.permanent == false) {
			Date now = new Date();
			if (licenseData.expireDate.before(now)) {
				Counter.passed = false;
				String message = new String(licenseTexts.licenseExpiredMessage);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
			}
		}

		int mapCountLimit = licenseData.mapCountLimit;
		// -1 means unlimited. If the map list cannot be read, the count is taken as 0 and the
		// check passes.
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
		// Same rule as the map limit: -1 is unlimited and a read failure counts as 0.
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
		// Without a mobile product, both pools share the base limit. For example, with a limit of
		// 10, 7 base plus 4 mobile gives 11, which fails.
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
			// Otherwise only the pool of the current mode is checked against its own limit.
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

		if (licenseData.sessionCheck == 1) {
			String sessionKey = licenseData.sessionKey;
			// sessionTimeout must be an integer string. A NumberFormatException here is not turned
			// into the license message.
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

		Counter.passed = true;
	}
}
