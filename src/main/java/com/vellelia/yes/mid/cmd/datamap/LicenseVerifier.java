/*
 * Checks the running server against an encrypted license file. checkLicense calls loadLicense,
 * which reads the file from the work directory, Base64-decodes it, decrypts it block by block with
 * a public key chosen from config, and parses the plain bytes through LicenseInfo2.read.
 * checkLicense then tests format version, host and port, expiry, data map and migration counts,
 * and concurrent sessions. When the license asks for it, checkDataObjectLicense also compares
 * signed product key lists with the data objects in use. Every failure sets the shared
 * Counter.passed flag to false and throws a RuntimeException with an empty stack trace, and
 * passing all checks sets it true.
 */
package com.vellelia.yes.mid.cmd.datamap;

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

final class LicenseVerifier
{
	LicenseVerifier(QueryMapValueCmd cmd)
	{
		this.queryCmd = cmd;
		// config starts null and supplies the file name, keys, algorithm and message keys, so it
		// must be assigned before checkLicense is called.
		this.config = null;
		this.rows = new Object[0][];
	}

	LicenseConfig config;
	private final Object[][] rows;
	final QueryMapValueCmd queryCmd;

	private LicenseInfo2 loadLicense()
	{
		FileInputStream input;
		try
		{
			String fileName = new String(config.licenseKeyword);
			String workDir = SvrInfo.getWorkDir();
			// The work directory and file name are joined with no separator added between them.
			File file = new File(workDir + fileName);
			if (!file.exists())
			{
				Counter.passed = false;
				String messageKey = new String(config.invalidLicenseName);
				RuntimeException ex;
				(ex = new RuntimeException(StringTable.getString(null, "", messageKey)))
						.setStackTrace(new StackTraceElement[0]);
				// This exception is itself caught by the catch below, which throws an equivalent
				// one, so a missing file and a failed open report the same message.
				throw ex;
			}
			input = new FileInputStream(file);
		} catch (Exception openEx)
		{
			Counter.passed = false;
			String messageKey = new String(config.invalidLicenseName);
			RuntimeException ex;
			(ex = new RuntimeException(StringTable.getString(null, "", messageKey)))
					.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		byte[] content;
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];

			// Copies the whole file into memory in 1024-byte chunks until read reports no more
			// bytes.
			for (int read = input.read(buf); read > 0; read = input.read(buf))
			{
				out.write(buf, 0, read);
			}

			content = out.toByteArray();
			input.close();
			out.close();
		} catch (Exception readEx)
		{
			Counter.passed = false;
			RuntimeException ex;
			(ex = new RuntimeException(
					StringTable.getString(null, "", new String(config.invalidLicenseName))))
							.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally
		{
			try
			{
				input.close();
			} catch (IOException closeEx)
			{
				closeEx.printStackTrace();
			}

		}

		// files starting with the "yigo" header use the second key
		String header = new String(Arrays.copyOf(content, 4));
		int headerFlag = 0;
		if ("yigo".equals(header))
		{
			headerFlag = 1;
		}

		int hasHeader = headerFlag;
		if (headerFlag == 1)
		{
			// With the header stripped, only the bytes after the fourth are Base64-decoded; a file
			// shorter than four bytes is zero-padded by copyOf and cannot match the header.
			content = Arrays.copyOfRange(content, 4, content.length);
		}

		byte[] encrypted = Base64.decode(content);

		try
		{
			ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
			int length = encrypted.length;
			int offset = 0;
			String publicKeyText;
			if (hasHeader == 0)
			{
				publicKeyText = new String(config.firstKey);
			} else
			{
				publicKeyText = new String(config.secondKey);
			}

			// decrypt in blocks of 128 bytes
			for (; offset < length; offset += 128)
			{
				byte[] block;
				// For example, 300 encrypted bytes give blocks 0 to 128, 128 to 256 and a final
				// short block 256 to 300, each decrypted on its own and appended in order.
				if (offset + 128 < length)
				{
					block = Arrays.copyOfRange(encrypted, offset, offset + 128);
				} else
				{
					block = Arrays.copyOfRange(encrypted, offset, length);
				}

				String keyText = publicKeyText;
				byte[] blockData = block;
				LicenseVerifier verifier = this;
				byte[] keyBytes = Base64.decode(keyText.getBytes());
				X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory;
				PublicKey publicKey;
				publicKey = (keyFactory = KeyFactory.getInstance(new String(verifier.config.algorithm)))
						.generatePublic(spec);
				Cipher cipher;
				(cipher = Cipher.getInstance(keyFactory.getAlgorithm())).init(2, publicKey);
				decrypted.write(cipher.doFinal(blockData));
			}

			byte[] plain = decrypted.toByteArray();
			decrypted.close();
			LicenseInfo2 info = new LicenseInfo2(this);
			ByteArrayInputStream byteInput = new ByteArrayInputStream(plain);
			// The decrypted bytes must form a Java serialization stream, because ObjectInputStream
			// reads its stream header on construction, before LicenseInfo2.read starts on the
			// fields.
			ObjectInputStream objectInput = new ObjectInputStream(byteInput);
			info.read(objectInput);
			byteInput.close();
			objectInput.close();
			return info;
		} catch (Exception decryptEx)
		{
			Counter.passed = false;
			RuntimeException ex;
			(ex = new RuntimeException(
					StringTable.getString(null, "", new String(this.config.invalidLicenseName))))
							.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
	}

	final void checkLicense(IServiceContext con)
	{
		VE ve = con.getVE();
		Env e = con.getVE().getEnv();
		MidVE mve = (MidVE) con.getVE();
		ISessionInfoMap simp = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap smp = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		// Counts open sessions separately for the simple and mobile providers.
		long simpleCount = simp.size();
		long mobileCount = smp.size();
		int mode = mve.getEnv().getMode();
		// An authenticated request also counts toward its own bucket, mobile when the mode is 2
		// and simple otherwise.
		if (mve.isAuthenticate())
		{
			if (mode == 2)
			{
				++mobileCount;
			} else
			{
				++simpleCount;
			}
		}

		LicenseInfo2 lic = this.loadLicense();
		String host;
		RuntimeException ex;
		if (lic.version < 9)
		{
			Counter.passed = false;
			(ex = new RuntimeException(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo"))))
							.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} else if (lic.enabled && "3.1".compareTo(lic.extraInfo) > 0)
		{
			Counter.passed = false;
			(ex = new RuntimeException(
					StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo"))))
							.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} else
		{
			host = e.getHost();
			String port = e.getPort();
			boolean ok = false;
			if (lic.version > 1)
			{
				// In mode 2, a license of version 6 or above with mobile access allowed passes the
				// host test without looking at the host list.
				if (mode == 2 && (lic.version > 5) && lic.mobileAllowed)
				{
					ok = true;
				}

				if (!ok)
				{
					// When the environment reports neither a host nor a port, the host test
					// passes.
					if (host == null && port == null)
					{
						ok = true;
					} else
					{
						int hc = lic.hosts == null ? 0 : lic.hosts.size();

						for (int h = 0; h < hc; ++h)
						{
							HostEntry le2 = lic.hosts.get(h);
							// With authentication type 1 only the host name is compared, ignoring
							// case; the port is not checked.
							if (lic.authType == 1)
							{
								if (host.equalsIgnoreCase(le2.host))
								{
									ok = true;
									break;
								}
							} else
							{
								// a host starting with "$" is a regular expression
								String hst = le2.host;
								if (hst.startsWith("$"))
								{
									// Pattern.matches must match the whole host, so "$app.*"
									// accepts "app1" but not "myapp1".
									if (Pattern.matches(hst.substring(1), host))
									{
										ok = true;
										break;
									}
								} else if (host.equalsIgnoreCase(le2.host) && port.equalsIgnoreCase(le2.port))
								{
									ok = true;
									break;
								}
							}
						}
					}
				}
			} else if (lic.version == 1)
			{
				boolean hostMatched = false;
				boolean portMatched = false;
				if (host != null || port != null)
				{
					String licHost;
					if ((licHost = lic.host).startsWith("$"))
					{
						if (Pattern.matches(licHost.substring(1), host))
						{
							hostMatched = true;
							portMatched = true;
						}
					} else
					{
						String[] parts = licHost.split(";");
						String[] items = parts;
						int count = parts.length;
						int idx = 0;

						String item;
						for (; idx < count; ++idx)
						{
							item = items[idx];
							if (host.equalsIgnoreCase(item))
							{
								hostMatched = true;
								break;
							}
						}

						parts = lic.ports.split(";");
						items = parts;
						count = parts.length;

						for (idx = 0; idx < count; ++idx)
						{
							item = items[idx];
							if (port.equalsIgnoreCase(item))
							{
								portMatched = true;
								break;
							}
						}
					}

					if (hostMatched && portMatched)
					{
						ok = true;
					}
				}
			}

			if (!ok)
			{
				Counter.passed = false;
				// The rejected host and port are logged before the error is thrown.
				LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
				(ex = new RuntimeException(
						StringTable.getString(null, "", new String(this.config.urlPortErrorName))))
								.setStackTrace(new StackTraceElement[0]);
				throw ex;
			} else
			{
				// neverExpired skips the date check; otherwise an expiry date earlier than now
				// rejects the license.
				if (!lic.neverExpired && lic.expiredDate.before(new Date()))
				{
					Counter.passed = false;
					(ex = new RuntimeException(
							StringTable.getString(null, "", new String(this.config.licenseExpiredName))))
									.setStackTrace(new StackTraceElement[0]);
					throw ex;
				} else
				{
					int count;
					int limit;
					if ((limit = lic.maxDataMaps) != -1)
					{
						IMetaFactory factory = ve.getMetaFactory();
						count = 0;

						try
						{
							// If listing the data maps throws, the count stays 0 and this limit
							// passes.
							count = factory.getDataMapList().size();
						} catch (Throwable ignored)
						{
						}

						// The limit is inclusive: with maxDataMaps 10, ten maps pass and eleven
						// are rejected.
						if (count > limit)
						{
							Counter.passed = false;
							(ex = new RuntimeException(
									StringTable.getString(null, "", new String(this.config.mapCountExceedName))))
											.setStackTrace(new StackTraceElement[0]);
							throw ex;
						}
					}

					if ((limit = lic.maxDataMigrations) != -1)
					{
						IMetaFactory factory = ve.getMetaFactory();
						count = 0;

						try
						{
							count = factory.getDataMigrationList().size();
						} catch (Throwable ignored)
						{
						}

						if (count > limit)
						{
							Counter.passed = false;
							(ex = new RuntimeException(StringTable.getString(null,
									"", new String(this.config.migrationCountExceedName)))).setStackTrace(new StackTraceElement[0]);
							throw ex;
						}
					}

					LicenseModule baseModule = lic.getModule("base");
					LicenseModule mobileModule;
					// Without a mobile module, the base limit covers simple and mobile sessions
					// together: a base limit of 5 with 3 simple and 3 mobile sessions gives 6 and
					// is rejected.
					if ((mobileModule = lic.getModule("mobile")) == null)
					{
						if (baseModule.maxCount < simpleCount + mobileCount)
						{
							Counter.passed = false;
							(ex = new RuntimeException(StringTable.getString(
									null, "", new String(this.config.concurrentCountExceedName)))).setStackTrace(new StackTraceElement[0]);
							throw ex;
						}
					} else if (mode == 2)
					{
						if (mobileModule.maxCount < mobileCount)
						{
							Counter.passed = false;
							(ex = new RuntimeException(StringTable.getString(
									null, "", new String(this.config.concurrentCountExceedName)))).setStackTrace(new StackTraceElement[0]);
							throw ex;
						}
					} else if (baseModule.maxCount < simpleCount)
					{
						Counter.passed = false;
						(ex = new RuntimeException(StringTable.getString(
								null, "", new String(this.config.concurrentCountExceedName)))).setStackTrace(new StackTraceElement[0]);
						throw ex;
					}

					if (lic.checkKeys)
					{
						this.checkDataObjectLicense(ve, lic);
					}

					// Reached only when every earlier check passed, so the flag becomes true only
					// after a full successful run.
					Counter.passed = true;
				}
			}
		}
	}

	/**
	 * Fails when enough of a signed product's data object keys are in use and the product is not
	 * listed as excluded. Each signed entry names a .sig file whose text must hash to the entry's
	 * checksum and holds a comma-separated key list.
	 */
	private void checkDataObjectLicense(VE ve, LicenseInfo2 lic)
	{
		HashSet keySet = new HashSet();
		ArrayList entries = new ArrayList();
		int entryCount = lic.signedEntries == null ? 0 : lic.signedEntries.size();

		int count;
		for (count = 0; count < entryCount; ++count)
		{
			SignedKeyEntry signed = lic.getSignedEntry(count);
			entries.add(signed);
			keySet.add(signed.key);
		}

		count = entries.size();
		ArrayList keySets = new ArrayList();
		// totals holds each entry's number of listed keys and hits how many of the current data
		// objects have keys in that list, both indexed like entries and keySets.
		int[] totals = new int[count];
		int[] hits = new int[count];

		String text;
		RuntimeException ex;
		for (int i = 0; i < count; ++i)
		{
			SignedKeyEntry entry = (SignedKeyEntry) entries.get(i);
			// A missing file throws inside readSignature; a read error returns null, and an empty
			// file is rejected here the same way.
			if ((text = this.readSignature(entry.key)) == null || text.isEmpty())
			{
				Counter.passed = false;
				String msg = SimpleStringFormat.format(
						StringTable.getString(null, "", new String(this.config.invalidProductSigName)),
						entry.key);
				(ex = new RuntimeException(msg)).setStackTrace(new StackTraceElement[0]);
				throw ex;
			}

			// The signature text must match its checksum exactly, so any edit to the .sig file,
			// including whitespace, rejects it.
			if (!md5Base64(text).equals(entry.checksum))
			{
				Counter.passed = false;
				String msg = SimpleStringFormat.format(
						StringTable.getString(null, "", new String(this.config.invalidProductSigName)),
						entry.key);
				(ex = new RuntimeException(msg)).setStackTrace(new StackTraceElement[0]);
				throw ex;
			}

			HashSet set = new HashSet();
			keySets.add(set);
			String[] parts;
			// text is non-empty here, so split returns at least one part and the total used later
			// as a divisor is never zero; duplicate parts count toward the total but collapse in
			// the set.
			int partCount = (parts = text.split(",")).length;
			totals[i] = partCount;
			hits[i] = 0;

			for (int j = 0; j < partCount; ++j)
			{
				set.add(parts[j]);
			}
		}

		IMetaFactory factory = ve.getMetaFactory();
		try
		{
			// Each data object key is counted once for every product whose key set contains it.
			Iterator it = factory.getDataObjectList().iterator();

			while (it.hasNext())
			{
				MetaDataObjectProfile profile = (MetaDataObjectProfile) it.next();
				text = profile.getKey();

				for (int k = 0; k < count; ++k)
				{
					HashSet keys;
					if ((keys = (HashSet) keySets.get(k)).contains(text))
					{
						++hits[k];
					}
				}
			}
		} catch (Throwable t)
		{
			t.printStackTrace();
		}

		HashSet excluded = new HashSet();
		int excludedCount = lic.excludedKeys == null ? 0 : lic.excludedKeys.size();

		for (int i = 0; i < excludedCount; ++i)
		{
			excluded.add(lic.getSignedEntry(i).key);
		}

		// at least half of a signed product's data objects in use requires the product to be licensed
		for (int i = 0; i < count; ++i)
		{
			SignedKeyEntry entry = (SignedKeyEntry) entries.get(i);
			double total = (double) totals[i];
			// For example, a product listing 4 keys with 2 of them in use gives 2 / 4 = 0.5 and is
			// rejected unless its key is excluded; 1 in use gives 0.25 and passes.
			if ((double) hits[i] / total >= 0.5D && !excluded.contains(entry.key))
			{
				Counter.passed = false;
				text = SimpleStringFormat.format(
						StringTable.getString(null, "", new String(this.config.noProductLicenseName)),
						entry.key);
				(ex = new RuntimeException(text)).setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}

	}

	/**
	 * Reads the signature file named after the key from the work directory as UTF-8 text. A
	 * missing file throws, while a read error prints its stack trace and returns null, because
	 * result is only set after the whole file has been read.
	 */
	private String readSignature(String key)
	{
		File file;
		String path = SvrInfo.getWorkDir() + key + ".sig";
		String result = null;
		if ((file = new File(path)).exists())
		{
			FileInputStream in = null;
			ByteArrayOutputStream out = null;

			try
			{
				in = new FileInputStream(file);
				out = new ByteArrayOutputStream();

				byte[] buf = new byte[256];
				for (int read = in.read(buf); read > 0; read = in.read(buf))
				{
					out.write(buf, 0, read);
				}

				result = out.toString("utf-8");
			} catch (FileNotFoundException notFoundEx)
			{
				notFoundEx.printStackTrace();
			} catch (IOException ioEx)
			{
				ioEx.printStackTrace();
			} finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					} catch (IOException closeEx)
					{
						closeEx.printStackTrace();
					}
				}

				if (out != null)
				{
					try
					{
						out.close();
					} catch (IOException closeEx)
					{
						closeEx.printStackTrace();
					}
				}

			}

			return result;
		} else
		{
			Counter.passed = false;
			String msg = SimpleStringFormat.format(
					StringTable.getString(null, "", new String(this.config.invalidProductSigName)),
					key);
			RuntimeException ex;
			(ex = new RuntimeException(msg)).setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
	}

	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes of text, or an empty string if
	 * the digest or encoding is unavailable.
	 */
	private static String md5Base64(String text)
	{
		String result = "";

		try
		{
			MessageDigest md;
			byte[] digest = (md = MessageDigest.getInstance("MD5")).digest(text.getBytes("utf-8"));
			result = new String(Base64.encode(digest));
		} catch (NoSuchAlgorithmException algorithmEx)
		{
			algorithmEx.printStackTrace();
		} catch (UnsupportedEncodingException encodingEx)
		{
			encodingEx.printStackTrace();
		}

		return result;
	}
}
