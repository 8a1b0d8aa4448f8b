/*
 * Loads the license file from the server work directory, Base64-decodes it, decrypts it with a
 * public key chosen by an optional header, and deserializes the result into LicenseData2.
 * checkLicense then runs a fixed series of checks on that license: supported version, host and
 * port, expiry, map and migration counts, user counts and, when required, data-object signatures.
 * Every failure sets Counter.passed to false and throws a RuntimeException with an empty stack
 * trace and a localized message taken from constants. Reaching the end of the checks sets
 * Counter.passed to true. The constants field starts null, so it must be assigned before
 * checkLicense runs.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

final class LicenseVerifier {
	LicenseConstants2 constants;
	final PushValue pushValue;
	private final Object[][] emptyArrays;

	LicenseVerifier(PushValue pushValue) {
		this.pushValue = pushValue;
		this.constants = null;
		this.emptyArrays = new Object[0][];
	}

	/**
	 * Reads the whole file, drops an optional four-byte header, decodes and decrypts the payload,
	 * then reads the license fields. Any failure along the way becomes the same invalid-license
	 * error.
	 */
	private LicenseData2 loadLicense() {
		FileInputStream input;
		try {
			String fileName = new String(this.constants.licenseName);
			File file;
			// The file name is appended straight to the work directory string, so the work
			// directory must end with a separator.
			if (!(file = new File(SvrInfo.getWorkDir() + fileName)).exists()) {
				Counter.passed = false;
				RuntimeException error = new RuntimeException(
						StringTable.getString(null, "", new String(this.constants.invalidLicense)));
				// The empty stack trace leaves only the message in logs.
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}

			input = new FileInputStream(file);
		} catch (Exception ex) {
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.invalidLicense)));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}

		byte[] content;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			// Reads until read returns zero or less, collecting all bytes in memory.
			for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
				output.write(buffer, 0, read);
			}

			content = output.toByteArray();
			input.close();
			output.close();
		} catch (Exception ex) {
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.invalidLicense)));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		} finally {
			try {
				input.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}

		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file fails the header test instead of throwing here.
		byte[] header = Arrays.copyOf(content, 4);
		String headerText = new String(header);
		boolean prefixed = false;
		if ("yigo".equals(headerText)) {
			prefixed = true;
		}

		// files starting with "yigo" are decrypted with the second public key
		boolean useSecondKey = prefixed;
		if (prefixed) {
			content = Arrays.copyOfRange(content, 4, content.length);
		}

		// Decoding runs after the header strip, so the header is never part of the Base64 text.
		content = Base64.decode(content);

		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int length = content.length;
			String publicKeyText;
			if (!useSecondKey) {
				publicKeyText = new String(this.constants.publicKey);
			} else {
				publicKeyText = new String(this.constants.secondaryPublicKey);
			}

			// the payload is decrypted in blocks of 128 bytes
			for (int offset = 0; offset < length; offset += 128) {
				byte[] block;
				if (offset + 128 < length) {
					block = Arrays.copyOfRange(content, offset, offset + 128);
				} else {
					block = Arrays.copyOfRange(content, offset, length);
				}

				// The key and cipher are rebuilt for every block from the same text.
				byte[] keyBytes = Base64.decode(publicKeyText.getBytes());
				X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory;
				PublicKey publicKey = (keyFactory = KeyFactory.getInstance(new String(this.constants.algorithmName)))
						.generatePublic(spec);
				Cipher cipher;
				(cipher = Cipher.getInstance(keyFactory.getAlgorithm())).init(2, publicKey);
				output.write(cipher.doFinal(block));
			}

			byte[] decrypted = output.toByteArray();
			output.close();
			LicenseData2 license = new LicenseData2(this);
			ByteArrayInputStream bytesIn = new ByteArrayInputStream(decrypted);
			// The ObjectInputStream constructor reads a stream header first, so the decrypted
			// bytes must begin with one.
			ObjectInputStream objectIn = new ObjectInputStream(bytesIn);
			license.read(objectIn);
			bytesIn.close();
			objectIn.close();
			return license;
		} catch (Exception ex) {
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.invalidLicense)));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure throws, so later checks run only once all
	 * earlier ones pass.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVE = (MidVE) context.getVE();
		int mode = midVE.getEnv().getMode();
		LicenseData2 license;
		// Licenses below version 9 are rejected before any other check.
		if ((license = this.loadLicense()).version < 9) {
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}

		// This is a string comparison, not a numeric one: a minVersion of "3.0" gives '1' minus
		// '0' = 1 > 0 and is rejected, while "3.1" or "3.2" passes.
		if (license.versionLimited && "3.1".compareTo(license.minVersion) > 0) {
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}

		String host = env.getHost();
		String port = env.getPort();
		boolean matched = false;
		if (license.version > 1) {
			// In mode 2, a license that allows mobile use skips host matching entirely.
			if (mode == 2 && license.version > 5 && license.mobileAllowed) {
				matched = true;
			}

			if (!matched) {
				// When the environment reports neither host nor port, the license matches without
				// consulting the entries.
				if (host == null && port == null) {
					matched = true;
				} else {
					// A license with no host entries and a non-null host or port never matches.
					int count = license.hostEntries == null ? 0 : license.hostEntries.size();

					for (int i = 0; i < count; i++) {
						LicenseHostEntry entry = license.hostEntries.get(i);
						// Match mode 1 compares the host only and ignores the port.
						if (license.hostMatchMode == 1) {
							if (host.equalsIgnoreCase(entry.host)) {
								matched = true;
								break;
							}
						} else {
							String entryHost;
							// a leading "$" marks a regular expression
							if ((entryHost = entry.host).startsWith("$")) {
								// Pattern.matches must match the whole host, and the entry's port
								// is ignored for pattern entries.
								if (Pattern.matches(entryHost.substring(1), host)) {
									matched = true;
									break;
								}
							} else if (host.equalsIgnoreCase(entry.host) && port.equalsIgnoreCase(entry.port)) {
								matched = true;
								break;
							}
						}
					}
				}
			}
		} else if (license.version == 1) {
			// Version 1 keeps a single host list and a single port list split on ";", and both
			// must contain a match, unless the host starts with "$", which makes one pattern cover
			// both.
			boolean hostMatched = false;
			boolean portMatched = false;
			if (host != null || port != null) {
				String licenseHost;
				if (!(licenseHost = license.host).startsWith("$")) {
					String[] hosts = licenseHost.split(";");
					for (String item : hosts) {
						if (host.equalsIgnoreCase(item)) {
							hostMatched = true;
							break;
						}
					}

					String[] ports = license.ports.split(";");
					for (String item : ports) {
						if (port.equalsIgnoreCase(item)) {
							portMatched = true;
							break;
						}
					}
				} else if (Pattern.matches(licenseHost.substring(1), host)) {
					hostMatched = true;
					portMatched = true;
				}

				if (hostMatched && portMatched) {
					matched = true;
				}
			}
		}

		if (!matched) {
			Counter.passed = false;
			// The rejected host and port are logged before the error is thrown.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.urlPortError)));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}

		// Expiry is compared with the current time, so a license dated today is rejected once that
		// day's midnight has passed.
		if (!license.noExpiry && license.expireDate.before(new Date())) {
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.licenseExpired)));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}

		int count;
		int limit;
		// An error while listing maps is treated as zero maps, so it never fails this check.
		if ((limit = license.metaDataMapLimit) != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			count = 0;

			try {
				count = metaFactory.getDataMapList().size();
			} catch (Throwable ex) {
				count = 0;
			}

			if (count > limit) {
				Counter.passed = false;
				RuntimeException error = new RuntimeException(
						StringTable.getString(null, "", new String(this.constants.mapCountExceed)));
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}
		}

		// Same rule as the map limit, applied to data migrations.
		if ((limit = license.dataMigrationLimit) != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			count = 0;

			try {
				count = metaFactory.getDataMigrationList().size();
			} catch (Throwable ex) {
				count = 0;
			}

			if (count > limit) {
				Counter.passed = false;
				RuntimeException error = new RuntimeException(
						StringTable.getString(null, "", new String(this.constants.migrationCountExceed)));
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}
		}

		// User IDs -1 and 21 return here, skipping the user-count and data-object checks and
		// leaving Counter.passed unchanged.
		if (env.getUserID() == -1L) {
			return;
		} else if (env.getUserID() == 21L) {
			return;
		} else {
			// The base module is dereferenced below, so a license without it cannot pass this
			// point; the mobile module is optional.
			LicenseModuleInfo baseModule = license.getModule("base");
			LicenseModuleInfo mobileModule = license.getModule("mobile");
			long registeredCount = 0L;
			// The database is queried only when at least one module counts registered users, not
			// live sessions.
			boolean countRegistered = baseModule.countRegistered
					|| (mobileModule != null && mobileModule.countRegistered);
			if (countRegistered) {
				registeredCount = this.queryRegisteredUserCount(context);
			}

			// Each count is either the registered total or the number of live sessions held by the
			// matching provider.
			long baseCount = baseModule.countRegistered ? registeredCount
					: (long) SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
			long mobileCount = mobileModule != null && mobileModule.countRegistered ? registeredCount
					: (long) SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
			// An authenticating request adds one for the session about to be created, counted
			// under its own mode.
			if (midVE.isAuthenticate()) {
				if (mode == 2) {
					mobileCount++;
				} else {
					baseCount++;
				}
			}

			if (mobileModule == null) {
				// Without a mobile module, all sessions share the base limit: base limit 10, 8 web
				// sessions, 2 mobile sessions and one authenticating web user give 9 + 2 = 11 >
				// 10, so the request is rejected.
				if ((countRegistered ? registeredCount : baseCount + mobileCount) > baseModule.limit) {
					Counter.passed = false;
					RuntimeException error = new RuntimeException(StringTable.getString(null, "",
							countRegistered ? new String(this.constants.regCountExceed)
									: new String(this.constants.concurrentCountExceed)));
					error.setStackTrace(new StackTraceElement[0]);
					throw error;
				}
			} else if (mode == 2) {
				if (mobileModule.limit < mobileCount) {
					Counter.passed = false;
					RuntimeException error = new RuntimeException(StringTable.getString(null, "",
							mobileModule.countRegistered ? new String(this.constants.regCountExceed)
									: new String(this.constants.concurrentCountExceed)));
					error.setStackTrace(new StackTraceElement[0]);
					throw error;
				}
			} else if (baseModule.limit < baseCount) {
				Counter.passed = false;
				RuntimeException error = new RuntimeException(StringTable.getString(null, "",
						baseModule.countRegistered ? new String(this.constants.regCountExceed)
								: new String(this.constants.concurrentCountExceed)));
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}

			if (license.needDataObjectCheck) {
				this.checkDataObjects(ve, license);
			}

			// Reached only after every check has passed.
			Counter.passed = true;
		}
	}

	/**
	 * Returns the number of enabled operators, using the value cached in Counter when the last
	 * check passed.
	 */
	private long queryRegisteredUserCount(IServiceContext context) {
		// the cached count is reused, but refreshed at random now and then
		if (Counter.REG_USER_COUNT > -1L && Counter.passed && Math.round(Math.random() * 9.0D) != 1L) {
			return Counter.REG_USER_COUNT;
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;
			long count = 0L;

			try {
				IDBManager dbManager = ((DefaultContext) context).getDBManager();
				// The table and column names come from the Operator data object's metadata and are
				// escaped before they are formatted into the SQL.
				MetaTable table = (MetaTable) context.getVE().getMetaFactory().getDataObject("Operator")
						.getTableCollection().get("SYS_Operator");
				String tableName = dbManager.keyWordEscape(table.getBindingDBTableName());
				MetaColumn column = (MetaColumn) table.get("Enable");
				String columnName = dbManager.keyWordEscape(column.getBindingDBColumnName());
				String sql = String.format(new String(this.constants.countSqlFormat), tableName, columnName);
				PSArgs args = new PSArgs();
				// The single bound argument is 1, the enabled value that the query filters on.
				args.addIntArg(1);
				statement = dbManager.preparedQueryStatement(sql);
				resultSet = dbManager.executeQuery(statement, sql, args);

				// If the query returns several rows, the last row's first column wins; no rows
				// leaves zero.
				while (resultSet.next()) {
					count = TypeConvertor.toLong(resultSet.getObject(1));
				}
			} catch (Throwable ex) {
				RuntimeException error = new RuntimeException(ex);
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}

					if (resultSet != null) {
						resultSet.close();
					}
				} catch (Throwable ex) {
				}

			}

			// The fresh count replaces the cache only when the query succeeds; errors are rethrown
			// wrapped.
			Counter.REG_USER_COUNT = count;
			return count;
		}
	}

	/**
	 * For each product key in the license, reads its signature file, checks its MD5 digest against
	 * the license, splits it into data-object keys, and rejects the server when too many of those
	 * keys are configured for a product that is neither licensed nor excluded.
	 */
	private void checkDataObjects(VE ve, LicenseData2 license) {
		HashSet keys = new HashSet();
		ArrayList entries = new ArrayList();
		int entryCount = license.keyEntries != null ? license.keyEntries.size() : 0;

		for (int i = 0; i < entryCount; i++) {
			LicenseKeyEntry entry = license.getKeyEntry(i);
			entries.add(entry);
			keys.add(entry.key);
		}

		int size = entries.size();
		ArrayList signatureSets = new ArrayList();
		int[] signatureCounts = new int[size];
		int[] foundCounts = new int[size];

		for (int i = 0; i < size; ++i) {
			LicenseKeyEntry entry = (LicenseKeyEntry) entries.get(i);
			String signature;
			if ((signature = this.readSignature(entry.key)) == null || signature.isEmpty()) {
				Counter.passed = false;
				String message = SimpleStringFormat.format(
						StringTable.getString(null, "", new String(this.constants.invalidProductSig)),
						new Object[] { entry.key });
				RuntimeException error = new RuntimeException(message);
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}

			// The signature text must hash to exactly the Base64 MD5 stored in the license, so any
			// edit to the signature file fails here.
			if (!md5Base64(signature).equals(entry.md5)) {
				Counter.passed = false;
				String message = SimpleStringFormat.format(
						StringTable.getString(null, "", new String(this.constants.invalidProductSig)),
						new Object[] { entry.key });
				RuntimeException error = new RuntimeException(message);
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}

			HashSet signatureKeys = new HashSet();
			signatureSets.add(signatureKeys);
			String[] parts;
			// Signatures are comma-separated data-object keys; duplicates collapse in the set but
			// still count toward the total.
			int length = (parts = signature.split(",")).length;
			signatureCounts[i] = length;
			foundCounts[i] = 0;

			for (int j = 0; j < length; j++) {
				signatureKeys.add(parts[j]);
			}
		}

		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			// A failure while listing data objects is only printed, and the counts gathered so far
			// are kept.
			for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
				String key = profile.getKey();

				for (int i = 0; i < size; ++i) {
					if (((HashSet) signatureSets.get(i)).contains(key)) {
						++foundCounts[i];
					}
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		HashSet excluded = new HashSet();
		int excludedCount = license.excludedKeys != null ? license.excludedKeys.size() : 0;

		for (int i = 0; i < excludedCount; i++) {
			excluded.add(license.excludedKeys.get(i).key);
		}

		// more than half of a product's data objects in use requires its license
		for (int i = 0; i < size; i++) {
			LicenseKeyEntry entry = (LicenseKeyEntry) entries.get(i);
			double total = signatureCounts[i];
			// Exactly half also triggers: a signature "A,B,C,D" with A and B configured gives 2 /
			// 4 = 0.5, which is rejected unless the key is excluded.
			if (foundCounts[i] / total >= 0.5D && !excluded.contains(entry.key)) {
				Counter.passed = false;
				String message = SimpleStringFormat.format(
						StringTable.getString(null, "", new String(this.constants.noProductLicense)),
						new Object[] { entry.key });
				RuntimeException error = new RuntimeException(message);
				error.setStackTrace(new StackTraceElement[0]);
				throw error;
			}
		}

	}

	/**
	 * Reads the file named by the key plus ".sig" from the work directory as UTF-8. A missing file
	 * throws the invalid-signature error; a read error returns null, which the caller treats the
	 * same way.
	 */
	private String readSignature(String key) {
		String path = SvrInfo.getWorkDir() + key + ".sig";
		String signature = null;
		File file;
		if ((file = new File(path)).exists()) {
			FileInputStream input = null;
			ByteArrayOutputStream output = null;

			try {
				input = new FileInputStream(file);
				output = new ByteArrayOutputStream();
				byte[] buffer = new byte[256];

				for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
					output.write(buffer, 0, read);
				}

				signature = output.toString("utf-8");
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (output != null) {
					try {
						output.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

			}

			return signature;
		} else {
			Counter.passed = false;
			String message = SimpleStringFormat.format(
					StringTable.getString(null, "", new String(this.constants.invalidProductSig)),
					new Object[] { key });
			RuntimeException error = new RuntimeException(message);
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}
	}

	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes, or an empty string if the
	 * digest or encoding is unavailable.
	 */
	private static String md5Base64(String text) {
		String result = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			result = new String(Base64.encode(digest.digest(text.getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		return result;
	}
}
