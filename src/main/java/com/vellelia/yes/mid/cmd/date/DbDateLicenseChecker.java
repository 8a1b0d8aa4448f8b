/*
 * Checks a server license before the ServerDBDate command answers. loadLicense reads a file from
 * the work directory, strips an optional marker, Base64-decodes it, decrypts it block by block
 * with a built-in public key and parses it into a LicenseInfo. checkLicense then compares that
 * data with the request's host and port, the expiry date, metadata counts and live session counts.
 * Each failure sets the shared Counter.passed flag to false and throws a RuntimeException with an
 * emptied stack trace and a localized message looked up from a DbDateLicenseKeys byte array; only
 * a run that passes every check sets the flag to true.
 */
package com.vellelia.yes.mid.cmd.date;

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
import java.util.Date;

import javax.crypto.Cipher;

final class DbDateLicenseChecker {

	/**
	 * Stays null until the caller assigns it right after construction; every message and the file
	 * name are read from it, so it must be set before checkLicense runs.
	 */
	DbDateLicenseKeys constants = null;

	/**
	 * The holder argument is not kept.
	 */
	DbDateLicenseChecker(ServerDBDateCmd holder) {
	}

	/**
	 * Runs the checks in a fixed order (host and port, expiry, data map and migration limits,
	 * session counts, then the optional session-cache check) and stops at the first that fails.
	 */
	final void checkLicense(IServiceContext context) {

		VE ve = context.getVE();
		Env env = context.getVE().getEnv();

		// The license is loaded on every call, so a changed file takes effect on the next check;
		// loadLicense throws rather than returning null.
		LicenseInfo licInfo = this.loadLicense();

		String host = env.getHost();
		String port = env.getPort();
		boolean findInLic = false;
		// Version 2 and later match against the hosts list, and a request with neither host nor
		// port is accepted outright. When checkSession is 1 only the host name must match;
		// otherwise host and port must both match one entry, ignoring case.
		if (licInfo.version > 1) {
			if (host == null && port == null) {
				findInLic = true;
			} else {
				// A license without a hosts list gives len 0, so nothing matches and the request
				// is rejected.
				int len = licInfo.hosts == null ? 0 : licInfo.hosts.size();
				for (int i = 0; i < len; i++) {
					LicenseHost h = licInfo.hosts.get(i);
					if (licInfo.checkSession == 1) {
						if (host.equalsIgnoreCase(h.host)) {
							findInLic = true;
							break;
						}
					} else {
						if (host.equalsIgnoreCase(h.host) && port.equalsIgnoreCase(h.port)) {
							findInLic = true;
							break;
						}
					}
				}
			}
		} else if (licInfo.version == 1) {
			// Version 1 keeps hosts and ports as separate semicolon lists, e.g. host "a;b" and
			// port "80;8080". Host and port are matched on their own lists, so any listed host
			// with any listed port passes. Here a request with neither host nor port is rejected,
			// and a version below 1 leaves findInLic false.
			boolean findHost = false;
			boolean findPort = false;
			if (host == null && port == null) {
				findInLic = false;
			} else {
				String[] hostList = licInfo.host.split(";");
				for (String h : hostList) {
					if (host.equalsIgnoreCase(h)) {
						findHost = true;
						break;
					}
				}
				String[] portList = licInfo.port.split(";");
				for (String p : portList) {
					if (port.equalsIgnoreCase(p)) {
						findPort = true;
						break;
					}
				}
				if (findHost && findPort) {
					findInLic = true;
				}
			}
		}
		// Each rejection clears Counter.passed first, so ServerDBDateCmd runs a full check on the
		// next request, and empties the stack trace so the error carries only the message.
		if (!findInLic) {
			// 访问IP和令牌信息中记录的不匹配
			Counter.passed = false;
			RuntimeException e = new RuntimeException(StringTable.getString(null, "",
					new String(constants.msgHostPort)));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// Skipped for perpetual licenses; otherwise the license is rejected once the parsed expiry
		// day lies before the current time.
		if (!licInfo.perpetual && licInfo.expireDate.before(new Date())) {
			// 令牌过期
			Counter.passed = false;
			RuntimeException e = new RuntimeException(
					StringTable.getString(null, "", new String(constants.msgExpired)));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		// 业务映射数量检查
		int maxMapLimit = licInfo.maxDataMaps;
		// -1 means no limit, which is also what licenses below version 5 carry; if the data map
		// list cannot be read the count stays 0 and the check passes.
		if (maxMapLimit != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int mapCount = 0;
			try {
				mapCount = metaFactory.getDataMapList().size();
			} catch (Throwable ignore) {
			}
			if (mapCount > maxMapLimit) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.msgMapLimit)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		int maxMigrationLimit = licInfo.maxMigrations;
		// Same rule as the data map limit, applied to data migrations.
		if (maxMigrationLimit != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int migrationCount = 0;
			try {
				migrationCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable ignore) {
			}
			if (migrationCount > maxMigrationLimit) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.msgMigrationLimit)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		// Counts the sessions currently held by the simple and mobile session providers.
		ISessionInfoMap pcMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

		int pcLoginCount = pcMap.size();
		int mobileLoginCount = mobileMap.size();

		LicenseItem mobileItem = licInfo.findItem("mobile");
		LicenseItem pcItem = licInfo.findItem("base");

		// An authenticated caller is added to its own count, with mode 2 counted as mobile; e.g.
		// with 4 PC and 1 mobile session, an authenticated PC caller makes pcLoginCount 5.
		MidVE midve = (MidVE) context.getVE();
		boolean isAuthenticate = midve.isAuthenticate();
		boolean isMobile = midve.getEnv().getMode() == 2;
		if (isAuthenticate) {
			if (isMobile) {
				mobileLoginCount++;
			} else {
				pcLoginCount++;
			}
		}

		// Without a "mobile" item both counts share the "base" limit: with maxSessions 5, 5 PC
		// plus 1 mobile gives 6 and is rejected. With a "mobile" item, only the caller's own kind
		// is compared with its own item.
		if (mobileItem == null) {
			if (pcItem.maxSessions < pcLoginCount + mobileLoginCount) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.msgSessionLimit)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else {
			if (isMobile) {
				if (mobileItem.maxSessions < mobileLoginCount) {
					Counter.passed = false;
					RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(constants.msgSessionLimit)));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			} else {
				if (pcItem.maxSessions < pcLoginCount) {
					Counter.passed = false;
					RuntimeException e = new RuntimeException(StringTable.getString(null, "", new String(constants.msgSessionLimit)));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
		}

		// When the license asks for it, the session id and the parsed sessionCheck count go to the
		// session cache, and a false answer rejects the request. sessionCheck must hold an
		// integer, or parseInt throws NumberFormatException, which is not turned into a license
		// message.
		if (licInfo.checkSession == 1) {
			String id = licInfo.sessionId;
			int count = Integer.parseInt(licInfo.sessionCheck);
			boolean finded = SessionCacheFactory.getInstance().check(id, count);

			if (!finded) {
				Counter.passed = false;
				String msg = new String(constants.msgLicenseFile);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		Counter.passed = true;
	}

	/**
	 * Any error while opening, reading, decrypting or parsing ends in the same license-file
	 * message, so the cause is not passed on.
	 */
	private LicenseInfo loadLicense() {
		LicenseInfo licInfo = null;

		FileInputStream fin = null;
		try {
			String s = new String(constants.licenseFileName);
			String homeDir = SvrInfo.getWorkDir();
			// The file name is appended straight to the work directory string, so the directory
			// value must end with a separator.
			File f = new File(homeDir + s);
			if (!f.exists()) {
				Counter.passed = false;
				String msg = new String(constants.msgLicenseFile);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			fin = new FileInputStream(f);
		} catch (Exception e) {
			Counter.passed = false;
			String msg = new String(constants.msgLicenseFile);
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", msg));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		byte[] buf = null;

		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			byte[] b2 = new byte[1024];
			// Reads in 1 KB chunks until read stops returning a positive count, collecting the
			// whole file in memory.
			int n = fin.read(b2);
			while (n > 0) {
				bout.write(b2, 0, n);
				n = fin.read(b2);
			}
			buf = bout.toByteArray();
			fin.close();
			bout.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(
					StringTable.getString(null, "", new String(constants.msgLicenseFile)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				// Closing again in finally releases the stream when reading throws partway.
				fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A file starting with the four ASCII bytes "yigo" selects the second public key and has
		// the marker stripped before decoding; a file shorter than four bytes is zero-padded here
		// and so never matches.
		byte[] byteYigo = java.util.Arrays.copyOf(buf, 4);
		boolean isYigo = new String(byteYigo).equals(new String("yigo"));
		if (isYigo) {
			buf = java.util.Arrays.copyOfRange(buf, 4, buf.length);
		}

		byte[] srcenc = Base64.decode(buf);
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			int flen = srcenc.length;
			int tlen = 128;
			String pubkey;
			if (!isYigo) {
				pubkey = new String(constants.publicKeyPlain);
			} else {
				pubkey = new String(constants.publicKeyYigo);
			}
			// Decrypts the decoded data in 128-byte blocks and concatenates the results; e.g. 300
			// bytes give blocks 0–127, 128–255 and a last block of 44 bytes. The key is rebuilt
			// from its Base64 text for every block.
			for (int i = 0; i < flen; i += 128) {
				int l = i + 128 < flen ? tlen : flen - i;
				byte[] src;
				if (l == tlen) {
					src = java.util.Arrays.copyOfRange(srcenc, i, i + l);
				} else {
					src = java.util.Arrays.copyOfRange(srcenc, i, flen);
				}
				byte[] keysrc = pubkey.getBytes();
				byte[] keybyt = Base64.decode(keysrc);
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keybyt);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(constants.algorithmName));
				PublicKey key = keyFactory.generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Mode 2 is Cipher.DECRYPT_MODE.
				cipher.init(2, key);
				bout.write(cipher.doFinal(src));
			}
			buf = bout.toByteArray();
			bout.close();
			// The decrypted bytes are read as an object stream in the exact field order
			// LicenseInfo.readFrom expects.
			licInfo = new LicenseInfo(this);
			ByteArrayInputStream bin = new ByteArrayInputStream(buf);
			ObjectInputStream oin = new ObjectInputStream(bin);
			licInfo.readFrom(oin);
			bin.close();
			oin.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(
					StringTable.getString(null, "", new String(constants.msgLicenseFile)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		return licInfo;
	}

}
