/*
 * Holds the fields decoded from a license. read consumes a versioned stream in which each group of
 * fields appears only when the version exceeds a threshold, so the read order must match the
 * stream exactly or every later field is misread. Fields a lower version omits keep the
 * constructor defaults: -1 limits mean unlimited, flags are false and lists are null.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo3
{
	/**
	 * The default of 7 is replaced by the first int of the stream.
	 */
	int version;
	boolean checkVersion;
	String minVersion;
	private boolean trial;
	private String licenseId;
	private String customName;
	boolean neverExpired;
	Date expiredDate;
	String host;
	String ports;
	private ArrayList<ProductQuota> modules;
	ArrayList<HostEntry2> hosts;
	private String licensee;
	private String product;
	private String desc;
	int authType;
	private String authHost;
	private String authCode;
	/**
	 * -1 tells the checker to skip the data map limit; any other value is the maximum allowed.
	 */
	int maxDataMaps = -1;
	int maxDataMigrations = -1;
	boolean mobileUnlimited = false;
	boolean checkSignatures = false;
	/**
	 * Both key lists stay null unless the stream contains at least one entry, which is why the
	 * checker tests them for null.
	 */
	ArrayList<SignedKey> signedKeys = null;
	ArrayList<ExemptKey> exemptKeys = null;
	private boolean strictMode;
	private String remark;

	LicenseInfo3(LicenseChecker2 paramLicenseInfoDecrypter) 
	{
		this.owner = paramLicenseInfoDecrypter;
		this.version = 7;

		this.checkVersion = false;
		this.minVersion = "";
		this.trial = false;
		this.licenseId = "";
		this.customName = "";
		this.neverExpired = false;
		this.expiredDate = null;
		this.host = "";
		this.ports = "";
		this.modules = null;
		this.hosts = null;
		this.licensee = "";
		this.product = "";
		this.desc = "";
		this.authType = 0;
		this.authHost = "";
		this.authCode = "";
		this.maxDataMaps = -1;
		this.maxDataMigrations = -1;
		this.mobileUnlimited = false;
		this.checkSignatures = false;
		this.signedKeys = null;
		this.exemptKeys = null;
		this.strictMode = false;
		this.remark = "";
	}

	/**
	 * Linear scan that returns the first module whose name equals the argument exactly, or null if
	 * none does.
	 */
	public final ProductQuota getModule(String name) {
		ProductQuota module = null;
		for (int i = 0; i < this.modules.size(); i++) {
			ProductQuota quota = (ProductQuota)this.modules.get(i);
			if (name.equals(quota.name)) {
				module = quota;
				break;
			}
		}
		return module;
	}
	
	/**
	 * Direct index into the signed key list; an index outside it throws from ArrayList.get.
	 */
	public final SignedKey getSignedKey(int i) {
		SignedKey signedKey = null;
		signedKey = (SignedKey)this.signedKeys.get(i);
		return signedKey;
	}

	private LicenseChecker2 owner;

	public final void read(ObjectInputStream paramObjectInputStream)
			throws IOException {
		// The version read first decides which later field groups are present. Versions above 8
		// add the version-check flag and the minimum version string.
		this.version = paramObjectInputStream.readInt();
		if(this.version>8)
		{
		    this.checkVersion = paramObjectInputStream.readBoolean();    
		    this.minVersion = paramObjectInputStream.readUTF();      
		}
		this.trial = paramObjectInputStream.readBoolean();
		this.licenseId = paramObjectInputStream.readUTF();
		this.customName = paramObjectInputStream.readUTF();
		this.neverExpired = paramObjectInputStream.readBoolean();
		// A non-empty date must use the yyyy-MM-dd form. A parse failure is swallowed and leaves
		// expiredDate at its constructor value of null.
		String expireStr = paramObjectInputStream.readUTF();
		if (expireStr == null || expireStr.isEmpty()) {
			this.expiredDate = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiredDate = format.parse(expireStr);
			} catch (ParseException e) {
			}
		}
		this.host = paramObjectInputStream.readUTF();
		this.ports = paramObjectInputStream.readUTF();

		// A module count comes first, then each quota reads its own fields using this license's
		// version.
		int j = paramObjectInputStream.readInt();
		for (int i = 0; i < j; i++) {
			ProductQuota quota = new ProductQuota(this.owner);
			quota.read(paramObjectInputStream, this.version);

			if (this.modules == null) {
				this.modules = new ArrayList<ProductQuota>();
			}
			this.modules.add(quota);
		}
		
		if (this.version > 1) 
		{ 
			int k = paramObjectInputStream.readInt(); 
			for (int m = 0; m < k; m++) 
			{ 
				HostEntry2 entry = new HostEntry2(this.owner); 

				entry.host = paramObjectInputStream.readUTF(); 
				entry.port = paramObjectInputStream.readUTF(); 
				// Versions above 8 store a third string per host entry; it is read only to keep
				// the stream aligned.
				if(this.version>8){
					String ipEnd = paramObjectInputStream.readUTF();
				}
				if (this.hosts == null) { 
					this.hosts = new ArrayList<HostEntry2>(); 
				} 
				this.hosts.add(entry); 
			} 
		} 
		if (this.version > 3) 
		{ 
			this.licensee = paramObjectInputStream.readUTF(); 
			this.product = paramObjectInputStream.readUTF(); 
			this.desc = paramObjectInputStream.readUTF(); 
			this.authType = paramObjectInputStream.readInt(); 
			this.authHost = paramObjectInputStream.readUTF(); 
			this.authCode = paramObjectInputStream.readUTF(); 
		} 
		if (this.version > 4) 
		{ 
			this.maxDataMaps = paramObjectInputStream.readInt(); 
			this.maxDataMigrations = paramObjectInputStream.readInt(); 
		}
		if (this.version > 5) 
		{ 
			this.mobileUnlimited = paramObjectInputStream.readBoolean(); 
		}
		if(this.version > 6)
		{
			this.checkSignatures = paramObjectInputStream.readBoolean();
			// The signed and exempt key lists appear in the stream only when the signature flag is
			// true, each preceded by its own count.
			if(this.checkSignatures){
				int m = paramObjectInputStream.readInt(); 
				for (int k = 0; k < m; k++) 
				{ 
					SignedKey signedKey = new SignedKey(this.owner); 

					signedKey.key = paramObjectInputStream.readUTF(); 
					signedKey.hash = paramObjectInputStream.readUTF();
					if (this.signedKeys == null) { 
						this.signedKeys = new ArrayList<SignedKey>(); 
					} 
					this.signedKeys.add(signedKey);
				}
				
				int n = paramObjectInputStream.readInt(); 
				for (int k = 0; k < n; k++) 
				{ 
					ExemptKey exemptKey = new ExemptKey(this.owner); 

					exemptKey.key = paramObjectInputStream.readUTF();
					if (this.exemptKeys == null) { 
						this.exemptKeys = new ArrayList<ExemptKey>(); 
					} 
					this.exemptKeys.add(exemptKey);
				}
			}
		}
		// Versions above 7 append a strict-mode flag and a remark.
		if(this.version > 7)
		{
			strictMode = paramObjectInputStream.readBoolean();
			remark = paramObjectInputStream.readUTF();
		}
	}
}
