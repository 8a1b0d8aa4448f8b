/*
 * Holds the fields of a decrypted license and fills them from a stream of primitive values in a
 * fixed order. The version read first decides which later sections exist, so older licenses leave
 * the newer fields at their defaults.
 */
package com.vellelia.yes.mid.cmd.rights;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
	int version = 5;

	boolean permanent = false;
	Date expireDate = null;
	String host = "";
	String port = "";
	/**
	 * Created on the first module read, so it stays null when the module count is zero.
	 */
	private ArrayList<ModuleLicense> modules = null;
	ArrayList<HostEntry> hostEntries = null;

	int sessionCheckEnabled = 0;
	String sessionKey = "";
	String sessionLimit = "";

	/**
	 * -1 means no limit; only versions 5 and later overwrite these.
	 */
	int maxDataMaps = -1;
	int maxDataMigrations = -1;

	LicenseInfo(LicenseChecker checker) {
		super();
	}

	/**
	 * Returns the first module whose name equals the argument, or null when none does.
	 */
	public final ModuleLicense getModule(String name) {
		ModuleLicense m = null;
		int count = this.modules.size();
		for (int i = 0; i < count; i++) {
			ModuleLicense ml = this.modules.get(i);
			if (name.equals(ml.name)) {
				m = ml;
				break;
			}

		}
		return m;
	}

	public final void readFrom(ObjectInputStream in) throws IOException {
		this.version = in.readInt();
		// These values are read only to advance the stream past them; their contents are not kept.
		in.readBoolean();
		in.readUTF();
		in.readUTF();
		this.permanent = in.readBoolean();
		String s = in.readUTF();
		// An empty date string leaves expireDate null, and so does a date that fails to parse as
		// yyyy-MM-dd.
		if ((s == null) || (s.isEmpty())) {
			this.expireDate = null;
		} else {
			SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expireDate = dft.parse(s);
			} catch (ParseException localParseException) {
			}
		}
		this.host = in.readUTF();
		this.port = in.readUTF();
		int moduleCount = in.readInt();
		for (int i = 0; i < moduleCount; i++) {
			ModuleLicense ml = new ModuleLicense();
			// Each module needs the version because its layout gains a feature list from version
			// 3.
			ml.readFrom(in, this.version);

			if (this.modules == null) {
				this.modules = new ArrayList<ModuleLicense>();
			}
			this.modules.add(ml);
		}

		if (this.version > 1) {
			int hostPortCount = in.readInt();
			for (int i = 0; i < hostPortCount; i++) {
				HostEntry he = new HostEntry();
				he.host = in.readUTF();
				he.port = in.readUTF();

				if (this.hostEntries == null) {
					this.hostEntries = new ArrayList<HostEntry>();
				}
				this.hostEntries.add(he);
			}
		}

		if (this.version > 3) {
			// Three strings are skipped before the session fields.
			in.readUTF();
			in.readUTF();
			in.readUTF();

			this.sessionCheckEnabled = in.readInt();
			this.sessionKey = in.readUTF();
			this.sessionLimit = in.readUTF();
		}

		if (this.version > 4) {
			this.maxDataMaps = in.readInt();
			this.maxDataMigrations = in.readInt();
		}
	}
}
