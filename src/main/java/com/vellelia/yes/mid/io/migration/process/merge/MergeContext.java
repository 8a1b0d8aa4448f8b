/*
 * Reads the license file from the server work directory, decrypts it with a public key chosen by
 * its leading marker, deserializes it into a MergeInfo, then enforces it in a fixed order: format
 * and product version, host and port, expiry, data map and migration counts, user or session
 * limits, and product signatures. Each refusal sets the static Counter.passed to false and throws
 * a RuntimeException with an empty stack trace, whose text comes from the server string table.
 * Counter.passed becomes true only at the end of a full pass. Counter.REG_USER_COUNT caches the
 * registered-user count between calls. The constants field must be assigned before checkLicense is
 * called.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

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

final class MergeContext {
	final DefaultMigrationDataProcess process;
	/**
	 * Left null by the constructor; every file name, key, algorithm, query template and refusal
	 * text is read from it.
	 */
	LicenseConstants constants;
	private final Object[][] rows;

	MergeContext(DefaultMigrationDataProcess process) {
		this.process = process;
		this.constants = null;
		this.rows = new Object[0][];
	}

	/**
	 * Each failure to find, read or decrypt the file ends in the same invalid-license refusal, so
	 * a caller cannot tell these cases apart.
	 */
	private MergeInfo loadLicense() {
		FileInputStream fs;
		// The labeled block exits through break only after the stream is open; every other path
		// falls through to the refusal after the try.
		openFile: {
			try {
				// 获取license文件实际的文件名
				String fileName = new String(this.constants.licenseWord);
				// 获取文件路径
				String workDir = SvrInfo.getWorkDir();
				// 找到license文件地址
				File file = new File(workDir + fileName);
				// 如果该文件不存在，抛出异常
				if (!file.exists()) { // license文件不存在
					Counter.passed = false;
					String message = new String(this.constants.invalidLicenseName);
					RuntimeException error = new RuntimeException(
							StringTable.getString(null, "", message));
					error.setStackTrace(new StackTraceElement[0]);
					throw error;
				}
				else {
					fs = new FileInputStream(file); // 建立输入流
					break openFile;
				}
			} catch (Exception e) {
			}
			// Reached both when FileInputStream fails and when the file is missing, because the
			// refusal thrown inside the try is caught by the empty catch and rebuilt here with the
			// same text.
			Counter.passed = false;
			String message = new String(this.constants.invalidLicenseName);
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", message));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}
		byte[] aLicenseData;
		try {
			// 循环读取文件内容，每次最多读取1024字节
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] aData = new byte[1024];
			// read returns -1 at end of file, which ends the loop; the 1024-byte buffer keeps each
			// read from returning 0 before then.
			int aReadedNum = fs.read(aData);
			while (aReadedNum > 0) {
				buffer.write(aData, 0, aReadedNum);
				aReadedNum = fs.read(aData);
			}

			aLicenseData = buffer.toByteArray(); // 获得读取的数据
			fs.close();
			buffer.close();
		} catch (Exception e) { // 读取过程中发生error，抛出异常
			Counter.passed = false;
			RuntimeException error = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.invalidLicenseName)));
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		} finally {  // 关闭输入流
			try {
				fs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 以"yigo"开头的license文件去掉前缀后用另一把公钥解密
		byte[] header = Arrays.copyOf(aLicenseData, 4);   // 读取加密后license文件的前4个字节
		String headerText = new String(header);
		boolean aIsMobAccessOn = false;
		if("yigo".equals(headerText))
			aIsMobAccessOn = true;

		if(aIsMobAccessOn)
			aLicenseData = Arrays.copyOfRange(aLicenseData, 4, aLicenseData.length);

		byte[] encrypted = Base64.decode(aLicenseData);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The marker picks encodedKeyB; unmarked files use encodedKeyA.
			String key = aIsMobAccessOn ? new String(this.constants.encodedKeyB) : new String(this.constants.encodedKeyA);
			int aLen = encrypted.length;
			int index = 0;
			// 按128字节分块，用公钥逐块解密
			for (; index < aLen; index += 128) {
				byte[] cache;
				// When index + 128 equals aLen, the else branch copies the same full 128-byte
				// range.
				if (index + 128 < aLen) {
					cache = Arrays.copyOfRange(encrypted, index, index + 128);
				} else {
					cache = Arrays.copyOfRange(encrypted, index, aLen);
				}

				// The key, factory and cipher are rebuilt on every pass with the same inputs, so
				// each block is decrypted the same way.
				byte[] keyBytes = Base64.decode(key.getBytes());
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.rsaAlgorithm));
				PublicKey publicKey = keyFactory.generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] block = cipher.doFinal(cache);
				bos.write(block);
			}

			byte[] decryptedBytes = bos.toByteArray();
			bos.close();
			// The decrypted bytes must have been written with ObjectOutputStream in the field
			// order that MergeInfo.read expects.
			MergeInfo info = new MergeInfo(this);
			ByteArrayInputStream bais = new ByteArrayInputStream(decryptedBytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// MergeInfo.read fills the fields that checkLicense reads below; a stream in the wrong
			// layout fails here and is refused below.
			info.read(ois);
			bais.close();
			ois.close();
			return info;
		} catch (Exception ex) {
			// Covers a bad key, a failed decryption and a failed deserialization alike.
			Counter.passed = false;
			RuntimeException aE = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.invalidLicenseName)));
			aE.setStackTrace(new StackTraceElement[0]);
			throw aE;
		}
	}

	/**
	 * The checks run in this order and stop at the first refusal; a later check is reached only
	 * after every earlier one has passed.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVE = (MidVE) context.getVE();
		int aRequestMode = midVE.getEnv().getMode();
		// try to load the specified license
		MergeInfo license = this.loadLicense();

		// verify if current yigo supports the specified license
		if(license.version < 9) {
			Counter.passed = false;
			RuntimeException aE = new RuntimeException(
					StringTable.getString(null, "", (new String("LicenseNoSupport4CurYigo"))));
			aE.setStackTrace(new StackTraceElement[0]);
			throw aE;
		}

		// verify if the specified license supports current yigo
		if(license.checkMinVersion && ("3.1".compareTo(license.minYigoVersion) > 0)) {
			Counter.passed = false;
			RuntimeException aE = new RuntimeException(
					StringTable.getString(null, "", (new String("LicenseNoSupport4CurYigo"))));
			aE.setStackTrace(new StackTraceElement[0]);
			throw aE;
		}

		// check if the current host and port are allowed by license
		boolean isAllowAccess = false;
		String aSite = env.getHost();
		String aPort = env.getPort();  // 服务端口
		if (license.version > 1) {
			// mobile access is allowed
			if (aRequestMode == 2 && license.version > 5 && license.allowMobile) {
				isAllowAccess = true;
			}

			if (!isAllowAccess) {
				// 如果aSite和aPort都为null，直接允许
				if (aSite == null && aPort == null) {
					isAllowAccess = true;
				} else {
					int aHostCount = license.hosts == null ? 0 : license.hosts.size();

					for (int i = 0; i < aHostCount; ++i) {
						MergeHost aHost = license.hosts.get(i);
						// Host mode 1 ignores the port and compares host names case-insensitively.
						if (license.hostMode == 1) { // hostMode为1时只比较主机名
							if (aSite.equalsIgnoreCase(aHost.host)) {
								isAllowAccess = true;
								break;
							}
						} else {
							String aValue=aHost.host;

							// Pattern.matches must match the whole host, so "$app\\d+" accepts
							// "app12" but not "xapp12", and the port is not checked.
							if (aValue.startsWith("$")) {  // 以$开头的值按正则表达式匹配
								if (Pattern.matches(aValue.substring(1), aSite)) {
									isAllowAccess = true;
									break;
								}
							} else if (aSite.equalsIgnoreCase(aHost.host) && aPort.equalsIgnoreCase(aHost.port)) {
								isAllowAccess = true;
								break;
							}
						}
					}
				}
			}
		} else if (license.version == 1) {
			boolean hostMatched = false;
			boolean portMatched = false;

			if (aSite != null || aPort != null) {
				String hostList = license.host;

				// Version 1 keeps semicolon-separated host and port lists; host and port must each
				// appear in their list, while a "$" pattern accepts both on a host match.
				if (!hostList.startsWith("$")) {
					String[] values = hostList.split(";");
					int i = 0;

					for (int length = values.length; i < length; ++i) {
						if (aSite.equalsIgnoreCase(values[i])) {
							hostMatched = true;
							break;
						}
					}

					values = license.portList.split(";");
					i = 0;
					for (int length = values.length; i < length; ++i) {
						if (aPort.equalsIgnoreCase(values[i])) {
							portMatched = true;
							break;
						}
					}
				} else if (Pattern.matches(hostList.substring(1), aSite)) {
					hostMatched = true;
					portMatched = true;
				}
				if (hostMatched && portMatched) {
					isAllowAccess = true;
				}
			}
		}

		// The host and port are logged before the refusal so the rejected pair can be seen in the
		// server log.
		if (!isAllowAccess) {
			Counter.passed = false;
			LogSvr.getInstance().info(String.format("in host:%s port:%s", aSite, aPort));
			RuntimeException aE = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.urlPortErrorName)));
			aE.setStackTrace(new StackTraceElement[0]);
			throw aE;
		}

		// if not valid any more
		if (!license.permanent && license.expireDate.before(new Date())) {
			Counter.passed = false;
			RuntimeException expiredError = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.licenseExpiredName)));
			expiredError.setStackTrace(new StackTraceElement[0]);
			throw expiredError;
		}

		// 检查允许的数据映射数量
		int maxCount = license.maxMaps;
		// -1 means no limit; if the map list cannot be read, the count stays 0 and the check
		// passes.
		if (maxCount != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int actualCount = 0;
			try {
				actualCount = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
			}

			if (actualCount > maxCount) {
				Counter.passed = false;
				RuntimeException countError = new RuntimeException(
						StringTable.getString(null, "", new String(this.constants.mapCountExceedName)));
				countError.setStackTrace(new StackTraceElement[0]);
				throw countError;
			}
		}

		// 检查允许的批量数据移行的数量
		maxCount = license.maxMigrations;
		if (maxCount != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int actualCount = 0;
			try {
				actualCount = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
			}

			if (actualCount > maxCount) {
				Counter.passed = false;
				RuntimeException countError = new RuntimeException(StringTable.getString(null, "",
						new String(this.constants.migrationCountExceedName)));
				countError.setStackTrace(new StackTraceElement[0]);
				throw countError;
			}
		}

		// 用户ID为-1时不再检查
		long aUserID = env.getUserID().longValue();
		// Returns before the user-limit and signature checks and leaves Counter.passed unchanged,
		// since it is set to true only at the end of the method.
		if (aUserID == -1) {
			return;
		}

		// 用户ID为21时不再检查
		if (aUserID == 21) {
			return;
		}

		// 检查并行访问数量
		MergeEntry baseModule = license.getModule("base");
		MergeEntry mobileModule = license.getModule("mobile");
		long regUserCount = 0;
		boolean useRegCount = baseModule.enabled || (mobileModule != null && mobileModule.enabled);

		if (useRegCount) {
			regUserCount = this.queryUserCount(context);
		}

		long hostCount;
		if (baseModule.enabled) {
			hostCount = regUserCount;
		} else {
			hostCount = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
		}

		long mobileCount;
		if ((mobileModule == null) || !(mobileModule.enabled)) {
			mobileCount = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
		} else {
			mobileCount = regUserCount;
		}

		// An authenticated current request counts one more on its own side, for example base
		// enabled with 40 registered users and a desktop request gives hostCount 41.
		if (midVE.isAuthenticate()) {
			if (aRequestMode == 2) {
				mobileCount += 1;
			} else {
				hostCount += 1;
			}
		}

		// With no mobile module, one total is checked against the base limit (its version field),
		// for example 7 desktop and 2 mobile sessions plus an authenticated desktop request give
		// 10, which exceeds a limit of 9.
		if (mobileModule == null) {
			long total;
			if (useRegCount) {
				// Here useRegCount equals baseModule.enabled, and the total is the registered
				// count without the extra one for the current request.
				total = regUserCount;
			} else {
				total = hostCount + mobileCount;
			}

			if (baseModule.version < total) {
				Counter.passed = false;
				RuntimeException limitError = new RuntimeException(StringTable.getString(null, "",
						useRegCount ? (new String(this.constants.regCountExceedName))
								: (new String(this.constants.concurrentCountExceedName))));
				limitError.setStackTrace(new StackTraceElement[0]);
				throw limitError;
			}
		} else if (aRequestMode == 2) {
			if (mobileModule.version < mobileCount) {
				Counter.passed = false;
				RuntimeException limitError = new RuntimeException(StringTable.getString(null, "",
						mobileModule.enabled ? (new String(this.constants.regCountExceedName))
								: (new String(this.constants.concurrentCountExceedName))));
				limitError.setStackTrace(new StackTraceElement[0]);
				throw limitError;
			}
		} else if (baseModule.version < hostCount) {
			Counter.passed = false;
			RuntimeException limitError = new RuntimeException(StringTable.getString(null, "",
					baseModule.enabled ? (new String(this.constants.regCountExceedName))
							: (new String(this.constants.concurrentCountExceedName))));
			limitError.setStackTrace(new StackTraceElement[0]);
			throw limitError;
		}

		// 检查签名
		if (license.checkSignature) {
			this.checkDataObjects(ve, license);
		}

		// Reached only after every check passed; queryUserCount reads this flag to decide whether
		// to trust its cache.
		Counter.passed = true;
	}

	private long queryUserCount(IServiceContext context) {
		PreparedStatement pstmt = null;
		ResultSet rsSet = null;
		long count = 0;

		// 已有缓存时大多直接返回缓存值，偶尔重新查询
		if ((Counter.REG_USER_COUNT > -1) && (Counter.passed)) {
			long roll = Math.round(Math.random() * 9);
			if(roll != 1) {
				return Counter.REG_USER_COUNT;
			}
		}

		try {
			DefaultContext ctx = (DefaultContext)context;
			IDBManager dbManager = ctx.getDBManager();
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			// dataobject key, table key
			MetaTable aUserTbl = (MetaTable)metaFactory.getDataObject("Operator").getTableCollection().get("SYS_Operator");
			// table name
			String tableName = dbManager.keyWordEscape(aUserTbl.getBindingDBTableName());
			// enable column name
			String enableColumnName = dbManager.keyWordEscape(((MetaColumn)(aUserTbl.get("Enable"))).getBindingDBColumnName());
			// The template is filled with the table name and then the column name, and one integer
			// argument, 1, is bound to it.
			String sql = String.format(new String(this.constants.countQueryTemplate), tableName,
					enableColumnName);
			PSArgs args = new PSArgs();
			args.addIntArg(1);       // user enable
			pstmt = dbManager.preparedQueryStatement(sql);
			rsSet = dbManager.executeQuery(pstmt, sql, args);

			// Keeps the first column of the last row, and the count stays 0 when the query returns
			// no rows.
			while (rsSet.next()) {
				count = TypeConvertor.toLong(rsSet.getObject(1));
			}
		} catch (Throwable e) {
			// A query failure is wrapped as a plain RuntimeException rather than a license
			// refusal, and it does not change Counter.passed.
			RuntimeException exceptionWrapper = new RuntimeException(e);
			exceptionWrapper.setStackTrace(new StackTraceElement[0]);
			throw exceptionWrapper;
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}

				if (rsSet != null) {
					rsSet.close();
				}
			} catch (Throwable e) {
			}
		}

		// The cache is refreshed only after a real query, so a failed query keeps the previous
		// value.
		Counter.REG_USER_COUNT = count;
		return count;
	}

	/**
	 * Each signed key pairs a product key with an alias that must equal the MD5 digest, in Base64,
	 * of that product's .sig file.
	 */
	private void checkDataObjects(VE ve, MergeInfo license) {
		HashSet signedKeySet = new HashSet();
		ArrayList signedKeys = new ArrayList();
		int count = license.signedKeys == null ? 0 : license.signedKeys.size();
		int i;
		for (i = 0; i < count; ++i) {
			KeyValueEntry signedKey = license.getSignedKey(i);
			signedKeys.add(signedKey);
			signedKeySet.add(signedKey.key);
		}

		count = signedKeys.size();
		ArrayList objectKeySets = new ArrayList();
		int[] totals = new int[count];
		int[] matches = new int[count];
		for (i = 0; i < count; ++i) {
			KeyValueEntry signedKey = (KeyValueEntry) signedKeys.get(i);
			// readSignature refuses a missing file; a null or empty result from a read error is
			// refused just below.
			String signature = this.readSignature(signedKey.key);
			if(signature != null && !signature.isEmpty()) {
				String digest = md5Base64(signature);
				if(digest.equals(signedKey.alias)) {
					HashSet objectKeys = new HashSet();
					// The list stays aligned with index i because every product that adds no set
					// throws before the next one.
					objectKeySets.add(objectKeys);
					// The signature is a comma-separated list of data object keys, so "A,B,C,D"
					// gives a total of 4.
					String[] parts = signature.split(",");
					int partCount = parts.length;
					totals[i] = partCount;
					matches[i] = 0;
					int j;
					for (j = 0; j < partCount; ++j) {
						objectKeys.add(parts[j]);
					}
				}
				else {
					Counter.passed = false;
					RuntimeException signatureError = new RuntimeException(
							SimpleStringFormat.format((StringTable.getString(null, "", new String(this.constants.invalidProductSigName))), new Object[] { signedKey.key }));
					signatureError.setStackTrace(new StackTraceElement[0]);
					throw signatureError;
				}
			}
			else {
				Counter.passed = false;
				RuntimeException signatureError = new RuntimeException(
						SimpleStringFormat.format((StringTable.getString(null, "", new String(this.constants.invalidProductSigName))), new Object[] { signedKey.key }));
				signatureError.setStackTrace(new StackTraceElement[0]);
				throw signatureError;
			}
		}

		IMetaFactory metaFactory = ve.getMetaFactory();

		// If the data object list fails part way, the counts gathered so far are still used.
		try {
			for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext(); ) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
				String objectKey = profile.getKey();
				for (i = 0; i < count; ++i) {
					if(((HashSet) objectKeySets.get(i)).contains(objectKey)) {
						++matches[i];
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		HashSet exemptKeySet = new HashSet();
		int exemptCount = license.exemptKeys == null ? 0 : license.exemptKeys.size();
		for (i = 0; i < exemptCount; ++i) {
			exemptKeySet.add(license.exemptKeys.get(i).key);
		}

		// 签名中至少一半的数据对象已部署时，该产品必须在豁免列表中
		for (i = 0; i < count; ++i) {
			KeyValueEntry signedKey = (KeyValueEntry) signedKeys.get(i);
			double ratio = (double)matches[i] / (double)totals[i];
			// For example, 2 of 4 deployed objects gives 0.5 and requires the product among the
			// exempt keys, while 1 of 4 gives 0.25 and passes.
			if(ratio >= 0.5) {
				if(!exemptKeySet.contains(signedKey.key)) {
					Counter.passed = false;
					RuntimeException productError = new RuntimeException(SimpleStringFormat
							.format((StringTable.getString(null, "", new String(this.constants.noProductLicenseName))), new Object[] { signedKey.key }));
					productError.setStackTrace(new StackTraceElement[0]);
					throw productError;
				}
			}
		}
	}

	/**
	 * Returns the file as UTF-8 text, or null when reading fails; a missing file is refused with
	 * the product key as the format argument.
	 */
	private String readSignature(String key) {
		String workDir = SvrInfo.getWorkDir();
		String path = workDir + key + ".sig";
		File file = new File(path);
		if(file.exists()) {   // 签名文件位于工作目录下
			FileInputStream in = null;
			ByteArrayOutputStream out = null;
			String content = null;

			try {
				in = new FileInputStream(file);
				out = new ByteArrayOutputStream();
				byte[] buffer = new byte[256];
				int readCount = in.read(buffer);
				for(; readCount > 0; readCount = in.read(buffer)) {
					out.write(buffer, 0, readCount);
				}

				content = out.toString("utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return content;
		}

		Counter.passed = false;
		RuntimeException error = new RuntimeException(
				SimpleStringFormat.format((StringTable.getString(null, "",
						new String(this.constants.invalidProductSigName))), new Object[] { key }));
		error.setStackTrace(new StackTraceElement[0]);
		throw error;
	}

	/**
	 * Returns an empty string when MD5 or UTF-8 encoding is unavailable.
	 */
	private static String md5Base64(String text) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("utf-8"));
			result = new String(Base64.encode(hash));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
}
