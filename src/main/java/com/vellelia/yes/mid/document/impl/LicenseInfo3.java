/*
 * Holds the fields of a decrypted license and fills them from an object stream in read, whose
 * layout grows with the version number read first. Each later group of fields is read only when
 * the version exceeds a threshold, so older records leave those fields at their constructor
 * defaults; for example maxDataMaps stays -1, which the checker treats as no limit. Each list
 * stays null until the stream supplies at least one element.
 */
package com.vellelia.yes.mid.document.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo3 {
	int version;
	boolean versionCheck;
	String minVersion;
	private boolean locked;
	private String licenseCode;
	private String customName;
	boolean neverExpired;
	Date expiredDate;
	String host;
	String port;
	private ArrayList<LicenseModule> modules;
	ArrayList<HostEntry> hosts;
	private String company;
	private String contact;
	private String desc;
	int authType;
	private String authHost;
	private String extra;
	int maxDataMaps;
	int maxDataMigrations;
	boolean bypassHostCheck;
	boolean checkDataObjectKeys;
	ArrayList<SignedKey> signedKeys;
	ArrayList<KeyEntry> excludedKeys;
	private boolean strictMode;
	private String remark;
	
	private LicenseChecker2 checker;

	LicenseInfo3(LicenseChecker2 checker) {
		this.checker = checker;
		version = 7;
		versionCheck = false;
		minVersion = "";
		locked = false;
		licenseCode = "";
		customName = "";
		neverExpired = false;
		expiredDate = null;
		host = "";
		port = "";
		modules = null;
		hosts = null;
		company = "";
		contact = "";
		desc = "";
		authType = 0;
		authHost = "";
		extra = "";
		maxDataMaps = -1;
		maxDataMigrations = -1;
		bypassHostCheck = false;
		checkDataObjectKeys = false;
		signedKeys = null;
		excludedKeys = null;
		strictMode = false;
		remark = "";
	}

	/**
	 * Linear search by exact name that returns null when no module matches; it requires that read
	 * found at least one module, since modules stays null otherwise.
	 */
	public final LicenseModule getModule(String name) {
		LicenseModule info = null;
		int size = modules.size();
		for (int i = 0; i < size; i++) {
			LicenseModule module = modules.get(i);

			if (name.equals(module.name)) {
				info = module;
				break;
			}
		}
		return info;
	}

	public final SignedKey getSignedKey(int i) {
		return signedKeys.get(i);
	}

	/**
	 * Values must be read in exactly the order they were written, because the stream's primitives
	 * carry no field names; a version 9 record reads versionCheck and minVersion first, while a
	 * version 2 record skips them and reads host entries but no company data.
	 */
	public final void read(ObjectInputStream stream) throws IOException {
		version = stream.readInt();

		if(this.version > 8) {
			versionCheck = stream.readBoolean();
			minVersion = stream.readUTF();
		}
		locked = stream.readBoolean();
		licenseCode = stream.readUTF();
		customName = stream.readUTF();
		neverExpired = stream.readBoolean();
		String str = stream.readUTF();
		// An empty date string leaves expiredDate null; a string not in yyyy-MM-dd form also
		// leaves it unchanged, because the ParseException is ignored.
		if (str == null || str.isEmpty()) {
			expiredDate = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				expiredDate = format.parse(str);
			} catch (ParseException e) {
			}
		}
		host = stream.readUTF();
		port = stream.readUTF();
		int size = stream.readInt();
		for (int i = 0; i < size; i++) {
			LicenseModule module = new LicenseModule(checker);
			module.read(stream, version);
			if (modules == null) {
				modules = new ArrayList<LicenseModule>();
			}
			modules.add(module);
		}
		if (version > 1) {
			int size2 = stream.readInt();
			for (int i = 0; i < size2; i++) {
				HostEntry h = new HostEntry(checker);
				h.host = stream.readUTF();
				h.port = stream.readUTF();
				// From version 9 on, each host entry carries a third string that is read and
				// discarded to keep the stream aligned.
				if (version > 8) {
					stream.readUTF();
				}
				if (hosts == null) {
					hosts = new ArrayList<HostEntry>();
				}
				hosts.add(h);
			}
		}
		if (version > 3) {
			company = stream.readUTF();
			contact = stream.readUTF();
			desc = stream.readUTF();
			authType = stream.readInt();
			authHost = stream.readUTF();
			extra = stream.readUTF();
		}
		if (version > 4) {
			maxDataMaps = stream.readInt();
			maxDataMigrations = stream.readInt();
		}
		if (version > 5) {
			bypassHostCheck = stream.readBoolean();
		}
		if (version > 6) {
			checkDataObjectKeys = stream.readBoolean();
			// Both key lists are present only when this flag is set; otherwise signedKeys and
			// excludedKeys stay null.
			if (checkDataObjectKeys) {
				int len = stream.readInt();
				for (int i = 0; i < len; i++) {
					SignedKey sk = new SignedKey(checker);
					sk.key = stream.readUTF();
					sk.digest = stream.readUTF();
					if (signedKeys == null) {
						signedKeys = new ArrayList<>();
					}
					signedKeys.add(sk);
				}
				len = stream.readInt();
				for (int i = 0; i < len; i++) {
					KeyEntry k = new KeyEntry(checker);
					k.key = stream.readUTF();
					if (excludedKeys == null) {
						excludedKeys = new ArrayList<>();
					}
					excludedKeys.add(k);
				}
			}
		}
		
		if(this.version > 7) {
			strictMode = stream.readBoolean();
			remark = stream.readUTF();
		}
	}
}
