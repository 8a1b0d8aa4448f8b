/*
 * Holds one configuration record tied to a LicenseVerifier and fills it from an ObjectInputStream.
 * Higher stream versions carry more fields.
 */
package com.vellelia.yes.bpm.service.cmd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ProcessConfig {
	String name;
	int level;
	private ArrayList<String> items;
	private String remark;
	boolean enabled;
	private int sortOrder;
	private int groupId;
	private LicenseVerifier parent;

	/**
	 * Any field that an older stream version does not carry keeps these defaults.
	 */
	ProcessConfig(LicenseVerifier parent) {
		this.parent = parent;
		this.name = "";
		this.level = 2;
		this.items = null;
		this.remark = "";
		this.enabled = false;
		this.sortOrder = -1;
		this.groupId = -1;
	}

	/**
	 * Fields are read in a fixed order, so the writer must use the same order for each version.
	 */
	public final void read(ObjectInputStream in, int version) throws IOException {
		this.name = in.readUTF();
		this.level = in.readInt();
		if (version > 2) {
			int size = in.readInt();
			// A count of zero or less leaves items null, not empty.
			if (size > 0) {
				this.items = new ArrayList<>();
				for (int i = 0; i < size; ++i) {
					String item = in.readUTF();
					this.items.add(item);
				}
			}
		}
		if (version > 8) {
			this.remark = in.readUTF();
			this.enabled = in.readBoolean();
		}
		// A version 9 stream reads remark and enabled, but sortOrder and groupId stay -1.
		if (version >= 10) {
			this.sortOrder = in.readInt();
			this.groupId = in.readInt();
		}
	}
}
