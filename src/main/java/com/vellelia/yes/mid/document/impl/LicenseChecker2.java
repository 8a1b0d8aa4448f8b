/*
 * Validates the running server against a license file. loadLicense reads the file from the work
 * directory, strips an optional four-byte marker, Base64-decodes the rest, decrypts it in 128-byte
 * segments with a public key and deserializes the result into LicenseInfo3. checkLicense then
 * applies its rules in order: the version gate, host and port matching, expiry, data map and
 * migration limits, per-channel session quotas and, when flagged, data-object signature checks.
 * Every failure sets the shared Counter.passed to false and throws a RuntimeException with an
 * empty stack trace and a localized message; only a full pass sets it to true. The resources field
 * must be assigned before any check runs, because the constructor leaves it null.
 */
package com.vellelia.yes.mid.document.impl;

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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

final class LicenseChecker2 {
	/**
	 * Supplies the file name, key material, algorithm name and message keys that every check
	 * reads.
	 */
	LoadAuthChecker resources;
	private final Object[][] reserved;
	final LoadDataImpl loadData;

	LicenseChecker2(LoadDataImpl impl) {
		this.loadData = impl;
		resources = null;
		reserved = new Object[][] {};
	}

	/**
	 * Any I/O, Base64 or decryption failure produces the same invalid-license exception, so
	 * callers cannot tell which stage failed.
	 */
	private LicenseInfo3 loadLicense() {

		java.io.FileInputStream in = null;
		try {
			String l = new String(resources.licenseFileName);
			String workDir = SvrInfo.getWorkDir();
			java.io.File file = new File(workDir + l);
			if (!file.exists()) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.invalidLicenseMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			in = new FileInputStream(file);

		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.invalidLicenseMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		byte[] data = null;
		try {
			java.io.ByteArrayOutputStream swapStream = new java.io.ByteArrayOutputStream();
			byte[] buff = new byte[1024]; // buff用于存放循环读取的临时数据

			int rc = 0;
			// Copies the whole file into memory in 1024-byte chunks until read reports the end of
			// the stream.
			while ((rc = in.read(buff)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			data = swapStream.toByteArray(); // 在swapStream中的数据转换成byte数组
			in.close();
			swapStream.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.invalidLicenseMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				in.close();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		// Only the first four bytes are compared with the fixed text marker; a file shorter than
		// four bytes is zero-padded by copyOf and simply fails the comparison.
		byte[] yigoKey = java.util.Arrays.copyOf(data, 4);
		String prefix = new String(yigoKey);
		boolean hasPrefix = false;
		if ("yigo".equals(prefix)) {
			hasPrefix = true;
		}
		// The marker is stripped before decoding, and it also selects which of the two public keys
		// is used below.
		if (hasPrefix) {
			data = java.util.Arrays.copyOfRange(data, 4, data.length);
		}
		
		data = Base64.decode(data);
		
		java.io.ByteArrayOutputStream output = null;
		try {
			
			output = new java.io.ByteArrayOutputStream();

			int len = data.length;
			// Worked example: 300 decoded bytes give segments starting at 0, 128 and 256, the last
			// one 44 bytes long; each segment is decrypted separately and the outputs are appended
			// in order.
			int segLen = 128;
			String key = null;
			if (hasPrefix) {
				key = new String(resources.prefixedPublicKey);
			} else {
				key = new String(resources.publicKey);
			}
			
			for (int i = 0; i < len; i += segLen) {
				byte[] seg = null;
				if (i + segLen < len) {
					seg = java.util.Arrays.copyOfRange(data, i, i + segLen);
				} else {
					seg = java.util.Arrays.copyOfRange(data, i, len);

				}
				// The key is decoded and the cipher rebuilt for every segment, giving the same key
				// each time.
				byte[] keyBytes = Base64.decode(key.getBytes());

				// 取公钥，生成密钥。
				java.security.spec.X509EncodedKeySpec keySpec = new java.security.spec.X509EncodedKeySpec(keyBytes);
				java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance(new String(resources.keyAlgorithm));
				java.security.PublicKey publicKey = keyFactory.generatePublic(keySpec);

				// 用公钥解密当前分段
				javax.crypto.Cipher decryptCipher = javax.crypto.Cipher.getInstance(keyFactory.getAlgorithm());
				decryptCipher.init(javax.crypto.Cipher.DECRYPT_MODE, publicKey);
				output.write(decryptCipher.doFinal(seg));
			}

			data = output.toByteArray();
			output.close();
			// The joined plaintext is a Java object stream whose values LicenseInfo3.read consumes
			// in a fixed order.
			LicenseInfo3 info = new LicenseInfo3(this);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
			ObjectInputStream oInputStream = new ObjectInputStream(inputStream);
			info.read(oInputStream);
			inputStream.close();
			oInputStream.close();

			return info;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.invalidLicenseMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
	}

	/**
	 * Runs each license rule in sequence and stops at the first failure by throwing; the session
	 * counts are sampled before the license file is loaded.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVe = (MidVE) context.getVE();
		ISessionInfoMap sessionmap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap sessionmap2 = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		long currSize = sessionmap.size();
		long currSize2 = sessionmap2.size();
		int mode = midVe.getEnv().getMode(); // 2:MOBILE
		// The authenticated caller is counted as well, e.g. with 4 simple sessions and a
		// non-mobile caller, currSize becomes 5 before the quota comparison.
		if (midVe.isAuthenticate()) {
			if (mode == 2) {
				currSize2++;
			} else {
				currSize++;
			}
		}
		LicenseInfo3 info = loadLicense();
		// Records below version 9 are rejected whatever their other fields hold.
		if (info.version < 9) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		if(info.versionCheck) {
			// The comparison is lexicographic, not numeric: "3.0" fails, "3.1" and "4.0" pass, and
			// "10.0" also fails because '1' sorts below '3'.
			if("3.1".compareTo(info.minVersion) > 0) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		String host = env.getHost();
		String port = env.getPort();
		boolean passed = false;
		if (info.version > 1) { // 版本2
			// Mobile clients skip host matching entirely when the license allows it.
			if (mode == 2 && (info.version > 5) && info.bypassHostCheck) {
				passed = true;
			}
			if (!passed) {
				// When the environment reports neither host nor port, this branch passes without
				// consulting the host list.
				if (host == null && port == null) {
					passed = true;
				} else {

					int len = info.hosts == null ? 0 : info.hosts.size();
					for (int i = 0; i < len; i++) {
						HostEntry h = info.hosts.get(i);
						// authType 1 compares the host only, ignoring case; other types treat an
						// entry starting with $ as a full-match regular expression on the host,
						// ignoring the port, and otherwise require both host and port to match.
						if (info.authType == 1) {
							if (host.equalsIgnoreCase(h.host)) {
								passed = true;
								break;
							}
						} else {
							String hostPatten = h.host;
							if (hostPatten.startsWith("$")) {
								if (Pattern.matches(hostPatten.substring(1), host)) {
									passed = true;
									break;
								}
							} else {
								if (host.equalsIgnoreCase(h.host) && port.equalsIgnoreCase(h.port)) {
									passed = true;
									break;
								}
							}
						}
					}
				}
			}

		} else if (info.version == 1) { // 旧编号
			boolean passedHost = false;
			boolean passedPort = false;
			// Unlike the newer branch, a missing host and port leave passed false here, so the
			// check fails.
			if (host == null && port == null) {

			} else {
				String hostPatten = info.host;
				if (hostPatten.startsWith("$")) {
					if (Pattern.matches(hostPatten.substring(1), host)) {
						passedHost = true;
						passedPort = true;
					}
				} else {
					// Hosts and ports are semicolon-separated and matched independently, so any
					// listed host combined with any listed port passes.
					String[] strs = info.host.split(";");
					for (String str : strs) {
						if (host.equalsIgnoreCase(str)) {
							passedHost = true;
							break;
						}
					}
					strs = info.port.split(";");
					for (String str : strs) {
						if (port.equalsIgnoreCase(str)) {
							passedPort = true;
							break;
						}
					}
				}
				if (passedHost && passedPort) {
					passed = true;
				}
			}
		}
		if (!passed) {
			Counter.passed = false;
			// Logs the rejected host and port before throwing.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.invalidHostMessage)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		if (!info.neverExpired) {
			Date now = new Date();
			// The parsed date is the start of its day, so the license counts as expired from that
			// moment and the last usable day is the one before.
			if (info.expiredDate.before(now)) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.expiredMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// -1 means unlimited; if reading the list throws, size stays 0, so this limit cannot
		// trigger.
		if (info.maxDataMaps != -1) {
			com.vellelia.yigo.meta.factory.IMetaFactory meta = ve.getMetaFactory();
			int size = 0;
			try {
				size = meta.getDataMapList().size();
			} catch (Throwable e) {
			}
			if (size > info.maxDataMaps) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.dataMapLimitMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// Same rule as the data map limit, applied to the migration list.
		if (info.maxDataMigrations != -1) {
			com.vellelia.yigo.meta.factory.IMetaFactory meta = ve.getMetaFactory();
			int size2 = 0;
			try {
				size2 = meta.getDataMigrationList().size();
			} catch (Throwable e) {
			}
			if (size2 > info.maxDataMigrations) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.dataMigrationLimitMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// With no mobile module, all sessions share the base quota; with one, only the caller's
		// channel is checked, against its own module. The base module must exist.
		LicenseModule moduleBase = info.getModule("base");
		LicenseModule moduleMobile = info.getModule("mobile");
		if (moduleMobile == null) {
			// Worked example: a base quota of 10 with 6 simple and 5 mobile sessions fails here,
			// since 11 exceeds 10.
			if (moduleBase.quota < (currSize + currSize2)) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.userLimitMessage)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		} else {
			if (mode == 2) {
				if (moduleMobile.quota < currSize2) {
					Counter.passed = false;
					RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.userLimitMessage)));
					ex.setStackTrace(new StackTraceElement[0]);
					throw ex;
				}
			} else {
				if (moduleBase.quota < currSize) {
					Counter.passed = false;
					RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(resources.userLimitMessage)));
					ex.setStackTrace(new StackTraceElement[0]);
					throw ex;
				}
			}
		}
		if(info.checkDataObjectKeys) {
			checkDataObjects(ve, info);
		}
		// Reached only after every rule above has passed.
		Counter.passed = true;
	}
	/**
	 * 对数据对象进行key验证
	 */
	private void checkDataObjects(VE ve, LicenseInfo3 info) {
		// 把需要验证的Key拿出来
		HashSet<String> allSignedKeys = new HashSet<>();
		// Each signed key names a signature file of comma-separated data-object keys, and the MD5
		// of that file's text must equal the digest stored in the license.
		ArrayList<SignedKey> signedKeyList = new ArrayList<>();
		int count = info.signedKeys == null ? 0 : info.signedKeys.size();
		for (int i = 0; i < count; i++) {
			SignedKey sk = info.getSignedKey(i);
			signedKeyList.add(sk);
			allSignedKeys.add(sk.key);
		}
		// 扫描当前环境，查看Key的个数
		int keyCount = signedKeyList.size();
		ArrayList<HashSet<String>> listSet = new ArrayList<>();
		// 统计每个Key下面的数据对象的命中情况
		int allKey[] = new int[keyCount];
		int matchKey[] = new int[keyCount];
		for (int i = 0; i < keyCount; i++) {
			SignedKey sk = signedKeyList.get(i);
			// 先验证加密文件的MD5是否与数据相同
			String signedKeys = readSignature(sk.key);
			if(signedKeys == null || signedKeys.isEmpty()) {
				// 1.如果是空，则抛出错误(通不过)
				Counter.passed = false;
				String errorMsg = SimpleStringFormat.format(StringTable.getString(null, "", new String(resources.invalidSignatureMessage)),sk.key);
				RuntimeException ex = new RuntimeException(errorMsg);
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			// The digest covers the exact text decoded as UTF-8, so any byte change to the file,
			// even a trailing newline, alters it.
			String digest = md5Base64(signedKeys);
			if(!digest.equals(sk.digest)) {
				// 2.如果MD5不对，则抛出错误
				Counter.passed = false;
				String errorMsg = SimpleStringFormat.format(StringTable.getString(null, "", new String(resources.invalidSignatureMessage)),sk.key);
				RuntimeException ex = new RuntimeException(errorMsg);
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			String keys[] = signedKeys.split(",");
			HashSet<String> set = new HashSet<String>();
			listSet.add(set);
			// allKey counts split entries including duplicates while the set drops them, so
			// duplicate entries lower the hit rate.
			allKey[i] = keys.length;
			matchKey[i] = 0;
			for (int j = 0; j < keys.length; j++) {
				set.add(keys[j]);
			}
		}
		// 扫描数据记录
		IMetaFactory factory = ve.getMetaFactory();
		try {
			// If listing the data objects throws, scanning stops and the hits counted so far are
			// used.
			Iterator<?> it = factory.getDataObjectList().iterator();
			while(it.hasNext()) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) it.next();
				String key = profile.getKey();
				// 查看当前的key是否在指定列表中
				for(int i = 0; i < keyCount; i++) {
					HashSet<String> set = listSet.get(i);
					if(set.contains(key)) {
						matchKey[i]++;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// 1.如果某个key命中的达到了50%则抛出错误
		HashSet<String> excludeKeys = new HashSet<>();
		int excludeCount = info.excludedKeys == null ? 0 : info.excludedKeys.size(); 
		for(int i = 0; i < excludeCount; i++) {
			KeyEntry excluded = info.excludedKeys.get(i);
			excludeKeys.add(excluded.key);
		}
		for(int i = 0; i < keyCount; i++) {
			SignedKey sk = signedKeyList.get(i);
			// Worked example: a list of 10 keys with 5 matching data objects gives 0.5, which
			// fails unless that signed key is excluded.
			double rate = matchKey[i] / (double)(allKey[i]);
			if(rate >= 0.5d) {
				// 如果命中50%，则看是否被排除了，否则抛出错误
				if(!excludeKeys.contains(sk.key)) {
					Counter.passed = false;
					String errorMsg = SimpleStringFormat.format(StringTable.getString(null, "", new String(resources.protectedDataObjectsMessage)),sk.key);
					RuntimeException ex = new RuntimeException(errorMsg);
					ex.setStackTrace(new StackTraceElement[0]);
					throw ex;
				}
			}
		}
	}

	/**
	 * 读取数据签名内容
	 * 
	 * @param key
	 *            签名Key
	 */
	private String readSignature(String key) {
		// The signature file sits directly in the work directory, named after the key plus .sig,
		// with no separator added.
		String globalFile = SvrInfo.getWorkDir() + key + ".sig";

		java.io.File file = new java.io.File(globalFile);
		// An existing file that cannot be read returns null, which the caller rejects; a missing
		// file is rejected here with the same message.
		if(file.exists()) {
			String content = null;
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;
			try {
				fis = new FileInputStream(file);
				int rc = 0;
				bos = new ByteArrayOutputStream();
				byte[] buff = new byte[256];
				while ((rc = fis.read(buff)) > 0) {
					bos.write(buff, 0, rc);
				}
				content = bos.toString("utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return content;
		}
		Counter.passed = false;
		String errorMsg = SimpleStringFormat.format(StringTable.getString(null, "", new String(resources.invalidSignatureMessage)),key);
		RuntimeException ex = new RuntimeException(errorMsg);
		ex.setStackTrace(new StackTraceElement[0]);
		throw ex;
	}
	/**
	 * 计算一个字符串的MD5，然后Base64编码
	 */
	private static String md5Base64(String key) {
		// On either exception the empty initial value is returned.
		MessageDigest digest = null;
		String sign = "";
		try {
			digest = MessageDigest.getInstance("MD5");
			sign = new String(Base64.encode(digest.digest(key.getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}
}
