/*
 * Loads the license file from the server work directory, decrypts it and checks it against the
 * running server, throwing a runtime exception with a localized message at the first failed check.
 * loadLicense reads the file, strips an optional four-byte header that selects the public key,
 * Base64-decodes the rest, decrypts it in 128-byte blocks and parses the result into a
 * LicenseInfo. verify then checks, in order, host and port, expiry, data map and migration counts,
 * concurrent sessions and, in check mode 1, a session key. Every failure sets the shared
 * Counter.passed flag to false, and only a full pass sets it true.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseVerifier {
	/**
	 * Must be set before verify runs; the file name, keys and messages are all read from it, and
	 * the constructor leaves it null.
	 */
	LicenseData licenseData = null;
	
    /**
     * Every failure here, from a missing file to a bad block, becomes the same invalid-license
     * exception, so callers cannot tell the causes apart.
     */
    private LicenseInfo loadLicense() {
    	FileInputStream fis = null;
    	try {
    		String licensePath = new String(this.licenseData.licenseFileName);
    		String workDir = SvrInfo.getWorkDir();
    		File licFile = new File(workDir + licensePath);
    		if (licFile.exists()) {
    			fis = new FileInputStream(licFile);
    		} else {
        		Counter.passed = false;
            	String invalidLicenseMsg = new String(this.licenseData.invalidLicenseMsg);
        		RuntimeException re = new RuntimeException(StringTable.getString(null, "", invalidLicenseMsg));
        		// Clearing the stack trace means the thrown exception carries no frames.
        		re.setStackTrace(new StackTraceElement[0]);
        		throw re;
    		}
    	} catch (Exception e) {
    		Counter.passed = false;
        	String invalidLicenseMsg = new String(this.licenseData.invalidLicenseMsg);
    		RuntimeException re = new RuntimeException(StringTable.getString(null, "", invalidLicenseMsg));
    		re.setStackTrace(new StackTraceElement[0]);
    		throw re;
    	}
    	
    	byte[] licenseBytes = null;
    	try {
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		byte[] fileBuffer = new byte[1024];
    		int readLen = fis.read(fileBuffer);
    		// Keeps reading until read returns zero or -1, collecting the whole file in memory.
    		while (readLen > 0) {
    			bos.write(fileBuffer, 0, readLen);
    			readLen = fis.read(fileBuffer);
    		}
    		
    		licenseBytes = bos.toByteArray();
    		fis.close();
    		bos.close();
    		bos = null;
    	} catch (Exception e) {
    		Counter.passed = false;
    		RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.invalidLicenseMsg)));
    		re.setStackTrace(new StackTraceElement[0]);
    		throw re;
    	} finally {
    		try {
    			fis.close();
			} catch (IOException e) {	
				e.printStackTrace();
			}
    		fis = null;
    	}
    	
    	// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so the
    	// header test simply fails instead of throwing.
    	byte[] bystr = Arrays.copyOf(licenseBytes, 4);
    	String str = new String(bystr);
    	
    	// a "yigo" header marks files signed with the alternate key
    	boolean isYIGO = false;
    	if ("yigo".equals(str)) {
    		isYIGO = true;
    	}
    	
    	if (isYIGO) {
    		licenseBytes = Arrays.copyOfRange(licenseBytes, 4, licenseBytes.length);
    	}
    	// Base64 decoding applies to the body after any header is removed.
    	byte[] b64decodedBytes = Base64.decode(licenseBytes);
    	
    	try {
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		int len = b64decodedBytes.length;
    		String publicKeyEncoded = (isYIGO == false) ? new String(this.licenseData.publicKeyDefault) : new String(this.licenseData.publicKeyAlt);
    		int pos = 0;
    		// For example, a 300-byte body decrypts as blocks starting at 0, 128 and 256, and the
    		// last block is only 44 bytes long.
    		int key_len = 128;
    		// decrypt block by block with the public key
    		while (pos < len) {
    			byte[] inputBytes = null;
    			if (pos + key_len < len) {
    				inputBytes = Arrays.copyOfRange(b64decodedBytes, pos, pos + key_len);
    			} else {
    				inputBytes = Arrays.copyOfRange(b64decodedBytes, pos, len);
    			}

    	    	// The key and cipher are rebuilt for every block, and each block's plaintext is
    	    	// appended in order.
    	    	byte[] b64d = Base64.decode(publicKeyEncoded.getBytes());
    			X509EncodedKeySpec x509ks = new X509EncodedKeySpec(b64d);
    			KeyFactory kf = KeyFactory.getInstance(new String(this.licenseData.keyAlgorithm));
    			PublicKey publicKey = kf.generatePublic(x509ks);
    			Cipher c = Cipher.getInstance(kf.getAlgorithm());
    			c.init(Cipher.DECRYPT_MODE, publicKey);
    			byte[] decryptBytes = c.doFinal(inputBytes);
    			bos.write(decryptBytes);
    			
    			pos += key_len;
    		}
    		
    		licenseBytes = bos.toByteArray();
    		bos.close();
    		bos = null;
    		
			// The ObjectInputStream constructor reads a serialization stream header first, then
			// readFrom reads the fields in its fixed order.
			LicenseInfo licenseInfo = new LicenseInfo(this);
			ByteArrayInputStream bis = new ByteArrayInputStream(licenseBytes);
	    	ObjectInputStream ois = new ObjectInputStream(bis);
	    	licenseInfo.readFrom(ois);
	    	bis.close();
	    	bis = null;
	    	ois.close();
	    	ois = null;
	    	
	    	return licenseInfo;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.invalidLicenseMsg)));
			re.setStackTrace(new StackTraceElement[0]);
			throw re;
		}
    }
    
    /**
     * Returns normally only when every check passes; the context must supply a VE whose env gives
     * host, port and mode.
     */
    final void verify(IServiceContext context) {
        VE ve = context.getVE();
        Env env = context.getVE().getEnv();
        
        LicenseInfo licInfo = this.loadLicense();
        String host = env.getHost();
        String port = env.getPort();

        boolean urlMatch = false;
        // Versions 2 and above match against the host entry list, and a null host together with a
        // null port counts as a match.
        if (licInfo.version > 1) {
        	if ((host == null) && (port == null)) {
        		urlMatch = true;
        	} else {
        		int hLen = (licInfo.hostEntries == null) ? 0 : licInfo.hostEntries.size();
        		for (int i = 0; i < hLen; i++) {
        			HostEntry hEntry = licInfo.hostEntries.get(i);
        			// Check mode 1 compares only the host; otherwise both host and port must match
        			// one entry, ignoring case.
        			if (licInfo.checkMode == 1) {
        				if (host.equalsIgnoreCase(hEntry.host)) {
        					urlMatch = true;
        					break;
        				}
        			} else if (host.equalsIgnoreCase(hEntry.host) && port.equalsIgnoreCase(hEntry.port)) {
        				urlMatch = true;
        				break;
        			}
        		}
        	}
        } else if (licInfo.version == 1) {
        	boolean hostMatch = false;
        	boolean portMatch = false;
        	
        	// When both host and port are null, version 1 finds no match and the check fails.
        	if ((host != null) || (port != null)) {
        		String allowedHost = licInfo.host;
        		String allowedPort = licInfo.port;
        		
        		String[] hostList = allowedHost.split(";");
        		for (String h : hostList) {
        			if (host.equalsIgnoreCase(h)) {
        				hostMatch = true;
        				break;
        			}
        		}
        		hostList = null;
        		
        		String[] portList = allowedPort.split(";");
        		for (String p : portList) {
        			if (port.equalsIgnoreCase(p)) {
        				portMatch = true;
        				break;
        			}
        		}
        		portList = null;
        		
        		if (hostMatch && portMatch) {
        			urlMatch = true;
        		}
        	}
        }
        
        if (urlMatch == false) {
        	Counter.passed = false;
    		RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.urlPortErrorMsg)));
    		re.setStackTrace(new StackTraceElement[0]);
    		throw re;
        }
        
        // 确定是否过期
        if (licInfo.permanent == false) {
        	if (licInfo.expireDate.before(new Date())) {
        		Counter.passed = false;
        		RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.licenseExpiredMsg)));
        		re.setStackTrace(new StackTraceElement[0]);
        		throw re;
        	}
        }
        
        // 数据映射个数
        int dataMapCount = licInfo.maxDataMaps;

        // 检查数据映射个数是否超限
        if (dataMapCount != -1) {
        	IMetaFactory metaFactory = ve.getMetaFactory();
            int mapCount = 0;
        	try {
        		mapCount = metaFactory.getDataMapList().size();
        	} catch (Throwable e) {
        		// If listing the data maps throws, the count is treated as zero and the check
        		// passes.
        		mapCount = 0;
        	}
        	
        	if (mapCount > dataMapCount) {
        		Counter.passed = false;
        		RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.mapCountMsg)));
        		re.setStackTrace(new StackTraceElement[0]);
        		throw re;
        	}
        }
        
        // 数据迁移个数检查
        int dataMigrationCount = licInfo.maxDataMigrations;
        
        // 检查数据迁移个数是否超限
        if (dataMigrationCount != -1) {
        	IMetaFactory metaFactory = ve.getMetaFactory();
            int migrationCount = 0;
        	try {
        		migrationCount = metaFactory.getDataMigrationList().size();
        	} catch (Throwable e) {
        		migrationCount = 0;
        	}
        	
        	if (migrationCount > dataMigrationCount) {
        		Counter.passed = false;
        		RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.migrationCountMsg)));
        		re.setStackTrace(new StackTraceElement[0]);
        		throw re;
        	}
        }
        
        // 确定最大用户会话数
        ISessionInfoMap simpleSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
        ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
	    int simpleSessionCount = simpleSessionInfoMap.size();
	    int mobileSessionCount = mobileSessionInfoMap.size();
	    
        // Precondition: the license lists a module named base; a module named mobile is optional.
        LicenseModule bMod = licInfo.getModule("base");
        LicenseModule mMod = licInfo.getModule("mobile");
	    
	    MidVE midVE = (MidVE) context.getVE();
	    int mode = midVE.getEnv().getMode();
	    // An authenticated current request counts as one more session, on the mobile side when
	    // mode is 2 and on the simple side otherwise.
	    if (midVE.isAuthenticate()) {
	    	if (mode == 2) {
	    		mobileSessionCount++;
	    	} else {
	    		simpleSessionCount++;
	    	}
	    }
	    // Without a mobile module, the base limit covers both kinds together: a base limit of 10
	    // with 7 simple and 4 mobile sessions fails, since 11 > 10.
	    if (mMod == null) {
	    	if (bMod.maxSessions < simpleSessionCount + mobileSessionCount) {
	    		Counter.passed = false;
	    		RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.concurrentCountMsg)));
	    		re.setStackTrace(new StackTraceElement[0]);
	    		throw re;
	        }
	    } else { // 有移动并发
	    	// With a mobile module the limits are separate, and only the side matching the current
	    	// mode is checked.
	    	if (mode == 2) {
	    		if (mMod.maxSessions < mobileSessionCount) {
	    			Counter.passed = false;
	    			RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.concurrentCountMsg)));
	    			re.setStackTrace(new StackTraceElement[0]);
	    			throw re;
	    		}
	    	} else {
	    		if (bMod.maxSessions < simpleSessionCount) {
	    			Counter.passed = false;
	    			RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(this.licenseData.concurrentCountMsg)));
	    			re.setStackTrace(new StackTraceElement[0]);
	    			throw re;
	    		}
	    	}
	    }
	    
	    // sessionTimeout must hold an integer, or parseInt throws NumberFormatException before the
	    // session cache check runs.
	    if (licInfo.checkMode == 1) { // sessionkey
	    	String sessionKey = licInfo.sessionKey;
	    	int sessionTimeout = Integer.parseInt(licInfo.sessionTimeout);
	    	boolean passed = SessionCacheFactory.getInstance().check(sessionKey, sessionTimeout);
	    	if (passed == false) {
	    		Counter.passed = false;
	    		String invalidLicenseMsg = new String(this.licenseData.invalidLicenseMsg);
	    		RuntimeException re = new RuntimeException(StringTable.getString(null, "", invalidLicenseMsg));
	    		re.setStackTrace(new StackTraceElement[0]);
	    		throw re;
	    	}
	    }
	    
	    // Reached only when every check above has passed.
	    Counter.passed = true;
    }

	/**
	 * The service argument is not stored; licenseData starts null and must be assigned by the
	 * caller.
	 */
	LicenseVerifier(DBQueryService service) {
	}
}
