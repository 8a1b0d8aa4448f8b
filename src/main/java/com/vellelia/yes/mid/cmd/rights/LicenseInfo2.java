/*
 * Parses a decrypted license payload from an ObjectInputStream into fields that LicenseValidator
 * reads directly. read consumes fields in a fixed order. It reads the format version first and
 * then includes or skips each later group depending on that number, so the stream layout must
 * match that version exactly. Modules, host rules, key hashes and exempt keys stay null until at
 * least one entry of that kind is read. The constructor sets defaults for fields that older
 * versions never send, such as -1 meaning no limit for the data map and migration counts.
 */
package com.vellelia.yes.mid.cmd.rights;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {
	
	int 				version;
	
	boolean 			versionCheck; //是否检查Yigo的最小版本
	String			yigoVersion;//最小的yigo版本
	
	private boolean 		demo;
	private String			serialNo;
	private String			customName;
	
	boolean 			neverExpired; //license是否不过期
	Date				expiredDate;
	
	String 			host; 
	String 			port;

	private ArrayList<LicenseModule> modules;
	
	ArrayList<LicenseHostRule> hostRules;

	private String 			licensee;
	private String 			issuer;
	private String 			desc;
	
	int				authType;
	private String 			authHost;
	private String 			authCode;
	
	int				maxDataMaps; //最大数据映射数量
	int				maxDataMigrations; //最大迁移规则数量

	boolean			mobileAllowed;
	
	
	boolean			checkDataObjects;
	ArrayList<KeyHashEntry> keyHashes;
	ArrayList<DataObjectKey> exemptKeys;

	private boolean 		flag;
	private String			extraInfo;
	
	private LicenseValidator owner;
	
	LicenseInfo2(LicenseValidator owner) {
		this.owner = owner;
		// Default only; read overwrites it with the first int of the stream.
		this.version = 7;
		
		this.versionCheck = false; 
		this.yigoVersion = "";
		
		this.demo = false;
		this.serialNo = "";
		this.customName = "";
		
		this.neverExpired = false;
		this.expiredDate = null;
		
		this.host = "";
		this.port = "";
		
		this.modules = null;
		this.hostRules = null;
		
		this.licensee = "";
		this.issuer = "";
		this.desc = "";
		
		this.authType = 0;
		this.authHost = "";
		this.authCode = "";
		
		// -1 marks no limit, and the validator skips the matching count check for it.
		this.maxDataMaps = -1;
		this.maxDataMigrations = -1;
		
		this.mobileAllowed = false;
		
		this.checkDataObjects = false;
		this.keyHashes = null;
		this.exemptKeys = null;

		this.flag = false;
		this.extraInfo = "";
	}
	
	/**
	 * Linear search by exact, case-sensitive name, returning the first match or null when none
	 * matches. The list is created only when a module is read, so calling this on a license with
	 * zero modules throws NullPointerException.
	 */
	public final LicenseModule getModule(String moduleName) {
		int size = this.modules.size();
		LicenseModule rt = null;
		for (int i = 0; i < size; i++) {
			LicenseModule module = this.modules.get(i);
			if (moduleName.equals(module.name)) {
				rt = module;
				break;
			}
		}
		return rt;
	}
	
	public final KeyHashEntry getKeyHash(int index) {
		return keyHashes.get(index);
	}
	
	public final void read(ObjectInputStream in) throws IOException{
		this.version = in.readInt();
		// Version 9 and above place the minimum-version flag and its string right after the
		// version field.
		if(this.version > 8) {
			this.versionCheck = in.readBoolean();
			this.yigoVersion = in.readUTF();
		}
		this.demo = in.readBoolean();
		this.serialNo = in.readUTF();
		this.customName = in.readUTF();
		
		this.neverExpired = in.readBoolean();
		// An empty string leaves the expiry date null, and a string that fails to parse is
		// swallowed, which also leaves the constructor's null in place.
		String temp = in.readUTF();
		if(temp != null && !temp.isEmpty()) {
			// The pattern gives midnight at the start of the named day, for example "2030-01-31"
			// becomes 2030-01-31 00:00.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiredDate = sdf.parse(temp);
			} catch (ParseException e) {
			}
		} else {
			this.expiredDate = null;
		}

		this.host = in.readUTF();
		this.port = in.readUTF();
		
		// The module count comes first, followed by that many module records, each reading its own
		// version-dependent fields.
		int count = in.readInt();

		for(int i = 0; i < count; i++) {
			LicenseModule module = new LicenseModule(this.owner);
			module.read(in, this.version);
			
			if (this.modules == null) {
				this.modules = new ArrayList<LicenseModule>(5);
			}
			
			this.modules.add(module);
		}
		
		if (version > 1) {
			count = in.readInt();
			for(int i = 0; i < count; i++) {
				LicenseHostRule rule = new LicenseHostRule(this.owner);
				rule.host = in.readUTF();
				rule.port = in.readUTF();
				
				// Version 9+ host rules carry a third string that is read and discarded so the
				// following fields stay aligned.
				if(this.version > 8) {
					in.readUTF();
				}
				
				if (this.hostRules == null) {
					this.hostRules = new ArrayList<LicenseHostRule>(5);
				}
				
				this.hostRules.add(rule);
			}
		}

		if (this.version > 3) {
			this.licensee = in.readUTF();
			this.issuer = in.readUTF();
			this.desc = in.readUTF();
			
			this.authType = in.readInt();
			this.authHost = in.readUTF();
			this.authCode = in.readUTF();
		}

		if (this.version > 4) {
			this.maxDataMaps = in.readInt();
			this.maxDataMigrations = in.readInt();
		}
		
		if (this.version > 5) {
			this.mobileAllowed = in.readBoolean();
		}
		
		if (this.version > 6) {
			this.checkDataObjects = in.readBoolean();
			// The key hash list and the exempt key list are present in the stream only when this
			// flag is true; each is preceded by its own int count.
			if (this.checkDataObjects == true) {
				count = in.readInt();
				for (int i = 0; i < count; i++) {
					KeyHashEntry khe = new KeyHashEntry(this.owner);
					khe.key = in.readUTF();
					khe.hash = in.readUTF();
					if (this.keyHashes == null) {
						this.keyHashes = new ArrayList<KeyHashEntry>();
					}
					this.keyHashes.add(khe);
				}
				
				count = in.readInt();
				for (int i = 0; i < count; i++) {
					DataObjectKey key = new DataObjectKey(this.owner);
					key.key = in.readUTF();
					if (this.exemptKeys == null) {
						this.exemptKeys = new ArrayList<DataObjectKey>();
					}
					this.exemptKeys.add(key);
				}
			}
		}

		if(this.version > 7) {
			this.flag = in.readBoolean();
			this.extraInfo = in.readUTF();
		}
	}
}
