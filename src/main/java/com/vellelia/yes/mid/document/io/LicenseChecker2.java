/*
 * Verifies the server's license. loadLicense reads the license file from the work directory,
 * Base64-decodes it, decrypts it block by block with a public key and deserializes the result into
 * a LicenseInfo3. checkLicense then tests that record in order: format version, host and port,
 * expiry date, data map and migration counts, concurrent session counts and, when the license asks
 * for it, product signature files. The keys field supplies the file name, key text, algorithm name
 * and message keys. Each check that fails sets the shared static Counter.passed to false and
 * throws a RuntimeException with a localized message. Counter.passed becomes true only after the
 * last check succeeds.
 */
package com.vellelia.yes.mid.document.io;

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

// 许可证校验：解密许可证文件，验证主机、有效期、设计库数量、并发数及产品签名
final class LicenseChecker2
{
	/**
	 * Source of the license file name, both public keys, the key algorithm name and the message
	 * keys. The constructor leaves it null, so it must be assigned before loadLicense runs;
	 * otherwise the first dereference throws inside the try and surfaces as the invalid-license
	 * error.
	 */
	DeleteWorker keys;
	private final Object[][] unusedTable;
	/**
	 * Produces the decoded license record or throws the invalid-license error. Every stage,
	 * whether open, read, decode, decrypt or deserialize, reports failure through that same
	 * message.
	 */
	private LicenseInfo3 loadLicense() 
	{
		byte[] licData;
		FileInputStream fis;
		ByteArrayOutputStream bos;
		int streamLen;
		try {
			// The name is appended to the work directory with no separator added, so any path
			// separator must already end the directory string or start the name.
			String licFileName = new String(keys.licenseKey);
			String workDir = SvrInfo.getWorkDir();
			File licenseFile = new File(workDir + licFileName);
			if (!licenseFile.exists()) {
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidLicenseKey)));
				// Clearing the stack trace leaves only the localized message in the thrown error;
				// every error thrown in this class does the same.
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
			fis = new FileInputStream(licenseFile);
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidLicenseKey)));
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		}
		try {
			bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the file in 1 KB chunks until read returns 0 or -1.
			for (streamLen = fis.read(buf); streamLen > 0; streamLen = fis.read(buf)) {
				bos.write(buf, 0, streamLen);
			}
			licData = bos.toByteArray();
			fis.close();
			bos.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidLicenseKey)));
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		
		}finally{
			// Closing the stream a second time after the close inside the try has no further
			// effect on a FileInputStream.
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// A license whose first four bytes spell the marker is read with the backup public key and
		// has the marker stripped first. A file shorter than four bytes is zero-padded by copyOf
		// and so never matches.
		byte[] bieKey = Arrays.copyOf(licData, 4);
		String sette = new String(bieKey);
		boolean isBackup = false;
		if ("yigo".equals(sette)) {
			isBackup = true;
			licData = Arrays.copyOfRange(licData, 4, licData.length);
		}

		licData = com.vellelia.yes.common.util.Base64.decode(licData);
		
		try {
			bos = new ByteArrayOutputStream();
			streamLen = licData.length;
			int block = 0;
			int i = 0;
			String key = null;
			if (!isBackup) {
				key = new String(this.keys.publicKey);
			} else {
				key = new String(this.keys.publicKeyBackup);
			}
			

			// Decrypts 128-byte chunks independently and concatenates the plaintexts. For example,
			// 300 bytes are split as 128, 128 and 44, and exactly 256 bytes as 128 and 128.
			while (i < streamLen) {
				byte[] inData;
				// 按 128 字节分块解密
				if (i + 128 < streamLen)
				{
					block = 128;
				} else {
					block = streamLen - i;
				}

				inData = Arrays.copyOfRange(licData, i, i + block);
	
				// The public key and cipher are rebuilt for every chunk from the Base64 X.509 key
				// text. The cipher is requested by the key factory's algorithm name alone, so the
				// provider's default mode and padding apply.
				byte[] publicKeyBytes = com.vellelia.yes.common.util.Base64.decode(key.getBytes());  
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keys.algorithm));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				inData = cipher.doFinal(inData);
				 
				bos.write(inData);
				i += block;
			}
			licData = bos.toByteArray();
			bos.close();
			LicenseInfo3 info = new LicenseInfo3(this);
			ByteArrayInputStream bis = new ByteArrayInputStream(licData);
			ObjectInputStream ois = new ObjectInputStream(bis);
			// read consumes the plaintext fields in a fixed order that depends on the license's
			// version number.
			info.read(ois);
			bis.close();
			ois.close();
			return info;
		} catch (Exception ex) {
			Counter.passed = false;
			RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidLicenseKey)));
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		}
	}

	/**
	 * Runs every license check for the current request. It counts open PC and mobile sessions
	 * first, so the totals include the request being checked.
	 */
	final void checkLicense(IServiceContext serviceContext)
	{
		LicenseInfo3 license = null;
		VE ve = serviceContext.getVE();
		Env env = serviceContext.getVE().getEnv();
		MidVE midVE = (MidVE)serviceContext.getVE();
		ISessionInfoMap pcSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		long pcClients = pcSessionInfoMap.size();
		long mobileClients = mobileSessionInfoMap.size();
		int envMode = midVE.getEnv().getMode();
		
		// An authenticated current request adds one to the count for its mode, with mode 2 counted
		// as mobile. For example, 3 open PC sessions plus an authenticated PC request gives 4.
		if(midVE.isAuthenticate()){
			if(envMode == 2){
				mobileClients ++;
			}
			else{
				pcClients ++;
			}
		}
		
		int i;
		license = loadLicense();
		
		// Licenses whose format version is below 9 are rejected before any other check.
		if(license.version < 9){
			Counter.passed = false;
			RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		}
		if(license.checkVersion){
			// The comparison is lexicographic on the strings. A minVersion of "3.0" gives a
			// positive result and is rejected, while "3.1" or "3.2" passes.
			int licVerCompare = "3.1".compareTo(license.minVersion);
			if(licVerCompare > 0){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
		}
		String host = env.getHost();
		String port = env.getPort();
		boolean suc = false;
		
		if(license.version > 1)
		{ 
			// In mobile mode, a license with the unlimited-mobile flag skips host matching
			// entirely.
			if(envMode == 2 && license.version > 5 && license.mobileUnlimited){
				suc = true;
			}
			else if (host != null || port != null) 
			{ 
				int hostLen = (license.hosts == null ? 0 : license.hosts.size()); 
				int authType = license.authType; 

				for (i = 0; i < hostLen; i++) { 
					HostEntry2 host2 = license.hosts.get(i);
					// With authType 1, only the host name is compared, case-insensitively, and the
					// port is ignored.
					if (authType == 1) //精确验证（不含端口）
					{ 
						if (host.equalsIgnoreCase(host2.host)) { 
							suc = true;
							break;
						}
					} else {//模糊验证
						String vHost = host2.host;
						// An entry starting with "$" is a regular expression that must match the
						// whole host. For example, "$app\\d+" matches "app12" but not "myapp12".
						if(vHost.startsWith("$")){//正则表达式验证
							String pattern = vHost.substring(1);
							if(Pattern.matches(pattern, host)){
								suc = true;//只验证ip以正则匹配的方式
								break;
							}
						}
						else{//包含端口一起匹配的模糊验证
							if (host.equalsIgnoreCase(host2.host)
									&& port.equalsIgnoreCase(host2.port)) { 
								suc = true;
								break;
							}
						}
					} 
				}
			}
			else{//主机名和端口号均不存在时允许访问
				suc = true;
			}
		}
		else if (license.version == 1) //版本 1
		{ 
			boolean suc1 = false;
			boolean suc2 = false;
			if (host != null || port != null) { 
				String vHost = license.host;
				if(vHost.startsWith("$")){
					String pattern = vHost.substring(1);
					if(Pattern.matches(pattern, host)){
						suc1 = true;
						suc2 = true;
					}
				}
				else{
					String[] arr = vHost.split(";"); 
					for (String item : arr) { 
						if (host.equalsIgnoreCase(item)) { 
							suc1 = true;
							break;
						} 
					} 
					arr = license.ports.split(";"); 
					for (String item : arr) { 
						if (port.equalsIgnoreCase(item)) { 
							suc2 = true;
							break;
						} 
					} 
				}
				suc = suc1 && suc2;
			} 
		} 
		if (!suc) { 
			Counter.passed = false;
			// Logs the rejected host and port before throwing, so the refused address appears in
			// the server log.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			String licErr = new String(this.keys.urlPortErrorKey);
			RuntimeException err = new RuntimeException(StringTable.getString(null, "", licErr)); 
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		}
		//时间限制验证
		if(!license.neverExpired && license.expiredDate.before(new Date())){
			Counter.passed = false;
			RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.licenseExpiredKey)));
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		}
		//设计库相关限制验证
		int dataMapCount = license.maxDataMaps;
		if(dataMapCount != -1){
			IMetaFactory factory = ve.getMetaFactory();
			int metaMapCount = 0;
			try{
				metaMapCount = factory.getDataMapList().size();
			}catch(Throwable ex){
				
			}
			if(metaMapCount > dataMapCount){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.mapCountExceededKey)));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
		}
		int migrationCount = license.maxDataMigrations;
		// Uses the same -1 convention as the data map limit. A listing failure also leaves the
		// count at 0.
		if(migrationCount != -1){
			IMetaFactory factory = ve.getMetaFactory();
			int metaMigrationCount = 0;
			try{
				metaMigrationCount = factory.getDataMigrationList().size();
			}catch(Throwable ex){

			}
			if(metaMigrationCount > migrationCount){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.migrationCountExceededKey)));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
		}

		// getModule returns null for a name the license does not list, and the branch below
		// depends on whether "mobile" is present.
		ProductQuota base = license.getModule("base");
		ProductQuota mobile = license.getModule("mobile");
		//并发用户数验证
		if(mobile == null){//没有mobile这个模块
			if(base.limit < pcClients + mobileClients ){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.concurrentCountExceededKey)));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
		}else if(envMode == 2){//手机端
			if(mobile.limit < mobileClients){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.concurrentCountExceededKey)));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
		}else{//PC端
			if(base.limit < pcClients){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(StringTable.getString(null, "", new String(this.keys.concurrentCountExceededKey)));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
		}
		
		if(license.checkSignatures){
			{
				// 产品签名验证
				verifyDataObjects(ve,license);
			}
		}
		// Reached only when every earlier check has passed without throwing.
		Counter.passed = true;
	}
	/**
	 * Rejects the data objects of any signed product that is largely present without exemption.
	 * For each signed key it reads the key's .sig file and requires the MD5 of that content to
	 * equal the license hash. It then counts how many of the file's comma-separated object keys
	 * exist among the meta factory's data objects, and throws when at least half are present and
	 * the key is not exempt.
	 */
	private void verifyDataObjects(VE ve, LicenseInfo3 license){
		int i,j;
		//需要签名验证的key
		HashSet<String> signedKeySet = new HashSet<String>();
		ArrayList<SignedKey> signedKeys = new ArrayList<SignedKey>(); 
		int licSignedKeyCount = (license.signedKeys != null ? license.signedKeys.size():0);
		for(i=0;i<licSignedKeyCount;i++){
			SignedKey signedKey = license.getSignedKey(i);
			signedKeys.add(signedKey);
			signedKeySet.add(signedKey.key);
		}
		int signedKeyCount = signedKeys.size();
		ArrayList<HashSet<String>> signedObjectKeysArray = new ArrayList<HashSet<String>>();
		// Per signed key, signedKeyObjectMetas holds how many keys the signature file lists and
		// signedKeyObjectCounts how many of those were found.
		int[] signedKeyObjectMetas = new int[signedKeyCount];
		int[] signedKeyObjectCounts = new int[signedKeyCount];

		for(i = 0;i<signedKeyCount;i++){
			SignedKey signedKey = signedKeys.get(i);

			String sigData = readSignature(signedKey.key);
			if(sigData == null || sigData.isEmpty()){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "",new String(this.keys.invalidProductSigKey)), new Object[]{signedKey.key}));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}
			String md5 = md5Base64(sigData);
			if(!md5.equals(signedKey.hash)){
				Counter.passed = false;
				RuntimeException err = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "",new String(this.keys.invalidProductSigKey)), new Object[]{signedKey.key}));
				err.setStackTrace(new StackTraceElement[0]);
				throw err;
			}

			HashSet<String> objectKeys = new HashSet<String>();
			signedObjectKeysArray.add(objectKeys);
			// The listed length counts duplicates while the set drops them. For example, "a,b,a"
			// gives a length of 3 but a set of {a, b}.
			String[] signedObjectKeys = sigData.split(",");
			int objectCount = signedObjectKeys.length;
			signedKeyObjectMetas[i] = objectCount;
			signedKeyObjectCounts[i] = 0;
			for(j=0;j<objectCount;j++){
				objectKeys.add(signedObjectKeys[j]);
			}
		}
		IMetaFactory factory = ve.getMetaFactory();
		// If listing data objects throws, the error is printed and the counts gathered so far are
		// kept, so the ratio test still runs.
		try{
			Iterator<MetaDataObjectProfile> it = factory.getDataObjectList().iterator();
			while(it.hasNext()){
				MetaDataObjectProfile profile = it.next();
				String key = profile.getKey();
				for(i = 0;i<signedKeyCount;i++){
					HashSet<String> objectKeys = signedObjectKeysArray.get(i);
					if(objectKeys.contains(key)){
						signedKeyObjectCounts[i] ++;
					}
				}
			}
		}catch(Throwable err){
			err.printStackTrace();
		}
		HashSet<String> exemptKeys = new HashSet<String>();
		int exemptKeyCount = (license.exemptKeys != null ? license.exemptKeys.size():0);
		for(i=0;i<exemptKeyCount;i++){
			exemptKeys.add(license.exemptKeys.get(i).key);
		}
		for(i = 0;i<signedKeyCount;i++){
			SignedKey signedKey = signedKeys.get(i);
			//已签名对象在当前数据库中大面积存在
			if(((double)signedKeyObjectCounts[i] / (double)signedKeyObjectMetas[i]) >= 0.5){
				//在授权文件中不是免签名验证的key值
				if(!exemptKeys.contains(signedKey.key)){
					Counter.passed = false;
					RuntimeException err = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "",new String(this.keys.noProductLicenseKey)), new Object[]{signedKey.key}));
					err.setStackTrace(new StackTraceElement[0]);
					throw err;
				}
			}
		}
	}
	/**
	 * Hashes the UTF-8 bytes with MD5 and returns the digest as Base64 text, in the same form as
	 * the license hash. If MD5 or UTF-8 is unavailable, the exception is printed and an empty
	 * string is returned.
	 */
	private static String md5Base64(String source){
		String md5Str = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5Str = new String(com.vellelia.yes.common.util.Base64.encode(md5.digest(source.getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5Str;
	}
	/**
	 * Returns the UTF-8 content of the key's .sig file in the work directory. A missing file
	 * throws the invalid-signature error at once. An I/O error is printed and yields null, which
	 * verifyDataObjects also rejects.
	 */
	private String readSignature(String key){
		String licFileName = SvrInfo.getWorkDir() + key + ".sig";
		File file = new File(licFileName);
		if (file.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;
			try{
				fis = new FileInputStream(file);
				bos = new ByteArrayOutputStream();
				byte[] buf = new byte[256];
				for(int streamLen = fis.read(buf); streamLen > 0; streamLen = fis.read(buf)) {
					bos.write(buf, 0, streamLen);
				}
				return bos.toString("utf-8");
			}catch(FileNotFoundException ex){
				ex.printStackTrace();
			}catch(IOException ex){
				ex.printStackTrace();
			}finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bos != null){
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else {
			Counter.passed = false;
			RuntimeException err = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "",new String(this.keys.invalidProductSigKey)), new Object[]{key}));
			err.setStackTrace(new StackTraceElement[0]);
			throw err;
		}
		return null;
	}
	/**
	 * keys stays null here and must be assigned before checkLicense is called.
	 */
	LicenseChecker2(DocumentDBIODeleteImpl paramKeyTool) {
		this.keys = null;
		this.unusedTable = new Object[0][];
		owner = paramKeyTool;
	}
	final DocumentDBIODeleteImpl owner;
}
