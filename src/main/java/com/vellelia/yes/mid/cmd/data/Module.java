/*
 * Holds one licensed module: its name, the session quota checkLicense compares against, and an
 * optional tag list.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class Module {
	String name;
	int quota;
	private ArrayList<String> tags;
	private LicenseChecker2 owner;

	Module(LicenseChecker2 checker) {
		this.owner = checker;
		this.name = "";
		this.quota = 2;
		this.tags = null;
	}

	/**
	 * Tags appear from format 3 on. Format 9 adds a string and a boolean that are read and
	 * discarded to keep the stream aligned. The constructor's quota of 2 is always overwritten
	 * here.
	 */
	public final void read(final ObjectInputStream stream, final int version) throws IOException {
		this.name = stream.readUTF();
		this.quota = stream.readInt();
		int tagCount;
		if (version > 2 && (tagCount = stream.readInt()) > 0) {
			this.tags = new ArrayList<>();
			for (int index = 0; index < tagCount; ++index) {
				final String tag = stream.readUTF();
				this.tags.add(tag);
			}
		}
		if (version > 8) {
			stream.readUTF();
			stream.readBoolean();
		}
	}
}
