package com.vellelia.yes.mid.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The steps the license checks of the server's loads and saves share. Each refusal sets
 * Counter.passed to false and is a RuntimeException with an empty stack trace whose message is the
 * server text of the given key.
 */
public final class LicenseRules {

	private LicenseRules() {
	}

	/**
	 * Returns rather than throws, so callers write "throw refuse(...)". Counter.passed is cleared
	 * before the exception is built, so it stays false even when the caller catches it. With no
	 * args the text is used as it is; otherwise it goes through SimpleStringFormat.
	 */
	public static RuntimeException refuse(byte[] key, Object... args) {
		Counter.passed = false;
		String text = StringTable.getString(null, "", new String(key));
		RuntimeException error = new RuntimeException(args.length == 0 ? text : SimpleStringFormat.format(text, args));
		error.setStackTrace(new StackTraceElement[0]);
		return error;
	}

	private static byte[] readFile(File file) throws Exception {
		try (FileInputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			byte[] buffer = new byte[1024];
			for (int len = in.read(buffer); len > 0; len = in.read(buffer)) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		}
	}

	/**
	 * The decrypted license file of the work directory, to be read by the caller's record: the
	 * file is Base64 text, after a "yigo" marker when the second public key applies, decrypted in
	 * blocks of 128 bytes. A missing, unreadable or undecryptable file is refused with the
	 * invalid-license key.
	 */
	public static ObjectInputStream open(byte[] fileName, byte[] algorithm, byte[] publicKey, byte[] markedPublicKey,
			byte[] invalidLicense) {
		// The file name is appended straight to the work directory string; no separator is added
		// here.
		File file = new File(SvrInfo.getWorkDir() + new String(fileName));
		if (!file.exists()) {
			throw refuse(invalidLicense);
		}
		try {
			byte[] data = readFile(file);
			// Arrays.copyOf pads a file shorter than four bytes with zeros, so the marker test
			// fails instead of throwing. The marker alone decides which of the two public keys is
			// used.
			boolean marked = "yigo".equals(new String(Arrays.copyOf(data, 4)));
			if (marked) {
				data = Arrays.copyOfRange(data, 4, data.length);
			}
			data = Base64.decode(data);
			String keyText = new String(marked ? markedPublicKey : publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(new String(algorithm));
			PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(keyText.getBytes())));
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The decoded data is cut into 128-byte blocks, each decrypted by its own doFinal and
			// joined in order. For example, 384 bytes take three calls, and a shorter final block
			// is passed as it is.
			for (int start = 0; start < data.length; start += 128) {
				out.write(cipher.doFinal(Arrays.copyOfRange(data, start, Math.min(start + 128, data.length))));
			}
			return new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()));
		} catch (Exception e) {
			throw refuse(invalidLicense);
		}
	}

	/** Records older than format 9, or made for a product version before 3.1, are not supported. */
	public static void checkVersion(int version, boolean versionCheck, String productVersion) {
		// The product version is only looked at when versionCheck is set, and it is compared as a
		// string, character by character: "3.0" is refused, while "3.1" and "3.2" pass.
		if (version < 9 || (versionCheck && "3.1".compareTo(productVersion) > 0)) {
			throw refuse("LicenseNoSupport4CurYigo".getBytes());
		}
	}

	/**
	 * The request's host and port must match one of the licensed pairs ({host, port}): by host
	 * alone with auth type 1, by regular expression for a host starting with "$", else both.
	 * Mobile requests pass when the license allows clusters, and requests without host and port
	 * always pass.
	 */
	public static void checkHost(IServiceContext context, List<String[]> hosts, int authType, boolean clusterAllowed,
			byte[] hostError) {
		Env env = context.getVE().getEnv();
		String host = env.getHost();
		String port = env.getPort();
		// Mobile requests (mode 2) under a cluster license, and requests with neither host nor
		// port, are valid before any entry is tried. The loop stops at the first match.
		boolean valid = (env.getMode() == 2 && clusterAllowed) || (host == null && port == null);
		for (int i = 0; hosts != null && i < hosts.size() && !valid; ++i) {
			String[] entry = hosts.get(i);
			if (authType == 1) {
				valid = host.equalsIgnoreCase(entry[0]);
			} else if (entry[0].startsWith("$")) {
				// Pattern.matches needs the whole host to match the expression after "$", not just
				// a part of it.
				valid = Pattern.matches(entry[0].substring(1), host);
			} else {
				valid = host.equalsIgnoreCase(entry[0]) && port.equalsIgnoreCase(entry[1]);
			}
		}
		if (!valid) {
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			throw refuse(hostError);
		}
	}

	public static void checkExpiry(boolean neverExpired, Date expiredDate, byte[] expired) {
		// expiredDate is only read when neverExpired is false; any moment before now refuses.
		if (!neverExpired && expiredDate.before(new Date())) {
			throw refuse(expired);
		}
	}

	/** -1 is no limit; a list that cannot be read counts as empty. */
	public static void checkCounts(VE ve, int maxDataMaps, int maxDataMigrations, byte[] mapsExceeded,
			byte[] migrationsExceeded) {
		IMetaFactory metaFactory = ve.getMetaFactory();
		if (maxDataMaps != -1) {
			int count = 0;
			try {
				count = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
				// counts as empty
			}
			// A count equal to the limit passes: with limit 5, 5 data maps pass and 6 are refused.
			if (count > maxDataMaps) {
				throw refuse(mapsExceeded);
			}
		}
		if (maxDataMigrations != -1) {
			int count = 0;
			try {
				count = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
				// counts as empty
			}
			if (count > maxDataMigrations) {
				throw refuse(migrationsExceeded);
			}
		}
	}

	/**
	 * The live sessions, with the current request when it is authenticated, against the user
	 * limits: without a "mobile" limit (null) all sessions count against "base"; with one, each
	 * mode's sessions against its own limit.
	 */
	public static void checkSessions(IServiceContext context, int baseLimit, Integer mobileLimit, byte[] exceeded) {
		long used = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
		long mobileUsed = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
		boolean mobile = context.getVE().getEnv().getMode() == 2;
		if (((MidVE) context.getVE()).isAuthenticate()) {
			if (mobile) {
				++mobileUsed;
			} else {
				++used;
			}
		}
		// Limits are inclusive. With base limit 10 and no mobile limit, 9 stored sessions plus an
		// authenticated request make 10 and pass; one more is refused.
		boolean over = mobileLimit == null ? baseLimit < used + mobileUsed : (mobile ? mobileLimit < mobileUsed : baseLimit < used);
		if (over) {
			throw refuse(exceeded);
		}
	}

	/**
	 * Each product ({key, hash}) names a "<key>.sig" file of the work directory listing data object
	 * keys; the file's MD5 (Base64) must equal the hash. Using half or more of a product's data
	 * objects needs the product's key among the licensed keys.
	 */
	public static void checkProducts(VE ve, List<String[]> products, Set<String> licensed, byte[] invalidSignature,
			byte[] noProductLicense) {
		// Every product's signature is verified before any data object is counted, so one missing
		// or mismatched file refuses even a product whose data objects are not used.
		int count = products.size();
		List<Set<String>> keySets = new java.util.ArrayList<Set<String>>();
		int[] totals = new int[count];
		int[] found = new int[count];
		for (int i = 0; i < count; ++i) {
			String[] product = products.get(i);
			String signature = null;
			File file = new File(SvrInfo.getWorkDir() + product[0] + ".sig");
			if (file.exists()) {
				try {
					signature = new String(readFile(file), StandardCharsets.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (signature == null || signature.isEmpty() || !md5Base64(signature).equals(product[1])) {
				throw refuse(invalidSignature, product[0]);
			}
			// Keys are split on commas without trimming, so "A, B" yields "A" and " B".
			String[] keys = signature.split(",");
			totals[i] = keys.length;
			keySets.add(new HashSet<String>(Arrays.asList(keys)));
		}
		// If listing data objects fails, the counts reached so far are kept and the check goes on.
		try {
			for (MetaDataObjectProfile profile : ve.getMetaFactory().getDataObjectList()) {
				for (int i = 0; i < count; ++i) {
					if (keySets.get(i).contains(profile.getKey())) {
						found[i]++;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		for (int i = 0; i < count; ++i) {
			// The cast avoids integer division. With 10 listed keys, 5 present data objects give
			// 0.5 and need the license, while 4 give 0.4 and pass.
			if ((double) found[i] / totals[i] >= 0.5D && !licensed.contains(products.get(i)[0])) {
				throw refuse(noProductLicense, products.get(i)[0]);
			}
		}
	}

	private static String md5Base64(String text) {
		try {
			return new String(Base64.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			return "";
		}
	}
}
