/*
 * Checks a license file against the running server and raises an error when any limit is broken.
 * checkLicense calls loadLicense, which reads the file, drops an optional four-byte header that
 * picks one of two public keys, Base64-decodes the rest, decrypts it in 128-byte blocks and
 * deserializes a LicenseInfo7 from it. checkLicense then tests the format version, minimum
 * version, host and port, expiry date, data object and migration counts, and session quotas, and
 * calls verifyMappings when the license asks for it. Each failure sets the shared Counter.passed
 * flag to false and throws a RuntimeException with an empty stack trace and a localized message.
 * Only a run that gets past every check sets the flag to true. The strings field starts as null
 * and must be assigned before checkLicense runs, since every step reads its texts.
 */
package com.vellelia.yes.mid.cmd.data;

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

final class LicenseChecker2 {

	final DBQueryCmd cmd;
	LicenseTexts strings;
	private final Object[][] unusedCache;

	LicenseChecker2(DBQueryCmd queryCmd) {
		this.cmd = queryCmd;
		this.strings = null;
		this.unusedCache = new Object[0][];
	}

	private LicenseInfo7 loadLicense() {
		FileInputStream stream;
		try {
			// The work directory and the file name are joined with no separator added, so the work
			// directory must already end with one.
			String path = new String(this.strings.licenseFile);
			String workDir = SvrInfo.getWorkDir();
			File file;
			if (!(file = new File(workDir + path)).exists()) {
				Counter.passed = false;
				String message = new String(this.strings.licenseInvalid);
				RuntimeException e;
				(e = new RuntimeException(StringTable.getString(null, "", message))).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			stream = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(this.strings.licenseInvalid);
			RuntimeException e1;
			(e1 = new RuntimeException(StringTable.getString(null, "", message))).setStackTrace(new StackTraceElement[0]);
			throw e1;
		}
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			// Reads in 1 KB chunks until read returns -1, which marks the end of the file.
			for (int read = stream.read(chunk); read > 0; read = stream.read(chunk)) {
				out.write(chunk, 0, read);
			}
			data = out.toByteArray();
			stream.close();
			out.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException e1;
			(e1 = new RuntimeException(StringTable.getString(null, "", new String(this.strings.licenseInvalid)))).setStackTrace(new StackTraceElement[0]);
			throw e1;
		} finally {
			// Closes the stream again so it is also released when the read loop fails. A second
			// close on a FileInputStream has no effect.
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// an optional "yigo" header selects the second public key
		byte[] header = Arrays.copyOf(data, 4);
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file fails later in decoding instead of here.
		String magic = new String(header);
		int hasPrefix = 0;
		if ("yigo".equals(magic)) {
			hasPrefix = 1;
		}
		int prefixed = hasPrefix;
		if (hasPrefix == 1) {
			// The header is removed before Base64 decoding because it is not part of the encoded
			// payload.
			data = Arrays.copyOfRange(data, 4, data.length);
		}
		byte[] decoded = Base64.decode(data);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int length = decoded.length;
			int offset = 0;
			String keyText;
			if (prefixed == 0) {
				keyText = new String(this.strings.publicKey);
			} else {
				keyText = new String(this.strings.prefixedPublicKey);
			}
			// decrypt the payload in 128-byte blocks with the public key
			for (; offset < length; offset += 128) {
				// The last block may be short. For a 300-byte payload the blocks are 0–128,
				// 128–256 and 256–300, the last being 44 bytes.
				byte[] block;
				if (offset + 128 < length) {
					block = Arrays.copyOfRange(decoded, offset, offset + 128);
				} else {
					block = Arrays.copyOfRange(decoded, offset, length);
				}
				String keyString = keyText;
				byte[] blockBytes = block;
				LicenseChecker2 self = this;
				byte[] keyBytes = Base64.decode(keyString.getBytes());
				X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
				KeyFactory instance;
				// The key and cipher are rebuilt for every block. Their algorithm comes from the
				// keyAlgorithm text, and the cipher reuses the key factory's algorithm name.
				PublicKey key = (instance = KeyFactory.getInstance(new String(self.strings.keyAlgorithm))).generatePublic(spec);
				// Mode 2 is Cipher.DECRYPT_MODE. The decrypted blocks are appended in order to
				// form the serialized license.
				Cipher cipher;
				(cipher = Cipher.getInstance(instance.getAlgorithm())).init(2, key);
				out.write(cipher.doFinal(blockBytes));
			}
			byte[] plain = out.toByteArray();
			out.close();
			// info.read must consume fields in exactly the order they were written, otherwise the
			// stream throws and the error below is raised.
			LicenseInfo7 info = new LicenseInfo7(this);
			ByteArrayInputStream bin = new ByteArrayInputStream(plain);
			ObjectInputStream ois = new ObjectInputStream(bin);
			info.read(ois);
			bin.close();
			ois.close();
			return info;
		} catch (Exception e) {
			// Any key, decryption or deserialization failure becomes the same licenseInvalid
			// error.
			Counter.passed = false;
			RuntimeException e1;
			(e1 = new RuntimeException(StringTable.getString(null, "", new String(this.strings.licenseInvalid)))).setStackTrace(new StackTraceElement[0]);
			throw e1;
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first one that fails. The order decides
	 * which message the caller sees when several limits are broken at once.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVe = (MidVE) context.getVE();
		ISessionInfoMap simpleSessions = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessions = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		// Counts the open sessions of both providers. The caller is added only when already
		// authenticated, to the mobile count in mode 2 and to the simple count otherwise. For
		// example, with 3 simple and 1 mobile sessions, an authenticated caller in mode 0 makes
		// the counts 4 and 1.
		long simpleCount = simpleSessions.size();
		long mobileCount = mobileSessions.size();
		int mode = midVe.getEnv().getMode();
		if (midVe.isAuthenticate()) {
			if (mode == 2) {
				mobileCount += 1L;
			} else {
				simpleCount += 1L;
			}
		}
		LicenseInfo7 info;
		// Licenses in any format older than 9 are rejected outright with a fixed message key.
		if ((info = this.loadLicense()).version < 9) {
			Counter.passed = false;
			RuntimeException e;
			(e = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")))).setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// The comparison is character by character on strings, not numeric. A minimum of "3.0"
		// sorts before "3.1" and is rejected, while "3.1" or "3.2" passes.
		if (info.checkMinVersion && "3.1".compareTo(info.minVersion) > 0) {
			Counter.passed = false;
			RuntimeException e;
			(e = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")))).setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		String host = env.getHost();
		String port = env.getPort();
		int allowed = 0;
		if (info.version > 1) {
			// In mobile mode a license of format 6 or later with mobileAllowed set skips the host
			// and port match.
			if (mode == 2 && info.version > 5 && info.mobileAllowed) {
				allowed = 1;
			}
			if (allowed == 0) {
				// When the environment reports neither host nor port, no host entry is consulted
				// and the check passes.
				if (host == null && port == null) {
					allowed = 1;
				} else {
					int hostCount = info.hostEntries == null ? 0 : info.hostEntries.size();
					for (int idx = 0; idx < hostCount; ++idx) {
						HostEntry2 entry = info.hostEntries.get(idx);
						// With authType 1 only the host name is compared, ignoring case, and the
						// port is not looked at.
						if (info.authType == 1) {
							if (host.equalsIgnoreCase(entry.host)) {
								allowed = 1;
								break;
							}
						} else {
							String hostPattern;
							if ((hostPattern = entry.host).startsWith("$")) {
								if (Pattern.matches(hostPattern.substring(1), host)) {
									allowed = 1;
									break;
								}
							} else if (host.equalsIgnoreCase(entry.host) && port.equalsIgnoreCase(entry.port)) {
								allowed = 1;
								break;
							}
						}
					}
				}
			}
		} else if (info.version == 1) {
			int hostOk = 0;
			int portOk = 0;
			if (host != null || port != null) {
				String hostPattern;
				if (!(hostPattern = info.host).startsWith("$")) {
					String[] hostNames = hostPattern.split(";");
					for (String hostName : hostNames) {
						if (host.equalsIgnoreCase(hostName)) {
							hostOk = 1;
							break;
						}
					}
					String[] ports = info.portList.split(";");
					for (String portName : ports) {
						if (port.equalsIgnoreCase(portName)) {
							portOk = 1;
							break;
						}
					}
				} else if (Pattern.matches(hostPattern.substring(1), host)) {
					hostOk = 1;
					portOk = 1;
				}
				if (hostOk != 0 && portOk != 0) {
					allowed = 1;
				}
			}
		}
		if (allowed == 0) {
			Counter.passed = false;
			// Logs the rejected host and port before throwing, since the message itself does not
			// include them.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			RuntimeException e;
			(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.hostNotAllowed)))).setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// The expiry is parsed as midnight at the start of the given day, so the license fails
		// from the first moment of that day.
		if (!info.neverExpired && info.expiredDate.before(new Date())) {
			Counter.passed = false;
			RuntimeException e;
			(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.licenseExpired)))).setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		int maxData;
		// A limit of -1, the default when the license format has no limit fields, turns this check
		// off.
		if ((maxData = info.maxDataObjects) != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int count = 0;
			try {
				// If the meta factory cannot list its data maps, the count stays 0 and this limit
				// passes.
				count = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
			}
			if (count > maxData) {
				Counter.passed = false;
				RuntimeException e;
				(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.dataMapLimitExceeded)))).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int maxMigrations;
		// Same rule as the data map limit: -1 disables it, and a failure to list migrations counts
		// as 0.
		if ((maxMigrations = info.maxDataMigrations) != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int count = 0;
			try {
				count = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
			}
			if (count > maxMigrations) {
				Counter.passed = false;
				RuntimeException e;
				(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.migrationLimitExceeded)))).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		// Without a "mobile" module the base quota covers both kinds of session together. For
		// example, base quota 10 with 8 simple and 3 mobile sessions gives 11 and is rejected.
		// With a mobile module, mode 2 checks only mobile sessions against its quota and other
		// modes check only simple sessions against the base quota.
		Module base = info.getModule("base");
		Module mobile;
		if ((mobile = info.getModule("mobile")) == null) {
			if (base.quota < simpleCount + mobileCount) {
				Counter.passed = false;
				RuntimeException e;
				(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.sessionLimitExceeded)))).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (mode == 2) {
			if (mobile.quota < mobileCount) {
				Counter.passed = false;
				RuntimeException e;
				(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.sessionLimitExceeded)))).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (base.quota < simpleCount) {
			Counter.passed = false;
			RuntimeException e;
			(e = new RuntimeException(StringTable.getString(null, "", new String(this.strings.sessionLimitExceeded)))).setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		// The mapping check runs last, only after all quotas have passed.
		if (info.checkMappings) {
			this.verifyMappings(ve, info);
		}
		// Reached only when no earlier check threw.
		Counter.passed = true;
	}

	/**
	 * For each signed key, reads the matching signature file, checks its MD5 against the hash
	 * stored in the license, and splits it on commas into a set of data object keys. It then
	 * counts how many configured data objects fall in each set, and rejects the license when any
	 * set is at least half present and its name is not in the excluded keys.
	 */
	private void verifyMappings(VE ve, LicenseInfo7 info) {
		HashSet set = new HashSet();
		ArrayList list = new ArrayList();
		// signedKeys is null when the license has none, which leaves every later loop empty.
		int signedCount = info.signedKeys != null ? info.signedKeys.size() : 0;
		for (int index = 0; index < signedCount; ++index) {
			SignedKey signed = info.getSignedKey(index);
			list.add(signed);
			set.add(signed.key);
		}
		int size = list.size();
		ArrayList keySets = new ArrayList();
		int[] tokenCounts = new int[size];
		int[] matchCounts = new int[size];
		for (int index = 0; index < size; ++index) {
			SignedKey signed = (SignedKey) list.get(index);
			String signature;
			// readSignature throws when the file is missing and returns null when reading fails.
			// The null case and an empty file are both rejected here.
			if ((signature = this.readSignature(signed.key)) == null || signature.isEmpty()) {
				Counter.passed = false;
				String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.signatureInvalid)), new Object[] { signed.key });
				RuntimeException e;
				(e = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			// The stored hash is the Base64 text of the MD5 of the UTF-8 signature content, so any
			// change to the file breaks the match.
			if (!md5Base64(signature).equals(signed.hash)) {
				Counter.passed = false;
				String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.signatureInvalid)), new Object[] { signed.key });
				RuntimeException e;
				(e = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			HashSet keySet = new HashSet();
			keySets.add(keySet);
			String[] parts;
			// tokenCounts keeps the raw token count, so a repeated token raises the total while
			// the set stores it once.
			int length = (parts = signature.split(",")).length;
			tokenCounts[index] = length;
			matchCounts[index] = 0;
			for (int p = 0; p < length; ++p) {
				keySet.add(parts[p]);
			}
		}
		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			// Every data object key is tested against every signature set, so one object can count
			// toward several sets.
			for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
				String key = profile.getKey();
				for (int index = 0; index < size; ++index) {
					if (((HashSet) keySets.get(index)).contains(key)) {
						matchCounts[index]++;
					}
				}
			}
		} catch (Throwable e) {
			// A failure while listing data objects is only printed, and the counts reached so far
			// are kept.
			e.printStackTrace();
		}
		HashSet excluded = new HashSet();
		// Exclusions are compared with signed-key names, not with data object keys.
		int excludedCount = info.excludedKeys != null ? info.excludedKeys.size() : 0;
		for (int p = 0; p < excludedCount; ++p) {
			excluded.add(info.excludedKeys.get(p).key);
		}
		// a signed set that is at least half present needs an exclusion entry
		for (int p = 0; p < size; ++p) {
			SignedKey signed = (SignedKey) list.get(p);
			// The int count is divided by a double, giving a fractional ratio. For example, a
			// signature "A,B,C,D" with objects A and C present gives 2 / 4.0 = 0.5, which is
			// rejected unless that key is excluded.
			double total = tokenCounts[p];
			if (matchCounts[p] / total >= 0.5 && !excluded.contains(signed.key)) {
				Counter.passed = false;
				String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.unlicensedObjects)), new Object[] { signed.key });
				RuntimeException e;
				(e = new RuntimeException(msg)).setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
	}

	/**
	 * Reads <work dir><name>.sig as UTF-8 text. A missing file throws signatureInvalid with the
	 * name filled in.
	 */
	private String readSignature(String name) {
		String path = SvrInfo.getWorkDir() + name + ".sig";
		String content = null;
		File file;
		// Labeled blocks let each failure path close what was opened and then return whatever
		// content was set.
		if ((file = new File(path)).exists()) {
			FileInputStream in = null;
			ByteArrayOutputStream out = null;
			outer: {
				inner: {
					try {
						try {
							in = new FileInputStream(file);
							out = new ByteArrayOutputStream();
							byte[] buffer = new byte[256];
							for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
								out.write(buffer, 0, read);
							}
							// content is set only after the whole file has been read, so every
							// read failure returns null.
							content = out.toString("utf-8");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// Breaking out of the outer block closes both streams and returns
							// null.
							break outer;
						} catch (IOException e) {
							e.printStackTrace();
							// Breaking out of the inner block closes both streams and returns the
							// content, which is still null at this point.
							break inner;
						}
					} catch (Throwable e) {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						if (out != null) {
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						// Any other error closes both streams and is rethrown unchanged.
						throw e;
					}
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						out.close();
						return content;
					} catch (IOException e) {
						e.printStackTrace();
						return content;
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
						return content;
					} catch (IOException e) {
						e.printStackTrace();
						return content;
					}
				}
				return content;
			}
			if (in != null) {
				try {
					in.close();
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
			return content;
		}
		Counter.passed = false;
		String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.signatureInvalid)), new Object[] { name });
		RuntimeException e;
		(e = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
		throw e;
	}

	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes, or an empty string if MD5 or
	 * UTF-8 is unavailable.
	 */
	private static String md5Base64(String input) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			result = new String(Base64.encode(digest.digest(input.getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
