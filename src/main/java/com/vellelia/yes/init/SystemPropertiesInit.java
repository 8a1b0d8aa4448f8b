/*
 * Loads the server's startup configuration from properties files found through PropertyUtil and
 * copies it into shared settings objects (CoreSetting, ServerSetting, SvrInfo, VariantSetting,
 * SecuritySetting) and ReportUtil. init runs six steps in a fixed order, and later steps read
 * values that earlier ones stored. Each step opens its file, loads it whole into a
 * PropertyResourceBundle, closes the streams, and then applies only the keys it recognizes.
 * Missing required files or keys throw, and the exception ends the sequence.
 */
package com.vellelia.yes.init;

import com.vellelia.yes.base.MidAppException;
import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.DSNItemCollection;
import com.vellelia.yes.mid.base.SecuritySetting;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.base.VariantSetting;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yes.report.util.ReportUtil;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DBType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.PropertyResourceBundle;

import org.apache.commons.codec.binary.Hex;

/**
 * Holds no fields; every result goes into static SvrInfo state, the settings singletons or
 * ReportUtil.
 */
public class SystemPropertiesInit {

	/**
	 * A thrown exception in any step stops the sequence, so the steps after it never run.
	 */
	public void init() throws Throwable {
		this.initEnv();
		this.initCore();
		// Runs after initEnv, whose work directory is the default folder for the key files, and
		// before initDSNS, which reads isEncryptDSN and getDSNPKL from ServerSetting.
		this.initServerSetting();
		this.initVariant();
		// Needs the DSN list, DEFAULT and DefaultArchiveDSN values stored by initCore, so it
		// cannot move before that step.
		this.initDSNS();
		this.initSeuritySetting();
	}

	/**
	 * Derives the work directory from where core.properties sits on the context class loader's
	 * classpath, falling back to the classpath root; LogSvr is given a NullLogSvr first, so
	 * logging calls made while loading go to it.
	 */
	private void initEnv() throws Throwable {
		LogSvr.setInstance(new NullLogSvr());

		URL url = Thread.currentThread().getContextClassLoader().getResource("core.properties");
		if (url == null) {
			url = Thread.currentThread().getContextClassLoader().getResource("");
		}
		// URL paths percent-encode characters such as spaces; decoding turns %20 back into a space
		// so the directory works as a file path.
		String path = URLDecoder.decode(url.getPath(), "utf-8");

		// Keeps everything up to and including the last slash:
		// /app/WEB-INF/classes/core.properties becomes /app/WEB-INF/classes/, and a root URL
		// already ending in a slash is left unchanged, so file names can be appended directly, as
		// with dsn.pkl below.
		path = path.substring(0, path.lastIndexOf('/') + 1);

		SvrInfo.setWorkDir(path);
	}

	/**
	 * Reads core.properties, which must exist, and copies the recognized keys into CoreSetting and
	 * SvrInfo; an absent optional key leaves the current value untouched.
	 */
	private void initCore() throws Throwable {
		CoreSetting coreSetting = CoreSetting.getInstance(true);
		InputStream is = null;
		Reader reader = null;
		PropertyResourceBundle coreBundle = null;
		try {
			is = PropertyUtil.readProperties("core.properties");
			if (is == null) {
				throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS,
						MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] { "core.properties" }));
			}
			// The reader uses the platform default charset; the bundle reads everything in its
			// constructor, so both streams can be closed right afterwards in the finally block.
			reader = new InputStreamReader(is);
			coreBundle = new PropertyResourceBundle(reader);
		} finally {
			if (is != null) {
				is.close();
			}
			if (reader != null) {
				reader.close();
			}
		}

		// Either SolutionPath or SOLUTIONS must be present, or the method throws
		// NO_SOLUTION_DEFINED; when both are present SolutionPath sets the paths here and
		// SOLUTIONS is still parsed below.
		if (coreBundle.containsKey("SolutionPath")) {
			String solutionPath = coreBundle.getString("SolutionPath").trim();
			coreSetting.setSolutionPath(solutionPath.replaceAll("//", "/"));
			// The default plugins folder is Enhance under the trimmed solution path, built before
			// double slashes are collapsed: SolutionPath=/data/sol gives /data/sol/Enhance where
			// the separator is a slash.
			String pluginsPath = solutionPath + File.separatorChar + "Enhance";
			if (coreBundle.containsKey("PluginsPath")) {
				String s = coreBundle.getString("PluginsPath").trim();
				// A PluginsPath key that is present but blank keeps the Enhance default.
				if (!StringUtil.isBlankOrNull(s)) {
					pluginsPath = s;
				}
			}
			coreSetting.setPluginsSourcePath(pluginsPath.replace("//", "/"));
		} else if (!coreBundle.containsKey("SOLUTIONS")) {
			throw new MidAppException(MidAppException.NO_SOLUTION_DEFINED, MidAppException.formatMessage(null, MidAppException.NO_SOLUTION_DEFINED));
		}

		if (coreBundle.containsKey("LOGSVR")) {
			String logSvrImpl = coreBundle.getString("LOGSVR");
			coreSetting.setLogSvr(logSvrImpl);
		}

		if (coreBundle.containsKey("DEFAULTAPP")) {
			String appKey = coreBundle.getString("DEFAULTAPP");
			coreSetting.setAppKey(appKey);
		}

		if (coreBundle.containsKey("APPID")) {
			String appID = coreBundle.getString("APPID");
			coreSetting.setAppID(appID);
		}

		if (coreBundle.containsKey("RightChkLevel")) {
			String rightChkLevel = coreBundle.getString("RightChkLevel");
			coreSetting.setRightChkLevel(rightChkLevel);
		}

		if (coreBundle.containsKey("SOLUTIONS")) {
			this.dealwithSolutions(coreBundle, coreSetting);
		}

		if (coreBundle.containsKey("DictMatchUpper")) {
			boolean b = TypeConvertor.toBoolean(coreBundle.getString("DictMatchUpper"));
			coreSetting.setDictMatchUpper(b);
		}

		if (coreBundle.containsKey("DSN")) {
			String dsn = coreBundle.getString("DSN");
			coreSetting.setDSN(dsn);
		}

		if (coreBundle.containsKey("AUTHORITYIMPL")) {
			String authorityImpl = coreBundle.getString("AUTHORITYIMPL");
			coreSetting.setAuthorityImpl(authorityImpl);
		}

		if (coreBundle.containsKey("STRUCTUREDAUTHORITYIMPL")) {
			String structuredAuthorityImpl = coreBundle.getString("STRUCTUREDAUTHORITYIMPL");
			coreSetting.setStructuredAuthorityImpl(structuredAuthorityImpl);
		}

		if (coreBundle.containsKey("LOCKIMPL")) {
			String lockImpl = coreBundle.getString("LOCKIMPL");
			coreSetting.setLockImpl(lockImpl);
		}

		String defaultDSN = null;
		// Stored untrimmed; initDSNS trims it and falls back to the first listed DSN when it is
		// empty.
		if (coreBundle.containsKey("DEFAULT")) {
			defaultDSN = coreBundle.getString("DEFAULT");
			coreSetting.setDefaultDSN(defaultDSN);
		}

		if (coreBundle.containsKey("DefaultArchiveDSN")) {
			String defaultArchiveDSN = coreBundle.getString("DefaultArchiveDSN");
			coreSetting.setDefaultArchiveDSN(defaultArchiveDSN);
		}

		if (coreBundle.containsKey("DEBUG")) {
			String debug = coreBundle.getString("DEBUG");
			// Only the text true in any letter case turns debugging on; any other value, such as
			// yes or 1, turns it off.
			if (debug != null && debug.equalsIgnoreCase("true")) {
				SvrInfo.setNeedDebug(true);
			} else {
				SvrInfo.setNeedDebug(false);
			}
		}

		if (coreBundle.containsKey("LogServicePackage")) {
			String s = coreBundle.getString("LogServicePackage");
			// Boolean.parseBoolean follows the same rule: only true, ignoring case, gives true.
			SvrInfo.setLogServicePackage(Boolean.parseBoolean(s));
		}

		// The cache name defaults to simple; when both Cache and CACHE are non-empty, the
		// uppercase key wins because it is checked second, and the result is lowercased, so
		// CACHE=Local is stored as local.
		String cacheName = "simple";
		if (coreBundle.containsKey("Cache")) {
			String cache = coreBundle.getString("Cache");
			if (cache != null && !cache.isEmpty()) {
				cacheName = cache;
			}
		}
		if (coreBundle.containsKey("CACHE")) {
			String cache = coreBundle.getString("CACHE");
			if (cache != null && !cache.isEmpty()) {
				cacheName = cache;
			}
		}
		SvrInfo.setCacheName(cacheName.toLowerCase());

		// The session cache defaults to the already lowercased main cache name; SESSIONCACHE
		// overrides SessionCache in the same way.
		String sessionCache = SvrInfo.getCacheName();
		if (coreBundle.containsKey("SessionCache")) {
			String cache = coreBundle.getString("SessionCache");
			if (cache != null && !cache.isEmpty()) {
				sessionCache = cache;
			}
		}
		if (coreBundle.containsKey("SESSIONCACHE")) {
			String cache = coreBundle.getString("SESSIONCACHE");
			if (cache != null && !cache.isEmpty()) {
				sessionCache = cache;
			}
		}
		SvrInfo.setSessionCacheName(sessionCache.toLowerCase());

		// Same pattern for the extend cache: it defaults to the main cache name, and EXTENDCACHE
		// wins over ExtendCache.
		String extendCache = SvrInfo.getCacheName();
		if (coreBundle.containsKey("ExtendCache")) {
			String cache = coreBundle.getString("ExtendCache");
			if (cache != null && !cache.isEmpty()) {
				extendCache = cache;
			}
		}
		if (coreBundle.containsKey("EXTENDCACHE")) {
			String cache = coreBundle.getString("EXTENDCACHE");
			if (cache != null && !cache.isEmpty()) {
				extendCache = cache;
			}
		}
		SvrInfo.setExtendCacheName(extendCache.toLowerCase());

		// Kicking is turned off only by the value false in any case; any other value turns it on,
		// and an absent key leaves SvrInfo untouched. Kick is read after KICK, so when both are
		// present the mixed-case key decides.
		if (coreBundle.containsKey("KICK")) {
			String kick = coreBundle.getString("KICK");
			if (kick != null && kick.equalsIgnoreCase("false")) {
				SvrInfo.setKick(false);
			} else {
				SvrInfo.setKick(true);
			}
		}

		if (coreBundle.containsKey("Kick")) {
			String kick = coreBundle.getString("Kick");
			if (kick != null && kick.equalsIgnoreCase("false")) {
				SvrInfo.setKick(false);
			} else {
				SvrInfo.setKick(true);
			}
		}

		// Same rule for guest kicking, but here GUESTKICK is read last and decides when both
		// spellings appear.
		if (coreBundle.containsKey("GuestKick")) {
			String guestKick = coreBundle.getString("GuestKick");
			if (guestKick != null && guestKick.equalsIgnoreCase("false")) {
				SvrInfo.setGuestKick(false);
			} else {
				SvrInfo.setGuestKick(true);
			}
		}

		if (coreBundle.containsKey("GUESTKICK")) {
			String guestKick = coreBundle.getString("GUESTKICK");
			if (guestKick != null && guestKick.equalsIgnoreCase("false")) {
				SvrInfo.setGuestKick(false);
			} else {
				SvrInfo.setGuestKick(true);
			}
		}

		if (coreBundle.containsKey("NoRightInfoType")) {
			String noRightInfoType = coreBundle.getString("NoRightInfoType");
			SvrInfo.setNoRightInfoType(noRightInfoType);
		}
	}

	/**
	 * Builds one DBDSNItem for each name in the core DSN list, each from its own <name>.properties
	 * file, adds it to the shared collection, then chooses the default and archive DSNs. An absent
	 * or empty DSN value skips all of this.
	 */
	protected void initDSNS() throws Throwable {
		String dsns = CoreSetting.getInstance().getDSN();
		if (dsns == null || dsns.isEmpty()) {
			return;
		}
		DSNItemCollection dsnCollection = CoreSetting.getInstance().getDSNCollection();
		String defaultDSN = CoreSetting.getInstance().getDefaultDSN();
		String defaultArchiveDSN = CoreSetting.getInstance().getDefaultArchiveDSN();
		ServerSetting serverSetting = ServerSetting.getInstance();
		boolean encryptDSN = serverSetting.isEncryptDSN();

		// Names are split on commas without trimming, so DSN=main, arch looks for a file whose
		// name starts with a space.
		String[] vDsn = dsns.split(",");

		int length = vDsn.length;
		String firstDSN = null;
		String lastDSN = null;
		for (int i = 0; i < length; i++) {
			String dsn = vDsn[i];
			// The first and last names are kept as fallbacks: with DSN=main,arch and neither
			// DEFAULT nor DefaultArchiveDSN set, main becomes the default and arch the archive;
			// with a single name both point to it.
			if (i == 0) {
				firstDSN = dsn;
			}
			if (i == length - 1) {
				lastDSN = dsn;
			}
			InputStream is = null;
			Reader reader = null;
			PropertyResourceBundle dsnBundle = null;
			try {
				is = PropertyUtil.readProperties(dsn + ".properties");
				if (is == null) {
					throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(
							null, MidCoreException.FILE_NOT_EXISTS, new Object[] { dsn + ".properties" }));
				}
				reader = new InputStreamReader(is);
				dsnBundle = new PropertyResourceBundle(reader);
			} finally {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			}
			DSNItem item = null;
			DBDSNItem dbItem = new DBDSNItem();
			DBDSNItem dbItemRef = dbItem;
			// getString throws MissingResourceException for an absent key, so Name,
			// ConnectionType, Driver, URL, User, Password and DBType are required in every DSN
			// file.
			dbItem.setName(dsnBundle.getString("Name"));
			String connectionTypeString = dsnBundle.getString("ConnectionType");
			// Connection type codes: dbcp gives 1, jndi gives 2 and any other text gives 0, all
			// compared ignoring case.
			if ("dbcp".equalsIgnoreCase(connectionTypeString)) {
				dbItem.setConnectionType(1);
			} else if ("jndi".equalsIgnoreCase(connectionTypeString)) {
				dbItem.setConnectionType(2);
			} else {
				dbItem.setConnectionType(0);
			}
			dbItem.setDriver(dsnBundle.getString("Driver"));
			dbItem.setURL(dsnBundle.getString("URL"));
			dbItem.setUser(dsnBundle.getString("User"));
			String password = dsnBundle.getString("Password");
			if (encryptDSN) {
				// Encrypted password: Base64 of hex-encoded RSA ciphertext; the private key is on the second line of the PKL file
				byte[] data = Base64.decode(password.getBytes());
				data = Hex.decodeHex(new String(data).toCharArray());
				String privateKey = "";

				// The key file path comes from ServerSetting, defaulting to dsn.pkl in the work
				// directory, and the file is read again for each encrypted DSN.
				File pklFile = new File(serverSetting.getDSNPKL());
				FileReader fr = null;
				BufferedReader br = null;
				try {
					fr = new FileReader(pklFile);
					br = new BufferedReader(fr);
					// The first line is read and discarded; only the second line is used as the
					// key.
					br.readLine();
					privateKey = br.readLine();
				} finally {
					if (br != null) {
						br.close();
					}
					if (reader != null) {
						reader.close();
					}
				}
				RSA rsa = new RSA();
				// The key is passed as the text read from the file; the decrypted bytes become the
				// password using the platform default charset.
				data = rsa.decryptByPrivate(data, privateKey);
				password = new String(data);
			}
			dbItem.setPassword(password);
			String dbTypeString = dsnBundle.getString("DBType");
			dbItem.setDBType(DBType.parse(dbTypeString));
			// DBFactory and ConnectionFactory are optional; blank values leave the item unchanged.
			if (dsnBundle.containsKey("DBFactory")) {
				String dbFactory = dsnBundle.getString("DBFactory");
				if (dbFactory != null && !dbFactory.isEmpty()) {
					dbItem.setDBFactory(dbFactory);
				}
			}
			if (dsnBundle.containsKey("ConnectionFactory")) {
				String connectionFactory = dsnBundle.getString("ConnectionFactory");
				if (connectionFactory != null && !connectionFactory.isEmpty()) {
					dbItem.setConnectionFactory(connectionFactory);
				}
			}
			// ExtConfig names another properties file whose key/value pairs are all copied as
			// extra properties of this item; if that file is missing it is skipped without error,
			// unlike the DSN file itself.
			if (dsnBundle.containsKey("ExtConfig")) {
				String extConfig = dsnBundle.getString("ExtConfig");
				if (extConfig != null && !extConfig.isEmpty()) {
					InputStream extfis = null;
					extfis = PropertyUtil.readProperties(extConfig + ".properties");
					if (extfis != null) {
						PropertyResourceBundle extConfigBundle = new PropertyResourceBundle(extfis);
						extfis.close();
						Enumeration<String> extPropKeys = extConfigBundle.getKeys();
						while (extPropKeys.hasMoreElements()) {
							String extPropKey = extPropKeys.nextElement();
							String extPropValue = extConfigBundle.getString(extPropKey);
							dbItem.addExtProp(extPropKey, extPropValue);
						}
					}
				}
			}

			// dbItemRef is the same object as dbItem, so the added item carries every setting made
			// above.
			dsnCollection.addDSNItem(dbItemRef);
		}

		if (defaultDSN != null) {
			defaultDSN = defaultDSN.trim();
		}
		// A DEFAULT value that is blank after trimming counts as unset and falls back to the first
		// DSN name.
		if (defaultDSN == null || defaultDSN.isEmpty()) {
			defaultDSN = firstDSN;
		}

		// The chosen name must be found by getDSNItem, or startup fails with ONE_DSN_UNDEFINED.
		if (defaultDSN != null && !defaultDSN.isEmpty()) {
			DSNItem defaultDSNItem = dsnCollection.getDSNItem(defaultDSN);
			if (defaultDSNItem == null) {
				throw new MidAppException(MidAppException.ONE_DSN_UNDEFINED, SimpleStringFormat.format(
						StringTable.getString(null, "", "OneDSNUnDefined"), new Object[0]));
			}
			dsnCollection.setDefaultDSN(defaultDSNItem);
		}

		// The archive DSN gets the same trimming and fallback, but to the last listed name, and a
		// name the collection does not find also throws ONE_DSN_UNDEFINED.
		if (defaultArchiveDSN != null) {
			defaultArchiveDSN = defaultArchiveDSN.trim();
		}
		if (defaultArchiveDSN == null || defaultArchiveDSN.isEmpty()) {
			defaultArchiveDSN = lastDSN;
		}
		if (defaultArchiveDSN != null && !defaultDSN.isEmpty()) {
			DSNItem defaultArchiveDSNItem = dsnCollection.getDSNItem(defaultArchiveDSN);
			if (defaultArchiveDSNItem == null) {
				throw new MidAppException(MidAppException.ONE_DSN_UNDEFINED, SimpleStringFormat.format(
						StringTable.getString(null, "", "OneDSNUnDefined"), new Object[0]));
			}
			dsnCollection.setDefaultArchiveDSN(defaultArchiveDSNItem);
		}
	}

	/**
	 * Turns each comma-separated SOLUTIONS name into a ResolverProfile read from
	 * <name>.properties, which must exist; IMPL, PRIMARY, DIFF and keys starting with PARA. are
	 * applied and other keys are ignored. A blank SOLUTIONS value returns early without calling
	 * setSolutions.
	 */
	protected void dealwithSolutions(PropertyResourceBundle coreBundle, CoreSetting coreSetting) throws Throwable {
		String s = coreBundle.getString("SOLUTIONS").trim();
		if (StringUtil.isBlankOrNull(s)) {
			return;
		}
		// Names are not trimmed, and a name listed twice yields two separate profiles.
		String[] solutions = s.split(",");
		List<ResolverProfile> profiles = new ArrayList<ResolverProfile>();
		ResolverProfile profile = null;

		// This records whether any solution file set PRIMARY to true.
		boolean flag = false;
		for (String solution : solutions) {
			profile = new ResolverProfile();
			profile.setKey(solution);

			InputStream is = null;
			Reader reader = null;
			PropertyResourceBundle bundle = null;
			try {
				is = PropertyUtil.readProperties(solution + ".properties");
				if (is == null) {
					throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(
							null, MidCoreException.FILE_NOT_EXISTS, new Object[] { solution + ".properties" }));
				}
				reader = new InputStreamReader(is);
				bundle = new PropertyResourceBundle(reader);
				Enumeration<String> keys = bundle.getKeys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					// Blank IMPL, PRIMARY and DIFF values are skipped and leave the profile's own
					// values.
					if (key.equals("IMPL")) {
						String impl = bundle.getString("IMPL");
						if (!StringUtil.isBlankOrNull(impl)) {
							profile.setImpl(impl);
						}
					} else if (key.equals("PRIMARY")) {
						String primary = bundle.getString("PRIMARY");
						if (!StringUtil.isBlankOrNull(primary)) {
							// Several files may set PRIMARY=true; each such profile keeps the
							// flag, and nothing here reduces them to one.
							flag |= TypeConvertor.toBoolean(primary);
							profile.setPrimary(TypeConvertor.toBoolean(primary));
						}
					} else if (key.equals("DIFF")) {
						String diff = bundle.getString("DIFF");
						if (!StringUtil.isBlankOrNull(diff)) {
							profile.setDiff(TypeConvertor.toBoolean(diff));
						}
					} else if (key.startsWith("PARA.")) {
						// Strips the five-character PARA. prefix: PARA.SOLUTIONPATH=/data//sol is
						// stored under SOLUTIONPATH as /data/sol, while a key that is exactly
						// PARA. leaves an empty name and is dropped.
						String paraKey = key.substring(5);
						String paraValue = bundle.getString(key);
						if (!paraKey.isEmpty() && !StringUtil.isBlankOrNull(paraValue)) {
							if (paraKey.equals("SOLUTIONPATH")) {
								paraValue = paraValue.trim().replaceAll("//", "/");
							}
							profile.putPara(paraKey, paraValue);
						}
					}
				}
				// A profile is added only after its file loads without error; any failure
				// propagates out before setSolutions runs.
				profiles.add(profile);

			} finally {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			}
		}

		if (profiles.size() > 0) {
			coreSetting.setSolutions(profiles);
			// When no solution file set PRIMARY to true, the first listed solution becomes primary.
			if (!flag) {
				profiles.get(0).setPrimary(true);
			}
		}
	}

	/**
	 * Reads server.properties into ServerSetting and ReportUtil; if the file is absent, the whole
	 * body is skipped. Optional keys apply only when they are present and non-blank, and they are
	 * converted through TypeConvertor.
	 */
	private void initServerSetting() throws Throwable {
		ServerSetting serverSetting = ServerSetting.getInstance(true);
		Reader reader = null;
		InputStream is = null;
		try {
			is = PropertyUtil.readProperties("server.properties");
			if (is != null) {
				reader = new InputStreamReader(is);
				PropertyResourceBundle serverBundle = new PropertyResourceBundle(reader);

				// EncryptDSN, FileSessionPKL and Master are read without containsKey, and
				// getString throws on an absent key, so a server.properties file must define all
				// three. Only true in any case enables encryption; DSNPKL must then exist, and an
				// empty value falls back to dsn.pkl in the work directory.
				String s = serverBundle.getString("EncryptDSN");
				if (s != null && s.equalsIgnoreCase("true")) {
					serverSetting.setEncryptDSN(true);
					String dsnPKL = serverBundle.getString("DSNPKL");
					if (dsnPKL == null || dsnPKL.isEmpty()) {
						dsnPKL = SvrInfo.getWorkDir() + "dsn.pkl";
					}
					serverSetting.setDSNPKL(dsnPKL);
				}

				// The session key file follows the same pattern, with SessionPKL and a session.pkl
				// default.
				s = serverBundle.getString("FileSessionPKL");
				if (s != null && s.equalsIgnoreCase("true")) {
					serverSetting.setFileSessionPKL(true);
					String sessionPKL = serverBundle.getString("SessionPKL");
					if (sessionPKL == null || sessionPKL.isEmpty()) {
						sessionPKL = SvrInfo.getWorkDir() + "session.pkl";
					}
					serverSetting.setSessionPKL(sessionPKL);
				}

				if (serverBundle.containsKey("ValidateLevel")) {
					s = serverBundle.getString("ValidateLevel");
					if (!StringUtil.isBlankOrNull(s)) {
						// Each comma-separated entry is converted and passed on separately, so
						// ValidateLevel=1,3 adds 1 and then 3.
						String[] arr = StringUtil.split(s, ",");
						for (String tmp : arr) {
							serverSetting.addValidateLevel(TypeConvertor.toInteger(tmp));
						}
					}
				}

				if (serverBundle.containsKey("SecurityLevel")) {
					s = serverBundle.getString("SecurityLevel");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setSecurityLevel(TypeConvertor.toInteger(s));
					}
				}

				if (serverBundle.containsKey("PasswordDuration")) {
					s = serverBundle.getString("PasswordDuration");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setPasswordDuration(TypeConvertor.toInteger(s));
					}
				}

				if (serverBundle.containsKey("PasswordHistorySize")) {
					s = serverBundle.getString("PasswordHistorySize");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setPasswordHistorySize(TypeConvertor.toInteger(s));
					}
				}

				if (serverBundle.containsKey("ValidateCreator")) {
					s = serverBundle.getString("ValidateCreator");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setValidateCreator(s);
					}
				}

				if (serverBundle.containsKey("CertificatePath")) {
					s = serverBundle.getString("CertificatePath");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setCertificatePath(s);
					}
				}

				if (serverBundle.containsKey("CertificateWarehouseCreator")) {
					s = serverBundle.getString("CertificateWarehouseCreator");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setCertificateWarehouseCreator(s);
					}
				}

				if (serverBundle.containsKey("SessionKeepTime")) {
					s = serverBundle.getString("SessionKeepTime");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setSessionKeepTime(TypeConvertor.toLong(s));
					}
				}

				if (serverBundle.containsKey("TicketIDClearPeriod")) {
					s = serverBundle.getString("TicketIDClearPeriod");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setTicketIDClearPeriod(TypeConvertor.toLong(s));
					}
				}

				if (serverBundle.containsKey("PasswordRule")) {
					s = serverBundle.getString("PasswordRule");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setPasswordRule(TypeConvertor.toString(s));
					}
				}

				if (serverBundle.containsKey("SupportHotDeploy")) {
					s = serverBundle.getString("SupportHotDeploy");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setSupportHotDeploy(TypeConvertor.toBoolean(s));
					}
				}

				if (serverBundle.containsKey("AllowHotDeployTest")) {
					s = serverBundle.getString("AllowHotDeployTest");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setAllowHotDeployTest(TypeConvertor.toBoolean(s));
					}
				}

				if (serverBundle.containsKey("UseVariant")) {
					s = serverBundle.getString("UseVariant");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setUseVariant(TypeConvertor.toBoolean(s));
					}
				}
				if (serverBundle.containsKey("SchemaCreateFactory")) {
					s = serverBundle.getString("SchemaCreateFactory");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setSchemaCreateFactory(s);
					}
				}

				if (serverBundle.containsKey("SchemaCheckFactory")) {
					s = serverBundle.getString("SchemaCheckFactory");
					if (!StringUtil.isBlankOrNull(s)) {
						serverSetting.setSchemaCheckFactory(s);
					}
				}

				if (serverBundle.containsKey("DeviationWidthAwt2pdf")) {
					s = serverBundle.getString("DeviationWidthAwt2pdf");
					if (!StringUtil.isBlankOrNull(s)) {
						ReportUtil.setDeviationWidthAwt2pdf(TypeConvertor.toInteger(s));
					}
				}

				// Any value other than true, ignoring case, clears the master flag.
				s = serverBundle.getString("Master");
				if (s != null) {
					if (s.equalsIgnoreCase("true")) {
						serverSetting.setMaster(true);
					} else {
						serverSetting.setMaster(false);
					}
				}

				// NodePort, StatusReceiverPort, NodeInstanceID and DSNFactory are passed through
				// as text, even when blank.
				if (serverBundle.containsKey("NodePort")) {
					s = serverBundle.getString("NodePort");
					serverSetting.setNodePort(s);
				}

				if (serverBundle.containsKey("StatusReceiverPort")) {
					s = serverBundle.getString("StatusReceiverPort");
					serverSetting.setStatusReceiverPort(s);
				}

				if (serverBundle.containsKey("NodeInstanceID")) {
					s = serverBundle.getString("NodeInstanceID");
					serverSetting.setNodeInstanceID(s);
				}

				if (serverBundle.containsKey("DSNFactory")) {
					s = serverBundle.getString("DSNFactory");
					serverSetting.setDSNFactory(s);
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Copies each security.properties key of the form ResponseHead.<name> into SecuritySetting as
	 * a response header; a missing file adds nothing.
	 */
	private void initSeuritySetting() throws Throwable {
		SecuritySetting securitySetting = SecuritySetting.getInstance(true);
		Reader reader = null;
		InputStream is = null;
		try {
			is = PropertyUtil.readProperties("security.properties");
			if (is != null) {
				reader = new InputStreamReader(is);
				PropertyResourceBundle bundle = new PropertyResourceBundle(reader);
				Enumeration<String> keys = bundle.getKeys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					if (key.startsWith("ResponseHead.")) {
						// 13 is the length of ResponseHead., so ResponseHead.X-Frame-Options=DENY
						// adds the header X-Frame-Options with the value DENY; blank values and a
						// bare prefix are skipped.
						String paraKey = key.substring(13);
						String paraValue = bundle.getString(key);
						if (!paraKey.isEmpty() && !StringUtil.isBlankOrNull(paraValue)) {
							securitySetting.addResponseHead(paraKey, paraValue);
						}
					}
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Reads variant.properties into VariantSetting when that file is present; each of its three
	 * keys is optional and ignored when blank.
	 */
	private void initVariant() throws Throwable {
		VariantSetting setting = VariantSetting.getInstance(true);
		Reader reader = null;
		InputStream is = null;
		try {
			is = PropertyUtil.readProperties("variant.properties");
			if (is != null) {
				reader = new InputStreamReader(is);
				PropertyResourceBundle vbundle = new PropertyResourceBundle(reader);
				String s = null;
				if (vbundle.containsKey("SourceType")) {
					s = vbundle.getString("SourceType");
					if (!StringUtil.isBlankOrNull(s)) {
						// The SourceType text is turned into a numeric code by
						// VariantSetting.parse before it is stored.
						int type = setting.parse(s);
						setting.setSourceType(type);
					}
				}

				if (vbundle.containsKey("KeyGeneratorClass")) {
					s = vbundle.getString("KeyGeneratorClass");
					if (!StringUtil.isBlankOrNull(s)) {
						setting.setKeyGeneratorClass(s);
					}
				}

				if (vbundle.containsKey("VariantIOFactoryClass")) {
					s = vbundle.getString("VariantIOFactoryClass");
					if (!StringUtil.isBlankOrNull(s)) {
						setting.setVariantIOFactoryClass(s);
					}
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	}

}
