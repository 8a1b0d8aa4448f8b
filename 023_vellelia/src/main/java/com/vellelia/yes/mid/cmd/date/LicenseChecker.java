/*
 * Loads an encrypted license file from the server work directory and checks the running server
 * against it. loadLicense reads the file, strips an optional "yigo" header, Base64-decodes it,
 * decrypts it in 128-byte blocks with a public key and deserializes the result into LicenseData.
 * checkLicense then checks, in order, the license version, host and port, expiry, data map and
 * migration counts, session quotas and optionally data object signatures. Each failure sets the
 * shared Counter.passed flag to false and throws a RuntimeException with an empty stack trace, its
 * message looked up through StringTable. Only a run that passes every check sets the flag to true.
 */
package com.vellelia.yes.mid.cmd.date;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

final class LicenseChecker {
	/**
	 * Supplies the file name, public keys, key algorithm name and message keys as byte arrays. It
	 * is null after construction, so it must be assigned before checkLicense runs, because
	 * loadLicense reads it without a null check.
	 */
	LicenseStrings algorithms;
	private final Object[][] placeholders;
	final ServerDBDateCmd owner;

	/**
	 * @param owner
	 *            ServerDBDateCmd
	 */
	 LicenseChecker(ServerDBDateCmd owner) {
		this.owner = owner;
		this.algorithms = null;
		this.placeholders = new Object[0][];
	}

	/**
	 * 读取license
	 */
	private LicenseData loadLicense() {
		FileInputStream fis = null;
		try {
			String dir = new String(algorithms.licenseFile);
			dir = SvrInfo.getWorkDir() + dir;
			File f = new File(dir);
			// A missing file throws inside the try. The catch below then rethrows an equal
			// exception, so the caller sees one message either way.
			if (!f.exists()) {
				Counter.passed = false;
				String s = new String(algorithms.licenseFileError);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", s));
				// Clearing the stack trace leaves only the localized message in logs.
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			// 读文件
			fis = new FileInputStream(f);
		} catch (Exception e1) {
			Counter.passed = false;
			String s = new String(algorithms.licenseFileError);
			RuntimeException openError = new RuntimeException(StringTable.getString(null, "", s));
			openError.setStackTrace(new StackTraceElement[0]);
			throw openError;
		}
		byte[] fileBuff = null;
		try {
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reads in 1 KB chunks until read returns -1 at end of stream, or 0.
			int length = fis.read(buf);
			while (length > 0) {
				temp.write(buf, 0, length);
				length = fis.read(buf);
			}
			fileBuff = temp.toByteArray();
			fis.close();
			temp.close();
		} catch (Exception e2) {
			Counter.passed = false;
			String s = new String(algorithms.licenseFileError);
			RuntimeException readError = new RuntimeException(StringTable.getString(null, "", s));
			readError.setStackTrace(new StackTraceElement[0]);
			throw readError;
		} finally {
			// The finally block closes the stream even when reading fails. After the close on the
			// success path, closing again has no effect.
			try {
				fis.close();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
		}
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file never matches the header and is taken as unheaded.
		String head = new String(Arrays.copyOf(fileBuff, 4));

		boolean needDecode = false;
		// A "yigo" header is stripped and selects the header public key. Without it the default
		// public key is used.
		if ("yigo".equals(head)) {
			needDecode = true;
		}
		if (needDecode) {
			fileBuff = Arrays.copyOfRange(fileBuff, 4, fileBuff.length);
		}

		// What remains of the file is Base64 text of the ciphertext.
		byte[] enc = Base64.decode(fileBuff);

		byte[] buf= enc;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int len = buf.length;
			int offset = 0;
			byte[] temp = null;
			String pem = null;
			if (needDecode) {
				pem = new String(algorithms.headerPublicKey);
			} else {
				pem = new String(algorithms.publicKey);
			}
			// 按128字节分块用公钥解密
			while (offset < len) {
				if (offset + 128 < len) {
					temp = Arrays.copyOfRange(buf, offset, offset + 128);
				} else {
					temp = Arrays.copyOfRange(buf, offset, len);
				}
				// The key text is Base64-decoded into X.509 encoded key bytes. The key and cipher
				// are rebuilt for every block.
				byte[] content = Base64.decode(pem.getBytes());

				X509EncodedKeySpec x509 = new X509EncodedKeySpec(content);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(algorithms.keyAlgorithm));
				PublicKey pubKey = keyFactory.generatePublic(x509);
				// The cipher is created from the bare algorithm name of the key factory, so the
				// provider's default mode and padding apply.
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, pubKey);
				byte[] dec = cipher.doFinal(temp);
				out.write(dec);
				offset += 128;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();
			// The decrypted bytes form an object stream. LicenseData.read consumes its fields in
			// an order that depends on the license version.
			LicenseData data = new LicenseData(this);
			ByteArrayInputStream bis = new ByteArrayInputStream(decryptedData);
			ObjectInputStream ois = new ObjectInputStream(bis);
			data.read(ois);
			bis.close();
			ois.close();
			return data;
		} catch (Exception ex) {
			Counter.passed = false;
			String s = new String(algorithms.licenseFileError);
			RuntimeException ex1 = new RuntimeException(StringTable.getString(null, "", s));
			ex1.setStackTrace(new StackTraceElement[0]);
			throw ex1;
		}
	}

	/**
	 * Counts the current PC and mobile sessions, loads the license and runs the checks in a fixed
	 * order. The first failing check throws.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVe = (MidVE) context.getVE();
		ISessionInfoMap pcMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mbMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		long pcCount = pcMap.size();
		long mbCount = mbMap.size();
		int mode = midVe.getEnv().getMode();

		// An authenticated caller is counted as one more session: against the mobile total when
		// the mode is 2, otherwise against the PC total.
		if (midVe.isAuthenticate()) {
			if (mode == 2) {
				mbCount += 1L;
			} else {
				pcCount += 1L;
			}
		}

		LicenseData license = loadLicense();
		// Licenses with a version below 9 are rejected here, before any other check runs.
		if (license.version < 9) {
			Counter.passed = false;
			String message = new String("LicenseNoSupport4CurYigo");
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// Compares strings character by character. For example, minVersion "3.0" is rejected,
		// while "3.1" and "3.2" pass.
		if (license.versionLimited && "3.1".compareTo(license.minVersion) > 0) {
			Counter.passed = false;
			String message = new String("LicenseNoSupport4CurYigo");
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		boolean hostCheck = false;
		boolean flag2 = false;
		String host = env.getHost();
		String port = env.getPort();
		if (license.version > 1) {
			// In mode 2, a license of version 6 or above that allows mobile passes the host check
			// without matching a host.
			if ((mode == 2) && (license.version > 5)) {
				flag2 = license.mobileAllowed;
				if (flag2) {
					hostCheck = true;
				}
			}
			if (!hostCheck) {
				// When the environment gives neither a host nor a port, the host check passes.
				if ((host == null) && (port == null)) {
					hostCheck = true;
				} else {
					int hostCount = 0;
					if (license.hosts != null) {
						hostCount = license.hosts.size();
					}
					for (int i = 0; i < hostCount; i++) {
						LicenseHost lh = license.hosts.get(i);
						if (license.authType == 1) {
							if (host.equalsIgnoreCase(lh.host)) {
								hostCheck = true;
								break;
							}
						} else {
							String lhost = lh.host;
							if (lhost.startsWith("$")) {
								if (Pattern.matches(lhost.substring(1), host)) {
									hostCheck = true;
									break;
								}
							} else if ((host.equalsIgnoreCase(lh.host)) && (port.equalsIgnoreCase(lh.port))) {
								hostCheck = true;
								break;
							}
						}
					}
				}
			}
		} else if (license.version == 1) {
			boolean hostMatched = false;
			boolean portMatched = false;
			// Version 1 keeps semicolon-separated lists. For example, host "a;b" and ports
			// "80;8080" accept host b on port 8080. A "$" host is a regex and makes the port match
			// too.
			if ((host != null) || (port != null)) {
				String lh = license.host;
				if (!lh.startsWith("$")) {
					String[] strings = lh.split(";");
					for (String s : strings) {
						if (host.equalsIgnoreCase(s)) {
							hostMatched = true;
							break;
						}
					}
					strings = license.ports.split(";");
					for (String s : strings) {
						if (port.equalsIgnoreCase(s)) {
							portMatched = true;
							break;
						}
					}
				} else {
					if (Pattern.matches(lh.substring(1), host)) {
						portMatched = true;
						hostMatched = true;
					}
				}
				if ((hostMatched) && (portMatched)) {
					hostCheck = true;
				}
			}
		}
		if (!hostCheck) {
			Counter.passed = false;
			// Logs the host and port that were checked before rejecting them.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[] { host, port }));
			String message = new String(algorithms.hostMismatch);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// expiredDate is midnight at the start of its yyyy-MM-dd day in the default time zone, so
		// the license fails from that moment on.
		if (!license.neverExpired) {
			Date expiredDate = license.expiredDate;
			Date now = new Date();
			if (expiredDate.before(now)) {
				Counter.passed = false;
				String message = new String(algorithms.expired);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxDataMaps = license.maxDataMaps;
		// -1 means no limit. If listing the data maps fails, the count stays 0 and the limit
		// passes.
		if (maxDataMaps != -1) {
			int dataMaps = 0;
			IMetaFactory metaFactory = ve.getMetaFactory();
			try {
				dataMaps = metaFactory.getDataMapList().size();
			} catch (Throwable ignored) {
			}
			if (dataMaps > maxDataMaps) {
				Counter.passed = false;
				String message = new String(algorithms.dataMapLimitExceeded);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxDataMigrations = license.maxDataMigrations;
		// Same rule as the data map limit, applied to data migrations.
		if (maxDataMigrations != -1) {
			int dataMigrations = 0;
			IMetaFactory metaFactory = ve.getMetaFactory();
			try {
				dataMigrations = metaFactory.getDataMigrationList().size();
			} catch (Throwable ignored) {
			}
			if (dataMigrations > maxDataMigrations) {
				Counter.passed = false;
				String message = new String(algorithms.dataMigrationLimitExceeded);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		LicenseProduct pcProduct = license.findProduct("base");
		LicenseProduct mbProduct = license.findProduct("mobile");
		// Without a mobile product, the base quota covers PC and mobile sessions together: a quota
		// of 10 with 6 PC and 5 mobile sessions gives 11 and fails. With a mobile product, each
		// mode is checked against its own quota. The base product must exist, since its quota is
		// read without a null check.
		if (mbProduct == null) {
			if (pcProduct.quota < pcCount + mbCount) {
				Counter.passed = false;
				String message = new String(algorithms.userLimitExceeded);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (mode == 2) {
			if (mbProduct.quota < mbCount) {
				Counter.passed = false;
				String message = new String(algorithms.userLimitExceeded);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}

		} else if (pcProduct.quota < pcCount) {
			Counter.passed = false;
			String message = new String(algorithms.userLimitExceeded);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", message));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		// Data object signatures are checked only when the license enables it.
		if (license.checkDataObjects) {
			verifyKeys(ve, license);
		}
		Counter.passed = true;
	}

	/**
	 * For each signed key, reads the work-directory file <key>.sig and requires that the
	 * MD5-Base64 of its text equals the stored hash. The text is then split into a comma list of
	 * data object keys. If at least half of a list appears among the metadata's data objects and
	 * the key is not excluded, the method throws. For example, 2 of 4 listed keys present gives
	 * 0.5 and fails.
	 */
	private void verifyKeys(VE ve, LicenseData licData) {
		HashSet<String> keySet = new HashSet();
		ArrayList<SignedKey> signedKeys = new ArrayList();
		// A null keyEntries list is treated as empty.
		int keyEntryCount = licData.keyEntries != null ? licData.keyEntries.size() : 0;
		for (int i = 0; i < keyEntryCount; i++) {
			SignedKey signedKey = licData.getKeyEntry(i);
			signedKeys.add(signedKey);
			keySet.add(signedKey.key);
		}
		int sigKeyCount = signedKeys.size();
		ArrayList<HashSet<String>> keyGroups = new ArrayList();
		// Index i matches signedKeys, keyGroups and both arrays: keyNumbers counts matches and
		// allKeyNumbers is the list length.
		int[] keyNumbers = new int[sigKeyCount];
		int[] allKeyNumbers = new int[sigKeyCount];
		for (int i = 0; i < sigKeyCount; i++) {
			SignedKey signedKey = signedKeys.get(i);
			String signature = readSignature(signedKey.key);
			// A missing, empty or unreadable signature file gives the key-set error, with the key
			// name formatted into the message.
			if ((signature == null) || (signature.isEmpty())) {
				Counter.passed = false;
				String errorMsg = StringTable.getString(null, "", new String(algorithms.keySetError));
				errorMsg = SimpleStringFormat.format(errorMsg, new Object[] { signedKey.key });
				RuntimeException e = new RuntimeException(errorMsg);
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			String signatureMD5 = md5Base64(signature);
			if (!signatureMD5.equals(signedKey.hash)) {
				Counter.passed = false;
				String errorMsg = StringTable.getString(null, "", new String(algorithms.keySetError));
				errorMsg = SimpleStringFormat.format(errorMsg, new Object[] { signedKey.key });
				RuntimeException e = new RuntimeException(errorMsg);
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			HashSet<String> keys = new HashSet();
			keyGroups.add(keys);
			// The split does no trimming, so spaces are part of the keys. Duplicates collapse in
			// the set but still count in the total: "A,A,B" with A and B present gives 2/3.
			String[] entryKeys = signature.split(",");
			allKeyNumbers[i] = entryKeys.length;
			keyNumbers[i] = 0;
			for (String entryKey : entryKeys) {
				keys.add(entryKey);
			}
		}
		IMetaFactory metaFactory = ve.getMetaFactory();
		// Errors while listing data objects are printed, and the counts gathered so far are kept.
		try {
			Iterator iterator = metaFactory.getDataObjectList().iterator();
			while (iterator.hasNext()) {
				MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile) iterator.next();
				String key = dataObjectProfile.getKey();
				for (int i = 0; i < sigKeyCount; i++) {
					HashSet<String> keys = keyGroups.get(i);
					if (keys.contains(key)) {
						keyNumbers[i] += 1;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		HashSet<String> excludedKeySet = new HashSet();
		int excludedKeyCount = licData.excludedKeys != null ? licData.excludedKeys.size() : 0;
		for (int i = 0; i < excludedKeyCount; i++) {
			excludedKeySet.add(licData.excludedKeys.get(i).key);
		}
		for (int i = 0; i < sigKeyCount; i++) {
			SignedKey signedKey = signedKeys.get(i);
			// The divisor is at least 1, since split on a non-empty string returns at least one
			// element.
			double ratio = keyNumbers[i] / (double) allKeyNumbers[i];
			//匹配比例低于50%或key在排除集合中时跳过
			if ((ratio < 0.5D) || (excludedKeySet.contains(signedKey.key))) {
				continue;
			}
			Counter.passed = false;
			String errorMsg = StringTable.getString(null, "", new String(algorithms.dataObjectLimitExceeded));
			errorMsg = SimpleStringFormat.format(errorMsg, new Object[] { signedKey.key });
			RuntimeException e = new RuntimeException(errorMsg);
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
	}

	/**
	 * Returns the whole file decoded as UTF-8. An I/O error is printed and gives null, which
	 * verifyKeys rejects. A missing file throws the key-set error directly.
	 */
	private String readSignature(String key) {
		String sigFile = key + ".sig";
		sigFile = SvrInfo.getWorkDir() + sigFile;
		File f = new File(sigFile);
		if (f.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream out = null;
			try {
				fis = new FileInputStream(f);
				out = new ByteArrayOutputStream();
				byte[] buf = new byte[256];
				int length = fis.read(buf);
				// Same chunked read as in loadLicense, with a 256-byte buffer.
				while (length > 0) {
					out.write(buf, 0, length);
					length = fis.read(buf);
				}
				return out.toString("utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		Counter.passed = false;
		String msg = StringTable.getString(null, "", new String(algorithms.keySetError));
		msg = SimpleStringFormat.format(msg, new Object[] { key });
		RuntimeException e = new RuntimeException(msg);
		e.setStackTrace(new StackTraceElement[0]);
		throw e;
	}

	/**
	 * MD5 of the UTF-8 bytes, Base64-encoded. If either exception is caught, the empty string is
	 * returned instead.
	 */
	private static String md5Base64(String content) {
		String enc = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] tmp = digest.digest(content.getBytes("utf-8"));
			enc = new String(Base64.encode(tmp));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return enc;
	}
}
