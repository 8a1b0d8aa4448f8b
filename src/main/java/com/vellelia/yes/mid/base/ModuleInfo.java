/*
 * Parses decrypted bytes from an object stream and keeps the format version and a list of groups.
 * ModuleLookup creates it with itself as owner and calls readFrom once. Entries read for versions
 * above 1 consume their bytes from the stream, but none are stored.
 */
package com.vellelia.yes.mid.base;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

final class ModuleInfo {
	private int version;

	ArrayList<ModuleGroup> groups;

	private ArrayList<ModuleLookup$Entry> entries;

	private ModuleLookup moduleLookup;

	ModuleInfo(ModuleLookup lookup) {
		moduleLookup = lookup;
		version = 3;
		groups = null;
		entries = null;
	}

	public final void readFrom(ObjectInputStream is) throws IOException {
		// The stored version decides which optional sections follow, so it must be read first.
		version = is.readInt(); // version
		// header fields that are read and not kept
		is.readBoolean();
		is.readUTF();
		is.readUTF();
		is.readBoolean();
		String expireDate = is.readUTF();
		// An empty string becomes null, which skips the parse; a successful parse result and any
		// ParseException are both discarded.
		expireDate = null != expireDate && !expireDate.isEmpty() ? expireDate : null;
		if (expireDate != null && !expireDate.isEmpty()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				format.parse(expireDate);
			} catch (ParseException e) {
			}
		}
		is.readUTF();
		is.readUTF();
		int groupCnt = is.readInt();
		// groups remains null when groupCnt is zero, and each group gets the version so it knows
		// whether to read its item list.
		for (int i = 0; i < groupCnt; i++) {
			ModuleGroup g = new ModuleGroup();
			g.readFrom(is, version);
			if (groups == null) {
				groups = new ArrayList<ModuleGroup>();
			}
			groups.add(g);
		}
		if (version > 1) {
			int entryCnt = is.readInt();
			for (int i = 0; i < entryCnt; i++) {
				ModuleLookup$Entry e = new ModuleLookup$Entry(moduleLookup);
				e.read(is);
				if (entries == null) {
					entries = new ArrayList<ModuleLookup$Entry>();
				}
			}
		}
	}
}
