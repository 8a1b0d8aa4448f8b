/*
 * Decides whether the current request may go on under a license file kept in the server work
 * directory. On every failed check it clears Counter.passed and throws a RuntimeException with an
 * empty stack trace. checkLicense is the entry point: it gets a LicenseInfo3 from loadLicense,
 * then checks level, minimum version, host and port, expiry, data map and data migration counts,
 * and user or session counts. When the license asks for it, verifyDataObjectKeys then checks
 * module signatures. Counter.passed becomes true only after all of these pass, and
 * countRegisteredUsers reads it together with the cached Counter.REG_USER_COUNT. File names, SQL
 * and message keys all come from encodedStrings, which must be assigned before checkLicense runs.
 */
package com.vellelia.yes.mid.cmd.data;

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
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

final class LicenseChecker3 {

	/**
	 * encodedStrings starts null and every method dereferences it, so the owner must set the field
	 * after construction and before any check.
	 */
	LicenseChecker3(SaveFormDataCmd cmd) {
		this.command = cmd;
		this.encodedStrings = null;
		this.emptyRows = new Object[0][];
	}
	
	/**
	 * Reads the whole file into memory, strips an optional four-byte header, Base64-decodes the
	 * rest, decrypts it with a public key and deserializes the plain bytes into a LicenseInfo3;
	 * any failure on this path clears Counter.passed and throws the loadError message.
	 */
	private LicenseInfo3 loadLicense() {
		FileInputStream inputStream;
		try {
			String str = new String(this.encodedStrings.licenseFileName);
			String workdir = SvrInfo.getWorkDir();
			
			File f = new File(workdir + str);
			// The exception thrown for a missing file is caught by the catch below, which throws a
			// new one with the same message, so a missing file and an unopenable file look alike
			// to callers.
			if (!f.exists()) {
				Counter.passed = false;
				String errMsg = new String(this.encodedStrings.loadError);
				throw ExceptionEmptyTrace(StringTable.getString(null, "", errMsg));
			}
			inputStream = new FileInputStream(f);
		} catch (Exception e1) {
			Counter.passed = false;
			String errMsg = new String(this.encodedStrings.loadError);
			throw ExceptionEmptyTrace(StringTable.getString(null, "", errMsg));
		}
		final byte[] licenses;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int bufferSize = 1024;
			byte[] buf = new byte[bufferSize];
			int len = inputStream.read(buf);
			// read returns -1 at end of stream and never 0 for this non-empty buffer, so the loop
			// ends exactly at end of file.
			while (len > 0) {
				os.write(buf, 0, len);
				len = inputStream.read(buf);
			}
			licenses = os.toByteArray();

			inputStream.close();
			os.close();
		} catch (Exception e) {
			Counter.passed = false;
			throw ExceptionEmptyTrace(StringTable.getString(null, "", new String(this.encodedStrings.loadError)));
		} finally {
			try {
				inputStream.close();
			} catch (IOException ee) {
				ee.printStackTrace();
			}
		}

		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a
		// three-byte file gives a header that can never equal "yigo" instead of failing here.
		final byte[] header = Arrays.copyOf(licenses, 4);
		String sHeader = new String(header);
		boolean isYigoLicense = false;
		if ("yigo".equals(sHeader)) {
			isYigoLicense = true;
		}

		// Without the header the whole content is Base64 text and publicKey is used; with it, the
		// first four bytes are dropped and publicKeyYigo is used instead.
		byte[] nakedCipher = licenses;
		if (isYigoLicense) {
			nakedCipher = Arrays.copyOfRange(licenses, 4, licenses.length);
		}
		byte[] srcCipher = Base64.decode(nakedCipher);

		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			int srcCipherLen = srcCipher.length;
			// Each 128-byte slice is decrypted on its own and the outputs are joined in order; a
			// 300-byte cipher gives slices 0–127, 128–255 and 256–299.
			int splitLen = 128;

			String keyStr = isYigoLicense ? new String(this.encodedStrings.publicKeyYigo) :
					new String(this.encodedStrings.publicKey);

			// the license is decrypted block by block with the public key
			for (int i = 0; i < srcCipherLen; i += splitLen) {
				byte[] each;
				// The strict comparison sends a final slice of exactly 128 bytes to the else
				// branch, which copies the same range, so both branches agree.
				if (i + splitLen < srcCipherLen) {
					each = Arrays.copyOfRange(srcCipher, i, i + splitLen);
				} else {
					each = Arrays.copyOfRange(srcCipher, i, srcCipherLen);
				}

				byte[] keyBytes = Base64.decode(keyStr.getBytes());
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.encodedStrings.keyAlgorithm));

				X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
				PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);

				// No mode or padding is named, so the provider's default transformation for the
				// key algorithm applies to every block.
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, pubKey);

				byte[] newByte = cipher.doFinal(each);
				os.write(newByte);
			}
			byte[] dest = os.toByteArray();
			os.close();
			
			// The checker is passed in, and read fills the fields from the Java serialization
			// stream built from the decrypted bytes.
			LicenseInfo3 result = new LicenseInfo3(this);

			ByteArrayInputStream is = new ByteArrayInputStream(dest);
			ObjectInputStream ois = new ObjectInputStream(is);
			result.read(ois);
			is.close();
			ois.close();

			return result;
		} catch (Exception e) {
			Counter.passed = false;

			throw ExceptionEmptyTrace(StringTable.getString(null, "", new String(this.encodedStrings.loadError)));
		}
	}

	/**
	 * Checks run in a fixed order and the first failing one throws. The later session counts
	 * include the current request when it is authenticated, and Counter.passed is true on return.
	 */
	final void checkLicense(IServiceContext serviceContext) {
		VE ve = serviceContext.getVE();
		Env env = serviceContext.getVE().getEnv();
		MidVE miniVE = (MidVE) serviceContext.getVE();
		int midEnvMode = miniVE.getEnv().getMode();

		LicenseInfo3 licenseInfo = loadLicense();
		// Any level below 9 is rejected before host or version checks, so the host branches below
		// only ever see levels of 9 or more.
		if (licenseInfo.level < 9) {
			Counter.passed = false;
			throw ExceptionEmptyTrace(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
		}

		if (licenseInfo.checkVersion) {
			// This is a string comparison, not a numeric one: minVersion "3.0" gives a positive
			// result and is rejected, "3.10" gives a negative one and passes, and "10.0" is
			// rejected because '3' sorts after '1'.
			int comparedResult = "3.1".compareTo(licenseInfo.minVersion);
			if (comparedResult > 0) {
				Counter.passed = false;
				throw ExceptionEmptyTrace(
						StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			}
		}

		boolean hostChecked = false;

		String reqHost = env.getHost();
		String reqPort = env.getPort();
		
		if (licenseInfo.level > 1) {
			// In mode 2, which later code counts against the mobile module, a license above level
			// 5 with allowMobile skips host matching entirely.
			if ((midEnvMode == 2) && (licenseInfo.level > 5) && licenseInfo.allowMobile) {
				hostChecked = true;
			}
			if (!hostChecked) {
				// A request carrying neither host nor port passes the host check without
				// consulting hostList.
				if ((reqHost == null) && (reqPort == null)) {
					hostChecked = true;
				} else {
					int len = licenseInfo.hostList == null ? 0 : licenseInfo.hostList.size();
					for (int i = 0; i < len; i++) {
						LicenseHost lHost = licenseInfo.hostList.get(i);

						// With authType 1 only the host name is compared, case-insensitively, and
						// the port is ignored. Otherwise a plain entry needs both host and port to
						// match.
						if (licenseInfo.authType == 1) {
							if (reqHost.equalsIgnoreCase(lHost.host)) {
								hostChecked = true;
								break;
							}
						} else {
							String host = lHost.host;

							// a host starting with "$" is a regular expression
							if (host.startsWith("$")) {
								// Pattern.matches needs the whole host to match, so "$app[0-9]+"
								// accepts "app12" but not "app12x", and the port is never checked
								// for pattern entries.
								if (Pattern.matches(host.substring(1), reqHost)) {
									hostChecked = true;
									break;
								}
							} else if (reqHost.equalsIgnoreCase(lHost.host) && reqPort.equalsIgnoreCase(lHost.port)) {
								hostChecked = true;
								break;
							}
						}
					}
				}
			}
			
		} else if (licenseInfo.level == 1) {
			boolean sHostChecked = false;
			boolean sPortChecked = false;

			if ((reqHost != null) || (reqPort != null)) {
				String lHost = licenseInfo.host;

				if (!lHost.startsWith("$")) {
					// Hosts and ports are separate semicolon lists matched independently, so host
					// "a;b" with ports "80;8080" accepts host b on port 80.
					String[] hosts = lHost.split(";");
					for (String host : hosts) {
						if (reqHost.equalsIgnoreCase(host)) {
							sHostChecked = true;
							break;
						}
					}

					String[] ports = licenseInfo.ports.split(";");
					for (String port : ports) {
						if (reqPort.equalsIgnoreCase(port)) {
							sPortChecked = true;
							break;
						}
					}
				} else if (Pattern.matches(lHost.substring(1), reqHost)) {
					sHostChecked = true;
					sPortChecked = true;
				}

				if (sHostChecked && sPortChecked) {
					hostChecked = true;
				}

			}
		}

		if (!hostChecked) {
			Counter.passed = false;
			// The rejected host and port are logged before throwing, since the message itself
			// carries only the hostDenied text.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", reqHost, reqPort));

			throw ExceptionEmptyTrace(StringTable.getString(null, "", new String(this.encodedStrings.hostDenied)));
		}

		// Expiry is compared with the current time on every call; an expiry instant equal to now
		// still passes because before is strict.
		if (!licenseInfo.neverExpired && licenseInfo.expiredDate.before(new Date())) {
			Counter.passed = false;
			throw ExceptionEmptyTrace(StringTable.getString(null, "", new String(this.encodedStrings.expired)));
		}

		// 元数据内数据校验
		int maxDataMaps = licenseInfo.maxDataMaps;
		// A limit of -1 disables this check.
		if (maxDataMaps != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int size = 0;
			// If the list cannot be read, size stays 0 and the limit check passes.
			try {
				size = factory.getDataMapList().size();
			} catch (Throwable t) {
				// Do nothing
			}
			if (size > maxDataMaps) {
				Counter.passed = false;
				throw ExceptionEmptyTrace(StringTable.getString(null, "", new String(this.encodedStrings.dataMapLimit)));
			}
		}

		// 元数据内数据校验
		int maxDataMigrations = licenseInfo.maxDataMigrations;
		// A limit of -1 disables this check, and a failure to read the migration list leaves size
		// 0 as above.
		if (maxDataMigrations != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int size = 0;
			try {
				size = factory.getDataMigrationList().size();
			} catch (Throwable t) {
				// Do nothing
			}
			if (size > maxDataMigrations) {
				Counter.passed = false;
				throw ExceptionEmptyTrace(StringTable.getString(null, "", new String(this.encodedStrings.dataMigrationLimit)));
			}
		}

		// these user IDs skip the user and session limits
		if (env.getUserID().longValue() == -1) {
			return;
		}
		if (env.getUserID().longValue() == 21) {
			return;
		}

		// trunkModule is dereferenced without a null test, so the license must define a "base"
		// module; "mobile" is optional and tested for null each time.
		LicenseModule trunkModule = licenseInfo.getModule("base");
		LicenseModule mobileModule = licenseInfo.getModule("mobile");

		long dbUserCount = 0;
		// Active modules are limited by enabled users in the database, inactive ones by live
		// sessions from the session providers.
		boolean isForOpr = trunkModule.active || (mobileModule != null && mobileModule.active);
		if (isForOpr) {
			dbUserCount = this.countRegisteredUsers(serviceContext);

		}

		// For example, with base active and 40 enabled users, trunkSessions is 40; with mobile
		// inactive and 3 mobile sessions, mobileSessions is 3.
		long trunkSessions = trunkModule.active ? dbUserCount : SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
		long mobileSessions = (mobileModule != null && mobileModule.active) ? dbUserCount : SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();

		// The current authenticated request adds one to the side of its own mode, since it is not
		// yet in the session maps.
		if (miniVE.isAuthenticate()) {
			if (midEnvMode == 2) {
				mobileSessions += 1;
			} else {
				trunkSessions += 1;
			}
		}
		if (mobileModule == null) {
			// With a user count, the sum is just dbUserCount, without the added request.
			// Otherwise, with limit 50, 30 trunk sessions and 21 mobile sessions give 51, which is
			// rejected with sessionLimitExceeded.
			long sum = isForOpr ? dbUserCount : (trunkSessions + mobileSessions);
			if (trunkModule.limit < sum) {
				Counter.passed = false;

				throw ExceptionEmptyTrace(StringTable.getString(null, "", isForOpr ? new String(this.encodedStrings.userCountExceeded) : new String(this.encodedStrings.sessionLimitExceeded)));
			}

		} else {
			// With a mobile module only the side of the current mode is checked against its own
			// limit, and its active flag picks the message.
			if (midEnvMode == 2) {
				if (mobileModule.limit < mobileSessions) {
					Counter.passed = false;

					throw ExceptionEmptyTrace(StringTable.getString(null, "", mobileModule.active ? new String(this.encodedStrings.userCountExceeded) : new String(this.encodedStrings.sessionLimitExceeded)));
				}
			} else {
				if (trunkModule.limit < trunkSessions) {
					Counter.passed = false;

					throw ExceptionEmptyTrace(StringTable.getString(null, "", trunkModule.active ? new String(this.encodedStrings.userCountExceeded) : new String(this.encodedStrings.sessionLimitExceeded)));
				}
			}
		}

		if (licenseInfo.checkModules) {
			verifyDataObjectKeys(ve, licenseInfo);
		}

		// This is the only place that sets passed to true, so a thrown check leaves it false for
		// countRegisteredUsers.
		Counter.passed = true;
	}

	/**
	 * Counts enabled operators with the countUsersSql template, filled with the escaped table and
	 * column bound to SYS_Operator and Enable, and one int argument of 1. A fresh query runs when
	 * no count is cached, when the last check failed, or when Math.round(Math.random() * 9) is 1.
	 * That happens for random values in [0.5/9, 1.5/9), about one call in nine.
	 */
	private long countRegisteredUsers(IServiceContext serviceContext) {
		// the cached count is reused, but refreshed now and then at random
		if (Counter.REG_USER_COUNT > -1 && Counter.passed && Math.round(Math.random() * 9) != 1) {
			return Counter.REG_USER_COUNT;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		long count = 0;
		try {
			IDBManager dbManager = ((DefaultContext) serviceContext).getDBManager();

			MetaTable dataTable = (MetaTable) serviceContext.getVE().getMetaFactory().getDataObject("Operator")
					.getTableCollection().get("SYS_Operator");
			String tableName = dbManager.keyWordEscape(dataTable.getBindingDBTableName());
			String columnName = dbManager.keyWordEscape(((MetaColumn) dataTable.get("Enable")).getBindingDBColumnName());
			String countUserSql = String.format(new String(this.encodedStrings.countUsersSql), tableName, columnName);

			PSArgs args = new PSArgs();
			args.addIntArg(1);// Enable = 1

			stmt = dbManager.preparedQueryStatement(countUserSql);
			rs = dbManager.executeQuery(stmt, countUserSql, args);
			// Only the last row's first column is kept; a result with no rows leaves the count at
			// 0.
			while (rs.next()) {
				count = (TypeConvertor.toLong(rs.getObject(1)));
			}
		} catch (Throwable e) {
			// Any failure, including a missing Operator data object, is rethrown with its cause
			// while the wrapper's own trace is cleared.
			throw ExceptionEmptyTrace(e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Throwable e) {
			}
		}
		// The count is stored in a static field, so every checker shares it until the next
		// refresh.
		Counter.REG_USER_COUNT = count;
		return count;
	}

	/**
	 * For each license item, reads the item key's .sig file from the work directory and requires
	 * its MD5-Base64 to equal item.hash. Its comma-separated data object keys are then counted
	 * against the meta factory's data objects. Any item with half or more of its keys in use must
	 * appear in requiredKeys, or a moduleRequired error naming the item is thrown.
	 */
	private void verifyDataObjectKeys(VE ve, LicenseInfo3 licenseInfo) {
		Set<String> sStrings = new HashSet<String>();
		List<LicenseItem> lItemList = new ArrayList<LicenseItem>();

		int len = licenseInfo.items != null ? licenseInfo.items.size() : 0;
		for (int i = 0; i < len; i++) {
			LicenseItem item = licenseInfo.getItem(i);
			lItemList.add(item);
			sStrings.add(item.key);
		}
		int size = lItemList.size();
		List<Set<String>> hashedKeysLst = new ArrayList<Set<String>>();
		int[] countOfHashedModules = new int[size];
		int[] usedCounts = new int[size];
		for (int i = 0; i < size; i++) {
			LicenseItem item = (LicenseItem) lItemList.get(i);
			String keysInSig = readSignature(item.key);
			// readSignature returns null when reading fails after the file was found, and that
			// case gets the same signatureError as a wrong hash.
			if ((keysInSig == null) || (keysInSig.isEmpty())) {
				Counter.passed = false;
				String errorKey = new String(this.encodedStrings.signatureError);
				String errMsg = SimpleStringFormat.format(StringTable.getString(null, "", errorKey), new Object[] {item.key });
				throw ExceptionEmptyTrace(errMsg);
			}

			String keysInSigHash = md5Base64(keysInSig);
			if (!keysInSigHash.equals(item.hash)) {
				Counter.passed = false;
				String errorKey = new String(this.encodedStrings.signatureError);
				String errMsg = SimpleStringFormat.format(StringTable.getString(null, "", errorKey), new Object[] { item.key });
				throw ExceptionEmptyTrace(errMsg);
			}
			Set<String> hashedKeys = new HashSet<String>();
			hashedKeysLst.add(hashedKeys);

			// Keys are neither trimmed nor de-duplicated before counting. "A,B,A" gives the set
			// {A,B} but a count of 3, so using A and B yields 2/3.
			String[] arrayKeys = keysInSig.split(",");
			int keyCount = arrayKeys.length;
			countOfHashedModules[i] = keyCount;
			usedCounts[i] = 0;
			for (int j = 0; j < keyCount; j++) {
				hashedKeys.add(arrayKeys[j]);
			}
		}

		IMetaFactory factory = ve.getMetaFactory();

		// If the data object list cannot be walked, the counts gathered so far are kept and the
		// ratio check still runs.
		try {
			for (Iterator iterator = factory.getDataObjectList().iterator(); iterator.hasNext();) {
				MetaDataObjectProfile p = (MetaDataObjectProfile) iterator.next();
				final String key = p.getKey();
				for (int i = 0; i < size; i++) {
					Set<String> hashedKeys = hashedKeysLst.get(i);
					if (hashedKeys.contains(key)) {
						usedCounts[i] += 1;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		Set<String> requiredKeys = new HashSet<String>();
		int reqCount = licenseInfo.requiredModules == null ? 0 : licenseInfo.requiredModules.size();
		for (int i = 0; i < reqCount; i++) {
			LicenseItem requiredItem = licenseInfo.getItem(i);
			requiredKeys.add(requiredItem.key);
		}

		// a module whose data objects are at least half in use must be licensed as required
		for (int i = 0; i < size; i++) {
			LicenseItem item = (LicenseItem) lItemList.get(i);
			double usedCount = usedCounts[i];
			double moduleCount = countOfHashedModules[i];
			// split always yields at least one element, so moduleCount is never zero. With 4
			// listed keys, 2 in use gives 0.5 and makes the module required, while 1 in use gives
			// 0.25 and does not.
			if (usedCount / moduleCount >= 0.5) {
				if (!requiredKeys.contains(item.key)) {
					Counter.passed = false;
					String errorKey = new String(this.encodedStrings.moduleRequired);
					String errMsg = SimpleStringFormat.format(StringTable.getString(null, "", errorKey), new Object[] {item.key });
					throw ExceptionEmptyTrace(errMsg);
				}
			}
		}
	}

	/**
	 * Builds the path as work directory plus key plus ".sig". A missing file throws signatureError
	 * with the key filled in, while read errors are printed and give a null result. Content is
	 * decoded as UTF-8.
	 */
	private String readSignature(String p) {
		String path = SvrInfo.getWorkDir() + p + ".sig";
		File file = new File(path);
		String sig = null;
		if (!file.exists()) {
			Counter.passed = false;
			String errorKey = new String(this.encodedStrings.signatureError);
			String errMsg = SimpleStringFormat.format(StringTable.getString(null, "", errorKey), new Object[] { p });
			throw ExceptionEmptyTrace(errMsg);
		}
		FileInputStream is = null;
		ByteArrayOutputStream os = null;
		try {
			is = new FileInputStream(file);
			os = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			int len = is.read(buf);
			while (len > 0) {
				os.write(buf, 0, len);
				len = is.read(buf);
			}
			sig = os.toString("utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sig;
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and Base64-encodes the 16-byte digest; if either exception
	 * occurs it is printed and an empty string is returned.
	 */
	private static String md5Base64(final String s) {
		String rst = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			rst = new String(Base64.encode(md.digest(s.getBytes("utf-8"))));

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return rst;
	}

	// exceptions are thrown without a stack trace
	private static RuntimeException ExceptionEmptyTrace(String message) {
		// Replacing the trace with an empty array means logs show only the message, not where the
		// check failed.
		RuntimeException e = new RuntimeException(message);
		e.setStackTrace(new StackTraceElement[0]);
		return e;
	}

	private static RuntimeException ExceptionEmptyTrace(Throwable cause) {
		// Only this wrapper's trace is cleared; the cause keeps its own stack trace.
		RuntimeException e = new RuntimeException(cause);
		e.setStackTrace(new StackTraceElement[0]);
		return e;
	}

	/**
	 * Supplies the license and signature file names, key material, algorithm name, SQL template
	 * and message keys used by every method; it is null until assigned after construction.
	 */
	LicenseStrings2 encodedStrings;
	private final Object[][] emptyRows;
	final SaveFormDataCmd command;
}
