/*
 * Validates the server's license and records the outcome in the shared Counter.passed flag.
 * loadLicense reads the license file from the work directory, strips an optional marker,
 * Base64-decodes it, decrypts it block by block with a public key and deserializes a LicenseInfo2.
 * checkLicense then checks, in order, product level, version, host and port, expiry, data map and
 * migration limits, user counts and, optionally, data-object coverage. It throws a
 * RuntimeException with an empty stack trace at the first failure, and every failure clears
 * Counter.passed. The constants field must be assigned before any check runs, because every file
 * name, key string, SQL template and message key is read from it.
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
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * 验证授权
 *
 */
final class LicenseChecker2 {
	/**
	 * Starts null in the constructor, so it must be assigned before loadLicense or checkLicense is
	 * called, or the first read of it throws NullPointerException; each value is wrapped in new
	 * String(...) where it is used.
	 */
	LicenseConstants constants;

	private final Object[][] placeHolders;

	final PreDefinedQueryCmd cmd;

	/**
	 * constructor.
	 *
	 * @param cmd
	 *            command.
	 */
	LicenseChecker2(PreDefinedQueryCmd cmd) {
		this.cmd = cmd;
		this.constants = null;
		placeHolders = new Object[0][];
	}

	/**
	 * Reads the whole license file, decodes and decrypts it, and returns the deserialized
	 * LicenseInfo2; any failure clears Counter.passed and throws the license error message. The
	 * path is the work directory concatenated with the file name with no separator added, so any
	 * separator must already be part of one of them.
	 */
	private LicenseInfo2 loadLicense() {
		String filename = new String(constants.licenseFileName);
		String rootDir = SvrInfo.getWorkDir();

		File licenseFile = new File(rootDir + filename);
		if (!licenseFile.exists()) {
			Counter.passed = false;
			String msg = new String(constants.licenseErrorMsg);
			RuntimeException exception = new RuntimeException(StringTable.getString(null, "", msg));
			// The exception is thrown with an empty stack trace; the same pattern is used for
			// every failure in this class.
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}

		FileInputStream in = null;
		byte[] license = null;
		try {
			in = new FileInputStream(licenseFile);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			// Reads 1 KB chunks until read returns 0 or -1, so an empty file yields an empty
			// license array.
			int length = in.read(buffer);
			while (length > 0) {
				out.write(buffer, 0, length);
				length = in.read(buffer);
			}

			license = out.toByteArray();

			in.close();
			in = null;

			out.close();
			out = null;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException exception = new RuntimeException(StringTable.getString(null, "", new String(constants.licenseErrorMsg)));
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		// license data prefixed with the "yigo" marker
		byte[] yigoSign = Arrays.copyOf(license, 4);
		boolean isY2;

		// Arrays.copyOf pads a file shorter than four bytes with zero bytes, so such a file never
		// matches the marker.
		String yys = new String(yigoSign);
		if ("yigo".equals(yys)) {
			isY2 = true;
		} else {
			isY2 = false;
		}
		// When the marker is present it is dropped before decoding, and the alternate public key
		// from constants is used in the loop below.
		if (isY2) {
			license = Arrays.copyOfRange(license, 4, license.length);
		}

		license = Base64.decode(license);
		try {
			// Decipher with public key;
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int endIndex = 0;
			int maxLen = license.length;

			ByteArrayInputStream bais;
			ObjectInputStream ois;

			// Decrypts in 128-byte blocks, building a fresh Cipher for each one; a full block is
			// taken only while more than 128 bytes remain, so the final block goes through the
			// else branch. Example: 300 bytes gives blocks 0–128, 128–256 and then 256–300;
			// exactly 256 bytes gives 0–128 and then 128–256 as the final block.
			while (true) {
				String publicKey;
				if (isY2 == false) {
					publicKey = new String(constants.publicKey);
				} else {
					publicKey = new String(constants.yigoPublicKey);
				}

				if ((endIndex + 128) < maxLen) {
					byte[] encData = Arrays.copyOfRange(license, endIndex, endIndex + 128);
					endIndex += 128;

					X509EncodedKeySpec pubks = new X509EncodedKeySpec(Base64.decode(publicKey.getBytes()));
					KeyFactory keyFactory = KeyFactory.getInstance(new String(constants.keyAlgorithm));
					PublicKey pub = keyFactory.generatePublic(pubks);
					// The cipher is requested by the key algorithm name alone, so mode and padding
					// are the provider defaults.
					Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
					cipher.init(Cipher.DECRYPT_MODE, pub);
					out.write(cipher.doFinal(encData));
				} else {
					byte[] encData = Arrays.copyOfRange(license, endIndex, maxLen);
					X509EncodedKeySpec pubks = new X509EncodedKeySpec(Base64.decode(publicKey.getBytes()));
					KeyFactory keyFactory = KeyFactory.getInstance(new String(constants.keyAlgorithm));
					PublicKey pub = keyFactory.generatePublic(pubks);
					Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
					cipher.init(Cipher.DECRYPT_MODE, pub);
					out.write(cipher.doFinal(encData));
					break;
				}
			}

			byte[] d = out.toByteArray();
			out.close();
			out = null;

			// The decrypted bytes form a Java serialization stream, and LicenseInfo2.read pulls
			// its fields from it.
			LicenseInfo2 licenseInfo = new LicenseInfo2(this);
			bais = new ByteArrayInputStream(d);
			ois = new ObjectInputStream(bais);
			licenseInfo.read(ois);

			bais.close();
			bais = null;

			ois.close();
			ois = null;

			return licenseInfo;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException exception = new RuntimeException(StringTable.getString(null, "", new String(constants.licenseErrorMsg)));
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}
	}

	/**
	 * Returns normally only after every check passes, and then sets Counter.passed to true. The
	 * early return for excluded user IDs skips the later checks and leaves the flag unchanged.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVE = (MidVE) context.getVE();

		// Mode value 2 is treated specially below: it allows the wildcard host pass and counts the
		// current session as mobile.
		int ideOnly = midVE.getEnv().getMode();
		/*
		 * 验证产品种类
		 */
		boolean passed = false;
		LicenseInfo2 licenseInfo = loadLicense();
		// A level below 9 fails here with a fixed message key rather than one from constants.
		if (licenseInfo.level < 9) {
			Counter.passed = false;
			RuntimeException exception = new RuntimeException(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}
		
		// 版本校验
		if (licenseInfo.versionCheck && "3.1".compareTo(licenseInfo.version) > 0) {
			Counter.passed = false;
			RuntimeException exception = new RuntimeException(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}

		String host = env.getHost();
		String port = env.getPort();
		// A level above 1 passes in mode 2 when the level is over 5 and wildcards are enabled, or
		// when the environment has neither host nor port. Otherwise a host entry must match: with
		// authType 1 only the host is compared, ignoring case; otherwise an entry starting with
		// "$" is a regex that must match the whole host, and any other entry needs both host and
		// port to match.
		if (licenseInfo.level > 1) {
			if (ideOnly == 2 && licenseInfo.level > 5 && licenseInfo.wildcardEnabled) {
				passed = true;
			}

			if (!passed) {
				if (host == null && port == null) {
					passed = true;
				} else {
					// A null host list gives zero iterations, which leaves passed false.
					int hostCount = licenseInfo.hosts == null ? 0 : licenseInfo.hosts.size();
					for (int i = 0; i < hostCount; i++) {
						HostEntry entry = licenseInfo.hosts.get(i);
						if (licenseInfo.authType == 1) {
							if (host.equalsIgnoreCase(entry.host)) {
								passed = true;
								break;
							}
						} else {
							String allowedHost = entry.host;
							if (allowedHost.startsWith("$")) {
								if (Pattern.matches(allowedHost.substring(1), host)) {
									passed = true;
									break;
								}
							} else {
								if (host.equalsIgnoreCase(entry.host) && port.equalsIgnoreCase(entry.port)) {
									passed = true;
									break;
								}
							}
						}
					}
				}
			}
		} else if (licenseInfo.level == 1) {
			// Level 1 uses the single host and ports strings. A "$" prefix makes a regex that, on
			// a match, satisfies host and port together. Otherwise each is looked up in a
			// semicolon-separated list; for example, hosts "a;b" with ports "80;8080" accept
			// b:8080 but not b:81.
			boolean ipChecked = false;
			boolean portChecked = false;

			// Unlike the higher-level branch, a missing host and port leave passed false here.
			if (host != null || port != null) {
				if (licenseInfo.host.startsWith("$")) {
					if (Pattern.matches(licenseInfo.host.substring(1), host)) {
						ipChecked = true;
						portChecked = true;
					}
				} else {
					String[] hosts = licenseInfo.host.split(";");
					for (String _host : hosts) {
						if (host.equalsIgnoreCase(_host)) {
							ipChecked = true;
							break;
						}
					}

					String[] ports = licenseInfo.ports.split(";");
					for (String _port : ports) {
						if (port.equalsIgnoreCase(_port)) {
							portChecked = true;
							break;
						}
					}
				}

				if (ipChecked && portChecked) {
					passed = true;
				}
			}
		}

		if (!passed) {
			Counter.passed = false;
			// Logs the rejected host and port before throwing the host error.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			RuntimeException exception = new RuntimeException(StringTable.getString(null, "", new String(constants.hostErrorMsg)));
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}

		/*
		 * 检查授权过期时间
		 */
		if (!licenseInfo.neverExpired) {
			// The license fails only when its expiry date is strictly before now.
			Date expiredDate = licenseInfo.expiredDate;
			Date currentDate = new Date();
			if (expiredDate.before(currentDate)) {
				Counter.passed = false;
				RuntimeException exception = new RuntimeException(StringTable.getString(null, "", new String(constants.expiredMsg)));
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			}
		}
		
		int maxDataMaps = licenseInfo.maxDataMaps;
		// A value of -1 disables the limit; if listing the data maps throws, the count stays 0 and
		// the check passes.
		if (maxDataMaps != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int dataMapCount = 0;
			try {
				dataMapCount = metaFactory.getDataMapList().size();
			} catch (Throwable t) {
				// donothing
			}
			if (dataMapCount > maxDataMaps) {
				Counter.passed = false;
				RuntimeException exception = new RuntimeException(StringTable.getString(null, "", new String(constants.dataMapLimitMsg)));
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			}
		}
		
		int maxDataMigrations = licenseInfo.maxDataMigrations;
		// Follows the same rule as the data map limit: -1 disables it, and a listing failure
		// counts as 0.
		if (maxDataMigrations != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int dataMigrationCount = 0;
			try {
				dataMigrationCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable t) {
				// donothing
			}
			if (dataMigrationCount > maxDataMigrations) {
				Counter.passed = false;
				RuntimeException exception = new RuntimeException(StringTable.getString(null, "", new String(constants.dataMigrationLimitMsg)));
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			}
		}

		/*
		 * 检查用户数量
		 */
		// 以下用户ID不参与用户数量检查
		long userId = env.getUserID();
		// User IDs -1 and 21 skip user counting and every later step, including the coverage check
		// and the final flag update.
		if (userId == -1) {
			return;
		}
		if (userId == 21) {
			return;
		}
		
		long regUserCount, simpleUserCount, mobileUserCount;
		LicenseQuota baseQuota = licenseInfo.getQuota("base");
		LicenseQuota mobileQuota = licenseInfo.getQuota("mobile");
		boolean useRegCountChecker = false;
		
		// When either quota is limited, the count of enabled operators is read from the database.
		// baseQuota is dereferenced unconditionally, while mobileQuota may be null.
		if (baseQuota.limited || (mobileQuota != null && mobileQuota.limited)) {
			useRegCountChecker = true;
		}
		
		regUserCount = 0;
		
		if (useRegCountChecker) {
			regUserCount = this.countEnabledOperators(context);
		}

		// A limited quota uses the registered-user count; otherwise the matching provider's live
		// session count is used. Example: base limited with 40 enabled operators and mobile
		// unlimited with 3 sessions gives simple 40 and mobile 3.
		simpleUserCount = (baseQuota.limited ? regUserCount : SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size());
		mobileUserCount = (mobileQuota != null && mobileQuota.limited ? regUserCount : SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size());
		
		// The current authenticated request is added to its own channel's count, with mode 2
		// counted as mobile.
		if (midVE.isAuthenticate()) {
			if (ideOnly == 2) {
				++mobileUserCount;
			} else {
				++simpleUserCount;
			}
		}
		
		// Without a mobile quota there is one combined limit: the registered count when a quota is
		// limited, otherwise simple plus mobile. Example: base max 50 with 30 simple and 21 mobile
		// sessions gives 51, which fails.
		if (mobileQuota == null) {
			long val;
			if (useRegCountChecker) {
				val = regUserCount;
			} else {
				val = simpleUserCount + mobileUserCount;
			}
			if (baseQuota.max < val) {
				Counter.passed = false;
				String msgkey = useRegCountChecker ? new String(constants.regUserLimitMsg) : new String(constants.userLimitMsg);
				RuntimeException exception = new RuntimeException(StringTable.getString(null, "", msgkey));
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			}
		} else {
			// With a mobile quota, only the channel of the current mode is checked, each against
			// its own maximum.
			if (ideOnly == 2) {
				if (mobileQuota.max < mobileUserCount) {
					Counter.passed = false;
					String msgkey = mobileQuota.limited ? new String(constants.regUserLimitMsg) : new String(constants.userLimitMsg);
					RuntimeException exception = new RuntimeException(StringTable.getString(null, "", msgkey));
					exception.setStackTrace(new StackTraceElement[0]);
					throw exception;
				}
			} else {
				if (baseQuota.max < simpleUserCount) {
					Counter.passed = false;
					String msgkey = baseQuota.limited ? new String(constants.regUserLimitMsg) : new String(constants.userLimitMsg);
					RuntimeException exception = new RuntimeException(StringTable.getString(null, "", msgkey));
					exception.setStackTrace(new StackTraceElement[0]);
					throw exception;
				}
			}
		}
		
		/*
		 * 检查数据操作单元
		 */
		if (licenseInfo.checkCoverage) {
			checkDataObjectCoverage(ve, licenseInfo);
		}

		// just passed!
		Counter.passed = true;
	}
	
	/**
	 * Returns the cached Counter.REG_USER_COUNT unless the cache is unset (-1 or below), the last
	 * check failed, or a random roll hits. Math.round(Math.random() * 9) equals 1 for random
	 * values in [0.0556, 0.1667), which is about one call in nine.
	 */
	private long countEnabledOperators(IServiceContext context) {
		long ret = 0;
		if (Counter.REG_USER_COUNT <= -1 || !Counter.passed || Math.round(Math.random() * 9) == 1) {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				IDBManager dbManager = ((DefaultContext) context).getDBManager();
				MetaTable metaTable = (MetaTable) context.getVE().getMetaFactory().getDataObject("Operator")
						.getTableCollection().get("SYS_Operator");
				String _tablename = dbManager.keyWordEscape(metaTable.getBindingDBTableName());
				String _fieldname_enable = dbManager.keyWordEscape(((MetaColumn) metaTable.get("Enable")).getBindingDBColumnName());
				
				// Fills the template from constants with the escaped table name and Enable column
				// name; the single int argument 1 is bound as the statement parameter.
				String sql = String.format(new String(constants.countOperatorSql),
						_tablename, _fieldname_enable);
				PSArgs args = new PSArgs();
				args.addIntArg(1);
				ps = dbManager.preparedQueryStatement(sql);
				rs = dbManager.executeQuery(ps, sql, args);
				// Keeps the first column of the last row; an empty result leaves 0, which is then
				// cached.
				while (rs.next()) {
					ret = TypeConvertor.toLong(rs.getObject(1));
				}
			} catch (Throwable t) {
				// Any failure, including a missing Operator object or column, is rethrown wrapped,
				// and the cached count is left unchanged.
				RuntimeException exception = new RuntimeException(t);
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			} finally {
				try {
					if (ps != null) {
						ps.close();
					}
					if (rs != null) {
						rs.close();
					}
				} catch (Throwable t) {
					// donothing
				}
			}
			Counter.REG_USER_COUNT = ret;
		} else {
			ret = Counter.REG_USER_COUNT;
		}
		return ret;
	}
	
	/**
	 * Each license data-object entry names a .sig file whose comma-separated keys form a group.
	 * The method counts how many of the metadata's data objects fall into each group, and fails
	 * when half or more of a group is present and the entry's key is not in the required set.
	 */
	private void checkDataObjectCoverage(VE ve, LicenseInfo2 licenseInfo) {
		int index;
		
		// tmp data from license
		int count;
		ArrayList<DataObjectEntry> temp;
		HashSet<String> temp0;
		DataObjectEntry entry;
		ArrayList<HashSet<String>> refs;

		temp0 = new HashSet<>();
		temp = new ArrayList<>();
		count = licenseInfo.dataObjects != null ? licenseInfo.dataObjects.size() : 0;
		for (index = 0; index < count; ++index) {
			entry = licenseInfo.getDataObject(index);
			temp.add(entry);
			temp0.add(entry.key);
		}

		// refs.
		count = temp.size();
		refs = new ArrayList<>();
		// Indexes line up with temp and refs: doCounts holds the number of keys in each signature,
		// and matchedCounts holds the metadata objects found in it.
		int[] doCounts = new int[count]; // total data object counters.
		int[] matchedCounts = new int[count]; // counters for matched.
		for (index = 0; index < count; ++index) {
			entry = temp.get(index);

			String sign = readSignature(entry.key);
			// The signature text must be non-empty, and the Base64 MD5 digest of it must equal the
			// entry's signDigest.
			if (sign == null || sign.isEmpty() || !digestMd5Base64(sign).equals(entry.signDigest)) {
				Counter.passed = false;
				String msg = StringTable.getString(null, "", new String(constants.signatureErrorMsg));
				msg = SimpleStringFormat.format(msg, new Object[]{entry.key});
				RuntimeException exception = new RuntimeException(msg);
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			}
			
			HashSet<String> children = new HashSet<>();
			refs.add(children);
			// Duplicate keys count toward doCounts but collapse in the set; for example, "a,a,b"
			// gives a maximum of 3 but can match at most 2.
			String[] keys = sign.split(",");
			int keyCount = keys.length;
			doCounts[index] = keyCount;
			matchedCounts[index] = 0;
			for (int i = 0; i < keyCount; ++i) {
				children.add(keys[i]);
			}
		}
		
		// data objects from metadata
		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			String key;
			for (Iterator<?> iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
				MetaDataObjectProfile dp = (MetaDataObjectProfile) iterator.next();
				key = dp.getKey();
				// Each metadata key is tested against every group, so one data object can count
				// toward several groups.
				for (index = 0; index < count; ++index) {
					HashSet<String> children = refs.get(index);
					if (children.contains(key)) {
						++matchedCounts[index];
					}
				}
			}
		} catch (Throwable t) {
			// If listing the metadata throws, the counts reached so far are kept and the check
			// continues.
			t.printStackTrace();
		}
		
		// check 50%.
		count = licenseInfo.requiredKeys != null ? licenseInfo.requiredKeys.size() : 0;
		HashSet<String> req = new HashSet<>();
		for (index = 0; index < count; ++index) {
			req.add(licenseInfo.getDataObject(index).key);
		}
		
		for (index = 0; index < refs.size(); ++index) {
			entry = temp.get(index);
			int max = doCounts[index];
			int matched = matchedCounts[index];
			// Example: a group of 4 keys with 2 present gives 0.5 and fails unless its key is
			// required, while 1 of 4 gives 0.25 and passes; split always returns at least one key,
			// so max is never 0.
			if ((matched / (double)max) >= 0.50 && !req.contains(entry.key)) {
				Counter.passed = false;
				String msg = StringTable.getString(null, "", new String(constants.coverageErrorMsg));
				msg = SimpleStringFormat.format(msg, new Object[]{entry.key});
				RuntimeException exception = new RuntimeException(msg);
				exception.setStackTrace(new StackTraceElement[0]);
				throw exception;
			}
		}
	}

	/*
	 * reads the .sig file from the work directory; throws if the file is missing.
	 * 当前不支持自定义路径.
	 */
	private String readSignature(String fileName) {
		String rootDir = SvrInfo.getWorkDir();
		String sigPath = rootDir + fileName + ".sig";

		// An I/O error after the file is found is only printed and leaves sig null, which the
		// caller rejects as a signature error.
		String sig = null;
		File sigFile = new File(sigPath);
		if (sigFile.exists()) {
			// ok.
			FileInputStream fin = null;
			ByteArrayOutputStream bao = null;
			try {
				fin = new FileInputStream(sigFile);
				bao = new ByteArrayOutputStream();

				byte[] buf = new byte[256];
				int len = fin.read(buf);
				while (len > 0) {
					bao.write(buf, 0, len);
					len = fin.read(buf);
				}

				// Decoded as UTF-8, the same encoding digestMd5Base64 uses for hashing.
				sig = bao.toString("utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bao != null) {
					try {
						bao.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Counter.passed = false;
			String msg = StringTable.getString(null, "", new String(constants.signatureErrorMsg));
			msg = SimpleStringFormat.format(msg, new Object[]{fileName});
			RuntimeException exception = new RuntimeException(msg);
			exception.setStackTrace(new StackTraceElement[0]);
			throw exception;
		}
		return sig;
	}

	/**
	 * Returns the Base64 encoding of the MD5 of the text's UTF-8 bytes, or an empty string if
	 * either exception is caught.
	 */
	private static String digestMd5Base64(String text) {
		String sign = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			String pdSign = new String(Base64.encode(md5.digest(text.getBytes("utf-8"))));
			sign = pdSign;
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}
}
