/*
 * Checks whether this server may serve the current call under the license. loadLicense reads the
 * license file from the server work directory, strips an optional four-byte header, Base64-decodes
 * the rest, decrypts it in blocks with a public key taken from constants, and deserializes the
 * result into a LicenseInfo2. validate then checks host and port, expiry, data map and migration
 * counts, session limits and, for authType 1, a remote check. Each failed check sets the shared
 * static Counter.passed to false and throws a RuntimeException carrying a localized message. Only
 * a full pass sets Counter.passed to true.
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
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseValidator {

	/**
	 * Supplies the file name, keys, key algorithm and message keys. It is null after construction
	 * and must be assigned before loadLicense or validate runs, because both dereference it.
	 */
	LicenseConstants constants = null;

	/**
	 * The command argument is not stored, so constants is the only state an instance holds.
	 */
	LicenseValidator(LoadDataCmd loadDataCmd) {
	}

	/**
	 * Failing to find, read, decrypt or deserialize the file always produces the same generic
	 * error message, so the exception alone cannot tell these cases apart.
	 */
	private LicenseInfo2 loadLicense() {
		String errorMessage;
		FileInputStream is;
		try {
			String encPath = (new String(constants.licenseFileName));
			String appDir = SvrInfo.getWorkDir();
			// The work directory and the file name are joined by plain concatenation, so one of
			// them must supply the path separator.
			File file = new File(appDir + encPath);
			if (!file.exists()) {
				Counter.passed = false;
				errorMessage = (new String(constants.errorMessage));
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errorMessage));
				// With the stack trace cleared, the thrown exception shows only its message.
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			is = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			errorMessage = (new String(constants.errorMessage));
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", errorMessage));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		byte[] buffer;
		try {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			buffer = new byte[1024];
			// Reads 1024 bytes at a time until read returns -1, so the whole file ends up in
			// memory.
			for (int len = is.read(buffer); len > 0; len = is.read(buffer)) {
				bStream.write(buffer, 0, len);
			}
			buffer = bStream.toByteArray();
			is.close();
			bStream.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(
					StringTable.getString(null, "", new String(constants.errorMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// copyOf pads with zero bytes when the file is shorter than four bytes, so a very short
		// file counts as having no header rather than failing here.
		byte[] header = java.util.Arrays.copyOf(buffer, 4);
		String headstr = new String(header);
		boolean hasHeader = false;
		if ("yigo".equals(headstr)) {
			hasHeader = true;
		}
		if (hasHeader) {
			buffer = java.util.Arrays.copyOfRange(buffer, 4, buffer.length);
		}
		// Whether the header is present decides two things: which bytes get decoded, and which of
		// the two public keys is used below.
		buffer = Base64.decode(buffer);
		try {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			int inputLen = buffer.length;
			int offSet = 0;
			String keyStr = "";
			if (!hasHeader) {
				keyStr = new String(constants.keyWithoutHeader);
			} else {
				keyStr = new String(constants.keyWithHeader);
			}
			// The decoded bytes are split into 128-byte blocks, each block is decrypted
			// separately, and the outputs are concatenated. For example, 300 bytes give blocks
			// 0–127, 128–255 and a final 44-byte block 256–299.
			int MAX_ENCRYPT_BLOCK = 128;
			byte[] cache;
			for (; inputLen - offSet > 0; offSet += MAX_ENCRYPT_BLOCK) {
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
					cache = java.util.Arrays.copyOfRange(buffer, offSet, offSet + MAX_ENCRYPT_BLOCK);
				} else {
					cache = java.util.Arrays.copyOfRange(buffer, offSet, inputLen);
				}
				// The key, KeyFactory and Cipher are rebuilt for every block. Mode 2 is
				// Cipher.DECRYPT_MODE, and the cipher uses only the key factory's algorithm name,
				// so the provider's default mode and padding apply.
				byte[] decodedKey = Base64.decode(keyStr.getBytes());
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
				KeyFactory keyf = KeyFactory.getInstance(new String(constants.keyAlgorithm));
				PublicKey pubKey = keyf.generatePublic(x509KeySpec);
				Cipher cipher = Cipher.getInstance(keyf.getAlgorithm());
				cipher.init(2, pubKey);
				byte[] _content_ = cipher.doFinal(cache);
				bStream.write(_content_);
			}
			buffer = bStream.toByteArray();
			bStream.close();
			// readFrom consumes the decrypted bytes as a Java object stream. This fills version,
			// hosts, expiry, limits, products and the auth settings that validate reads.
			LicenseInfo2 info = new LicenseInfo2(this);
			ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = new ObjectInputStream(bis);
			info.readFrom(ois);
			bis.close();
			ois.close();
			return info;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(
					StringTable.getString(null, "", new String(constants.errorMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
	}

	// 用于核对授权
	final void validate(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVE = (MidVE) context.getVE();
		ISessionInfoMap map = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap map2 = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		// The totals include the caller itself. If it is authenticated, one is added to the mobile
		// count in mode 2 and to the normal count otherwise.
		int sessionCount = map.size();
		int mCount = map2.size();
		int nowMode = midVE.getEnv().getMode();
		boolean isAuthenticate = midVE.isAuthenticate();
		if (isAuthenticate) {
			if (nowMode == 2) {
				mCount++;
			} else {
				sessionCount++;
			}
		}
		LicenseInfo2 info = loadLicense();
		boolean found = false;
		String hostName = env.getHost();
		String hostPort = env.getPort();
		// The host check depends on the version. Above 1 it uses the hosts list, and exactly 1
		// uses semicolon-separated host and port strings. Below 1, found stays false and the call
		// is rejected.
		if (info.version > 1) {
			// For versions above 5, a mode-2 request skips host matching when matchHostAndPort is
			// set.
			if (nowMode == 2 && info.version > 5 && info.matchHostAndPort) {
				found = true;
			}
			if (!found) {
				// If neither host nor port is known, the check passes. Otherwise, under authType 1
				// only the host name has to match an entry; under any other type both host and
				// port must match, ignoring case.
				if ((hostName == null) && (hostPort == null)) {
					found = true;
				} else {
					int count = (info.hosts == null) ? 0 : info.hosts.size();
					for (int i = 0; i < count; ++i) {
						HostEntry he = info.hosts.get(i);
						if (info.authType == 1) {
							if (hostName.equalsIgnoreCase(he.host)) {
								found = true;
								break;
							}
						} else {
							if (hostName.equalsIgnoreCase(he.host) && hostPort.equalsIgnoreCase(he.port)) {
								found = true;
								break;
							}
						}
					}
				}
			}
		} else if (info.version == 1) {
			boolean hostFound = false;
			boolean portFound = false;
			// Host and port are matched independently, so any listed host with any listed port
			// passes. For example, "a;b" with "80;81" accepts b:80.
			if (hostName != null || hostPort != null) {
				for (String host : info.host.split(";")) {
					if (hostName.equalsIgnoreCase(host)) {
						hostFound = true;
						break;
					}
				}
				for (String port2 : info.port.split(";")) {
					if (hostPort.equalsIgnoreCase(port2)) {
						portFound = true;
						break;
					}
				}
				if (hostFound && portFound) {
					found = true;
				}
			}
		}
		// The rejected host and port are printed to standard output before the exception is
		// thrown.
		if (!found) {
			Counter.passed = false;
			System.out.println(String.format("in host:%s port:%s", hostName, hostPort));
			RuntimeException e = new RuntimeException(
					StringTable.getString(null, "", new String(constants.hostErrorMessage)));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// expiredDate is compared with the current time and is read only when neverExpired is
		// false.
		if (!info.neverExpired) {
			if (info.expiredDate.before(new Date())) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.expiredMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxDataMaps = info.maxDataMaps;
		// A limit of -1 means unlimited. If reading the list throws, count stays 0 and the check
		// passes.
		if (maxDataMaps != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int count = 0;
			try {
				count = factory.getDataMapList().size();
			} catch (Throwable t) {
			}
			if (count > maxDataMaps) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.dataMapLimitMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxDataMigrations = info.maxDataMigrations;
		if (maxDataMigrations != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int count = 0;
			try {
				count = factory.getDataMigrationList().size();
			} catch (Throwable t) {
			}
			if (count > maxDataMigrations) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.migrationLimitMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		// Without a mobile product, the base limit covers both maps together. For example, with a
		// limit of 10, 6 normal and 4 mobile sessions plus an authenticated non-mode-2 caller give
		// 7+4=11, and the call is rejected. With a mobile product, each mode is checked only
		// against its own product's limit.
		ProductLicense pl = info.findProduct("base");
		ProductLicense mpl = info.findProduct("mobile");
		if (mpl == null) {
			if (pl.maxSessions < sessionCount + mCount) {
				Counter.passed = false;
				RuntimeException e = new RuntimeException(
						StringTable.getString(null, "", new String(constants.sessionLimitMessage)));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else {
			if (nowMode == 2) {
				if (mpl.maxSessions < mCount) {
					Counter.passed = false;
					RuntimeException e = new RuntimeException(
							StringTable.getString(null, "", new String(constants.sessionLimitMessage)));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			} else {
				if (pl.maxSessions < sessionCount) {
					Counter.passed = false;
					RuntimeException e = new RuntimeException(
							StringTable.getString(null, "", new String(constants.sessionLimitMessage)));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
		}
		// authType 1 also requires SessionCacheFactory's check against the licensed auth host and
		// port. authPort must be a decimal integer string, or parseInt throws
		// NumberFormatException.
		if (info.authType == 1) {
			String authHost = info.authHost;
			int authPort = Integer.parseInt(info.authPort);
			if (!SessionCacheFactory.getInstance().check(authHost, authPort)) {
				Counter.passed = false;
				String errorMessage = new String(constants.errorMessage);
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", errorMessage));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// Reached only after every check above has passed.
		Counter.passed = true;
	}

}
