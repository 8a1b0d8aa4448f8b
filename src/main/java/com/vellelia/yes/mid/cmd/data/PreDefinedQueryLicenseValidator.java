/*
 * Performs license checking for the predefined query command in the same way as the data loading
 * path, using its own constants and PreDefined* license types. loadLicense locates the license
 * file under the work directory, removes a four-byte header when present, Base64-decodes the
 * content, decrypts it in 128-byte blocks with a public key, and deserializes a
 * PreDefinedLicenseInfo. validate checks that result against the host and port, expiry, metadata
 * counts, session counts and an optional remote check. Failures set the static Counter.passed to
 * false and throw a localized RuntimeException; success sets it to true.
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

final class PreDefinedQueryLicenseValidator {

	/**
	 * Holds the file name, both keys, the key algorithm and the message keys. It stays null until
	 * assigned, and both methods need it set first.
	 */
	PreDefinedLicenseConstants constants = null;

	/**
	 * The command is ignored, and nothing besides constants is kept.
	 */
	PreDefinedQueryLicenseValidator(PreDefinedQueryCmd preDefinedQueryCmd) {

	}

	/**
	 * Missing files, read errors, bad decryption and failed deserialization all surface as the
	 * same generic error message.
	 */
	private PreDefinedLicenseInfo loadLicense() {
		String errorMessage;
		FileInputStream is;
		try {
			String encPath = (new String(constants.licenseFileName));
			String appDir = SvrInfo.getWorkDir();
			// The path is the work directory followed directly by the file name, with no separator
			// added.
			File file = new File(appDir + encPath);
			if (!file.exists()) {
				Counter.passed = false;
				errorMessage = (new String(constants.errorMessage));
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errorMessage));
				// An empty stack trace leaves only the message on the thrown exception.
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
			// Reads in 1024-byte chunks until end of stream, so the full file is held in memory.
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
		// A file shorter than four bytes is padded with zeros by copyOf, so it is treated as
		// headerless instead of failing at this step.
		byte[] header = java.util.Arrays.copyOf(buffer, 4);
		String headstr = new String(header);
		boolean hasHeader = false;
		if ("yigo".equals(headstr)) {
			hasHeader = true;
		}
		if (hasHeader) {
			buffer = java.util.Arrays.copyOfRange(buffer, 4, buffer.length);
		}
		// The header flag controls both the bytes passed to decoding and which key is chosen next.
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
			// Decrypts 128 bytes at a time and appends each result. For example, 260 decoded bytes
			// give blocks 0–127, 128–255 and a last block of 4 bytes, 256–259.
			int MAX_ENCRYPT_BLOCK = 128;
			byte[] cache;
			for (; inputLen - offSet > 0; offSet += MAX_ENCRYPT_BLOCK) {
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
					cache = java.util.Arrays.copyOfRange(buffer, offSet, offSet + MAX_ENCRYPT_BLOCK);
				} else {
					cache = java.util.Arrays.copyOfRange(buffer, offSet, inputLen);
				}
				// The key and cipher are recreated on each loop pass. Mode 2 means
				// Cipher.DECRYPT_MODE, and only the algorithm name is passed, so the provider's
				// default mode and padding apply.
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
			// The decrypted bytes are read as a Java object stream into the fields that validate
			// relies on.
			PreDefinedLicenseInfo info = new PreDefinedLicenseInfo(this);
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
		// The caller counts toward its own mode's total when authenticated: mobile in mode 2,
		// normal otherwise.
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
		PreDefinedLicenseInfo info = loadLicense();
		boolean found = false;
		String hostName = env.getHost();
		String hostPort = env.getPort();
		// Version 1 uses semicolon lists in host and port, versions above 1 use the hosts entries,
		// and versions below 1 always fail the host check.
		if (info.version > 1) {
			// From version 6 onward, mode-2 calls are exempt from host matching when
			// matchHostAndPort is true.
			if (nowMode == 2 && info.version > 5 && info.matchHostAndPort) {
				found = true;
			}
			if (!found) {
				// If both host and port are null, the check passes. Otherwise authType 1 compares
				// only the host name with each entry, while other types require host and port
				// together, case-insensitively.
				if ((hostName == null) && (hostPort == null)) {
					found = true;
				} else {
					int count = (info.hosts == null) ? 0 : info.hosts.size();
					for (int i = 0; i < count; ++i) {
						PreDefinedHostEntry he = info.hosts.get(i);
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
			// The host and port lists are searched separately, so any host/port combination from
			// them is accepted. For example, "x;y" and "8080;9090" accept x:9090.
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
		// The host and port being rejected are printed to standard output first.
		if (!found) {
			Counter.passed = false;
			System.out.println(String.format("in host:%s port:%s", hostName, hostPort));
			RuntimeException e = new RuntimeException(
					StringTable.getString(null, "", new String(constants.hostErrorMessage)));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// The expiry date is compared with now only for licenses not marked neverExpired.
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
		// A value of -1 disables the limit. If fetching the list throws, count stays 0 and the
		// limit is treated as met.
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

		// With no mobile product, the base limit covers the combined count. For example, with a
		// limit of 5, 3 normal and 2 mobile sessions plus an authenticated mode-2 caller give
		// 3+3=6 > 5, so the call is rejected. With a mobile product, each mode is checked
		// separately against its own product.
		PreDefinedProductLicense pl = info.findProduct("base");
		PreDefinedProductLicense mpl = info.findProduct("mobile");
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
		// For authType 1, SessionCacheFactory must also accept the licensed auth host and port.
		// authPort has to parse as an int, or parseInt throws NumberFormatException.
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
		// Set only when the call reaches the end without any check throwing.
		Counter.passed = true;
	}

}
