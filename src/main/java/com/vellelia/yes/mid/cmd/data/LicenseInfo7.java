/*
 * Holds the fields of one decoded license, filled by read from an ObjectInputStream. The integer
 * version read first decides which later fields are present. The constructor defaults cover fields
 * that older formats leave out: limits of -1 mean no limit, flags are false, and each list stays
 * null until its first element is read. getModule and getSignedKey look up the lists built by
 * read, and checkLicense reads the package-level fields directly.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo7 {
	int version;
	boolean checkMinVersion;
	String minVersion;
	private boolean reservedFlag;
	private String reservedText;
	private String customName;
	boolean neverExpired;
	Date expiredDate;
	String host;
	String portList;
	private ArrayList<Module> modules;
	ArrayList<HostEntry2> hostEntries;
	private String issuer;
	private String serialNo;
	private String desc;
	int authType;
	private String authHost;
	private String authSerial;
	int maxDataObjects;
	int maxDataMigrations;
	boolean mobileAllowed;
	boolean checkMappings;
	ArrayList<SignedKey> signedKeys;
	ArrayList<ExcludedKey> excludedKeys;
	private boolean flagExtra;
	private String extraText;
	private LicenseChecker2 owner;

	LicenseInfo7(LicenseChecker2 checker) {
		this.owner = checker;
		this.version = 7;
		this.checkMinVersion = false;
		this.minVersion = "";
		this.reservedFlag = false;
		this.reservedText = "";
		this.customName = "";
		this.neverExpired = false;
		this.expiredDate = null;
		this.host = "";
		this.portList = "";
		this.modules = null;
		this.hostEntries = null;
		this.issuer = "";
		this.serialNo = "";
		this.desc = "";
		this.authType = 0;
		this.authHost = "";
		this.authSerial = "";
		this.maxDataObjects = -1;
		this.maxDataMigrations = -1;
		this.mobileAllowed = false;
		this.checkMappings = false;
		this.signedKeys = null;
		this.excludedKeys = null;
		this.flagExtra = false;
		this.extraText = "";
	}

	/**
	 * Returns the first module whose name equals the argument, or null when none matches.
	 */
	public final Module getModule(final String name) {
		Module module = null;
		final int size = this.modules.size();
		for (int index = 0; index < size; ++index) {
			final Module module2 = this.modules.get(index);
			if (name.equals(module2.name)) {
				module = module2;
				break;
			}
		}
		return module;
	}

	public final SignedKey getSignedKey(final int index) {
		return this.signedKeys.get(index);
	}

	/**
	 * Fields must be read in exactly the order the license writer produced them. Reading one field
	 * too many or too few misaligns every later field and usually ends in an exception.
	 */
	public final void read(final ObjectInputStream stream) throws IOException {
		this.version = stream.readInt();
		// Formats 9 and later carry the minimum-version pair right after the version number.
		if (this.version > 8) {
			this.checkMinVersion = stream.readBoolean();
			this.minVersion = stream.readUTF();
		}
		this.reservedFlag = stream.readBoolean();
		this.reservedText = stream.readUTF();
		this.customName = stream.readUTF();
		this.neverExpired = stream.readBoolean();
		String expiry;
		// An empty expiry string leaves the date null. An unparsable one also leaves it null,
		// because the parse error is swallowed.
		if ((expiry = stream.readUTF()) == null || expiry.isEmpty()) {
			this.expiredDate = null;
		} else {
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiredDate = format.parse(expiry);
			} catch (ParseException ex) {
			}
		}
		this.host = stream.readUTF();
		this.portList = stream.readUTF();
		// Modules are present in every format. The list is created only for the first module, so a
		// count of zero leaves modules null.
		final int moduleCount = stream.readInt();
		for (int index = 0; index < moduleCount; ++index) {
			final Module module = new Module(this.owner);
			module.read(stream, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<>();
			}
			this.modules.add(module);
		}
		// Host entries start with format 2. From format 9 each entry has a third string that is
		// read and discarded so that later fields stay aligned.
		if (this.version > 1) {
			final int hostCount = stream.readInt();
			for (int index = 0; index < hostCount; ++index) {
				final HostEntry2 hostEntry2 = new HostEntry2(this.owner);
				final HostEntry2 hostEntry3 = hostEntry2;
				final int version2 = this.version;
				final ObjectInputStream objectInputStream2 = stream;
				final HostEntry2 hostEntry4 = hostEntry2;
				hostEntry2.host = objectInputStream2.readUTF();
				hostEntry4.port = objectInputStream2.readUTF();
				if (version2 > 8) {
					objectInputStream2.readUTF();
				}
				if (this.hostEntries == null) {
					this.hostEntries = new ArrayList<>();
				}
				this.hostEntries.add(hostEntry3);
			}
		}
		// Issuer, serial, description and authentication fields appear from format 4 on. authType
		// decides whether checkLicense compares hosts only.
		if (this.version > 3) {
			this.issuer = stream.readUTF();
			this.serialNo = stream.readUTF();
			this.desc = stream.readUTF();
			this.authType = stream.readInt();
			this.authHost = stream.readUTF();
			this.authSerial = stream.readUTF();
		}
		// Format 5 adds the data object and migration limits. Older licenses keep -1, meaning no
		// limit.
		if (this.version > 4) {
			this.maxDataObjects = stream.readInt();
			this.maxDataMigrations = stream.readInt();
		}
		// Format 6 adds the flag that lets mobile mode skip host matching.
		if (this.version > 5) {
			this.mobileAllowed = stream.readBoolean();
		}
		// Format 7 adds the mapping flag. The signed and excluded key counts follow only when the
		// flag is true, so both lists stay null otherwise.
		if (this.version > 6) {
			this.checkMappings = stream.readBoolean();
			if (this.checkMappings) {
				final int signedCount = stream.readInt();
				for (int index = 0; index < signedCount; ++index) {
					final SignedKey signedKey2 = new SignedKey(this.owner);
					final SignedKey signedKey3 = signedKey2;
					final ObjectInputStream objectInputStream3 = stream;
					final SignedKey signedKey4 = signedKey2;
					signedKey2.key = objectInputStream3.readUTF();
					signedKey4.hash = objectInputStream3.readUTF();
					if (this.signedKeys == null) {
						this.signedKeys = new ArrayList<>();
					}
					this.signedKeys.add(signedKey3);
				}
				final int excludedCount = stream.readInt();
				for (int index = 0; index < excludedCount; ++index) {
					final ExcludedKey excludedKey2 = new ExcludedKey(this.owner);
					final ExcludedKey excludedKey3 = excludedKey2;
					excludedKey2.key = stream.readUTF();
					if (this.excludedKeys == null) {
						this.excludedKeys = new ArrayList<>();
					}
					this.excludedKeys.add(excludedKey3);
				}
			}
		}
		// Format 8 adds a trailing flag and text, which are stored but not read by the checks.
		if (this.version > 7) {
			this.flagExtra = stream.readBoolean();
			this.extraText = stream.readUTF();
		}
	}
}
