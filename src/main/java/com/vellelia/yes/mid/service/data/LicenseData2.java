/*
 * Holds the license terms read from the decrypted object stream, with field defaults for whatever
 * older versions leave out. The version read first decides which later sections are present, and
 * the module list exists only after readFrom has read at least one module, so getModule relies on
 * readFrom having run.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData2 {

	int version = 5;
	boolean permanent = false;
	Date expiryDate = null;
	String host = "";
	String port = "";
	private ArrayList<ModuleLicense> modules = null;
	ArrayList<HostEntry2> hostPorts = null;
	int sessionCheckMode = 0;
	String sessionCacheKey = "";
	String sessionCacheLimit = "";
	int maxDataMaps = -1;
	int maxDataMigrations = -1;

	LicenseData2(LicenseChecker checker) {
	}

	/**
	 * Returns the first module whose name equals the argument exactly, or null if none does.
	 */
	public final ModuleLicense getModule(String moduleName) {
		ModuleLicense result = null;
		int cnt = this.modules.size();
		for (int i = 0; i < cnt; i++) {
			ModuleLicense ml = this.modules.get(i);
			if (moduleName.equals(ml.name)) {
				result = ml;
				break;
			}
		}
		return result;
	}

	/**
	 * Fields must be read in the exact order they were written; the discarded reads consume values
	 * this class does not keep, so the stream stays aligned.
	 */
	public final void readFrom(ObjectInputStream ois) throws IOException {
		this.version = ois.readInt();
		ois.readBoolean();
		ois.readUTF();
		ois.readUTF();
		this.permanent = ois.readBoolean();
		String expDate = ois.readUTF();
		// An empty date leaves expiryDate null; a date that fails to parse is ignored, leaving the
		// field null in a new object.
		if (expDate == null || expDate.isEmpty()) {
			this.expiryDate = null;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiryDate = sdf.parse(expDate);
			} catch (ParseException e) {
			}
		}
		this.host = ois.readUTF();
		this.port = ois.readUTF();
		int cnt = ois.readInt();
		for (int i = 0; i < cnt; i++) {
			ModuleLicense ml = new ModuleLicense();
			ml.readFrom(ois, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<ModuleLicense>();
			}
			this.modules.add(ml);
		}
		// Version 2 adds the host-port list, version 4 adds session settings after three discarded
		// strings, and version 5 adds the map and migration limits.
		if (this.version > 1) {
			int hostPortCnt = ois.readInt();
			for (int j = 0; j < hostPortCnt; j++) {
				HostEntry2 he = new HostEntry2();
				he.host = ois.readUTF();
				he.port = ois.readUTF();
				if (this.hostPorts == null) {
					this.hostPorts = new ArrayList<HostEntry2>();
				}
				this.hostPorts.add(he);
			}
		}
		if (this.version > 3) {
			ois.readUTF();
			ois.readUTF();
			ois.readUTF();
			this.sessionCheckMode = ois.readInt();
			this.sessionCacheKey = ois.readUTF();
			this.sessionCacheLimit = ois.readUTF();
		}
		if (this.version > 4) {
			this.maxDataMaps = ois.readInt();
			this.maxDataMigrations = ois.readInt();
		}
	}
}
