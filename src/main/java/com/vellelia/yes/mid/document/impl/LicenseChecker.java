/*
 * Validates a license file against the running server before a document operation proceeds. check
 * reads the file through readLicense, which Base64-decodes it, RSA-decrypts it in 128-byte blocks
 * with a public key taken from guard, and deserializes a LicenseInfo2. check then tests, in order,
 * the version, the host and port, expiry, data map and migration counts, session counts and, when
 * the license has a key list, module signatures through checkModules. Each failure sets the shared
 * Counter.passed to false and throws a RuntimeException with a localized message and an empty
 * stack trace; only a full pass sets it to true.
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
	 * Supplies the file name, key blobs, algorithm name and error texts; it is null after
	 * construction, so callers assign it before calling check.
	 */
	LicenseConstants guard;
	private final Object[][] placeholder;
	/**
	 * The operation object that created this checker; callers pass it on when building guard.
	 */
	final DeleteDataImpl owner;

	LicenseChecker(DeleteDataImpl deleteDataImpl) {
		owner = deleteDataImpl;
		guard = null;
		placeholder = new Object[][] {};
	}

	/**
	 * Produces a LicenseInfo2 from the license file in the work directory; a missing or unreadable
	 * file, or any decode or decrypt failure, sets Counter.passed to false and throws the license
	 * error text.
	 */
	private LicenseInfo2 readLicense() {
		FileInputStream fis = null;
		String absolutePath = null;
		try {
			String firName = (new String(guard.licenseFileName));
			absolutePath = SvrInfo.getWorkDir() + firName;
			File file = new File(absolutePath);
			// The exception thrown here is caught by the handler below, which throws a new one
			// with the same message, so a missing file and an open failure end the same way.
			if (!file.exists()) {
				Counter.passed = false;

				String err = new String(guard.licenseErrorText);
				String key = "";
				RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}

			fis = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;

			String err = new String(guard.licenseErrorText);
			String key = "";
			RuntimeException ex = new RuntimeException(StringTable.getString(null, key, err));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		byte[] serialBytes = null;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n = 0;
			// Reads until read returns 0 or -1, so the whole file is held in memory before
			// decoding.
			n = fis.read(b);
			while (n > 0) {
				baos.write(b, 0, n);
				n = fis.read(b);
			}
			serialBytes = baos.toByteArray();
			fis.close();
			baos.close();
		} catch (Exception e) {
			Counter.passed = false;

			String err = new String(guard.licenseErrorText);
			String key = "";
			RuntimeException ex = new RuntimeException(StringTable.getString(null, key, err));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		boolean isNewMode;

		// The first four bytes choose the format: if they equal the marker string compared below,
		// they are stripped and the alternate key blob is used, otherwise the whole content is
		// Base64 and the first blob is used; Arrays.copyOf pads with zeros when the file is
		// shorter than four bytes.
		byte[] header = Arrays.copyOf(serialBytes, 4);
		String headerStr = new String(header);
		isNewMode = "yigo".equals(headerStr) ? true : false;

		if (isNewMode) {
			serialBytes = Arrays.copyOfRange(serialBytes, 4, serialBytes.length);
		}
		byte[] decodeData = Base64.decode(serialBytes);

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = decodeData.length;
			int start = 0;
			String k;
			if (!isNewMode) {
				k = new String(guard.publicKeyBlob);
			} else {
				k = new String(guard.publicKeyBlobAlt);
			}
			// the license is decrypted block by block with the public key
			int splitLen = 128;
			byte[] splitdecodeData = null;
			while (start < len) {
				byte[] tmp = null;
				// Chunks are at most 128 bytes, e.g. 300 decoded bytes give chunks 0–128, 128–256
				// and 256–300, each decrypted on its own and appended in order.
				if (start + splitLen < len) {
					tmp = Arrays.copyOfRange(decodeData, start, start + splitLen);
				} else {
					tmp = Arrays.copyOfRange(decodeData, start, len);
				}
				start = start + splitLen;
				// The key and cipher are rebuilt for every chunk; Cipher.getInstance gets only the
				// key factory's algorithm name, so the provider's default mode and padding apply.
				byte[] keyBytes = Base64.decode(k.getBytes());

				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.guard.rsaAlgorithm));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				splitdecodeData = cipher.doFinal(tmp);
				baos.write(splitdecodeData);
			}
			decodeData = baos.toByteArray();
			baos.close();

			// The decrypted bytes form a Java serialization stream that LicenseInfo2.read
			// consumes.
			LicenseInfo2 j = new LicenseInfo2(this);
			ByteArrayInputStream bais = new ByteArrayInputStream(decodeData);
			ObjectInputStream ois = new ObjectInputStream(bais);
			j.read(ois);
			bais.close();
			ois.close();
			return j;
		} catch (Exception ex) {
			Counter.passed = false;

			String err = new String(guard.licenseErrorText);
			String key = "";
			RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
	}

	/**
	 * Runs the license rules in order and throws at the first failure; session counts are taken
	 * before the license file is read.
	 */
	final void check(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVe = (MidVE) context.getVE();

		ISessionInfoMap simpleMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

		// rep counts simple sessions and mobileRep mobile ones; an authenticated caller adds one
		// to the count for its mode (mode 2 is mobile), e.g. 4 simple sessions plus an
		// authenticated non-mobile caller give rep 5.
		long rep = simpleMap.size();
		long mobileRep = mobileMap.size();

		int context_mode = midVe.getEnv().getMode();
		if (midVe.isAuthenticate()) {
			if (context_mode == 2) {
				mobileRep++;
			} else {
				rep++;
			}
		}
		LicenseInfo2 j = readLicense();

		// This rejection uses a fixed message key rather than a text from guard.
		if (j.version < 9) {
			Counter.passed = false;

			String err = new String("LicenseNoSupport4CurYigo");
			String key = "";
			RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		// The comparison is lexical on strings: with the extended flag set, "3.0" is rejected
		// because it sorts before "3.1", while "3.10" passes.
		if ((j.extendedFlag) && ("3.1".compareTo(j.extendedName) > 0)) {
			Counter.passed = false;
			String err = new String("LicenseNoSupport4CurYigo");
			String key = "";
			RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		String host = env.getHost();
		String port = env.getPort();

		int count = 0;
		boolean allowed = false;

		// A mobile-mode call under a trial license newer than version 5 skips the server list, and
		// so does a context with neither host nor port. Otherwise the host must match a listed
		// server: authType 1 compares host only, while other types treat a host starting with "$"
		// as a regex over the rest, or else require host and port to both match ignoring case.
		if (j.version > 1) {
			if ((context_mode == 2) && (j.version > 5) && (j.trialMode)) {
				allowed = true;
			}
			if (!allowed) {
				if ((host == null) && (port == null)) {
					allowed = true;
				} else {
					count = j.servers == null ? 0 : j.servers.size();
					for (int i = 0; i < count; i++) {
						LicenseHost lh = j.servers.get(i);

						if (j.authType == 1) {
							if (host.equalsIgnoreCase(lh.host)) {
								allowed = true;
								break;
							}
						} else {
							String tmpHost = lh.host;
							if (tmpHost.startsWith("$")) {
								if (Pattern.matches(tmpHost.substring(1), host)) {
									allowed = true;
									break;
								}
							} else if (host.equalsIgnoreCase(lh.host)) {
								if (port.equalsIgnoreCase(lh.port)) {
									allowed = true;
									break;
								}
							}
						}
					}
				}
			}
		} else if (j.version == 1) {
			// Here the host field holds semicolon-separated names and the vendor field holds
			// semicolon-separated ports; one host and one port must both match, unless the host
			// field starts with "$", in which case a single regex match on the host satisfies
			// both.
			boolean hostMatched = false;
			boolean flag = false;
			if ((host != null) || (port != null)) {
				String tmpHost = j.host;
				if (!tmpHost.startsWith("$")) {
					String[] hArray = tmpHost.split(";");
					for (String h : hArray) {
						if (host.equalsIgnoreCase(h)) {
							hostMatched = true;
							break;
						}
					}

					String[] pArray = j.vendor.split(";");
					for (String p : pArray) {
						if (port.equalsIgnoreCase(p)) {
							flag = true;
							break;
						}
					}
				} else if (Pattern.matches(tmpHost.substring(1), host)) {
					hostMatched = true;
					flag = true;
				}

				if ((hostMatched) && (flag)) {
					allowed = true;
				}
			}
		}

		if (!allowed) {
			Counter.passed = false;

			// The rejected host and port are logged before the exception is thrown.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[] { host, port }));

			String err = new String(guard.hostErrorText);
			String key = "";
			RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		// Expiry is compared against the current time and is skipped when the license never
		// expires.
		if ((!j.neverExpired) && (j.expiredDate.before(new Date()))) {
			Counter.passed = false;

			String err = new String(guard.expiredErrorText);
			String key = "";
			RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		int dataMapSize = 0;

		// A value of -1 turns the limit off; if listing data maps throws, the size stays 0 and
		// this limit passes.
		int maxDataMapCount = j.concurrentLimit;
		if (maxDataMapCount != -1) {
			IMetaFactory mf = ve.getMetaFactory();
			try {
				dataMapSize = mf.getDataMapList().size();
			} catch (Throwable e1) {
			}
			if (dataMapSize > maxDataMapCount) {
				Counter.passed = false;

				String err = new String(guard.dataMapLimitErrorText);
				String key = "";
				RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		int dataMigrationSize = 0;
		// mapLimit caps the data migration count in the same way, with -1 meaning no limit.
		int maxDataMigrationCount = j.mapLimit;
		if (maxDataMigrationCount != -1) {
			IMetaFactory mf = ve.getMetaFactory();
			try {
				dataMigrationSize = mf.getDataMigrationList().size();
			} catch (Throwable e1) {
			}
			if (dataMigrationSize > maxDataMigrationCount) {
				Counter.passed = false;

				String err = new String(guard.dataMigrationLimitErrorText);
				String key = "";
				RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}

		// Session limits come from each feature's schemaVersion: with no mobile feature all
		// sessions count against base, and with one, a mobile-mode call checks only mobileRep and
		// any other call only rep; e.g. base 10, rep 8 and mobileRep 3 fails since 10 < 11.
		LicenseFeature feature = j.findFeature("base");
		LicenseFeature mobileFeature = j.findFeature("mobile");

		if (mobileFeature == null) {
			if (feature.schemaVersion < rep + mobileRep) {
				Counter.passed = false;

				String err = new String(guard.userLimitErrorText);
				String key = "";
				RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (context_mode == 2) {
			if (mobileFeature.schemaVersion < mobileRep) {
				Counter.passed = false;

				String err = new String(guard.userLimitErrorText);
				String key = "";
				RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else if (feature.schemaVersion < rep) {
			Counter.passed = false;

			String err = new String(guard.userLimitErrorText);
			String key = "";
			RuntimeException e = new RuntimeException(StringTable.getString(null, key, err));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		if (j.hasKeyList) {
			checkModules(ve, j);
		}

		// Reached only when every rule passes; the callers' State methods read this flag to decide
		// whether unauthenticated calls may skip the check.
		Counter.passed = true;
	}

	/**
	 * Each licensed key needs a <key>.sig file whose text, hashed by md5Base64, equals the key's
	 * value; the text lists form keys separated by commas. A key counts as in use when at least
	 * half of its listed forms exist among the data objects, and any key in use must appear in
	 * keyItems, or the module error is thrown with that key.
	 */
	private void checkModules(VE ve, LicenseInfo2 j) {
		final HashSet<String> modules;
		final ArrayList<LicenseKeyValue> ael;
		modules = new HashSet<String>();
		ael = new ArrayList<>();

		// ael keeps the pairs in index order so that supportModules, matchModules and result line
		// up by the same index.
		int len = (j.keyValues != null) ? j.keyValues.size() : 0;

		for (int i = 0; i < len; i++) {
			LicenseKeyValue x = j.getKeyValue(i);
			ael.add(x);
			modules.add(x.key);
		}

		len = ael.size();

		final ArrayList<HashSet<String>> result = new ArrayList<HashSet<String>>();

		final int supportModules[] = new int[len];
		final int matchModules[] = new int[len];

		for (int i = 0; i < len; ++i) {
			LicenseKeyValue kv = ael.get(i);
			final String signature;

			// readSignature throws by itself when the file is missing; null here means the read
			// failed.
			signature = readSignature(kv.key);

			if (null == signature || signature.isEmpty()) {
				Counter.passed = false;

				String err = new String(guard.signatureErrorText);
				String key = "";
				RuntimeException e = new RuntimeException(
						SimpleStringFormat.format(StringTable.getString(null, key, err), new Object[] { kv.key }));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}

			{
				// verify signature
				final String macedSignature = md5Base64(signature);
				final String expectedSignature = kv.value;

				if (!macedSignature.equals(expectedSignature)) {
					Counter.passed = false;

					String err = new String(guard.signatureErrorText);
					String key = "";
					RuntimeException e = new RuntimeException(
							SimpleStringFormat.format(StringTable.getString(null, key, err), new Object[] { kv.key }));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
			HashSet<String> set = new HashSet<String>();
			result.add(set);
			// e.g. "A,B,C" gives supportModules 3; matchModules starts at 0 and is raised in the
			// loop below.
			String[] supportModuleArr = signature.split(",");
			supportModules[i] = supportModuleArr.length;
			matchModules[i] = 0;
			for (String m : supportModuleArr) {
				set.add(m);
			}
		}

		IMetaFactory mf = ve.getMetaFactory();
		try {
			// Each data object key found in a signature set raises that key's match count; an
			// exception while listing stops the counting and keeps the partial counts.
			for (Iterator<?> it = mf.getDataObjectList().iterator(); it.hasNext();) {
				MetaDataObjectProfile p = (MetaDataObjectProfile) it.next();
				String k = p.getKey();

				for (int i = 0; i < len; i++) {
					HashSet<String> set = result.get(i);
					if (set.contains(k)) {
						++matchModules[i];
					}
				}
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		HashSet<String> keyItems = new HashSet<String>();

		{
			// The set takes the keys returned by getKeyValue for the indices below the size of
			// j.keyItems.
			len = (j.keyItems != null) ? j.keyItems.size() : 0;

			for (int i = 0; i < len; i++) {
				LicenseKeyValue x = j.getKeyValue(i);
				keyItems.add(x.key);
			}
		}

		len = ael.size();

		for (int i = 0; i < len; ++i) {
			LicenseKeyValue x = ael.get(i);

			int support = supportModules[i];
			int match = matchModules[i];

			// a module counts as used when at least half of its forms are present
			if (((double) match / (double) support) >= 0.5d) {

				// e.g. 2 of 4 listed forms present gives 0.5, so the key must be in keyItems; 1 of
				// 4 gives 0.25 and is not checked.
				if (!keyItems.contains(x.key)) {
					Counter.passed = false;

					String err = new String(guard.moduleErrorText);
					String key = "";
					RuntimeException e = new RuntimeException(
							SimpleStringFormat.format(StringTable.getString(null, key, err), new Object[] { x.key }));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
		}
	}

	/**
	 * Reads <key>.sig from the work directory as UTF-8; a missing file sets Counter.passed to
	 * false and throws the signature error naming the key, while a read error is printed and null
	 * is returned.
	 */
	private String readSignature(String key) {
		String firName = key + ".sig";
		String absolutePath = SvrInfo.getWorkDir() + firName;
		String signature = null;
		File file = new File(absolutePath);
		if (file.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream baos = null;
			try {
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream();
				byte[] b = new byte[256];

				int n = fis.read(b);
				while (n > 0) {
					baos.write(b, 0, n);
					n = fis.read(b);
				}
				signature = (baos.toString("utf-8"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {

			Counter.passed = false;
			String err = new String(guard.signatureErrorText);
			String key2 = "";
			RuntimeException e = new RuntimeException(
					SimpleStringFormat.format(StringTable.getString(null, key2, err), new Object[] { key }));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}

		return signature;
	}

	/**
	 * Base64 text of the MD5 digest of the string's UTF-8 bytes; if the digest or the encoding is
	 * unavailable, the empty string is returned.
	 */
	private static String md5Base64(String str) {
		MessageDigest md5;
		String newstr = "";
		try {
			md5 = MessageDigest.getInstance("MD5");
			newstr = new String(Base64.encode(md5.digest(str.getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newstr;
	}
}
