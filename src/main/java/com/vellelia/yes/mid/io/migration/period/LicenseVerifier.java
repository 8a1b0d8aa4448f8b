/*
 * Verifies the server license before work proceeds. loadLicense reads a file from the work
 * directory, strips an optional "yigo" header, Base64-decodes the rest, decrypts it in 128-byte
 * blocks with a public key from keyConfig and parses it into LicenseData. checkLicense then tests,
 * in order, the format version, product version, host and port, expiry, data map and migration
 * counts, user counts and signature files. Every failure sets the shared Counter.passed flag to
 * false and throws a RuntimeException that carries a localized message and an empty stack trace;
 * only a full pass sets the flag to true. keyConfig is null after construction and must be
 * assigned before any check runs.
 */
package com.vellelia.yes.mid.io.migration.period;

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

final class LicenseVerifier
{
   final PeriodMigrationHelper helper;

   /**
    * Supplies file names, keys, the algorithm name, message keys and the user-count SQL format.
    * Every lookup and error path here dereferences it.
    */
   EncodedConstants keyConfig;
     
   
   private final Object[][] reserved;
   
   LicenseVerifier(PeriodMigrationHelper helper) {
      super();
      this.helper = helper;
      
      this.keyConfig = null;
      this.reserved = new Object[][] {};
   }

   /**
    * Returns a parsed license or throws. Every failure, from a missing file through decryption to
    * parsing, surfaces as the same licenseErrorKey message.
    */
   private LicenseData loadLicense()
   {
   	FileInputStream in = null;
   	
   	try
   	{
   	   String licenseName = new String(keyConfig.licenseFileName);
   		// The work directory and file name are joined directly, with no separator added.
   		File licenseFile = new File(SvrInfo.getWorkDir() + licenseName);
   		if (licenseFile.exists())
   			in = new FileInputStream(licenseFile);
   		else
   		{
   		   Counter.passed = false;
   		   String msg = new String(keyConfig.licenseErrorKey);
   			Exception e = new RuntimeException(StringTable.getString(null, "", msg));
   			e.setStackTrace(new StackTraceElement[] {});
   			throw e;
   		}
   	}
   	catch (Exception e)
   	{
   	   // This catch also receives the missing-file exception thrown just above and replaces it
   	   // with an equivalent one, so callers see the same message in both cases.
   	   Counter.passed = false;
   	   String msg = new String(keyConfig.licenseErrorKey);
   	   RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", msg));
  	   e2.setStackTrace(new StackTraceElement[] {});
  	   throw e2;
   	}
   	
   	byte[] data = null;
   	try
   	{
   		ByteArrayOutputStream out = new ByteArrayOutputStream();
   		byte[] buffer = new byte[1024];
   		// Reading stops once read returns 0 or -1.
   		for (int i = in.read(buffer); i > 0; i = in.read(buffer))
   		{
   			out.write(buffer, 0, i);
   		}
   		data = out.toByteArray();

   		in.close();
   		out.close();
   	}
   	catch (Exception e)
   	{
   	   Counter.passed = false;
   	   RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", new String(keyConfig.licenseErrorKey)));
  	   e2.setStackTrace(new StackTraceElement[] {});
  	   throw e2;
   	}
   	finally
   	{
   		try
   		{
   			in.close();
   		}
   		catch (IOException e)
   		{
   			e.printStackTrace();
   		}
   	}

   	// a "yigo" header marks the newer license format
   	byte[] lengthBytes = Arrays.copyOf(data, 4);
   	// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so such a file
   	// never matches the header and is treated as the legacy format.
   	String dataFlag = new String(lengthBytes);

   	boolean isB = false;
   	if ("yigo".equals(dataFlag))
   	{
   		isB = true;
   	}

   	if (isB)
   	{
   		//skip 4 bytes
   		data = Arrays.copyOfRange(data, 4, data.length);
   	}

   	//decode data
   	data = Base64.decode(data);

   	ByteArrayOutputStream decodeByte = null;
   	try
   	{
   		decodeByte = new ByteArrayOutputStream();
   		int decodeLen = data.length;

   		// Splits the decoded bytes into 128-byte cipher blocks. For 300 bytes this gives the
   		// ranges 0–128, 128–256 and 256–300; the last block always takes the remainder.
   		for (int i = 0; i < decodeLen; i += 128)
   		{
   			byte[] plainTxt = null;
   			if (i + 128 < decodeLen)
   			{
   				plainTxt = Arrays.copyOfRange(data, i, i + 128);
   			}
   			else
   			{
   				plainTxt = Arrays.copyOfRange(data, i, decodeLen);
   			}

   			String pk = null;
   			// The header decides the key: files without it use legacyPublicKey, files with it use
   			// publicKey.
   			if (!isB)
   			{
   			   pk = new String(this.keyConfig.legacyPublicKey);
   			}
   			else			
   			{
   				pk = new String(this.keyConfig.publicKey);
   			}

   			// The key is rebuilt on each pass but is the same on every block, because it depends
   			// only on keyConfig and isB.
   			byte[] keyBytes = Base64.decode(pk.getBytes());

   			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
   			KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keyConfig.keyAlgorithm));
   			PublicKey priKey = keyFactory.generatePublic(keySpec);

   			// The cipher takes the key factory's algorithm name alone, so mode and padding come
   			// from the provider's defaults.
   			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
   			cipher.init(Cipher.DECRYPT_MODE, priKey);
   			byte[] plain = cipher.doFinal(plainTxt);
   			decodeByte.write(plain);
   		}

   		data = decodeByte.toByteArray();
   		decodeByte.close();

   		// The concatenated plaintext is a Java serialization stream; LicenseData.read consumes its
   		// primitives in order.
   		LicenseData license = new LicenseData(this);
   		ByteArrayInputStream is = new ByteArrayInputStream(data);
   		ObjectInputStream ois = new ObjectInputStream(is);
   		license.read(ois);
   		is.close();
   		ois.close();
   		return license;
   	}
   	catch (Exception e)
   	{
   		Counter.passed = false;
   	   RuntimeException e2 = new RuntimeException(StringTable.getString(null, "", new String(keyConfig.licenseErrorKey)));
  	   e2.setStackTrace(new StackTraceElement[] {});
  	   throw e2;
   	}
   }

   /**
    * Checks run in a fixed order and stop at the first failure. Counter.passed becomes true only
    * when the method reaches its last line.
    */
   final void checkLicense(IServiceContext ctx)
   {
   	VE ve = ctx.getVE();
   	Env env = ctx.getVE().getEnv();
   	MidVE mve = (MidVE) ctx.getVE();
   	int runMode = mve.getEnv().getMode();

   	LicenseData license = loadLicense();

   	// Only format 9 and above is accepted, the format that also carries hasVersionLimit and
   	// productVersion.
   	if (license.version < 9)
   	{
   		Counter.passed = false;
   		RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
   		e3.setStackTrace(new StackTraceElement[] {});
   		throw e3;
   	}

   	if (license.hasVersionLimit)
   	{
   		// This is a plain string comparison. "3.0" fails because "3.1" sorts after it, "3.1" and
   		// "4.0" pass, and "10.0" fails because '3' sorts after '1'.
   		if ("3.1".compareTo(license.productVersion) > 0)
   		{
   			Counter.passed = false;
   			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
   			e3.setStackTrace(new StackTraceElement[] {});
   			throw e3;
   		}
   	}

   	String host = env.getHost();
   	String port = env.getPort();

   	// verify the host and port
   	boolean passed = false;
   	if (license.version > 1)
   	{
   		// In run mode 2, a license with mobileEnabled passes the host check whatever the host is.
   		if (runMode == 2 && license.version > 5 && license.mobileEnabled)
   		{
   			passed = true;
   		}

   		if (!passed)
   		{
   			if (host == null && port == null)
   			{
   				passed = true;
   			}
   			else
   			{
   				// match against the licensed host rules
   				int authorForEach = license.hostRules == null ? 0 : license.hostRules.size();
   				for (int i = 0; i < authorForEach; i++)
   				{
   					HostRule hostRule = license.hostRules.get(i);
   					if (license.hostMatchMode == 1)
   					{
   						if (host.equalsIgnoreCase(hostRule.host))
   						{
   							passed = true;
   							break;
   						}
   					}
   					else
   					{
   						if (hostRule.host.startsWith("$"))
   						{
   							if (Pattern.matches(hostRule.host.substring(1), host))
   							{
   								passed = true;
   								break;
   							}
   						}
   						else
   						{
   							if (host.equalsIgnoreCase(hostRule.host) && port.equalsIgnoreCase(hostRule.port))
   							{
   								passed = true;
   								break;
   							}
   						}
   					}
   				}
   			}
   		}
   	}
   	else if (license.version == 1)
   	{
   		boolean hostEqual = false;
   		boolean portEqual = false;
   		if (host != null || port != null)
   		{
   			if (!license.host.startsWith("$"))
   			{
   				// host and ports are ";"-separated lists that are checked independently, so host
   				// "a;b" with ports "80;81" accepts any of the four combinations.
   				String[] hosts = license.host.split(";");
   				for (String h : hosts)
   				{
   					if (host.equalsIgnoreCase(h))
   					{
   						hostEqual = true;
   						break;
   					}
   				}

   				String[] ports = license.ports.split(";");
   				for (String p : ports)
   				{
   					if (port.equalsIgnoreCase(p))
   					{
   						portEqual = true;
   						break;
   					}
   				}
   			}
   			else 
   			{
				   // The "$" form treats the rest of license.host as a regular expression over the
				   // host alone and then counts the port as matched.
				   String lhost = license.host.substring(1);
				   if (Pattern.matches(lhost, host))
				   {
						hostEqual = portEqual = true;
				   }
   			}
   			
   			if (hostEqual && portEqual)
   			{
   				passed = true;
   			}
   		}
   	}

   	if (!passed)
   	{
   		Counter.passed = false;
   		// The rejected host and port are logged before the exception, because the message itself
   		// does not include them.
   		LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
   		RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", new String(keyConfig.hostMismatchKey)));
   		e3.setStackTrace(new StackTraceElement[] {});
   		throw e3;
   	}

   	// The date test runs only when expireEnabled is false; a date earlier than the current time
   	// rejects the license.
   	if (!license.expireEnabled)
   	{
   		if (license.expireDate.before(new Date()))
   		{
   			Counter.passed = false;
   			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", new String(keyConfig.expiredKey)));
   			e3.setStackTrace(new StackTraceElement[] {});
   			throw e3;
   		}
   	}
   	// check the data map count
   	int maxDataMaps = license.maxDataMaps;
   	// If listing the data maps throws, the count stays 0 and the limit passes.
   	if (maxDataMaps != -1)
   	{
   		int mapCount = 0;
   		IMetaFactory factory = ve.getMetaFactory();
   		try
   		{
   			mapCount = factory.getDataMapList().size();
   		}
   		catch (Throwable e)
   		{

   		}
   		if (mapCount > maxDataMaps)
   		{
   			Counter.passed = false;
   			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", new String(keyConfig.dataMapLimitKey)));
   			e3.setStackTrace(new StackTraceElement[] {});
   			throw e3;
   		}
   	}

   	// check the data migration count
   	int maxDataMigrations = license.maxDataMigrations;
   	// Same pattern as the data map limit: -1 skips the check, and a failed listing counts as 0.
   	if (maxDataMigrations != -1)
   	{
   		int migrationCount = 0;
   		IMetaFactory factory = ve.getMetaFactory();
   		try
   		{
   			migrationCount = factory.getDataMigrationList().size();
   		}
   		catch (Throwable e)
   		{

   		}
   		if (migrationCount > maxDataMigrations)
   		{
   			Counter.passed = false;
   			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", new String(keyConfig.dataMigrationLimitKey)));
   			e3.setStackTrace(new StackTraceElement[] {});
   			throw e3;
   		}
   	}
   	
   	// these user ids skip the user count check
   	if (env.getUserID().longValue() == -1L)
   	{
   		return;
   	}

   	if (env.getUserID().longValue() == 21L)
   	{
   		return;
   	}

   	// user count check
   	PeriodMigrationRecord baseModule = license.getModule("base");
   	PeriodMigrationRecord mobileModule = license.getModule("mobile");

   	boolean regper = false;
   	long reguser = 0L;

   	// A flag on either module switches counting to the registered users in the database, which
   	// queryRegUserCount supplies; otherwise the current sessions are counted.
   	if (baseModule.flag || (mobileModule != null && mobileModule.flag))
   	{
   		regper = true;
   	}

   	if (regper)
   	{
   		reguser = this.queryRegUserCount(ctx);
   	}

   	// Each pool uses the registered count when its own module's flag is set, and otherwise the
   	// size of its session provider's map.
   	long curloginBaseUser = baseModule.flag ? reguser : SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
   	long curloginMobileUser = mobileModule != null && mobileModule.flag ? reguser : SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();

   	// The request being authenticated counts itself in the pool for its run mode. With 4 base
   	// sessions the total becomes 5, which passes at level 5 and fails at level 4.
   	if (mve.isAuthenticate())
	   {
	   	if (runMode == 2)
	   	{
	   		curloginMobileUser++;
	   	}
	   	else
	   	{
	   		curloginBaseUser++;
	   	}
	   }

   	if (mobileModule == null)
   	{
   		// Without a mobile module, baseModule.level bounds either the registered total or the sum
   		// of base and mobile sessions.
   		long curloginUser = regper ? reguser : (curloginBaseUser + curloginMobileUser);
   		if (baseModule.level < curloginUser)
   		{
   			Counter.passed = false;
   		   String msg = regper ? new String(keyConfig.registeredLimitKey) : new String(keyConfig.sessionLimitKey);
   			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", msg));
   			e3.setStackTrace(new StackTraceElement[] {});
   			throw e3;
   		}
   	}
	   else if (runMode == 2)
	   {
	   	if (mobileModule.level < curloginMobileUser)
	   	{
	   		Counter.passed = false;
		      String msg = mobileModule.flag ? new String(keyConfig.registeredLimitKey) : new String(keyConfig.sessionLimitKey);
	   		RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", msg));
	   		e3.setStackTrace(new StackTraceElement[] {});
	   		throw e3;
	   	}
	   }
	   else
   	{
   		if (baseModule.level < curloginBaseUser)
   		{
   			Counter.passed = false;
		      String msg = baseModule.flag ? new String(keyConfig.registeredLimitKey) : new String(keyConfig.sessionLimitKey);
   			RuntimeException e3 = new RuntimeException(StringTable.getString(null, "", msg));
   			e3.setStackTrace(new StackTraceElement[] {});
   			throw e3;
   		}
   	}
   	
   	// Signatures are checked last, after all count limits have passed.
   	if (license.needSignature) this.verifySignatures(ve, license);
   	Counter.passed = true;
   }

   /**
    * Returns the count of enabled operators and caches it in Counter.REG_USER_COUNT. A cached
    * value is reused only when the last check passed and Math.round(Math.random() * 9) is not 1.
    * That value is 1 for random values in [0.5/9, 1.5/9), so roughly one call in nine queries the
    * database again.
    */
   private long queryRegUserCount(IServiceContext ctx)
   {
   	if (Counter.REG_USER_COUNT > -1)
   	{
   		// reuse the cached count most of the time
   		if (Counter.passed && Math.round(Math.random() * 9) != 1)
   		{
   			return Counter.REG_USER_COUNT;
   		}
   	}

   	PreparedStatement stmt = null;
   	ResultSet rs = null;

   	long r = 0;
   	try
   	{
   		IDBManager dbManager = ((DefaultContext) ctx).getDBManager();
   		// The table and column come from the Operator data object's SYS_Operator table and its
   		// Enable column, each escaped by the DB manager. The keyConfig format takes the table name
   		// first and the column name second, and a single int argument of 1 is bound.
   		MetaTable table = (MetaTable) ctx.getVE().getMetaFactory().getDataObject("Operator").getTableCollection().get("SYS_Operator");
   		String tableName = dbManager.keyWordEscape(table.getBindingDBTableName());
   		
   		MetaColumn column = (MetaColumn) table.get("Enable");
   		String columnName = dbManager.keyWordEscape(column.getBindingDBColumnName());
   		
   		String format = new String(keyConfig.userCountQuery);
   		String sql = String.format(format, tableName, columnName);
   		PSArgs args = new PSArgs();
   		args.addIntArg(1);
   		stmt = dbManager.preparedQueryStatement(sql);
   		rs = dbManager.executeQuery(stmt, sql, args);

   		// If the query returns several rows, the first column of the last row wins; with no rows
   		// the count is 0.
   		while (rs.next())
   		{
   			r = TypeConvertor.toLong(rs.getObject(1));
   		}
   	}
   	catch (Throwable e)
   	{
   		// Wraps any failure with an empty stack trace; unlike the other checks, it leaves
   		// Counter.passed unchanged.
   		RuntimeException e2 = new RuntimeException(e);
   		e2.setStackTrace(new StackTraceElement[] {});
   		throw e2;
   	}
   	finally
   	{
   		try
   		{
   			if (stmt != null)
   			{
   				stmt.close();
   			}

   			if (rs != null)
   			{
   				rs.close();
   			}
   		}
   		catch (Throwable e)
   		{
   			// ignore
   		}
   	}
   	// The cache is refreshed after every query that succeeds.
   	Counter.REG_USER_COUNT = r;
   	return r;
   }

   /**
    * For each signed item, reads the file named after its key plus ".sig" and requires its Base64
    * MD5 to equal secondaryKey. It then treats the file as comma-separated meta keys. If at least
    * half of those keys appear among the deployed data objects and the item is not exempt, the
    * check fails.
    */
   private void verifySignatures(VE ve, LicenseData data) {
   	HashSet<String> allkeys = new HashSet<String>();
   	
   	ArrayList<PeriodKeyPair> signedBlocks = new ArrayList<PeriodKeyPair>();
   	// key,md5
   	
   	int size = data.signedItems != null ? data.signedItems.size() : 0;
   	for (int i = 0; i < size; i++) {
   		PeriodKeyPair kp = data.getSignedItem(i);
   		signedBlocks.add(kp);
   		allkeys.add(kp.key);
   	}
   	
   	size = signedBlocks.size();
   	String content = null;
   	
   	ArrayList<HashSet<String>> metaStore = new ArrayList<HashSet<String>>();
   	// sigCount and exCount are indexed in parallel with signedBlocks and metaStore.
   	int[] sigCount = new int[size];
   	int[] exCount = new int[size];
   	for (int i = 0; i < size; i++) {
   		PeriodKeyPair kp = signedBlocks.get(i);
   		content = readSignatureFile(kp.key);
   		
   		if (content == null || content.isEmpty()) {
   			// signature file empty or unreadable !
   			Counter.passed = false;
   			String msg = StringTable.getString(null, "", new String(keyConfig.signatureErrorKey));
   			msg = SimpleStringFormat.format(msg, new Object[] { kp.key });
   			RuntimeException e = new RuntimeException(msg);
   			e.setStackTrace(new StackTraceElement[] {});
   			throw e;
   		}
   		
   		String md5 = md5Base64(content);
   		if (!md5.equals(kp.secondaryKey)) {
   			// md5 valid failed !
   			Counter.passed = false;
   			String msg = StringTable.getString(null, "", new String(keyConfig.signatureErrorKey));
   			msg = SimpleStringFormat.format(msg, new Object[] { kp.key });
   			RuntimeException e = new RuntimeException(msg);
   			e.setStackTrace(new StackTraceElement[] {});
   			throw e;
   		}
   		
   		HashSet<String> localStore = new HashSet<String>();
   		metaStore.add(localStore);
   		
   		String[] keys = content.split(",");
   		// sigCount counts tokens including repeats, while localStore keeps each key once. "A,B,A"
   		// gives sigCount 3 but a store of 2.
   		sigCount[i] = keys.length;
   		exCount[i] = 0;
   		for (String k : keys) {
   			localStore.add(k);
   		}
   	}
   	
   	IMetaFactory factory = ve.getMetaFactory();
   	try {
	   	// A failure while listing data objects is printed, and the counts gathered up to that
	   	// point stand.
	   	for (Iterator it = factory.getDataObjectList().iterator(); it.hasNext();) {
	   		MetaDataObjectProfile dop = (MetaDataObjectProfile) it.next();
	   		String key = dop.getKey();
	   		for (int i = 0; i < size; i++) {
	   			HashSet<String> store = metaStore.get(i);
	   			if (store.contains(key)) {
	   				exCount[i]++;
	   			}
	   		}
	   	}
   	} catch (Throwable e) {
   		e.printStackTrace();
   	}
   	
   	
   	HashSet<String> exStore = new HashSet<String>();
   	size = data.exemptItems != null ? data.exemptItems.size() : 0;
   	for (int i = 0; i < size; i++) {
   		PeriodKeyHolder kh = data.exemptItems.get(i);
   		exStore.add(kh.key);
   	}
   	
   	size = signedBlocks.size();
   	for (int i = 0; i < size; i++) {
   		PeriodKeyPair kp = signedBlocks.get(i);
   		
   		// With 10 keys in a signature file, 5 deployed gives 0.5 and fails unless the key is
   		// exempt, while 4 deployed gives 0.4 and passes.
   		double total = sigCount[i];
   		double ex = exCount[i];
   		double m = ex / total;
   		if (m >= 0.5 && !exStore.contains(kp.key)) {
   			// most of the signed metas are deployed and the key is not exempt !
   			Counter.passed = false;
   			String msg = StringTable.getString(null, "", new String(keyConfig.unsignedMetaKey));
				msg = SimpleStringFormat.format(msg, new Object[] { kp.key });
				RuntimeException e = new RuntimeException(msg);
				e.setStackTrace(new StackTraceElement[] {});
				throw e;
   		}
   	}
   	
   	return;
   }
   
   /**
    * Returns the file content decoded as UTF-8. A missing file throws the signature error here. A
    * read error is printed and yields null or partial text, which the caller checks for null or
    * empty and against the MD5.
    */
   private String readSignatureFile(String key) {
   	String fileName = SvrInfo.getWorkDir() + key + ".sig";
   	
   	File sigFile = null;
   	String data = null;
   	if ((sigFile = new File(fileName)).exists()) {
   		FileInputStream fin = null;
   		ByteArrayOutputStream bout = null;
   		try {
   			fin = new FileInputStream(sigFile);
   			bout = new ByteArrayOutputStream();		
   			byte[] buffer = new byte[256];
   			for (int i = fin.read(buffer); i > 0; i = fin.read(buffer)) {
   				bout.write(buffer, 0, i);
   			}
   			
   			data = bout.toString("utf-8");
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
   			if (bout != null) {
   				try {
   					bout.close();
   				} catch (IOException e) {
   					e.printStackTrace();
   				}
   			}
   		}
   	} else {
   		Counter.passed = false;
   		String msg = StringTable.getString(null, "", new String(keyConfig.signatureErrorKey));
			msg = SimpleStringFormat.format(msg, new Object[] { key });
			RuntimeException e = new RuntimeException(msg);
			e.setStackTrace(new StackTraceElement[] {});
			throw e;
   	}
   	
   	return data;
   }
   
   /**
    * Hashes the UTF-8 bytes with MD5 and Base64-encodes the 16-byte digest. If either exception
    * occurs, it is printed and an empty string is returned.
    */
   private static String md5Base64(String data)
   {
   	String md5Str = "";
   	try
   	{
   		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
   		byte[] b = messageDigest.digest(data.getBytes("utf-8"));
   		md5Str = new String(Base64.encode(b));
   	}
   	catch (NoSuchAlgorithmException e)
   	{
   		e.printStackTrace();
   	}
   	catch (UnsupportedEncodingException e)
   	{
   		e.printStackTrace();
   	}
   	return md5Str;
   }   
}
