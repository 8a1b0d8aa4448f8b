/*
 * Parses the decrypted license body from an object stream into the fields the verifier checks.
 * readFrom reads fields in a fixed order and gates later groups on the version it reads first:
 * host entries for versions above 1, check mode and session settings above 3, and data map and
 * migration limits above 4. The constructor sets defaults so that fields a lower version lacks
 * keep them, such as the -1 limits, which the verifier treats as no limit.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
	int version;
	boolean permanent;
	Date expireDate;
	String host;
	String port;
	
	private ArrayList<LicenseModule> modules;
	ArrayList<HostEntry> hostEntries;
	int checkMode;
	
	String sessionKey;
	String sessionTimeout;
	
	int maxDataMaps;
	int maxDataMigrations;
	
	/**
	 * The verifier argument is not kept; version defaults to 5 until readFrom overwrites it.
	 */
	LicenseInfo(LicenseVerifier licVerifier) {
		this.version = 5;
		this.permanent = false;
		this.expireDate = null;
		this.host = "";
		this.port = "";
		this.modules = null;
		this.hostEntries = null;
		this.checkMode = 0;
		this.sessionKey = "";
		this.sessionTimeout = "";
		this.maxDataMaps = -1;
		this.maxDataMigrations = -1;
	}
	
	/**
	 * Linear search by exact name that returns the first match or null; modules stays null until
	 * readFrom has read at least one module, so readFrom must run first.
	 */
	public final LicenseModule getModule(String name) {
		LicenseModule module = null;
		
		int len = this.modules.size();
		for (int i = 0; i < len; i++) {
			LicenseModule mod = this.modules.get(i);
			if (name.equals(mod.name)) {
				module = mod;
				break;
			}
		}
		
		return module;
	}
	
	public final void readFrom(ObjectInputStream in) throws IOException {
		// Version has to be read first because the module reads and every later group depend on
		// it.
		this.version = in.readInt();
		// skipped fields
		in.readBoolean();
		in.readUTF();
		in.readUTF();
    	this.permanent = in.readBoolean();
    	String expireDateStr = in.readUTF();
    	// An empty date string leaves expireDate null, and a ParseException is swallowed, which
    	// also leaves it at its constructor value of null.
    	if ((expireDateStr != null) && !expireDateStr.isEmpty()) {
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    		try {
				this.expireDate = dateFormat.parse(expireDateStr);
			} catch (ParseException e) {
			}
    	} else {
    		this.expireDate = null;
    	}
    	this.host = in.readUTF();
    	this.port = in.readUTF();
    	
    	int moduleCount = in.readInt();
    	for (int i = 0; i < moduleCount; i++) {
    		LicenseModule module = new LicenseModule();
    		// Each module is parsed with the license version so it knows whether to read feature
    		// keys.
    		module.readFrom(in, this.version);
    		
    		if (this.modules == null) {
    			this.modules = new ArrayList<LicenseModule>();
    		}
    		this.modules.add(module);
    	}
    	
    	// Versions 2 and above carry a host list; hostEntries stays null when the count is zero.
    	if (this.version > 1) {
        	int hostCount = in.readInt();
        	for (int i = 0; i < hostCount; i++) {
        		HostEntry hEntry = new HostEntry();
        		hEntry.host = in.readUTF();
        		hEntry.port = in.readUTF();
        		
        		if (this.hostEntries == null) {
        			this.hostEntries = new ArrayList<HostEntry>();
        		}
        		this.hostEntries.add(hEntry);
        	}
    	}
    	
    	if (this.version > 3) {
    		// skipped fields
    		in.readUTF();
    		in.readUTF();
    		in.readUTF();
    		this.checkMode = in.readInt();
    		this.sessionKey = in.readUTF();
    		this.sessionTimeout = in.readUTF();
    	}
    	
    	if (this.version > 4) {
    		this.maxDataMaps = in.readInt();
    		this.maxDataMigrations = in.readInt();
    	}
	}
}
