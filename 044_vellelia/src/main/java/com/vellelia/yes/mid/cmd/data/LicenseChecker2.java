/*
 * Validates a license file from the server work directory and enforces its terms for one service
 * call. loadLicense reads the file, strips an optional four-byte header, Base64-decodes the rest,
 * decrypts it block by block with one of two public keys and deserializes the plaintext into a
 * LicenseInfo. checkLicense then tests host and port, expiry date, data map and migration counts,
 * concurrent sessions and an optional session cache limit, in that order. Each failure sets the
 * shared Counter.passed flag to false and throws a RuntimeException whose message is looked up
 * through StringTable, and only a full pass sets the flag to true.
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

final class LicenseChecker2 {
	/**
	 * Supplies the file name, key text, algorithm name and message keys, and every method here
	 * dereferences it, so it must be set before checkLicense runs.
	 */
	LicenseConstants constants = null;

	LicenseChecker2(RollDataCmd cmd) {
	}
	
	/**
	 * Returns the decrypted license or throws, and a missing, unreadable or undecryptable file all
	 * end in the same invalid-license error with an emptied stack trace.
	 */
	private LicenseInfo loadLicense() {
		byte[] licenseBytes = null;
		try {
			String licenseFileName = new String(constants.licenseFileName);
			String workDir = SvrInfo.getWorkDir();
			// The work directory is joined to the file name by plain concatenation, so it must end
			// with a separator for the file to be found.
			File licenseFile = new File(workDir + licenseFileName);
			if (!licenseFile.exists()) {
				Counter.passed = false;
				String errorInfo = new String(constants.invalidLicenseKey);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			FileInputStream fis = new FileInputStream(licenseFile);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				// Copies the file in 1024-byte chunks until read returns -1 at end of stream, so a
				// 2500-byte file takes reads of 1024, 1024 and 452 bytes.
				int len = fis.read(buff);
				while (len > 0) {
					bos.write(buff, 0, len);
					len = fis.read(buff);
				}
				licenseBytes = bos.toByteArray();
				fis.close();
				bos.close();
			} catch (Exception e) {
				Counter.passed = false;
				String errorInfo = new String(constants.invalidLicenseKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			} finally {
				try {
					fis.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		} catch (Exception e) {
			// This outer handler also catches the RuntimeException thrown above for a missing file
			// or a read failure and replaces it with an equivalent one, so callers see one error
			// type and message.
			Counter.passed = false;
			String errorInfo = new String(constants.invalidLicenseKey);
			RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
			e2.setStackTrace(new StackTraceElement[0]);
			throw e2;
		}
		
		byte[] finalLicenseBytes = null;
		
		boolean issecond = false;
		
		// A "yigo" header marks a license that is verified with the secondary key
		byte[] header = Arrays.copyOf(licenseBytes, 4);
		String headerStr = new String(header);
		if ("yigo".equals(headerStr)) {
			issecond = true;
		}
		if (issecond == true) {
			finalLicenseBytes = Arrays.copyOfRange(licenseBytes, 4, licenseBytes.length);
		} else {
			finalLicenseBytes = licenseBytes;
		}
		byte[] encPart = Base64.decode(finalLicenseBytes);
		
		try {
			ByteArrayOutputStream plainStream = new ByteArrayOutputStream();
			
			// Ciphertext is decrypted in 128-byte blocks, with the last block taking the
			// remainder: 300 bytes give blocks 0-128, 128-256 and 256-300, and their plaintexts
			// are appended in order.
			final int MAX_DECRYPT_BLOCK = 128;
			int offSet = 0;
			byte[] cache = null;
			int inputLen = encPart.length;
			
			String publicKeyStr = null;
			if (issecond == false) {
				publicKeyStr = new String(constants.publicKeyPrimary);
			} else {
				publicKeyStr = new String(constants.publicKeySecondary);
			}
			
			while (offSet < inputLen) {
				if (offSet + MAX_DECRYPT_BLOCK < inputLen) {
					cache = Arrays.copyOfRange(encPart, offSet, offSet + MAX_DECRYPT_BLOCK);
				} else {
					cache = Arrays.copyOfRange(encPart, offSet, inputLen);
				}
				
				// The key text is Base64-decoded into an X.509 key spec, and the cipher is created
				// for the same algorithm the KeyFactory uses, then set to decrypt with the public
				// key.
				byte[] publicKeyBytes = Base64.decode(publicKeyStr.getBytes());
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(constants.keyAlgorithm));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				
				byte[] decrypted = cipher.doFinal(cache);
				plainStream.write(decrypted);

				offSet += MAX_DECRYPT_BLOCK;
			}
		
			byte[] license = plainStream.toByteArray();
			plainStream.close();
			// The plaintext is an object stream that LicenseInfo.read consumes in a fixed order,
			// and a wrong key or a damaged file fails here or in doFinal and lands in the catch
			// below.
			LicenseInfo licenseInfo = new LicenseInfo(this);
			ByteArrayInputStream licenseStream = new ByteArrayInputStream(license);
			ObjectInputStream oInputStream = new ObjectInputStream(licenseStream);
			licenseInfo.read(oInputStream);
			licenseStream.close();
			oInputStream.close();
			return licenseInfo;
		} catch (Exception e) {
			Counter.passed = false;
			String errorInfo = new String(constants.invalidLicenseKey);
			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", errorInfo));
			e3.setStackTrace(new StackTraceElement[0]);
			throw e3;
		}
	}
	
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		LicenseInfo koLicenseInfo = loadLicense();
		
		boolean pass = false;
		String host = env.getHost();
		String port = env.getPort();
		// Licenses after version 1 list host and port pairs. When sessionCheck is 1 only the host
		// must match; otherwise host and port of one pair must both match, ignoring case. If the
		// environment reports neither host nor port, this check passes.
		if (koLicenseInfo.version > 1) {
			if (host != null || port != null) {
				int addrs = koLicenseInfo.addresses == null ? 0 : koLicenseInfo.addresses.size();
				for (int iAddr = 0; iAddr < addrs; iAddr++) {
					HostPort2 addr = koLicenseInfo.addresses.get(iAddr);
					if (koLicenseInfo.sessionCheck == 1) {
						if (host.equalsIgnoreCase(addr.host)) {
							pass = true;
							break;
						}
					} else {
						if (host.equalsIgnoreCase(addr.host) && port.equalsIgnoreCase(addr.port)) {
							pass = true;
							break;
						}
					}
				}
			} else {
				pass = true;
			}
		} else if (koLicenseInfo.version == 1) {
			boolean bHostRight = false;
			boolean bPortRight = false;
			if (host != null || port != null) {
				String[] encryptedHosts = koLicenseInfo.host.split(";");
				for (String encryptedHost : encryptedHosts) {
					if (host.equalsIgnoreCase(encryptedHost)) {
						bHostRight = true;
						break;
					}
				}
				String[] encryptedPorts = koLicenseInfo.port.split(";");
				for (String encryptedPort : encryptedPorts) {
					if (port.equalsIgnoreCase(encryptedPort)) {
						bPortRight = true;
						break;
					}
				}
				if (bHostRight && bPortRight) {
					pass = true;
				}
			}
		}
		if (!pass) {
			Counter.passed = false;
			String errorInfo = new String(constants.urlPortErrorKey);
			RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
			e2.setStackTrace(new StackTraceElement[0]);
			throw e2;
		}
		// Expiry is skipped when noExpiry is set. Otherwise a date before the current time fails,
		// and because dates parse to midnight, a license dated today already fails once that day
		// has begun.
		if (!koLicenseInfo.noExpiry && koLicenseInfo.expiryDate.before(new Date())) {
			Counter.passed = false;
			String errorInfo = new String(constants.licenseExpiredKey);
			RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
			e2.setStackTrace(new StackTraceElement[0]);
			throw e2;
		}
		
		// A limit of -1 disables the check, and if the meta factory throws while listing maps the
		// count stays 0, so the check passes.
		int mapCountLimit = koLicenseInfo.mapCountLimit;
		if (mapCountLimit != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int mapCount = 0;
			try {
				mapCount = metaFactory.getDataMapList().size();
			} catch (Throwable e1) {

			}
			if (mapCount > mapCountLimit) {
				Counter.passed = false;
				String errorInfo = new String(constants.mapCountKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			}
		}
		int migrationCountLimit = koLicenseInfo.migrationCountLimit;
		// Migrations follow the same rule: -1 means unlimited, and a lookup failure counts as
		// zero.
		if (migrationCountLimit != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int mapCount = 0;
			try {
				mapCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable e1) {

			}
			if (mapCount > migrationCountLimit) {
				Counter.passed = false;
				String errorInfo = new String(constants.migrationCountKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			}
		}

		ISessionInfoMap simpleSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int simpleSessions = simpleSessionInfoMap.size();
		int mobileSessions = mobileSessionInfoMap.size();

		LicenseModule baseLicenseModule = koLicenseInfo.getModule("base");
		LicenseModule mobileLicenseModule = koLicenseInfo.getModule("mobile");
		VE ve1 = context.getVE();
		MidVE midVE = (MidVE) ve1;
		
		int mode = midVE.getEnv().getMode();
		boolean isAuthenticate = midVE.isAuthenticate();
		// An authenticated request counts as one more session in its own mode before limits are
		// compared. With a base limit of 10, 9 simple sessions and 1 mobile session, an
		// authenticated non-mobile request makes 11 and fails when no mobile module exists.
		if (isAuthenticate) {
			if (mode == 2) {
				mobileSessions++;
			} else {
				simpleSessions++;
			}
		}
		if (mobileLicenseModule == null) {//如果一个模块都没有分,直接拿base的来判断
			if (baseLicenseModule.limit < simpleSessions + mobileSessions) {
				Counter.passed = false;
				String errorInfo = new String(constants.concurrentCountKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			}
		} else if (mode == 2) {//如果分了模块,而且当前访问是移动访问,则需要跟移动模块的license比较
			if (mobileLicenseModule.limit < mobileSessions) {
				Counter.passed = false;
				String errorInfo = new String(constants.concurrentCountKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			}
		} else {//如果分了模块但是当前访问不是移动,则需要跟base模块比较
			if (baseLicenseModule.limit < simpleSessions) {
				Counter.passed = false;
				String errorInfo = new String(constants.concurrentCountKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			}
		}
		
		// When session checking is on, the session cache decides whether sessionKey stays within
		// sessionLimit, which is stored as text and parsed here, and a false result is reported as
		// an invalid license.
		if (koLicenseInfo.sessionCheck == 1) {
			String sessionKey = koLicenseInfo.sessionKey;
			int sessionLimit = Integer.parseInt(koLicenseInfo.sessionLimit);
			if (!SessionCacheFactory.getInstance().check(sessionKey, sessionLimit)) {
				Counter.passed = false;
				String errorInfo = new String(constants.invalidLicenseKey);
				RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", errorInfo));
				e2.setStackTrace(new StackTraceElement[0]);
				throw e2;
			}
		}
		Counter.passed = true;
	}
}
