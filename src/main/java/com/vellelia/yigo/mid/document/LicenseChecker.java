/*
 * Validates the product license before document operations. checkLicense loads the license file
 * from the server work directory, strips an optional marker, Base64-decodes the rest, decrypts it
 * with a stored public key and reads the result into LicenseData. It then checks host and port,
 * expiry, data map and migration counts, concurrent sessions and, when enabled, a session cache
 * limit. Each failure sets the shared Counter.passed to false and throws a RuntimeException with
 * an empty stack trace; success sets it to true. holder must be assigned before checkLicense,
 * because the file name, keys, algorithm and messages all come from it.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseChecker {

	/**
	 * Supplies the file name, keys, key algorithm and error messages; each one is turned into a
	 * String with new String before use.
	 */
	LicenseStringsA holder = null;

	LicenseChecker(DeleteData data) {
	}

	private LicenseData loadLicense() {
		byte[] bytes;
		FileInputStream inputStream = null;
		File file;
		try {
			String licenseFileName = new String(this.holder.licenseFileName);
			String workDir = SvrInfo.getWorkDir();
			// The configured name is appended to the work directory string as is, with no
			// separator added between them.
			file = new File(String.valueOf(workDir) + licenseFileName);
			// A missing file, or any failure while opening it, ends with the invalid-license
			// message.
			if (!file.exists()) {
				Counter.passed = false;
				String string = new String(this.holder.invalidLicenseMessage);
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", string));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}

			inputStream = new FileInputStream(file);
		} catch (Exception e2) {
			Counter.passed = false;
			String string = new String(this.holder.invalidLicenseMessage);
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", string));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] readBytes = new byte[1024];
			// Reads in 1024-byte chunks until read returns 0 or -1, collecting every chunk in
			// byteOut.
			int readLength = inputStream.read(readBytes);
			while (readLength > 0) {
				byteOut.write(readBytes, 0, readLength);
				readLength = inputStream.read(readBytes);
			}
			bytes = byteOut.toByteArray();
			inputStream.close();
			byteOut.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.invalidLicenseMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// newer license files start with the 4-byte marker "yigo"
		byte[] flag = Arrays.copyOf(bytes, 4);
		String flagName = new String(flag);
		int newLicFlag = 0;
		if ("yigo".equals(flagName)) {
			newLicFlag = 1;
		}
		int newLicense = newLicFlag;
		// Example: a file that starts with "yigo" followed by Base64 text loses those 4 bytes and
		// is decrypted with publicKeySecondary. Any other start keeps all bytes and uses
		// publicKeyPrimary. A file shorter than 4 bytes is zero-padded by copyOf, so it never
		// matches the marker.
		if (newLicFlag == 1) {
			bytes = Arrays.copyOfRange(bytes, 4, bytes.length);
		}
		byte[] decodeBytes = Base64.decode(bytes);
		try {
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			int dataLength = decodeBytes.length;
			String publicKeyVal = newLicense == 0 ? new String(this.holder.publicKeyPrimary) : new String(this.holder.publicKeySecondary);
			int i = 0;
			// decrypt in blocks of 128 bytes with the public key
			while (i < dataLength) {
				// Example: 300 decoded bytes give the blocks 0–127, 128–255 and 256–299, and the
				// last block is shorter. Each decrypted block is appended to boas in order.
				byte[] buffer = i + 128 < dataLength ? Arrays.copyOfRange(decodeBytes, i, i + 128) : Arrays.copyOfRange(decodeBytes, i, dataLength);
				// The key and the cipher are rebuilt for every block. The cipher uses the key
				// factory's algorithm name.
				byte[] publicKeyBytes = Base64.decode(publicKeyVal.getBytes());
				X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.holder.keyAlgorithm));
				PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Mode 2 is Cipher.DECRYPT_MODE.
				cipher.init(2, publicKey);
				byte[] encodeResult = cipher.doFinal(buffer);
				boas.write(encodeResult);
				i += 128;
			}
			byte[] datas = boas.toByteArray();
			boas.close();
			// LicenseData.readFrom reads the decrypted bytes through an ObjectInputStream with
			// readInt and readUTF calls, in a fixed field order.
			LicenseData lds = new LicenseData(this);
			ByteArrayInputStream bais = new ByteArrayInputStream(datas);
			ObjectInputStream ois = new ObjectInputStream(bais);
			lds.readFrom(ois);
			bais.close();
			ois.close();
			return lds;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.invalidLicenseMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
	}

	/**
	 * Each call reloads and decrypts the license file, because nothing is cached between calls.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		LicenseData ld = this.loadLicense();
		String envUrl = env.getHost();
		String envPort = env.getPort();
		boolean matchFlag = false;
		// From version 2 on, a context with neither host nor port matches outright. Otherwise the
		// host must equal one listed server's host, ignoring case. The port must match as well
		// unless sessionCheck is 1. A null server list matches nothing.
		if (ld.version > 1) {
			if (envUrl == null && envPort == null) {
				matchFlag = true;
			} else {
				ArrayList<ServerAddress> saList = ld.servers;
				int saListSize = saList == null ? 0 : saList.size();
				int i = 0;
				while (i < saListSize) {
					ServerAddress sa = (ServerAddress)saList.get(i);
					if (ld.sessionCheck == 1) {
						if (envUrl.equalsIgnoreCase(sa.host)) {
							matchFlag = true;
							break;
						}
					} else if (envUrl.equalsIgnoreCase(sa.host) && envPort.equalsIgnoreCase(sa.port)) {
						matchFlag = true;
						break;
					}
					++i;
				}
			}
		} else if (ld.version == 1) {
			boolean urlFlag = false;
			boolean portFlag = false;
			if (envUrl != null || envPort != null) {
				String[] urls = ld.host.split(";");
				String[] ports = ld.port.split(";");
				for (String url : urls) {
					if (!envUrl.equalsIgnoreCase(url)) continue;
					urlFlag = true;
					break;
				}
				for (String porty : ports) {
					if (!envPort.equalsIgnoreCase(porty)) continue;
					portFlag = true;
					break;
				}
				if (urlFlag && portFlag) {
					matchFlag = true;
				}
			}
		}
		if (!matchFlag) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.urlPortErrorMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		// An unlimited license skips the date check. Parsed dates fall at midnight, so a limited
		// license fails from the start of its expiry day.
		if (!ld.unlimited && ld.expireDate.before(new Date())) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.licenseExpiredMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		int maps = ld.maxDataMaps;
		// A limit of -1 means no limit on data maps. A meta factory that throws while listing the
		// maps counts as 0 maps.
		if (maps != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int mapCount = 0;
			try {
				mapCount = factory.getDataMapList().size();
			} catch (Throwable e) {
			}
			if (mapCount > maps) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.mapCountMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		int migs = ld.maxDataMigrations;
		// Same rule as for data maps: -1 means no limit, and a listing error counts as 0
		// migrations.
		if (migs != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int migCount = 0;
			try {
				migCount = factory.getDataMigrationList().size();
			} catch (Throwable e) {
			}
			if (migCount > migs) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.migrationCountMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		ISessionInfoMap simpleSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int sessionCount = simpleSessionMap.size();
		int mobileCount = mobileSessionMap.size();
		ModuleLicense baseModule = ld.findModule("base");
		ModuleLicense mobileModule = ld.findModule("mobile");
		MidVE iVE = (MidVE)context.getVE();
		int mode = iVE.getEnv().getMode();
		// An authenticating request counts itself before limits are compared: mode 2 adds it to
		// the mobile count, and any other mode adds it to the regular count.
		if (iVE.isAuthenticate()) {
			if (mode == 2) {
				mobileCount++;
			} else {
				sessionCount++;
			}
		}
		// Without a mobile module, regular and mobile sessions share the base limit. For example,
		// limit 10 with 8 regular and 3 mobile sessions fails. With a mobile module, mode 2
		// requests test only the mobile limit and other modes only the base limit.
		if (mobileModule == null) {
			if (baseModule.userLimit < sessionCount + mobileCount) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.concurrentCountMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		} else
		if (mode == 2) {
			if (mobileModule.userLimit < mobileCount) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.concurrentCountMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		} else if (baseModule.userLimit < sessionCount) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.holder.concurrentCountMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		if (ld.sessionCheck == 1) {
			String sessionKey = ld.sessionKey;
			// sessionLimit is stored as text and parsed here, so a non-numeric value throws
			// NumberFormatException instead of producing the license message.
			int sessionLimit = Integer.parseInt(ld.sessionLimit);
			if (!SessionCacheFactory.getInstance().check(sessionKey, sessionLimit)) {
				Counter.passed = false;
				String errorMessage = new String(this.holder.invalidLicenseMessage);
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", errorMessage));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// Reached only when every check has passed. The callers read this flag to decide whether
		// later calls skip the check.
		Counter.passed = true;
	}
}
