/*
 * Checks a license file and records the outcome in the shared Counter.passed flag, which other
 * code can read. checkLicense is the entry point. It calls loadLicense to read the file, strip an
 * optional marker, Base64-decode it, decrypt it with a public key and deserialize a LicenseInfo.
 * The result is then checked against the environment's host and port, the expiry date, the data
 * map and migration counts, and the user or session counts, with optional per-key signature files
 * checked through checkDataObjects, readSignature and md5Base64. Every failure clears
 * Counter.passed and throws a RuntimeException with an empty stack trace and a message from
 * StringTable.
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

/**
 * 注册码处理类
 */
final class LicenseChecker {
	/**
	 * Supplies the byte arrays that the methods turn into the file name, key text, algorithm name,
	 * SQL format and message keys; it has to be assigned before checkLicense runs, because the
	 * constructor leaves it null.
	 */
	LicenseConstants2 constants;
	private final Object[][] rows;
	final DefaultMigrationDataProcess process;
	
	LicenseChecker(DefaultMigrationDataProcess process) {
		this.process = process;
		this.constants = null;
		this.rows = new Object[0][];
	}

	/**
	 * A missing file and any open, read or decode error all clear Counter.passed and throw the
	 * same bytesD message, so callers cannot tell these failures apart.
	 */
	private LicenseInfo loadLicense() {
		FileInputStream input;

		try {
			String fileName = new String(this.constants.bytesM);
			String workDir = SvrInfo.getWorkDir();
			File file;
			// The work directory and file name are joined with no separator, so one of them must
			// supply it.
			if (!(file = new File(workDir + fileName)).exists()) {
				Counter.passed = false;
				RuntimeException notFound;
				(notFound = new RuntimeException(StringTable.getString(null, "", new String(this.constants.bytesD))))
						.setStackTrace(new StackTraceElement[0]);
				throw notFound;
			}
			input = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException openError;
			(openError = new RuntimeException(StringTable.getString(null, "",
					new String(this.constants.bytesD))))
							.setStackTrace(new StackTraceElement[0]);
			throw openError;
		}

		byte[] data;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int read = input.read(chunk);

			// The loop ends when read returns 0 or -1, so the buffer ends up holding the whole
			// file.
			while (read > 0) {
				buffer.write(chunk, 0, read);
				read = input.read(chunk);
			}

			data = buffer.toByteArray();
			input.close();
			buffer.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException readError;
			(readError = new RuntimeException(StringTable.getString(null, "",
					new String(this.constants.bytesD))))
							.setStackTrace(new StackTraceElement[0]);
			throw readError;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// a leading "yigo" marker selects the second public key
		byte[] header = Arrays.copyOf(data, 4);
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a
		// two-byte file does not throw here; it simply fails to match the marker.
		String headerText = new String(header);
		boolean hasHeader = false;
		if ("yigo".equals(headerText)) {
			hasHeader = true;
		}

		if (hasHeader) {
			// The marker is removed so that Base64 decoding sees only the encoded payload.
			data = Arrays.copyOfRange(data, 4, data.length);
		}

		data = Base64.decode(data);

		try {
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			int length = data.length;
			int offset = 0;
			String publicKeyText = "";
			// With the marker the key text comes from bytesC, and without it from bytesB; using
			// the wrong key makes decryption throw and end in the bytesD error.
			if (hasHeader) {
				publicKeyText = new String(this.constants.bytesC);
			} else {
				publicKeyText = new String(this.constants.bytesB);
			}

			// decrypt in blocks of 128 bytes
			while (offset < length) {
				byte[] block;
				// Each block is decrypted on its own and the outputs are joined; for a 300-byte
				// payload the blocks are bytes 0-127, 128-255 and 256-299.
				if (offset + 128 < length) {
					block = Arrays.copyOfRange(data, offset, offset + 128);
				} else {
					block = Arrays.copyOfRange(data, offset, length);
				}

				// The key and cipher are rebuilt on each pass from the same text, so every block
				// uses the same key.
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyText.getBytes()));
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.bytesA));
				PublicKey publicKey = keyFactory.generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Mode 2 is Cipher.DECRYPT_MODE.
				cipher.init(2, publicKey);
				plain.write(cipher.doFinal(block));
				offset += 128;
			}

			data = plain.toByteArray();
			plain.close();
			// LicenseInfo reads its fields from the Java-serialized plaintext, so the decrypted
			// bytes must be in exactly the layout that its read method expects.
			LicenseInfo info = new LicenseInfo(this);
			ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
			ObjectInputStream objectInput = new ObjectInputStream(byteInput);
			info.read(objectInput);
			byteInput.close();
			objectInput.close();
			return info;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException decodeError;
			(decodeError = new RuntimeException(StringTable.getString(null, "",
					new String(this.constants.bytesD))))
							.setStackTrace(new StackTraceElement[0]);
			throw decodeError;
		}
	}

	/**
	 * The checks run in a fixed order: format version, product version, host, expiry, data map and
	 * migration limits, user limits and then data objects; the first failure throws.
	 * Counter.passed becomes true only when every check runs and passes.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();
		MidVE midVE = (MidVE) context.getVE();
		int mode = midVE.getEnv().getMode();
		LicenseInfo info = this.loadLicense();
		boolean matched = false;
		// License formats below 9 are rejected outright with a fixed message key rather than a
		// constants entry.
		if (info.version < 9) {
			Counter.passed = false;
			RuntimeException unsupported;
			(unsupported = new RuntimeException(StringTable.getString(null, "",
					new String("LicenseNoSupport4CurYigo"))))
							.setStackTrace(new StackTraceElement[0]);
			throw unsupported;
		} else {
			// The comparison is on strings, not numbers: "3.10" and "3.2" pass, while "3.0" and
			// "10.0" fail because "3.1" sorts after them. When versionCheck is false, any product
			// version is accepted.
			if (!info.versionCheck || "3.1".compareTo(info.yigoVersion) <= 0) {
				String host = env.getHost();
				String port = env.getPort();
				if (info.version <= 1) {
					if (info.version == 1) {
						boolean hostMatched = false;
						boolean portMatched = false;
						if (host != null || port != null) {
							String hostPattern = info.host;
							// a leading "$" marks a regular expression
							if (!hostPattern.startsWith("$")) {
								String[] parts = hostPattern.split(";");
								for (String part : parts) {
									if (host.equalsIgnoreCase(part)) {
										hostMatched = true;
										break;
									}
								}

								parts = info.ports.split(";");
								for (String part : parts) {
									if (port.equalsIgnoreCase(part)) {
										portMatched = true;
										break;
									}
								}
							} else if (Pattern.matches(hostPattern.substring(1), host)) {
								hostMatched = true;
								portMatched = true;
							}

							if (hostMatched && portMatched) {
								matched = true;
							}
						}
					}
				} else {
					// In mode 2, a license of format above 5 that allows mobile use matches
					// without any host check.
					if (mode == 2 && info.version > 5 && info.mobileAllowed) {
						matched = true;
					}

					if (!matched) {
						// An environment with neither host nor port always matches.
						if (host == null && port == null) {
							matched = true;
						} else {
							// A license with no host list leaves matched false, so every request
							// with a host or port is rejected.
							int hostCount = info.hosts == null ? 0 : info.hosts.size();

							for (int i = 0; i < hostCount; ++i) {
								LicenseHost entry = info.hosts.get(i);
								String hostPattern;
								if (info.hostMatchMode == 1) {
									if (host.equalsIgnoreCase(entry.host)) {
										matched = true;
										break;
									}
								} else if ((hostPattern = entry.host).startsWith("$")) {
									if (Pattern.matches(hostPattern.substring(1), host)) {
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

				if (!matched) {
					Counter.passed = false;
					// The rejected host and port are logged before the exception is thrown.
					LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
					RuntimeException hostError;
					(hostError = new RuntimeException(StringTable.getString(
							null, "", new String(this.constants.bytesE))))
									.setStackTrace(new StackTraceElement[0]);
					throw hostError;
				} else if (!info.noExpiry && info.expireDate.before(new Date())) {
					Counter.passed = false;
					RuntimeException expired;
					(expired = new RuntimeException(StringTable.getString(
							null, "", new String(this.constants.bytesF))))
									.setStackTrace(new StackTraceElement[0]);
					throw expired;
				} else {
					int limit;
					// A limit of -1 means unlimited. If the metadata list cannot be read, the
					// count is taken as 0, so the limit check passes.
					if ((limit = info.maxDataMaps) != -1) {
						IMetaFactory metaFactory = ve.getMetaFactory();
						int dataMapCount = 0;

						try {
							dataMapCount = metaFactory.getDataMapList().size();
						} catch (Throwable ex) {
							dataMapCount = 0;
						}

						if (dataMapCount > limit) {
							Counter.passed = false;
							RuntimeException tooManyMaps;
							(tooManyMaps = new RuntimeException(
									StringTable.getString(null, "",
											new String(this.constants.bytesI))))
													.setStackTrace(new StackTraceElement[0]);
							throw tooManyMaps;
						}
					}

					if ((limit = info.maxDataMigrations) != -1) {
						IMetaFactory metaFactory = ve.getMetaFactory();
						int migrationCount = 0;

						try {
							migrationCount = metaFactory.getDataMigrationList().size();
						} catch (Throwable ex) {
							migrationCount = 0;
						}

						if (migrationCount > limit) {
							Counter.passed = false;
							RuntimeException tooManyMigrations;
							(tooManyMigrations = new RuntimeException(
									StringTable.getString(null, "",
											new String(this.constants.bytesJ))))
													.setStackTrace(new StackTraceElement[0]);
							throw tooManyMigrations;
						}
					}

					// User IDs -1 and 21 skip the user limits and data object checks, and for them
					// Counter.passed is not changed here.
					if (env.getUserID().longValue() != -1L && env.getUserID().longValue() != 21L) {
						MergeItem baseModule = info.getModule("base");
						MergeItem mobileModule = info.getModule("mobile");
						long userCount = 0L;
						// The license is assumed to contain a base module, because baseModule is
						// dereferenced without a null check. Registered users are queried only
						// when the base module or the mobile module is enabled.
						boolean countUsers = baseModule.enabled || mobileModule != null && mobileModule.enabled;
						if (countUsers) {
							userCount = this.queryUserCount(context);
						}

						// An enabled module is limited by the registered user count, and a
						// disabled one by its live session count. The current authenticated
						// request then adds one to the tally for its mode.
						long baseCount = baseModule.enabled ? userCount
								: (long) SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
						long mobileCount = mobileModule != null && mobileModule.enabled ? userCount
								: (long) SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
						if (midVE.isAuthenticate()) {
							if (mode == 2) {
								++mobileCount;
							} else {
								++baseCount;
							}
						}

						// Without a mobile module there is one limit for everyone. For example,
						// with base disabled, 4 simple sessions, 2 mobile sessions and an
						// authenticated request in a non-2 mode, total is 5 + 2 = 7; a base
						// version of 6 then fails with bytesG.
						if (mobileModule == null) {
							long total = countUsers ? userCount : baseCount + mobileCount;
							if (baseModule.version < total) {
								Counter.passed = false;
								RuntimeException overLimit;
								(overLimit = new RuntimeException(StringTable.getString(
										null, "",
										countUsers ? new String(this.constants.bytesH) : new String(this.constants.bytesG))))
										.setStackTrace(new StackTraceElement[0]);
								throw overLimit;
							}
						} else if (mode == 2) {
							if (mobileModule.version < mobileCount) {
								Counter.passed = false;
								RuntimeException overLimit;
								(overLimit = new RuntimeException(StringTable.getString(
										null, "",
										mobileModule.enabled ? new String(this.constants.bytesH) : new String(this.constants.bytesG))))
														.setStackTrace(new StackTraceElement[0]);
								throw overLimit;
							}
						} else if (baseModule.version < baseCount) {
							Counter.passed = false;
							RuntimeException overLimit;
							(overLimit = new RuntimeException(
									StringTable.getString(null, "",
											baseModule.enabled ? new String(this.constants.bytesH) : new String(this.constants.bytesG))))
													.setStackTrace(new StackTraceElement[0]);
							throw overLimit;
						}

						if (info.checkDataObjects) {
							this.checkDataObjects(ve, info);
						}

						Counter.passed = true;
					}
				}
			} else {
				Counter.passed = false;
				RuntimeException unsupported;
				(unsupported = new RuntimeException(StringTable.getString(null, "",
						new String("LicenseNoSupport4CurYigo"))))
								.setStackTrace(new StackTraceElement[0]);
				throw unsupported;
			}
		}
	}

	/**
	 * Returns the number of operator rows found by the bytesN query and caches it in
	 * Counter.REG_USER_COUNT.
	 */
	private long queryUserCount(IServiceContext context) {
		// reuse the cached count, querying again now and then
		if (Counter.REG_USER_COUNT > -1L && Counter.passed && Math.round(Math.random() * 9.0D) != 1L) {
			return Counter.REG_USER_COUNT;
		}

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		long count = 0L;

		try {
			DefaultContext defaultContext = (DefaultContext) context;
			IDBManager dbManager = defaultContext.getDBManager();
			// The table and the Enable column are resolved through the Operator metadata and
			// escaped as keywords before being put into the bytesN format, which is then bound
			// with a single integer argument of 1.
			MetaTable table = (MetaTable) context.getVE().getMetaFactory().getDataObject("Operator").getTableCollection()
					.get("SYS_Operator");
			String tableName = dbManager.keyWordEscape(table.getBindingDBTableName());
			String enableColumn = dbManager
					.keyWordEscape(((MetaColumn) table.get("Enable")).getBindingDBColumnName());
			String sql;
			PSArgs args;
			(args = new PSArgs()).addIntArg(1);
			resultSet = dbManager.executeQuery(statement = dbManager.preparedQueryStatement(
					sql = String.format(new String(this.constants.bytesN), tableName, enableColumn)), sql, args);

			// The first column of the last row wins; an empty result leaves the count at 0.
			while (resultSet.next()) {
				count = TypeConvertor.toLong(resultSet.getObject(1));
			}
		} catch (Throwable ex) {
			// Query failures are wrapped and rethrown without clearing Counter.passed.
			RuntimeException queryError;
			(queryError = new RuntimeException(ex)).setStackTrace(new StackTraceElement[0]);
			throw queryError;
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}

				if (resultSet != null) {
					resultSet.close();
				}
			} catch (Throwable closeError) {
			}

		}

		Counter.REG_USER_COUNT = count;
		return count;
	}

	/**
	 * Each rule pairs a key with the expected MD5-Base64 digest of that key's signature file,
	 * which lists data object keys separated by commas. If at least half of a rule's listed keys
	 * exist in the metadata, that rule must appear in the license's exempt list.
	 */
	private void checkDataObjects(VE ve, LicenseInfo info) {
		HashSet ruleKeys = new HashSet();
		ArrayList rules = new ArrayList();
		int ruleCount = info.dataObjectRules != null ? info.dataObjectRules.size() : 0;

		for (int i = 0; i < ruleCount; ++i) {
			MergePairItem rule = info.getDataObjectRule(i);
			rules.add(rule);
			ruleKeys.add(rule.key);
		}

		String[] keys = null;
		int size = rules.size();
		ArrayList keySets = new ArrayList();
		int[] totals = new int[size];
		int[] found = new int[size];

		for (int i = 0; i < size; ++i) {
			MergePairItem rule = (MergePairItem) rules.get(i);
			String signature;
			// A missing file throws inside readSignature. An unreadable or empty file yields null
			// or an empty string, which fails here with bytesK.
			if ((signature = this.readSignature(rule.key)) != null && !signature.isEmpty()) {
				// The digest covers the exact file text, so an added space or newline changes it
				// and fails the check.
				if (!md5Base64(signature).equals(rule.value)) {
					Counter.passed = false;
					String message = SimpleStringFormat.format(
							StringTable.getString(null, "",
									new String(this.constants.bytesK)),
							new Object[] { rule.key });
					RuntimeException badSignature;
					(badSignature = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
					throw badSignature;
				}

				HashSet keySet = new HashSet();
				keySets.add(keySet);
				// Keys are not trimmed. Duplicates collapse in the set but still count in the
				// total, so "A,B,A" gives a total of 3 and at most 2 found.
				keys = signature.split(",");
				int keyCount = keys.length;
				totals[i] = keyCount;
				found[i] = 0;

				for (int index = 0; index < keyCount; ++index) {
					keySet.add(keys[index]);
				}
			} else {
				Counter.passed = false;
				String message = SimpleStringFormat.format(
						StringTable.getString(null, "",
								new String(this.constants.bytesK)),
						new Object[] { rule.key });
				RuntimeException missingSignature;
				(missingSignature = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
				throw missingSignature;
			}
		}

		IMetaFactory metaFactory = ve.getMetaFactory();

		try {
			Iterator iterator = metaFactory.getDataObjectList().iterator();

			while (iterator.hasNext()) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
				String key = profile.getKey();

				// keySets, totals and found share the rule index, because every rule either adds
				// exactly one set or throws.
				for (int i = 0; i < size; ++i) {
					if (((HashSet) keySets.get(i)).contains(key)) {
						++found[i];
					}
				}
			}
		} catch (Throwable ex) {
			// A failure while listing data objects is printed and swallowed, keeping the counts
			// reached so far, which can only lower each ratio.
			ex.printStackTrace();
		}

		HashSet exemptKeys = new HashSet();
		int exemptCount = info.exemptObjects != null ? info.exemptObjects.size() : 0;

		for (int i = 0; i < exemptCount; ++i) {
			MergeKeyItem exempt = info.exemptObjects.get(i);
			exemptKeys.add(exempt.key);
		}

		// a rule with at least half of its data objects present must be exempted
		for (int i = 0; i < size; ++i) {
			MergePairItem rule = (MergePairItem) rules.get(i);
			int total = totals[i];
			// A non-empty signature always splits into at least one key, so the total is never
			// zero. For example, 3 of 6 found gives 0.5 and needs an exemption, while 2 of 6 gives
			// 0.33 and passes.
			double ratio = (double) found[i] / (double) total;
			if (!(ratio < 0.5D)) {
				if (!exemptKeys.contains(rule.key)) {
					Counter.passed = false;
					String message = SimpleStringFormat.format(
							StringTable.getString(null, "",
									new String(this.constants.bytesL)),
							new Object[] { rule.key });
					RuntimeException notAllowed;
					(notAllowed = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
					throw notAllowed;
				}
			}
		}
	}

	/**
	 * Reads work directory + key + ".sig" as UTF-8. A missing file clears Counter.passed and
	 * throws bytesK; a read error is printed and returns null, which the caller then rejects.
	 */
	private String readSignature(String key) {
		String path = SvrInfo.getWorkDir() + key + ".sig";
		File file = null;
		String signature = null;
		if ((file = new File(path)).exists()) {
			FileInputStream input = null;
			ByteArrayOutputStream buffer = null;
			buffer = new ByteArrayOutputStream();

			try {
				input = new FileInputStream(file);
				byte[] chunk = new byte[256];
				int read = input.read(chunk);

				while (read > 0) {
					buffer.write(chunk, 0, read);
					read = input.read(chunk);
				}

				signature = buffer.toString("utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return signature;
			} catch (IOException e) {
				e.printStackTrace();
				return signature;
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}

				if (buffer != null) {
					try {
						buffer.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}

			}

			return signature;
		} else {
			Counter.passed = false;
			String message = SimpleStringFormat
					.format(StringTable.getString(null, "",
							new String(this.constants.bytesK)), new Object[] { key });
			RuntimeException missingFile;
			(missingFile = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
			throw missingFile;
		}
	}

	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes. If MD5 or UTF-8 were
	 * unavailable it would return an empty string, which never equals a stored digest unless that
	 * digest is also empty.
	 */
	private static String md5Base64(String text) {
		String result = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			result = new String(Base64.encode(digest.digest(text.getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
}
