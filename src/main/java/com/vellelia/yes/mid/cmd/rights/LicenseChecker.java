/*
 * Verifies a license file and rejects the request when any limit is broken. loadLicense reads the
 * file from the server work directory, strips an optional header, Base64-decodes the rest,
 * decrypts it block by block with a public key and hands the plaintext to LicenseInfo.readFrom.
 * checkLicense then tests the host and port, the expiry date, metadata counts, concurrent sessions
 * and an optional shared session limit, in that order. Each failure sets the static Counter.passed
 * to false before throwing through throwEx; only a full pass sets it to true.
 */
package com.vellelia.yes.mid.cmd.rights;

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
	 * Every read of key material and message keys goes through this field, so it must hold a
	 * LicenseConstants before checkLicense is called.
	 */
	LicenseConstants constants;

	LicenseChecker(LoadFormRightsCmd invoker) {
		super();

		this.constants = null;
	}

	private LicenseInfo loadLicense() {
		FileInputStream in = null;
		try {
			// The name is appended to the work directory with no separator added, so the work
			// directory path is expected to end with one.
			String lf = new String(this.constants.licenseFileName);
			String sd = SvrInfo.getWorkDir();

			File fi = new File(sd + lf);
			// A missing file throws here; that RuntimeException is caught by the catch below and
			// thrown again with the same message key.
			if (!fi.exists()) {
				Counter.passed = false;

				String errkey = new String(this.constants.invalidLicenseKey);
				throwEx(errkey);
			} else {
				in = new FileInputStream(fi);
			}
		} catch (Exception e) {
			Counter.passed = false;
			String errkey = new String(this.constants.invalidLicenseKey);
			throwEx(errkey);
		}
		byte[] result = null;
		try {
			int readCount = 0;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] tbuf = new byte[1024];
			// Copies the file in 1024-byte reads until read returns -1 at end of stream.
			for (readCount = in.read(tbuf); readCount > 0; readCount = in
					.read(tbuf)) {
				bout.write(tbuf, 0, readCount);
			}
			result = bout.toByteArray();
			in.close();
			bout.close();
			in = null;
		} catch (Exception e) {
			Counter.passed = false;
			String errkey = new String(this.constants.invalidLicenseKey);
			throwEx(errkey);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// A leading "yigo" header selects the second public key
		byte[] head = java.util.Arrays.copyOf(result, 4);
		String hstr = new String(head);
		boolean bMagic = false;
		if ("yigo".equals(hstr)) {
			bMagic = true;
		}
		if (bMagic) {
			result = java.util.Arrays.copyOfRange(result, 4, result.length);
		}

		// Only the remaining bytes are Base64 text; the header, when present, was cut off first.
		byte[] decrypted = Base64.decode(result);

		byte[] transferred = null;
		LicenseInfo l = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			// Decrypt the RSA payload in 128-byte blocks
			int len = 128;
			int innerlen = decrypted.length;
			// Example: 300 decoded bytes give chunks 0-128, 128-256 and 256-300; each chunk is
			// decrypted on its own and the results are concatenated in order.
			for (int i = 0; i < innerlen; i += len) {
				byte[] chunk = null;
				if (i + len < innerlen) {
					chunk = java.util.Arrays.copyOfRange(decrypted, i, i + len);
				} else {
					chunk = java.util.Arrays.copyOfRange(decrypted, i,
							innerlen);
				}

				String pbk = null;
				if (!bMagic) {
					pbk = new String(this.constants.defaultPublicKey);
				} else {
					pbk = new String(this.constants.magicPublicKey);
				}
				byte[] keyBytes = Base64.decode(pbk.getBytes());
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
				String ptd = new String(this.constants.keyAlgorithm);
				KeyFactory keyFactory = KeyFactory.getInstance(ptd);
				PublicKey publicKey = keyFactory.generatePublic(keySpec);

				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Mode 2 is Cipher.DECRYPT_MODE, so the public key undoes an encryption made with
				// the matching private key.
				cipher.init(2, publicKey);

				byte[] republicKey = cipher.doFinal(chunk);
				bout.write(republicKey);
			}
			transferred = bout.toByteArray();
			bout.close();

			// The decrypted bytes must follow the exact field order that LicenseInfo.readFrom
			// expects; any mismatch raises an exception that becomes the invalid-license error.
			l = new LicenseInfo(this);
			ByteArrayInputStream bin = new ByteArrayInputStream(transferred);
			ObjectInputStream oin = new ObjectInputStream(bin);
			l.readFrom(oin);

			bin.close();
			oin.close();
		} catch (Exception e) {
			Counter.passed = false;
			String errkey = new String(this.constants.invalidLicenseKey);
			throwEx(errkey);
		}
		return l;
	}

	void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		LicenseInfo l = loadLicense();

		boolean isValid = false;
		String host = env.getHost();
		String port = env.getPort();
		// Version 2 and later match against the host entry list; version 1 matches against
		// semicolon-separated host and port strings.
		if (l.version > 1) {
			// With neither host nor port known, the host check passes.
			if ((host == null) && (port == null)) {
				isValid = true;
			} else {
				int count = l.hostEntries == null ? 0 : l.hostEntries.size();
				for (int i = 0; i < count; i++) {
					HostEntry he = l.hostEntries.get(i);
					// When the shared session check is enabled, only the host has to match and the
					// port is ignored.
					if (l.sessionCheckEnabled == 1) {
						if (host.equalsIgnoreCase(he.host)) {
							isValid = true;
							break;
						}
					} else if ((host.equalsIgnoreCase(he.host))
							&& (port.equalsIgnoreCase(he.port))) {
						isValid = true;
						break;
					}
				}
			}
		} else if (l.version == 1) {
			boolean hostValid = false;
			boolean portValid = false;

			if ((host != null) || (port != null)) {
				// Example: host string "a;b" and port string "80;8080" accept host B on port 8080,
				// since each list is searched on its own and case-insensitively.
				String[] hosts = l.host.split(";");
				for (String tmph : hosts) {
					if (host.equalsIgnoreCase(tmph)) {
						hostValid = true;
						break;
					}
				}
				String[] ports = l.port.split(";");
				for (String tmpp : ports) {
					if (port.equalsIgnoreCase(tmpp)) {
						portValid = true;
						break;
					}
				}
				if ((hostValid) && (portValid)) {
					isValid = true;
				}
			}
		}
		if (!isValid) {
			Counter.passed = false;

			String errkey = new String(this.constants.hostPortErrorKey);
			throwEx(errkey);
		}

		// A non-permanent license fails once its expiry date is earlier than now.
		if ((!l.permanent) && (l.expireDate.before(new Date()))) {
			Counter.passed = false;

			String errkey = new String(this.constants.licenseExpiredKey);
			throwEx(errkey);
		}
		// -1 means no limit; licenses before version 5 never set this field, so it keeps that
		// default.
		if (l.maxDataMaps != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int maplistCount = 0;
			// A failure while fetching the list leaves the count at 0, so the limit check passes.
			try {
				maplistCount = metaFactory.getDataMapList().size();
			} catch (Throwable t) {
			}
			if (maplistCount > l.maxDataMaps) {
				Counter.passed = false;

				String errkey = new String(this.constants.mapCountErrorKey);
				throwEx(errkey);
			}
		}
		if (l.maxDataMigrations != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int migrationCount = 0;
			try {
				migrationCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable t) {
			}
			if (migrationCount > l.maxDataMigrations) {
				Counter.passed = false;

				String errkey = new String(
						this.constants.migrationCountErrorKey);
				throwEx(errkey);
			}
		}

		ISessionInfoMap sessionMap = SessionInfoProviderHolder
				.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder
				.getMobileProvider().getSessionInfoMap();
		int sessionCount = sessionMap.size();
		int mbSessionCount = mobileSessionMap.size();

		ModuleLicense baseModuleLicense = l.getModule("base");
		ModuleLicense mobileModuleLicense = l.getModule("mobile");
		// An authenticated current request counts as one extra session, in the mobile count when
		// the mode is 2 and in the other count otherwise.
		int clentType = ((MidVE) context.getVE()).getEnv().getMode();
		if (((MidVE) context.getVE()).isAuthenticate()) {

			if (clentType == 2)
				mbSessionCount += 1;
			else {
				sessionCount += 1;
			}
		}

		// Without a mobile module the base user count caps both kinds together: with 10 users, 7
		// other sessions plus 4 mobile sessions make 11 and fail. With a mobile module each kind
		// is checked only against its own module.
		if (mobileModuleLicense == null) {
			int userCount = baseModuleLicense.userCount;
			if (userCount < sessionCount + mbSessionCount) {
				Counter.passed = false;

				String errkey = new String(
						this.constants.concurrentCountErrorKey);
				throwEx(errkey);
			}
		} else if (clentType == 2) {
			int userCount = mobileModuleLicense.userCount;
			if (userCount < mbSessionCount) {
				Counter.passed = false;

				String errkey = new String(
						this.constants.concurrentCountErrorKey);
				throwEx(errkey);
			}
		} else {
			int userCount = baseModuleLicense.userCount;
			if (userCount < sessionCount) {
				Counter.passed = false;

				String errkey = new String(
						this.constants.concurrentCountErrorKey);
				throwEx(errkey);
			}
		}

		if (l.sessionCheckEnabled == 1) {
			String key = l.sessionKey;
			// sessionLimit is stored as text; parseInt throws NumberFormatException if it is not a
			// number.
			int limit = Integer.parseInt(l.sessionLimit);

			boolean isss = SessionCacheFactory.getInstance().check(key, limit);

			if (!isss) {
				Counter.passed = false;

				String errkey = new String(this.constants.invalidLicenseKey);
				throwEx(errkey);
			}
		}

		// Reached only when no check above has thrown.
		Counter.passed = true;
	}

	/**
	 * Looks up the message for the key in StringTable and throws it with an empty stack trace, so
	 * the exception carries only the message.
	 */
	private void throwEx(String errkey) {
		RuntimeException e = new RuntimeException(StringTable.getString(null,
				"", errkey));
		e.setStackTrace(new StackTraceElement[0]);
		throw e;
	}
}
